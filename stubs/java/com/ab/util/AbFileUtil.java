// Stand-in for AndBase's AbFileUtil (image folder and decoding a picture file).
package com.ab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AbFileUtil {
	public static String getImageDownloadDir(Context context) {
		File dir = new File(context.getFilesDir(), "image");
		dir.mkdirs();
		return dir.getPath();
	}

	/** type 1 scales the picture down to fit in w x h. */
	public static Bitmap getBitmapFromSD(File file, int type, int w, int h) {
		Bitmap b = BitmapFactory.decodeFile(file.getPath());
		if (b == null || type != 1) {
			return b;
		}
		float s = Math.min((float) w / b.getWidth(), (float) h / b.getHeight());
		if (s >= 1) {
			return b;
		}
		return Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * s)), Math.max(1, Math.round(b.getHeight() * s)), true);
	}
}
