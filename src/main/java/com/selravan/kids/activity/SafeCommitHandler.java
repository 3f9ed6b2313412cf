/*
 * Handles server replies for SafeCommitActivity. Messages 1011 and 1052 get the same handling:
 * close the wait dialog, then finish with a result on success. Message 1013 carries the fence's
 * terminal relations, which preselect terminals in the list and its summary text.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.QueryFencingRelationResult;

import java.util.List;

final class SafeCommitHandler extends StoppableHandler {
	final SafeCommitActivity activity;
	
	SafeCommitHandler(SafeCommitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		String resultJSON;
		switch(msg.what) {
		case 1011:
			// The wait dialog is dismissed before the reply is checked, so it also closes on
			// failure.
			activity.waitDialog.dismiss();
			resultJSON = (String) msg.obj;
			if (resultJSON != null) {
				if (NetClient.parseResultCode(resultJSON) == 0){
					// A non-zero result code leaves the activity open with no message.
					SafeCommitActivity.finishWithResult(activity);
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(),
						"请检查网络连接");
			}
			break;
		case 1052:
			activity.waitDialog.dismiss();
			resultJSON = (String) msg.obj;
			if (resultJSON != null) {
				if (NetClient.parseResultCode(resultJSON) == 0){
					SafeCommitActivity.finishWithResult(activity);
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(),
						"请检查网络连接");
			}
			break;
		case 1013:
			resultJSON = (String) msg.obj;
			if (resultJSON != null) {
				if (NetClient.parseResultCode(resultJSON) == 0){
					List<QueryFencingRelationResult> relations = NetClient.parseResultType(new FencingRelationTypeToken(this).getType(), resultJSON);
					for (QueryFencingRelationResult relation : relations) {
						// Only terminals present in AppConfig.terminalInfos are selected;
						// relations to any other terminal are ignored.
						if (AppConfig.terminalInfos.keySet().contains(relation.terminalId)) {
							activity.selectedTerminals.add(relation.terminalId);
						}
					}
					
					// The summary and the list are refreshed once, after the loop. The null check
					// allows this reply to arrive before the list adapter exists.
					activity.terminalListText.setText(activity.getSelectedNames());
					
					if (activity.terminalAdapter != null) {
						activity.terminalAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// A null reply means no response and shows the network toast.
				ToastUtil.showShort(activity.getApplicationContext(),
						"请检查网络连接");
			}
			break;
		}
	}
}
