package com.wk.parents.application;

import android.app.Activity;
import android.content.Intent;

import com.miretor.android.smartcampus.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理：BaseActivity 创建时入栈、销毁时出栈
 */
public class ScreenManager {
	private static ScreenManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 打开界面，animation 为真时带进入动画 */
	public void StartPage(Activity activity, Intent intent, boolean animation) {
		activity.startActivity(intent);
		if (animation) {
			activity.overridePendingTransition(R.anim.a2, R.anim.a1);
		}
	}

	/** 关闭最上面的界面（返回） */
	public void goBlackPage() {
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	/** 关闭所有界面 */
	public void clearAllActivity() {
		while (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	/** 关闭除 cls 外的所有界面 */
	public void popAllActivityExceptOne(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).getClass().equals(cls)) {
				activities.remove(i).finish();
			}
		}
	}
}
