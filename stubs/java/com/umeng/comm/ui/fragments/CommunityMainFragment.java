// Stand-in for the Umeng community SDK's main screen: a title and a login button.
package com.umeng.comm.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;

/**
 * Shows only a title and a login button for guests, unlike the SDK's fragment, which shows the
 * community feeds.
 */
public class CommunityMainFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context ctx = getActivity();
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		final TextView title = new TextView(ctx);
		title.setText("社区");
		root.addView(title);
		if (CommonUtils.isLogin(ctx)) {
			title.setText(CommConfig.getConfig().loginedUser.name);
			return root;
		}
		final Button login = new Button(ctx);
		login.setText("登录");
		login.setOnClickListener(v -> CommunityFactory.getCommSDK(ctx).login(ctx, new LoginListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int stCode, CommUser user) {
				if (stCode == 200 && user != null) {
					title.setText(user.name);
					login.setVisibility(View.GONE);
				}
			}
		}));
		root.addView(login);
		return root;
	}
}
