// Stand-in for the Umeng community SDK's Loginable.
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
	void login(Context context, LoginListener listener);
}
