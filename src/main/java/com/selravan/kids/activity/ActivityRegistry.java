package com.selravan.kids.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全区域相关页面的登记表（prepare的调用者使用getInstance）
 */
public final class ActivityRegistry {
	private static ActivityRegistry instance;
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public static void register(Activity activity) {
		activities.add(activity);
	}

	public static void unregister(Activity activity) {
		activities.remove(activity);
	}
}
