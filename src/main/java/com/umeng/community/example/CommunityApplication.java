/*
 * Sets up the image loader once per process when the app starts. It also holds a title and an id
 * that screens write and read through the setters and getters. Both values stay null until
 * something sets them.
 */
package com.umeng.community.example;

import android.app.Application;

import com.example.util.ImageManager;

/**
 * The app object: sets up the image loader and carries the chosen circle's title and id to
 * AddTopicActivity.
 */
public class CommunityApplication extends Application {
	private String title;
	private String id;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageManager.initImageLoader(this);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
