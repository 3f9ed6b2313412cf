/*
 * Handles the fence-list reply (message 1010) for PushMsgDetailActivity. On success it parses the
 * JSON array, finds the fence whose id equals the activity's fencingId and draws it; otherwise it
 * shows a toast.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.FencingListResult;

import java.util.List;

final class PushMsgDetailHandler extends StoppableHandler {
	final PushMsgDetailActivity activity;
	
	PushMsgDetailHandler(PushMsgDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 1010:
			String resultJSON = (String) msg.obj;
			if (resultJSON != null) {
				if (NetClient.parseResultCode(resultJSON) == 0) {
					// The type token is needed because a plain List class would lose its element
					// type to erasure.
					List<FencingListResult> results = NetClient.parseResultType(new FencingListTypeToken(this).getType(), resultJSON);
					FencingListResult target = null;
					// The first matching fence wins, and later entries with the same id are
					// ignored; if none match, a toast says the fence may have been deleted.
					for (FencingListResult result : results) {
						if (result.fencingid.equals(activity.fencingId)) {
							target = result;
							break;
						}
					}
					
					if (target != null)
						PushMsgDetailActivity.drawFencing(activity, target);
					else {
						ToastUtil.showShort(activity.getApplicationContext(), "您可能不小心删除了该电子围栏");
					}
				}
			}
			else {
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}
			break;
		}
	}
}
