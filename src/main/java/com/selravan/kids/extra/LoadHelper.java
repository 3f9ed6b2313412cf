package com.selravan.kids.extra;

import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.net.GetAccessTokenParams;

/**
 * 网络恢复后重新登录(getaccesstoken 1065)，结果交给主界面的处理器
 */
public final class LoadHelper {

	public static void load(GetAccessTokenParams request, GetAccessTokenParams task, MyMainActivity activity) {
		task.isloading = true;
		NetClient.sendAsync(activity.mainHandler, request, activity);
	}
}
