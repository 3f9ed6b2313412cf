/*
 * Builds the "updatepushnotification" request from a user key, a user id, two push channel ids and
 * a status flag.
 */
package com.selravan.kids.extra.net;

public class UpdatePushNotificationParams extends Params {

	private String userkey;
	private String userid;
	private String channel_id;// 	百度云推送提供的
	private String user_id;// 	百度云推送提供的
	/**
	 * Fixed at 1 because no constructor argument sets it, so this class always reports the Android
	 * phone type.
	 */
	private int system = 1;//terminaltype,0:手表；1：安卓手机；2：ios手机
	private int status;//0：关闭推送；1：开启推送

	public UpdatePushNotificationParams(String userkey, String userid,
			String channel_id, String user_id,int status) {
		super("updatepushnotification");
		this.userkey = userkey;
		this.userid = userid;
		this.channel_id = channel_id;
		this.user_id = user_id;
		this.status = status;
	}

	@Override
	public int getType() {
		return 1040;
	}

	@Override
	protected void serialize() {
		// system and status are written unquoted; the four strings are quoted and not escaped.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"channel_id\":\"").append(channel_id).append("\",\"user_id\":\"").append(user_id).append("\",\"system\":").append(system).append(",\"status\":").append(status);
	}
}
