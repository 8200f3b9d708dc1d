// Stand-in for the BottomView library: a dialog shown at the bottom of the screen.
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomView {
	private final Dialog dialog;
	private final View view;

	public BottomView(Context context, int theme, int layout) {
		dialog = new Dialog(context, theme);
		view = LayoutInflater.from(context).inflate(layout, null);
		dialog.setContentView(view);
	}

	public void setAnimation(int style) {
		dialog.getWindow().setWindowAnimations(style);
	}

	public void showBottomView(boolean cancelable) {
		dialog.setCanceledOnTouchOutside(cancelable);
		Window w = dialog.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public View getView() {
		return view;
	}

	public void dismissBottomView() {
		dialog.dismiss();
	}
}
