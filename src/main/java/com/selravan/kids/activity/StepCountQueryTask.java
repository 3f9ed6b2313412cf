package com.selravan.kids.activity;

import android.content.ContentValues;
import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.db.CacheContentProvider;
import com.selravan.kids.extra.db.DatabaseUtil;
import com.selravan.kids.extra.net.QueryStepCountParams;
import com.selravan.kids.extra.net.QueryStepCountResult;

import java.lang.ref.WeakReference;

final class StepCountQueryTask implements Runnable {

	private WeakReference<MyMainActivity> activityRef;

	private String userKey;
	private String terminalId;

	public StepCountQueryTask(String userKey, String terminalId,
			MyMainActivity activity) {
		this.userKey = userKey;
		this.terminalId = terminalId;
		this.activityRef = new WeakReference<MyMainActivity>(activity);
	}

	@Override
	public final void run() {
		if (activityRef.get() == null)
			return;
		String res = NetClient.sendRequest(activityRef.get(),
				new QueryStepCountParams(userKey, terminalId));
		if (res != null && NetClient.parseResultCode(res) == 0) {
			QueryStepCountResult result = NetClient.parseResult(
					QueryStepCountResult.class, res);

			MyMainActivity activity = activityRef.get();
			if (activity == null)
				return;
			String userId = AppConfig.userId;
			int stepcount = result.stepcount;

			if (userId != null && terminalId != null && activity != null) {
				String mWhere = "userid=? and terminalid=? and type = ?";
				String[] args = new String[] { userId, terminalId,
						"1054" };
				String id = DatabaseUtil.findId(activity,
						CacheContentProvider.PEDOMETER_URI, mWhere, args);
				ContentValues cv = DatabaseUtil
						.createValues(userId, terminalId, 1054, stepcount + "");
				DatabaseUtil.save(activity,
						CacheContentProvider.PEDOMETER_URI, cv,
						id);
			}
			StoppableHandler handler = activity.mainHandler;
			if (handler != null && !handler.stopped) {
				Message msg = Message.obtain();
				msg.what = 889;
				msg.obj = terminalId;
				handler.sendMessage(msg);
			}
		}
	}

}
