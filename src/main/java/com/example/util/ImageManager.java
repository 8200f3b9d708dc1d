/*
 * Holds the Universal Image Loader display options shared by the app and a one-time set-up of the
 * loader, which must run before any image is displayed. The two option sets differ only in
 * placeholders: opt1 has separate loading and error pictures, while headopt uses one picture for
 * loading, empty and failed cases. Both cache in memory and on disk.
 */
package com.example.util;

import android.content.Context;

import com.example.mybuttontab.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader set-up and the display options the lists use.
 */
public class ImageManager {
	public static DisplayImageOptions opt1 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_empty).showImageForEmptyUri(R.drawable.image_empty)
			.showImageOnFail(R.drawable.image_error).cacheInMemory(true).cacheOnDisk(true).build();
	public static DisplayImageOptions headopt = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tx_in).showImageForEmptyUri(R.drawable.tx_in)
			.showImageOnFail(R.drawable.tx_in).cacheInMemory(true).cacheOnDisk(true).build();

	public static void initImageLoader(Context context) {
		// Because of this guard, the application and UILImageLoader can both call this method, and
		// only the first call configures the loader.
		if (!ImageLoader.getInstance().isInited()) {
			// The application context is used so that the loader never keeps an activity alive.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}
}
