package com.teldalia.kt.longsocket;

import android.content.Context;
import android.content.Intent;

/**
 * 经长连接转发给手表的短信指令（CMD）：指令编号 = CMD_TITLE + 指令键 + CMD_SEPARATOR + 时间，
 * 平台以 ACM 应答后，按指令键发出结果广播
 */
public class LongSocketCmd {

	public static final String CMD_TITLE = "KT";
	public static final String CMD_SEPARATOR = "-";

	/** 查询位置 */
	public static final String CMD_CXWZ = "cxwz";
	/** 电话监听（回拨） */
	public static final String CMD_DHJT = "dhjt";
	/** 位置跟踪开启/关闭/间隔 */
	public static final String CMD_WZGZ_KQ = "wzgzkq";
	public static final String CMD_WZGZ_GB = "wzgzgb";
	public static final String CMD_WZGZ_JG = "wzgzjg";
	/** 碰撞检测开启/关闭/等级 */
	public static final String CMD_PZJC_KQ = "pzjckq";
	public static final String CMD_PZJC_GB = "pzjcgb";
	public static final String CMD_PZJC_DJ = "pzjcdj";
	/** 表带检测开启/关闭 */
	public static final String CMD_BDJC_KQ = "bdjckq";
	public static final String CMD_BDJC_GB = "bdjcgb";
	/** 设置时间 */
	public static final String CMD_SZSJ = "szsj";

	/** 手表已收到指令 */
	public static void sendCmdResultOk(Context context, String orderId) {
		Intent intent = new Intent("com.example.utils.sendcmdResponeSuccess");
		intent.putExtra("cmdTile", getCmdKey(orderId));
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** 手表不在线，指令未送达 */
	public static void sendCmdResult(Context context, String orderId, String imei) {
		Intent intent = new Intent("com.example.utils.sendcmdRespone");
		intent.putExtra("cmdTile", getCmdKey(orderId));
		intent.putExtra("imei", imei);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static String getCmdKey(String orderId) {
		int end = orderId.lastIndexOf(CMD_SEPARATOR);
		return orderId.substring(CMD_TITLE.length(), end > CMD_TITLE.length() ? end : orderId.length());
	}
}
