package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.Utils;

@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {

	private static Handler rspHandler;

	private static String HTAG;

	public static int currentKeepAliveTime = 1000 * 45;
	static Context context;

	
	@SuppressLint("DefaultLocale")
	public static class ConnectReq extends Packet {
		protected static final String CMD = "REQ";
		protected String user;
		protected String pass;
		protected String versionName;

		public ConnectReq(String user, String pass) {
			super(CMD);
			this.user = user;
			this.pass = pass;
		}

		public ConnectReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return new ConnectReq();
		}

		@Override
		protected String encodeArgs() {
			try {
				versionName = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionName = "1.0.1";
			}
			if ("ktwangK".equals("ktwangK")||
					"ktwangK".equals("sdk")) {
				versionName = "2015_05_15";
			}
			return String.format("&1&1.0.2&%s&%s&Android %s|%s|%s|acme&%s",
					user, pass, Build.VERSION.RELEASE,
					versionName, "ktwangK", Utils.getLocale(context));
		}
	}

	public static class ConnectRes extends Packet {
		protected static final String CMD = "ARE";
		private static final int OK = 0;

		protected String code;
		protected String version;

		private String messageJson;
		private String userId;
		private String time;
		private String token;
		private String error;
		private String errMessage;


		public ConnectRes() {
			super("ARE");
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			code = args[offset++];
			if ("0".equals(code)) {
				version = args[offset++];
				userId = args[offset++];
				time = args[offset++];
				token = args[offset++];
				messageJson = args[offset++];
				Log.i("ShakeAndVibrate", "version==" + version);
			} else {
				error = args[offset++];
				error = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if ("0".equals(code)) {
				Log.e("tag", "登录成功");
				Log.d(HTAG, "respond CODE_OK");
				Log.d(HTAG, "checkHandlerAndActivity ACTIVITY_TASK_LogInActivity wk");
				sendHandler2Activity(0, "0");
				currentKeepAliveTime = 1000 * 45;
				sav.onConnected(messageJson);
			} else if ("E105".equals(code)) {
				// 在别处登录
				sav.onDisconnected();
				Log.i("tag", "code1==" + code);
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					Log.i("tag", "code2==" + code);
					sendHandler2Activity(105,
							error);
				}
			} else {
				sav.onDisconnected();
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					sendHandler2Activity(1, error);
				}
				Log.e("tag", "err code:" + code);
			}
			return super.respond(sav);
		}
	}

	public static class ChangeWorkReq extends Packet {
		protected static final String CMD = "U_PASSWORD";
		private String timeId;
		private String newPassword;
		private String oldPassword;
		public ChangeWorkReq() {
			super(CMD);
		}


		public ChangeWorkReq(String timeId, String newPassword,
							 String oldPassword) {
			super(CMD);
			this.timeId = timeId;
			this.newPassword = newPassword;
			this.oldPassword=oldPassword;
		}

		@Override
		protected Packet dup() {
			return this;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"newPassword\":\"%s\",\"oldPassword\":\"%s\"}",
					timeId, newPassword,oldPassword);
		}
	}

	public static class ChangeWorkRsp extends Packet {
		protected static final String CMD = "R_U_PASSWORD";
		private String resultCode;
		private String orderID;
		private String errorStr;

		public ChangeWorkRsp() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderID = args[offset++];
			if(!resultCode.equals("0")){
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (!resultCode.equals("0")) {
				Log.i(HTAG, "errorStr>>" + errorStr);
				SendBroadcasts.sendPasswordChangeResult(context, errorStr);
			} else {
				Log.i(HTAG, "修改密码成功");
				SendBroadcasts.sendPasswordChangeResult(context, context.getString(R.string.change_password_success));
			}
			return super.respond(sav);
		}
	}


	public static class AlarmSetReq extends Packet {
		protected static final String CMD = "RAM";
		private String timeId;
		private String target;
		private String message;

		public AlarmSetReq(String imei, String message) {
			super(CMD);
			this.timeId = Utils.getCurrentTime();
			this.target = sendTarget(imei);
			this.message = message;
		}

		public AlarmSetReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", timeId, target, message);
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			timeId = args[offset++];
			target = receiverTarget(args[offset++]);
			message = args[offset++];
			super.decodeArgs(args, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return new AlarmSetRes(0, target);
		}
	}

	public static class AlarmSetRes extends Packet {
		protected static final String CMD = "SAM";
		private String timeId;
		private int code;
		private String tartget;

		public AlarmSetRes(int code, String tartget) {
			super(CMD);
			this.code = code;
			this.tartget = sendTarget(tartget);
		}

		public AlarmSetRes() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%d&%s", code, tartget);
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			code = Integer.parseInt(args[offset++]);
			timeId = args[offset++];
			try {
				tartget = receiverTarget(args[offset++]);
			} catch (Exception e) {
				tartget = null;
			}
			super.decodeArgs(args, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			return super.respond(sav);
		}
	}

	public static class AddFriendReq extends Packet {
		protected static final String CMD = "RAF";
		private String target;
		private String friends;
		private String timeId;
		private String addFrienduser;

		public AddFriendReq(String imei, String friends) {
			super(CMD);
			this.timeId = Utils.getCurrentTime();
			this.target = sendTarget(imei);
			this.friends = friends;
		}

		public AddFriendReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", timeId, target, friends);
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			timeId = args[offset++];
			friends = args[offset++];
			addFrienduser = args[offset++];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}
	public static class AddFriendRes extends Packet {
		protected static final String CMD = "SAF";
		private String target;
		private int code;
		private String timeId;
		private String friends;
		private String addFrienduser;

		public AddFriendRes() {
			super(CMD);
		}

		public AddFriendRes(int code, String timeId, String friends,String addFrienduser) {
			super(CMD);
			this.code = code;
			this.timeId = timeId;
			this.friends = friends;
			this.addFrienduser=addFrienduser;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			if(code==0){
				return String.format("&%d&%s&%s&%s", code,timeId, friends,addFrienduser);
			}else{
				return String.format("&%d&%s&%s&%s", code,timeId,addFrienduser,"不允许");
			}

		}
		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			code = Integer.parseInt(args[offset++]);
			timeId = args[offset++];
			if (offset < length) {
				target = args[offset++];
			} else {
				target = null;
			}
			super.decodeArgs(args, offset, length);
		}
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}

	public static class CleanDailyActivityReq extends Packet {
		protected static final String CMD = "CLEAN_DAILY_ACTIVITY";
		private String timeId;
		private String wearerId;
		public CleanDailyActivityReq(String cmd) {
			super(CMD);
		}

		public CleanDailyActivityReq(String timeId,String wearerId) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId=wearerId;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"wearerId\":%s}",timeId,wearerId);
		}
	}

	public static class DeleteTrackerActivityReq extends Packet {
		protected static final String CMD = "D_TRACKER_ACTIVITY";
		private String timeId;
		private String imei;
		public DeleteTrackerActivityReq(String cmd) {
			super(CMD);
		}

		public DeleteTrackerActivityReq(String timeId,String imei) {
			super(CMD);
			this.timeId = timeId;
			this.imei=imei;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\"}",timeId,imei);
		}
	}

	public static class CleanDailyActivityRes extends Packet {
		protected static final String CMD = "R_CLEAN_DAILY_ACTIVITY";
		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;
		public CleanDailyActivityRes() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			timeId = args[offset++];
			if (resultCode.equals("0")) {
				jsonString="已清空";
			} else {
				errorString = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i("tag","GetSportTargetRsp成功");
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)){
					sendHandler2Activity(32124, jsonString);
				}
			} else {
				Log.i("tag","GetSportTargetRsp失败");
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)){
					sendHandler2Activity(31112, errorString);
				}
			}
			return super.respond(sav);
		}

	}

	/**
	 * 创建小孩接口对象
	 *
	 */
	public static class CreateWearerReq extends Packet {
		protected static final String CMD = "C_WEARER";

		public CreateWearerReq() {
			super(CMD);
		}

		public CreateWearerReq(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, jsonStr);
		}

		private String orderId;
		private String jsonStr;
	}

	public static class CreateWearerRsp extends Packet {
		protected static final String CMD = "R_C_WEARER";
		private String orderId;
		private String resultCode;
		private String errorStr;
		private String jsonStr;

		public CreateWearerRsp() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderId = args[offset++];
			if (resultCode.equals("0")) {
				jsonStr = args[offset++];
			} else {
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i(HTAG,"添加对象响应》》"+jsonStr);
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(31810, jsonStr);
				}
			} else {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					Log.i(HTAG,"发送添加小孩的handler。。。error");
					sendHandler2Activity(31112, errorStr);
				}else{
					Log.d(HTAG,"handler==null?"+String.valueOf(rspHandler));
				}
			}
			return super.respond(sav);
		}
	}

	// 创建区域范围
	public static class CreateAlertAreaReq extends Packet {
		protected static final String CMD = "C_ALERT_AREA";
		private String orderId;
		private String jsonStr;

		public CreateAlertAreaReq() {
			super(CMD);
		}

		public CreateAlertAreaReq(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, jsonStr);
		}
	}

	public static class CreateAlertAreaRsp extends Packet {
		protected static final String CMD = "R_C_ALERT_AREA";
		private String orderId;
		private String resultCode;
		private String errorStr;
		private String jsonStr;

		public CreateAlertAreaRsp() {
			super(CMD);
		}

		public CreateAlertAreaRsp(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderId = args[offset++];
			if (resultCode.equals("0")) {
				jsonStr = args[offset++];
			} else {
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					sendHandler2Activity(32113, jsonStr);
				}
			} else {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					sendHandler2Activity(31112,
							errorStr);
				}
			}
			return super.respond(sav);
		}
	}

	// 创建小孩头像请求和响应
	public static class CreateWearerAvatarReq extends Packet {
		protected static final String CMD = "C_WEARER_AVATAR";
		private String orderId;
		private String jsonStr;

		public CreateWearerAvatarReq() {
			super(CMD);
		}

		public CreateWearerAvatarReq(String orderId, String jsonStr,
				byte[] picBytes) {
			super(CMD, picBytes);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
			this.payload = picBytes;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&", orderId, jsonStr);
		}
	}

	public static class CreateWearerAvatarRsp extends Packet {
		protected static final String CMD = "R_C_WEARER_AVATAR";
		private String orderId;
		private String resultCode;
		private String errorStr;
		private String jsonStr;
		public CreateWearerAvatarRsp() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderId = args[offset++];
			if (resultCode.equals("0")) {
				jsonStr = args[offset++];
			} else {
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i(HTAG, "响应上传配待头像对象:" + jsonStr);
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(32816, jsonStr);
				}
			} else {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(31111, errorStr);
				}
			}
			return super.respond(sav);
		}
	}

	// Busy-waits for as long as the connection reports that it is delaying
	private static final class Delay implements Runnable {

		public Delay(ShakeAndVibrate sav) {
			this.sav = sav;
		}

		@Override
		public void run() {
			while (sav.delaying())
				;
		}

		private final ShakeAndVibrate sav;
	}


}
