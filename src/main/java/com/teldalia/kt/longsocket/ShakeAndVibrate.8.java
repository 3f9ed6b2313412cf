package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import com.teldalia.kt.beens.TrackerState;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {
	private static final class Writer implements Runnable {
		private final ShakeAndVibrate sav;

		public Writer(ShakeAndVibrate sav) {
			this.sav = sav;
		}

		@Override
		public void run() {
			while (sav.sending()) {
			}
		}
	}

	public static class TrackerOnLineReq extends Packet {

		protected static final String CMD = "MOL";
		private String imei;

		public TrackerOnLineReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {

			super.decodeArgs(sa, offset, length);
			imei = receiverTarget(sa[offset++]);
		}


		/**
		 * 手表上线
		 * 状态0：离线 1：在线
		 * 
		 */
		@Override
		public 	Packet respond(ShakeAndVibrate sav) {
            
			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				ts.setOnLineCode(1);
			} else {
				Utils.trackerState.put(imei, new TrackerState(imei,0 ,1 ,1));
			}
			
			return super.respond(sav);

		}

	}

	public static class TrackerOffLineReq extends Packet {

		protected static final String CMD = "MFL";
		private String imei;

		public TrackerOffLineReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			imei = receiverTarget(sa[offset++]);
		}

		/**
		 * 手表离线
		 * 状态0：离线 1：在线
		 * 
		 */
		@Override
		public Packet respond(ShakeAndVibrate sav) {

			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				ts.setOnLineCode(0);
			} else {
				TrackerState ts1 = new TrackerState(imei,0 ,0 ,1);
				Utils.trackerState.put(imei, ts1);
			}
			return super.respond(sav);
		}
	}

	public static class TrackerDisableReq extends Packet {

		protected static final String CMD = "DISIABLE_FUNCTION";
		private String imei;

		public TrackerDisableReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			imei = sa[offset++];
		}

		/**
		 * 手表功能禁用
		 */
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			Log.i("tag", "DISIABLE_FUNCTION");
			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				ts.setIsEnable(0);
				Log.i("tag", "----  sCODE_DISABLE");
				SendBroadcasts.sendTrackerIsSetEnable(context, imei, 0);
			}
			return super.respond(sav);
		}
	}

	public static class TrackerEnableReq extends Packet {

		protected static final String CMD = "ENABLE_FUNCTION";
		private String imei;

		public TrackerEnableReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			imei = receiverTarget(sa[offset++]);
		}

		/**
		 * 手表功能启用
		 */
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				Log.i("tag", " ---- CODE_ENABLE");
				ts.setIsEnable(1);
				SendBroadcasts.sendTrackerIsSetEnable(context, imei, 1);
			}
			return super.respond(sav);
		}
	}

	public static class TogetherReq extends Packet {
		protected static final String CMD = "RGH";

		@Override
		protected Packet dup() {
			return this;
		}

		private String target;
		private String lat; // 纬度
		private String lon; // 经度
		private String time;

		public TogetherReq() {
			super(CMD);
		}

		public TogetherReq(String target, String lat, String lon, String time) {
			super(CMD);
			this.target = sendTarget(target);
			this.lat = lat;
			this.lon = lon;
			this.time = time;
		}

		/**
		 * 发送给手表
		 * 
		 * 消息参数：发送时间 手表IMEI kt*jh*经度*纬度*15*30*
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", time, target, "kt*jh*" + lon
					+ "*" + lat + "*" + 15 + "*" + "30" + "*");
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			
			target = receiverTarget(sa[offset++]);
			lat = sa[offset++]; // 纬度
			lon = sa[offset++]; // 经度
			time = sa[offset++];
			super.decodeArgs(sa, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			String lat = ""; // 纬度
			String lon = ""; // 经度
			String got_time = "";
			return new TogetherRes(0, target, lat, lon, got_time);
		}
	}

	public static class TogetherRes extends Packet {
		protected static final String CMD = "SGH";

		@Override
		protected Packet dup() {
			return this;
		}

		private int code;
		private String tartget;
		private String lat; // 纬度
		private String lon; // 经度
		private String time;

		public TogetherRes() {
			super(CMD);
		}

		public TogetherRes(int code, String tartget, String lat, String lon,
				String time) {
			super(CMD);
			this.code = code;
			this.tartget = sendTarget(tartget);
			this.lat = lat;
			this.lon = lon;
			this.time = time;
		}

		/**
		 * 发送给平台
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%d&%s&%s&%s&%s", code, tartget, lat, lon,
					time);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			code = Integer.parseInt(sa[offset++]);
			tartget = receiverTarget(sa[offset++]);
			super.decodeArgs(sa, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate shakeAndVibrate) {
			return super.respond(shakeAndVibrate);
		}
	}

	public static class TrackerQueryFriendsReq extends Packet {
		protected static final String CMD = "LAF";
		private int code;
		@SuppressWarnings("unused")
		private String friendsMessage;

		public TrackerQueryFriendsReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return super.encodeArgs();
		}

		/**
		 * 接收到手表查询请求
		 */
		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			code = Integer.parseInt(sa[offset++]);
			try {
				friendsMessage = sa[offset++];
			} catch (Exception e) {
				
				friendsMessage = null;

			}

		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			
			return super.respond(sav);
		}
	}

	public static class TrackerQueryOnLineReq extends Packet {
		protected static final String CMD = "QOL";
		private String imeis;
		private String onLineMessage;
		private String onDisableMessage;
		public TrackerQueryOnLineReq() {
			super(CMD);
		}

		public TrackerQueryOnLineReq(String imeis) {
			super(CMD);
			this.imeis = sendTarget(imeis);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		/**
		 * 发送给手表
		 * 
		 * SENDER| RECEIVER| 消息参数：发送时间 10 手表IMEI*（多个用*隔开） 响应给平台或对端 SENDER| RECEIVER|
		 * 消息参数：发送时间 1 手表IMEI*0/1*0/1*0/1*（多个用*隔开）
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%s", imeis);
		}

		/**
		 *解析在线手表传递的信息 SENDER|RECEIVER|消息参数：发送时间1手表IMEI*0/1*0/1*0/1*（多个用*隔开）
		 */
		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
            super.decodeArgs(sa, offset, length);
            onLineMessage = sa[offset++];
            if(offset<=length-1){
            	onDisableMessage=sa[offset++];
            }else{
            	onDisableMessage="";
            }
            
		}
		
		
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			ToJson.parseAddOnLineMessage(onLineMessage, Utils.trackerState, onDisableMessage);
			return super.respond(sav);
		}
	}

	public static class SmsSendReq extends Packet {
		protected static final String CMD = "CMD";
		private String cmdKey;
		private String imei;
		private String message;
		public SmsSendReq() {
			super(CMD);
		}

		public SmsSendReq(String cmdKey, String imei, String message) {
			super(CMD);
			this.cmdKey = cmdKey;
			this.imei = imei;
			this.message = message;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		/**
		 * 发送给平台
		 * 
		 * 消息参数：命令ID||收件人||文本短信
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", LongSocketCmd.CMD_TITLE + cmdKey + LongSocketCmd.CMD_SEPARATOR
					+ Utils.getCurrentTime(), imei, message);
		}
	}

	public static class SmsReceiverReq extends Packet {
		protected static final String CMD = "ACM";
		private String orderId;
		private int code;
		private String message;
		private String imei;

		public SmsReceiverReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			code = Integer.parseInt(sa[offset++]);	
		
			if(code == 0|| 2==code){
				orderId = sa[offset++];
				if(offset<=length-1){
					imei = receiverTarget(sa[offset++]);
				}else{
					imei="";
				}
				
			}else{
				orderId = "";
			}
			
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			if (!"".equals(orderId) && orderId.startsWith(LongSocketCmd.CMD_TITLE)) {
				
				if (code == 0) {
					LongSocketCmd.sendCmdResultOk(ShakeAndVibrate.context, orderId);
				} else if(2==code) {
					LongSocketCmd.sendCmdResult(ShakeAndVibrate.context, orderId,imei);
				}
			}

			return super.respond(sav);
		}

	}

	public static class VoiceReadReq extends Packet {
		protected static final String CMD = "ARD";
		private String id;
		private String target;

		public VoiceReadReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		public VoiceReadReq(String id, String target) {
			super(CMD);
			this.id = id;
			this.target = sendTarget(target);
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", id, target);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			id = sa[offset++];
			target = receiverTarget(sa[offset++]);
			super.decodeArgs(sa, offset, length);
		}

		// 响应
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.onUpdateVoiceRead(id, target);
			return super.respond(sav);
		}
	}

	public static class SetWorkModeReq extends Packet {

		protected static final String CMD = "S_WORK_MODE";

		@Override
		protected Packet dup() {
			return this;
		}

		private String timeId;
		private String message;

		public SetWorkModeReq() {
			super(CMD);

		}

		public SetWorkModeReq(String timeId, String message) {
			super(CMD);
			this.timeId = timeId;
			this.message = message;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", timeId, message);
		}

	}

	public static class SetWorkModeRes extends Packet {

		protected static final String CMD = "R_S_WORK_MODE";

		@Override
		protected Packet dup() {
			return this;
		}

		private String code;
		private String timeId;
		private String message;

		public SetWorkModeRes() {
			super(CMD);

		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			code = sa[offset++];
			timeId = sa[offset++];
			if ("0".equals(code)) {
				message = sa[offset++];
			} else if("E500".equals(code)){
				message=sa[offset++];
			}

		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			DelayTimeBean delayTime = sav.removeDelayQ(timeId);	
			if (delayTime != null) {
				if("0".equals(code)){
					JSONObject msg;
					try {
						
						msg = new JSONObject(message);
						sav.onSetWorkModeSucceed(msg,0);
						
					} catch (JSONException e) {
						
						e.printStackTrace();
						return super.respond(sav);
					}
					
				}else if("W001".equals(code)){
					SendBroadcasts.sendBoastcastsByImei("com.example.utils.setWorkModeNotLine", delayTime.getMessage(), context);
				}else if("E500".equals(code)){
					SendBroadcasts.sendBoastcastsByImeiByMesasge("com.example.utils.setWorkModeSetErr",delayTime.getMessage(),message,context);
				}
			}

			return super.respond(sav);

		}

	}

	public static class SetTrackTimeReq extends Packet {
		protected static final String CMD = "S_DATETIME";

		@Override
		protected Packet dup() {
			return this;
		}

		private String timeId;
		private String imei;
		private String time;
		private String zoon;

		public SetTrackTimeReq() {
			super(CMD);
		}

		public SetTrackTimeReq(String timeId, String imei, String time,
				String zoon) {
			super(CMD);

			this.timeId = timeId;
			this.imei = imei;
			this.time = time;
			this.zoon = zoon;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s&%s", timeId, imei, time, zoon);
		}

	}

	public static class SetTrackTimeRes extends Packet {
		protected static final String CMD = "R_S_DATETIME";

		@Override
		protected Packet dup() {
			return this;
		}

		public SetTrackTimeRes() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);

		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			return super.respond(sav);
		}
	}
	
	
	public static class UpdateAlertAreaReq extends Packet {
		protected static final String CMD = "U_ALERT_AREA";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;

		public UpdateAlertAreaReq() {
			super(CMD);
		}

		public UpdateAlertAreaReq(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId,jsonStr);
		}

	}

	
	
	
	public static class UpdateAlertAreaRsp extends Packet {
		protected static final String CMD = "R_U_ALERT_AREA";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;
		private String resultCode;
		private String errorStr;

		public UpdateAlertAreaRsp() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			resultCode=sa[offset++];
			orderId=sa[offset++];
			// 返回码 + CMD ID + 结果字符串（成功则为结果JSON字符串，失败则为错误描述字符串）
			if(resultCode.equals("0")){
				jsonStr="update";
				jsonStr=sa[offset++];
			}else{
				errorStr=sa[offset++];
			}
		}


		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if(resultCode.equals("0")){	//修改成功			

				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					Log.i(HTAG, "修改的json:"+jsonStr);
					sendHandler2Activity(32113, jsonStr);
				}
			}else{
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					sendHandler2Activity(31112, errorStr);
				}
			}
			return super.respond(sav);
		}
	}
	
	
	public static class UpdateWearerReq extends Packet {
		protected static final String CMD = "U_WEARER";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;

		public UpdateWearerReq() {
			super(CMD);
		}

		public UpdateWearerReq(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId,jsonStr);
		}

	}
	
	
	
	public static class UpdateWearerRsp extends Packet {
		protected static final String CMD = "R_U_WEARER";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;
		private String resultCode;
		private String errorStr;

		public UpdateWearerRsp() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			resultCode=sa[offset++];
			orderId=sa[offset++];
			if(resultCode.equals("0")){
				jsonStr=sa[offset++];
			}else{
				errorStr=sa[offset++];
			}
		}


		@Override
		public Packet respond(ShakeAndVibrate sav) {
		
			if(resultCode.equals("0")){	//修改成功			
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(32812, jsonStr);
				}
			}else{
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(31112, errorStr);
				}
			}
			return super.respond(sav);
		}
	}
	
	
	
	
	

	private static String HTAG;
	static Context context;
}
