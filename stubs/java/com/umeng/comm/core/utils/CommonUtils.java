// Stand-in for the Umeng community SDK's CommonUtils (only isLogin).
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;

public class CommonUtils {
	public static boolean isLogin(Context context) {
		return CommConfig.getConfig().loginedUser != null;
	}
}
