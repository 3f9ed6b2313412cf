package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.teldalia.kt.beens.PhotoBean;
import com.teldalia.kt.beens.ValidationCode;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendBroadcasts;

@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {
	static Context context;
	private static Handler rspHandler;
	private static String HTAG;

	/**
	 * 删除运动activity数据(响应)
	 */
	public static class DeleteTrackerActivityRes extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteTrackerActivityRes() {
			super(CMD);
		}

		protected static final String CMD = "R_D_TRACKER_ACTIVITY";

		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			timeId = s[i++];
			if (resultCode.equals("0")) {
				// success...

				jsonString = "计步记录已删除";
			}

			else {
				errorString = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i("tag", "GetSportTargetRsp成功");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(32125, jsonString);
				}

			} else {
				// 失败
				Log.i("tag", "GetSportTargetRsp失败");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(31112, errorString);
				}
			}
			return super.respond(sav);
		}
	}

	/**
	 * 删除定位器定位记录(请求)
	 */
	public static class DeleteTrackerLocationReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteTrackerLocationReq() {
			super(CMD);
		}

		protected static final String CMD = "D_TRACKER_LOCATION";
		private String orderId;
		private String imei;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\"}", orderId, imei);
		}

		public DeleteTrackerLocationReq(String imei2, String order) {
			super(CMD);
			orderId = order;
			imei = imei2;
		}
	};

	public static class DeleteTrackerLocationRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteTrackerLocationRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_D_TRACKER_LOCATION";

		private String resultCode;

		private String errInfo;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			if (resultCode.equals("0")) {// 成功

			} else {// 失败
				errInfo = s[i++];// 错误类型
				errInfo = s[i++];// 错误描述

			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {// 删除成功
				if (rspHandler != null) {
					sendHandler2Activity(32280, "");
				}
			} else {// 删除失败
				if (rspHandler != null) {
					sendHandler2Activity(31112, errInfo);
				}
			}
			return super.respond(sav);
		}
	}

	/**
	 * 删除信号穿戴者
	 */
	public static class DeleteWearerReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteWearerReq() {
			super(CMD);
		}

		protected static final String CMD = "D_WEARER";
		private String orderId;
		private String jsonStr;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, jsonStr);
		}

		public DeleteWearerReq(String order, String json) {
			super(CMD);
			orderId = order;
			jsonStr = json;
		}
	};

	public static class DeleteWearerRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteWearerRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_D_WEARER";
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ObjectManagementActivity)) {
					Log.d(HTAG, "删除对象成功，发送消息到ACTIVITY_TASK_ObjectManagementActivity");
					SendBroadcasts.sendDelObj(context, "ok");
				}
			} else {// 错误

				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ObjectManagementActivity)) {
					SendBroadcasts.sendDelObj(context, "errorStr");
				}
			}

			return super.respond(sav);
		}
	}

	/** 发送环境数据(请求) */
	public static class EnvironmentReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		protected static final String CMD = "RHJ";

		private String time;
		private String target;

		public EnvironmentReq(String time2, String target2) {
			super(CMD);
			time = time2;
			target = sendTarget(target2);
		}

		public EnvironmentReq() {
			super(CMD);
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%d", time, target, 15);
		}
	}

	/** 环境数据(响应) */
	public static class EnvironmentRes extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		protected static final String CMD = "SHJ";

		private int code;
		private String time;
		private String target;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);

			code = Integer.parseInt(s[i++]);
			time = s[i++];
			target = s[i++];
		}

		public EnvironmentRes() {
			super(CMD);
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			return super.respond(sav);
		}
	}

	/**
	 * 获取定位器绑定验证码(请求)
	 */
	public static class GetTrackerValidationCodeReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public GetTrackerValidationCodeReq() {
			super(CMD);
		}

		protected static final String CMD = "G_TRACKER_VALIDATION_CODE";
		private String orderId;
		private String imei;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\"}", orderId, imei);
		}

		public GetTrackerValidationCodeReq(String imei2, String order) {
			super(CMD);
			imei = imei2;
			orderId = order;
		}
	};

	/** 获取定位器绑定验证码(响应) */
	public static class GetTrackerValidationCodeRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public GetTrackerValidationCodeRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_TRACKER_VALIDATION_CODE";

		private String imei;
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = s[i++];

			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.removeDelayQ(orderId);
			if (resultCode.equals("0")) {
				// 获取验证码成功

				ValidationCode code = ValidationCode.parseJsonStr2Code(jsonStr);

				if (null != code) {

					Log.i(HTAG, "验证码创建时间" + code.getCreatedTime() + "验证码有效时间:" + code.getSurvival() + ",当前activity栈:"
							+ ActivityTaskUtil.getTopActivity(context));

					if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)) {
						sendHandler2Activity(32803, code);
					}
				}

			} else {// 错误

				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)) {
					sendHandler2Activity(31112, errorStr);
				}
			}
			return super.respond(sav);
		}
	}

	/** 获取历史活动记录列表(请求) */
	public static class GetDailyActivityReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		protected static final String CMD = "G_DAILY_ACTIVITY";

		private String timeId;
		private String wearerId;
		private String dateFrom;
		private String dateTo;

		public GetDailyActivityReq(String time, String wearerId2, String dateFrom, String dateTo) {
			super(CMD);
			timeId = time;
			this.wearerId = wearerId2;
			this.dateFrom = dateFrom;
			this.dateTo = dateTo;
		}

		public GetDailyActivityReq(String cmd) {
			super(CMD);

		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"wearerId\":%s,\"dateFrom\":\"%s\",\"dateTo\":\"%s\"}", timeId, wearerId,
					dateFrom, dateTo);
		}
	}

	/** 获取历史活动记录列表(响应) */
	public static class GetDailyActivityRes extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public GetDailyActivityRes() {
			super(CMD);
		}

		protected static final String CMD = "R_G_DAILY_ACTIVITY";

		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			timeId = s[i++];
			if (resultCode.equals("0")) {

				// success...
				jsonString = s[i++];

			} else {
				errorString = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate ios) {
			testDailyActivity();
			if (resultCode.equals("0")) {
				Log.i("tag", "GetSportTargetRsp成功");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(32123, jsonString);
				}

			} else {
				// 失败
				Log.i("tag", "GetSportTargetRsp失败");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(31112, errorString);
				}
			}

			return super.respond(ios);
		}
	}

	/** 获取运动目标配置(请求) */
	public static class GetSportTargetReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public static final String CMD = "G_ACT_CFG";

		private String timeId;
		public String wearerId;

		public GetSportTargetReq(String cmd) {
			super(CMD);

		}

		public GetSportTargetReq(String timeId2, String wearerId2) {
			super(CMD);
			timeId = timeId2;
			wearerId = wearerId2;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", timeId, wearerId);
		}
	}

	/** 获取运动目标配置(响应) */
	public static class GetSportTargetRsp extends Packet {

		public GetSportTargetRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_ACT_CFG";

		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			timeId = s[i++];
			if (resultCode.equals("0")) {

				// success...
				jsonString = s[i++];

			} else {
				errorString = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate ios) {
			testSportPackage();
			if (resultCode.equals("0")) {
				Log.i("tag", "GetSportTargetRsp成功");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(32121, jsonString);
				}

			} else {
				// 失败
				Log.i("tag", "GetSportTargetRsp失败");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(31112, errorString);
				}
			}

			return super.respond(ios);
		}

		@Override
		protected Packet dup() {
			return this;
		}

	}

	public interface IPalySaveBytes {
		public void palyStart(int totalBytes);

		public void palyingPress(int writeBytes);

		public void palyEnd();
	}

	interface IConnect {
		void success(Object... params);
	}

	public static class FamliyNumbersReceiverReq extends Packet {

		protected static final String CMD = "P_FN";

		private String message;

		@Override
		protected Packet dup() {
			return this;
		}

		public FamliyNumbersReceiverReq() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			message = s[i++];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.onFamiyNumbersReceiver(message, true);
			return super.respond(sav);
		}
	}

	/** 获取报警区域(请求) */
	public static class GetAlertAreaReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public GetAlertAreaReq() {
			super(CMD);
		}

		protected static final String CMD = "G_ALERT_AREA";
		private String orderId;
		private String childId;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, childId);
		}

		public GetAlertAreaReq(String order, String child) {
			super(CMD);
			orderId = order;
			childId = child;
		}
	}

	/** 获取报警区域(响应) */
	public static class GetAlertAreaRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public GetAlertAreaRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_ALERT_AREA";
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = "update";
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ActivityPager)) {
					// 消息内容为 orderId#update
					sendHandler2Activity(32119, orderId + "#" + jsonStr);
				}
			} else if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ActivityPager)) {
				sendHandler2Activity(31112, errorStr);
			}
			return super.respond(sav);
		}
	}

	/** 获取穿戴者头像(请求) */
	public static class GetWearerAvatarReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerAvatarReq() {
			super(CMD);
		}

		protected static final String CMD = "G_WEARER_AVATAR";
		private String orderId;
		private String trackerId;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, trackerId);
		}

		public GetWearerAvatarReq(String order, String tracker) {
			super(CMD);
			orderId = order;
			trackerId = tracker;
		}
	}

	/** 获取穿戴者头像(响应)，图片数据在 payload 中 */
	public static class GetWearerAvatarRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerAvatarRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_WEARER_AVATAR";
		private byte[] bitmap;
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = s[i++];
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				bitmap = payload;
				Log.d(HTAG, "bitmap>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + bitmap.length);
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ActivityPager)) {
					PhotoBean photo = PhotoBean.jsonStrAndPayload2Bean(jsonStr, bitmap);
					if (photo != null) {
						Log.i(HTAG, "图片对象 photo不为空，正常发送handler");
						photo.childOrderId = orderId;
						sendHandler2Activity(32818, photo);
					} else {
						Log.d(HTAG, "图片对象photo为空。。。");
					}
				}
			}
			return super.respond(sav);
		}
	}

	/** 获取穿戴者信息(请求) */
	public static class GetWearerReq extends Packet {
		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerReq() {
			super(CMD);
		}

		protected static final String CMD = "G_WEARER";
		private String imei;
		private String orderId;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, imei);
		}

		public GetWearerReq(String imei2, String order) {
			super(CMD);
			imei = imei2;
			orderId = order;
		}
	}

	/** 获取穿戴者信息(响应) */
	public static class GetWearerRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_WEARER";
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = s[i++];
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}
}
