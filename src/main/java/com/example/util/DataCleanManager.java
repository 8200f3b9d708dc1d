package com.example.util;

import android.content.Context;

import java.io.File;

/**
 * Measures and empties the app's internal cache folder.
 */
public class DataCleanManager {

	/**
	 * Turns a byte count into text. Under 1024 it gives for example "512.0Byte". Above that it
	 * divides by 1024 up to GB and rounds to one decimal: 1536 gives "1.5KB" and 5242880 gives
	 * "5.0MB". Sizes past GB stay in GB, for example "2048.0GB".
	 */
	public static String getCacheSize(File file) throws Exception {
		double size = getFolderSize(file);
		if (size < 1024) {
			return size + "Byte";
		}
		String[] units = { "KB", "MB", "GB" };
		int i = -1;
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return Math.round(size * 10) / 10.0 + units[i];
	}

	public static void cleanInternalCache(Context context) {
		// Empties the cache folder but keeps the folder itself.
		delete(context.getCacheDir());
	}

	private static long getFolderSize(File file) {
		long size = 0;
		// listFiles is null for something that is not a folder or cannot be read, and that case
		// counts as 0 bytes.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children go first because File.delete cannot remove a folder that still has
					// files in it.
					delete(f);
				}
				f.delete();
			}
		}
	}
}
