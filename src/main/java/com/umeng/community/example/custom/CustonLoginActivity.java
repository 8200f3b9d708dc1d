/*
 * Exposes one static LoginListener slot that other code can set and read. It starts out null.
 */
package com.umeng.community.example.custom;

import android.app.Activity;

import com.umeng.comm.core.login.LoginListener;

public class CustonLoginActivity extends Activity {
	public static LoginListener sLoginListener;
}
