// Stand-in for the Umeng community SDK's LoginSDKManager.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

public class LoginSDKManager {
	private static final LoginSDKManager INSTANCE = new LoginSDKManager();
	private Loginable current;

	public static LoginSDKManager getInstance() {
		return INSTANCE;
	}

	public void addAndUse(Loginable impl) {
		current = impl;
	}

	public Loginable getCurrentSDK() {
		return current;
	}
}
