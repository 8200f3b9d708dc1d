// Stand-in for the Umeng community SDK's ImageLoaderManager.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.imageloader.UMImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderManager {
	private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
	private final Map<String, UMImageLoader> impls = new HashMap<String, UMImageLoader>();
	private UMImageLoader current;

	public static ImageLoaderManager getInstance() {
		return INSTANCE;
	}

	public void addImpl(String key, UMImageLoader impl) {
		impls.put(key, impl);
	}

	public void useThis(String key) {
		current = impls.get(key);
	}

	public UMImageLoader getCurrentSDK() {
		return current;
	}
}
