/*
 * Fetches images from URLs on a new thread each, decoding them straight from the stream, and keeps
 * them in a map by URL. loadDrawable returns the drawable at once when it is cached. Otherwise it
 * returns null, and later posts the result to the main thread, where it is cached and the callback
 * is called.
 */
package com.example.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images off the main thread and keeps them by URL. The callback runs on the main thread.
 */
public class AsyncImageLoader {
	private Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Two calls for the same URL before the first finishes both download it; the later result
	 * replaces the earlier one in the cache.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		new Thread() {
			public void run() {
				try (InputStream in = new URL(imageUrl).openStream()) {
					final Drawable drawable = Drawable.createFromStream(in, imageUrl);
					// An image that cannot be decoded is not cached and no callback is made, so
					// the caller keeps whatever it shows.
					if (drawable == null) {
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							// The cache is written on the main thread, so when loadDrawable is
							// also called there, the map is never used from two threads.
							imageCache.put(imageUrl, drawable);
							callback.imageLoaded(drawable, imageUrl);
						}
					});
				} catch (Exception e) {
					// Network and stream errors end the thread quietly; the callback is never
					// called for them.
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}
