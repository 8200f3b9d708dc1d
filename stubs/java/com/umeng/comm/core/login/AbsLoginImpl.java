// Stand-in for the Umeng community SDK's AbsLoginImpl.
package com.umeng.comm.core.login;

import android.content.Context;

public abstract class AbsLoginImpl implements Loginable {
	@Override
	public void login(Context context, LoginListener listener) {
		onLogin(context, listener);
	}

	protected abstract void onLogin(Context context, LoginListener listener);
}
