/*
 * Drives the step screen's data on the UI thread. Message 0 fills both pages from the local cache.
 * Messages 1055 and 1056 carry hourly and daily step JSON from the server, and message 1 polls for
 * fresh data. Successful replies are bound to their page and written to the cache row keyed by
 * user, terminal and message code, so a later message 0 shows them. Page 0 is the hourly
 * StepChartPage and page 1 the daily PedometerInfoPage; message 1037 reports a profile update.
 */
package com.selravan.kids.activity;

import android.content.ContentValues;
import android.os.Message;

import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.db.CacheContentProvider;
import com.selravan.kids.extra.db.DatabaseUtil;
import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.extra.net.QueryStepHourListResult;
import com.selravan.kids.extra.pedometer.PedometerInfoPage;
import com.selravan.kids.extra.pedometer.StepChartPage;

final class PedometerHandler extends StoppableHandler {
	final PedometerActivity activity;
	
	PedometerHandler (PedometerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: {
			// show the cached step lists
			String userId = AppConfig.userId;
			String terminalId = activity.terminalId;
			// The cache row type is the message code as a string, here "1055". If either id is
			// missing, the page is bound with null.
			QueryStepHourListResult hourResult = userId != null && terminalId != null && activity != null
					? DatabaseUtil.queryResult(activity, CacheContentProvider.PEDOMETER_URI, "userid=? and terminalid=? and type = ?", new String[] {userId, terminalId, "1055"}, QueryStepHourListResult.class)
					: null;
			((StepChartPage) activity.pages.get(0)).bindHourData(hourResult);
			String dayUserId = AppConfig.userId;
			String dayTerminalId = activity.terminalId;
			QueryStepDayListResult dayResult = dayUserId != null && dayTerminalId != null && activity != null
					? DatabaseUtil.queryResult(activity, CacheContentProvider.PEDOMETER_URI, "userid=? and terminalid=? and type = ?", new String[] {dayUserId, dayTerminalId, "1056"}, QueryStepDayListResult.class)
					: null;
			((PedometerInfoPage) activity.pages.get(1)).bindDayData(dayResult);
			break;
		}
		case 1056: {
			String queryStepDayListResultJSON = (String) msg.obj;
			// A null reply or a non-zero result code is skipped with no message, so the page keeps
			// its earlier data.
			if (queryStepDayListResultJSON != null && NetClient.parseResultCode(queryStepDayListResultJSON) == 0) {
				QueryStepDayListResult result = NetClient.parseResult(QueryStepDayListResult.class, queryStepDayListResultJSON);
				((PedometerInfoPage) activity.pages.get(1)).bindDayData(result);
				String userId = AppConfig.userId;
				String terminalId = activity.terminalId;
				if (userId != null && terminalId != null && activity != null) {
					// Looks up any existing cache row for this user, terminal and type; its id
					// goes to save together with the new values.
					String id = DatabaseUtil.findId(activity, CacheContentProvider.PEDOMETER_URI, "userid=? and terminalid=? and type = ?", new String[] {userId, terminalId, "1056"});
					// The type is stored as 1056, which matches the "1056" string that the queries
					// filter on.
					ContentValues values = DatabaseUtil.createValues(userId, terminalId, 1056, queryStepDayListResultJSON);
					DatabaseUtil.save(activity, CacheContentProvider.PEDOMETER_URI, values, id);
				}
			}
			break;
		}
		case 1055: {
			String queryStepHourListResultJSON = (String) msg.obj;
			// Same flow as 1056, but for hourly data on page 0.
			if (queryStepHourListResultJSON != null && NetClient.parseResultCode(queryStepHourListResultJSON) == 0) {
				QueryStepHourListResult result = NetClient.parseResult(QueryStepHourListResult.class, queryStepHourListResultJSON);
				((StepChartPage) activity.pages.get(0)).bindHourData(result);
				String userId = AppConfig.userId;
				String terminalId = activity.terminalId;
				if (userId != null && terminalId != null && activity != null) {
					String id = DatabaseUtil.findId(activity, CacheContentProvider.PEDOMETER_URI, "userid=? and terminalid=? and type = ?", new String[] {userId, terminalId, "1055"});
					ContentValues values = DatabaseUtil.createValues(userId, terminalId, 1055, queryStepHourListResultJSON);
					DatabaseUtil.save(activity, CacheContentProvider.PEDOMETER_URI, values, id);
				}
			}
			break;
		}
		case 1:
			// Each message 1 queries once and queues the next message 1 for 60000 ms (one minute)
			// later, so a single message starts a repeating poll.
			PedometerActivity.queryStepData(activity);
			activity.handler.sendEmptyMessageDelayed(1, 60000L);
			break;
		case 1037:
			String updateUserTerminalResultJSON = (String) msg.obj;
			// A null reply means no response and shows the network toast; a non-zero code shows
			// nothing.
			if (updateUserTerminalResultJSON != null) {
				if (NetClient.parseResultCode(updateUserTerminalResultJSON) == 0) {
					ToastUtil.showShort(activity.getApplicationContext(), "资料保存成功");
				}
			}
			else {
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}
			break;
		}
	}
}
