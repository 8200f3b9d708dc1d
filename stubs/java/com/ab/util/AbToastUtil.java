// Stand-in for AndBase's AbToastUtil.
package com.ab.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AbToastUtil {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastInThread(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(() -> showToast(context, text));
	}
}
