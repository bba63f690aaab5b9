/*
 * Keeps one lazily created, process-wide list of open activities in the order they were pushed.
 * home() closes them all.
 */
package com.quarara.android.driver.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/* 记录打开的BaseActivity，home()全部关闭回到主界面 */
public class ActivityManager {
	private static ActivityManager manager;
	public List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager defaultManager() {
		if (manager == null) {
			manager = new ActivityManager();
		}
		return manager;
	}

	public void push(Activity activity) {
		activities.add(activity);
	}

	public void pop() {
		// Popping an empty list does nothing.
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1);
		}
	}

	public void home() {
		// finish()会pop，所以先复制一份再逐个关闭
		List<Activity> all = new ArrayList<Activity>(activities);
		// Finishes the newest screen first, working back to the oldest.
		for (int i = all.size() - 1; i >= 0; i--) {
			all.get(i).finish();
		}
		// Cleared afterwards, so the list is empty even if finish() pops nothing.
		activities.clear();
	}
}
