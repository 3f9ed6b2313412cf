/*
 * Builds fully qualified class-name strings for app activities and checks them against the top
 * activity of the most recent running task. Each constant is the fixed package prefix plus the
 * class's simple name, which matches what ComponentName.getClassName returns for classes declared
 * in that package. getTopActivity returns that name and isTopActivity compares it. Both ask
 * ActivityManager for at most one task.
 */
package com.teldalia.kt.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.teldalia.kt.ActivityAddChild;
import com.teldalia.kt.ActivityAllTrackerLocationBaidu;
import com.teldalia.kt.ActivityAllTrackerLocationGoogle;
import com.teldalia.kt.ActivityChat;
import com.teldalia.kt.ActivityHistoryLocationBaidu;
import com.teldalia.kt.ActivityHistoryLocationGoogle;
import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.ActivitySetAreaBaidu;
import com.teldalia.kt.ActivitySetAreaGoogle;
import com.teldalia.kt.LogInActivity;
import com.teldalia.kt.MyMessageActivity;
import com.teldalia.kt.ObjectManagementActivity;
import com.teldalia.kt.SportActivity2;

import java.util.List;

public class ActivityTaskUtil {

	public static final String PACKAGE_NAME = "com.teldalia.kt.";
	public static final String ACTIVITY_TASK_AddChildActivity = PACKAGE_NAME + ActivityAddChild.class.getSimpleName();
	public static final String ACTIVITY_TASK_ObjectManagementActivity = PACKAGE_NAME + ObjectManagementActivity.class.getSimpleName();
	public static final String ACTIVITY_TASK_ActivityPager = PACKAGE_NAME + ActivityPager.class.getSimpleName();
	/**
	 * Despite its name, this resolves to the Google area activity when Utils.isLoadBaidu is false;
	 * the choice is fixed once, when the class loads.
	 */
	public static final String ACTIVITY_TASK_AreaSetActivityBaidu = Utils.isLoadBaidu ? (PACKAGE_NAME + ActivitySetAreaBaidu.class
			.getSimpleName()) : (PACKAGE_NAME + ActivitySetAreaGoogle.class.getSimpleName());

	public static final String ACTIVITY_TASK_LogInActivity = PACKAGE_NAME + LogInActivity.class.getSimpleName();

	public static final String ACTIVITY_TASK_ActivityHistoryLocationBaidu = PACKAGE_NAME
			+ ActivityHistoryLocationBaidu.class.getSimpleName();
	public static final String ACTIVITY_TASK_ActivityHistoryLocationGoogle = PACKAGE_NAME
			+ ActivityHistoryLocationGoogle.class.getSimpleName();
	public static final String ACTIVITY_TASK_ActivityAllTrackerLocationBaidu = PACKAGE_NAME
			+ ActivityAllTrackerLocationBaidu.class.getSimpleName();
	public static final String ACTIVITY_TASK_ActivityAllTrackerLocationGoogle = PACKAGE_NAME
			+ ActivityAllTrackerLocationGoogle.class.getSimpleName();

	public static final String ACTIVITY_TASK_ActivityChat = PACKAGE_NAME + ActivityChat.class.getSimpleName();
	public static final String ACTIVITY_TASK_MyMessageActivity = PACKAGE_NAME + MyMessageActivity.class.getSimpleName();

	public static final String ACTIVITY_TAST_SPORTACTIVITY = PACKAGE_NAME + SportActivity2.class.getSimpleName();
	
	public static String getTopActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task; the list starts with the most recently active task, whose
		// topActivity is read below.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

		// A null or empty result yields the empty string, which matches none of the constants
		// above.
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty())
			return (runningTaskInfos.get(0).topActivity).getClassName().toString();
		else
			return "";
	}

	public static boolean isTopActivity(Context context, String activityName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

		// Returns false when no task info is available; otherwise this is an exact, case-sensitive
		// string match.
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty())
			return (runningTaskInfos.get(0).topActivity).getClassName().toString().equals(activityName);
		else
			return false;
	}

}
