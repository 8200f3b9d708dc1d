// Stand-in for the Umeng community SDK's CommConfig (the logged-in user).
package com.umeng.comm.core.beans;

public class CommConfig {
	private static final CommConfig CONFIG = new CommConfig();
	public CommUser loginedUser;

	public static CommConfig getConfig() {
		return CONFIG;
	}
}
