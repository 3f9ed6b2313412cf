package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.selravan.kids.R;

/**
 * 地图上方的网络不可用提示条，点击查看设置网络的说明
 */
public class NetErrorPage extends TextView {

	public NetErrorPage(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.selravan_request_location_bg);
		setTextColor(0xffffffff);
		setText("网络不可用，请检查网络设置");
	}
}
