// Stand-in for the Umeng community SDK's LocationSDKManager.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.ui.location.DefaultLocationImpl;

public class LocationSDKManager {
	private static final LocationSDKManager INSTANCE = new LocationSDKManager();
	private DefaultLocationImpl current;

	public static LocationSDKManager getInstance() {
		return INSTANCE;
	}

	public void addAndUse(DefaultLocationImpl impl) {
		current = impl;
	}

	public DefaultLocationImpl getCurrentSDK() {
		return current;
	}
}
