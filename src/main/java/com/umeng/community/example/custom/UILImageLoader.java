/*
 * Adapts the community SDK's image-loading interface to Universal Image Loader. Construction makes
 * sure the shared loader is set up, and each displayImage call forwards to it with the loader's
 * default display options.
 */
package com.umeng.community.example.custom;

import android.content.Context;
import android.widget.ImageView;

import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.imageloader.UMImageLoader;

/**
 * Lets the community SDK show its pictures through Universal Image Loader.
 */
public class UILImageLoader implements UMImageLoader {

	public UILImageLoader(Context context) {
		ImageManager.initImageLoader(context);
	}

	@Override
	public void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
