/*
 * Login screen. It posts the trimmed username and raw password through the shared client. On a
 * code of 0 it takes the session id from the JSESSIONID Set-Cookie header into Contant.jsessionid,
 * so later getClient calls send it. It then stores the account and profile in the "userInfo"
 * preferences, marks the user as logged in to CommConfig, and completes any pending
 * CustonLoginActivity listener. Failures only show a toast and keep the screen open.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.util.Contant;
import com.example.util.ExitApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.community.example.custom.CustonLoginActivity;

import org.apache.http.Header;

public class LoginActivity extends Activity {
	EditText username, password;
	Button bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ExitApplication.getInstance().addActivity(this);
		((ImageView) findViewById(R.id.retu)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		username = (EditText) findViewById(R.id.lgoin_accounts);
		password = (EditText) findViewById(R.id.login_password);
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = username.getText().toString().trim();
				final String pwd = password.getText().toString();
				// Only the username is trimmed; a password of spaces is accepted and sent as
				// typed.
				if (name.isEmpty() || pwd.isEmpty()) {
					Toast.makeText(LoginActivity.this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				RequestParams param = new RequestParams();
				param.put("username", name);
				param.put("password", pwd);
				HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/userInfo/login", param, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						JSONObject jo = JSON.parseObject(arg2);
						// A non-zero code means the server refused the login; its msg is shown for
						// longer and nothing is stored.
						if (jo.getIntValue("code") != 0) {
							Toast.makeText(LoginActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
							return;
						}
						for (Header h : arg1) {
							if (h.getName().equalsIgnoreCase("Set-Cookie") && h.getValue().startsWith("JSESSIONID=")) {
								// "JSESSIONID=ABC; Path=/yunyu" becomes "ABC": the text before the
								// first semicolon is taken, then the 11 characters of
								// "JSESSIONID=" are cut off. A later matching header overwrites an
								// earlier one.
								Contant.jsessionid = h.getValue().split(";")[0].substring(11);
							}
						}
						// The server must send a userInfo object on success; nickname and head
						// come from it.
						JSONObject user = jo.getJSONObject("userInfo");
						SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
						editor.putString("username", name);
						editor.putString("password", pwd);
						editor.putString("nickname", user.getString("nickname"));
						editor.putString("head", user.getString("head"));
						// commit writes synchronously, so the values are in place before the
						// screen finishes.
						editor.commit();
						CommUser cu = new CommUser();
						// The community user's id is the login name, and its display name is the
						// server's nickname.
						cu.id = name;
						cu.name = user.getString("nickname");
						CommConfig.getConfig().loginedUser = cu;
						if (CustonLoginActivity.sLoginListener != null) {
							CustonLoginActivity.sLoginListener.onComplete(200, cu);
							// Cleared after one call, so the pending login is answered once and a
							// later login does not reach a stale listener.
							CustonLoginActivity.sLoginListener = null;
						}
						finish();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						Toast.makeText(LoginActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
