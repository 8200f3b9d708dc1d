/*
 * Collects activities in one shared list so that a single exit() call can finish every activity
 * registered so far. Callers must register each activity through addActivity, and exit() empties
 * the list once all have been finished.
 */
package com.example.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the started activities so that exit() can finish them all.
 */
public class ExitApplication {
	/**
	 * Created lazily on the first getInstance() call and kept for the life of the process.
	 */
	private static ExitApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
