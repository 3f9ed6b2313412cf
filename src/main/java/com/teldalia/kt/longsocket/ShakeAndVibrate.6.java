package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import com.teldalia.kt.services.LoveRoundService;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale") public class ShakeAndVibrate {
	
	private static String HTAG;

	private volatile InputStream is;
	
	private static volatile OutputStream os;
	
	private static final byte[] NULL_BUF = new byte[]{};
	
	private static final Packet NULL_PACKET = new Packet("") {protected Packet dup() {return this;}};
	
	private static final Map<String, Packet> PACKET_FACTORY = new TreeMap<String, Packet>();
    
	
	static Context context ;
	
	public static abstract class Packet {
		protected static final String TITLE = "CWT";
		
		protected static final byte[] SEP = new byte[]{'&'};
		
		protected String cmd;
		
		protected byte[] payload ;
		
		public Packet(String cmd) {
			this(cmd , NULL_BUF);
		}
		
		public Packet(String cmd , byte[] payload) {
			if (cmd == null){
				throw new NullPointerException("cmd can not be null");
			}
			this.cmd = cmd;
			this.payload = payload;
		}
		
		/**
		 * 把数据包写入输出流，发送给服务器
		 */
		public final void encode(OutputStream os) throws IOException {
			if (os == null){
				Log.e(HTAG , os == null ? "true" : "false");
				return;
			}
			synchronized (os) {
				os.write(TITLE.getBytes());
				String args = encodeArgs();
				int length = args.getBytes().length + cmd.length() + payload.length;
				os.write(int0(length));
				os.write(int1(length));
				os.write(int2(length));
				os.write(int3(length));
				if ( !"".equals(cmd) ){
					os.write(cmd.getBytes());
				}
				Log.i("tag",length+"");
				Log.i("tag",int3(length)+"");
				Log.i("tag",int2(length)+"");
				Log.i("tag",int1(length)+"");
				Log.i("tag",int0(length)+"");
				Log.e("tag", "发送的命令：" + TITLE +int0(length) + int1(length) + int2(length) + int3(length)+
				cmd + args.toString() + (payload.length == 0 ? "" : payload.length + "个语音字节"));
				if ( args != null && !"".equals(args) ){
					os.write(args.getBytes());
				}
				if (payload.length > 0){
					os.write(payload);
				}
			}
			os.flush();
		}
		/**
		 * 从输入流中读取并解析一个数据包，返回对应的Packet
		 */
		public static final Packet decode(InputStream is) throws NullPointerException, IOException {
			if (is == null){
				throw new NullPointerException("InputStream can not be null");
			}
			// Title:3 length:4
			byte[] buf = new byte[7];
			boolean flag = false;
			int i = 0;
			int b;
			while ((b = is.read()) != -1){
				if (i == 6){// 读取头部针
					flag = true;
					break;
				}
				buf[i++] = (byte) b;
			}
			// 收到头部针
			if (!flag){
				throw new IOException("header too long or reset by peer, length="+ i);
			}
			int length = getCount(buf[3] , buf[4] , buf[5] , buf[6]);
			
			Log.e("tag","收到命令头" + new String(buf,0,i));
			Log.e("tag","命令的长度："+ length);
			
			if (length != 0){//在命令中长度！=0的情况下，对多余部分的命令解析
				byte[] temp = new byte[length];
				i = 0;
				while (i < temp.length){
					int m = is.read(temp , i , temp.length - i);
					if (m == -1){
						break;
					}
					i += m;
				}
				String pdu = new String(temp,0,i);
				String[] sa = pdu.split("[&]");
				
				Log.e("tag","命令的文本："+ pdu);
				
				Packet p = PACKET_FACTORY.get(sa[0]);
				if (p != null){
					p.cmd = sa[0];
					p.decodeArgs(sa , 1 , sa.length);
					if (p.cmd.equals("SAU")){
						// append media data, e.g. voice
						length = (new StringBuilder().append(sa[0]).append(sa[1]).append(sa[2]).toString()).length() + 3;
						byte[] tempVoice = new byte[temp.length-length];
						System.arraycopy(temp, length, tempVoice, 0, tempVoice.length);
						p.payload = tempVoice;
					}else if (p.cmd.equals("R_G_WEARER_AVATAR")) {
						String gw_Res = sa[1];
						if("0".equals(gw_Res)){
							length = (new StringBuilder().append(sa[0]).append(sa[1]).append(sa[2]).
							append(sa[3]).toString()).length() + 4;
							byte[] tempVoice = new byte[temp.length-length];
							System.arraycopy(temp, length, tempVoice, 0, tempVoice.length);
							p.payload = tempVoice;
						}
					}else{
						p.payload = NULL_BUF;
					}
					return p;
				}else{
					Log.e("tag",sa[0] + ",命令不存在，不处理此命令...");
					return NULL_PACKET;
				}
			}
			return NULL_PACKET;
		}
		
		/**
		 * 处理收到的命令，由子类重写
		 */
		public Packet respond(ShakeAndVibrate sav) {
			return NULL_PACKET;
		}
		
		protected abstract Packet dup();
		
		/**
		 * 给子类重写
		 */
		protected String encodeArgs() {
			return "";
		}
        /**
         * 给子类重写，解析命令的参数
         */
		protected void decodeArgs(String[] sa, int from, int end) {}
	}
	
	public static class PushWearerRsp extends Packet {
		protected static final String CMD = "P_WEARER";
		private String jsonStr;

		public PushWearerRsp() {
			super(CMD);
		}

		protected Packet dup() {
        	return this;
        }
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			jsonStr = sa[from++];
		}

		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}
	
	public static class NewDataReq extends Packet {
		protected static final String CMD = "TLD";
		private String jsonData ;
		public NewDataReq() {
			super(CMD);
		}
		protected Packet dup() { return this; }
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			jsonData = sa[from++];
			for (int i =0;i<sa.length;i++){
				Log.i("tag" , "--sa["+i+"] = " + sa[i]);
			}
		}
		public Packet respond(ShakeAndVibrate sav) {
			try {
				//接收服务器推送的最新数据
				LoveRoundService.parseLatestData(new JSONObject(jsonData), context,1 );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.respond(sav);
		}
	}
	
	public static class QueryLocationReq extends Packet {
		protected static final String CMD = "Q_LOCATION";
		private String orderId;
		private String imei;
		private int page;
		private int pageSize;

		public QueryLocationReq() {
			super(CMD);
		}

		public QueryLocationReq(String orderId , String imei , int page , int pageSize) {
			super(CMD);
			this.orderId = orderId;
			this.imei = imei;
			this.page = page;
			this.pageSize = pageSize;
		}
		
		protected Packet dup() {
        	return this;
        }
		
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\",\"page\":%d,\"pageSize\":%d}", orderId, imei , page , pageSize);
		}
	}
	/**
	 *  获取历史位置
	 */
	public static class QueryLocationRsp extends Packet {
		protected static final String CMD = "R_Q_LOCATION";
		private String resultCode;
		private String orderId;
		private String jsonStr;
		private String errorStr;

		public QueryLocationRsp() {
			super(CMD);
		}

		protected Packet dup() {
        	return this;
        }
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			resultCode = sa[from++];
			orderId = sa[from++];
			if(resultCode.equals("0")){
				jsonStr = sa[from++];
			}else{
				errorStr = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if(resultCode.equals("0")){
				if(Utils.isLoadBaidu){
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationBaidu)) {
						sendHandler2Activity(32207, jsonStr);
					}
				}else{
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationGoogle)) {
						sendHandler2Activity(32207, jsonStr);
					}
				}
			}else{
				if(Utils.isLoadBaidu){
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationBaidu)) {
						sendHandler2Activity(31112, errorStr);
					}
				}else{
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationGoogle)) {
						sendHandler2Activity(31112, errorStr);
					}
				}
			}
			
			return super.respond(sav);
		}
	}
	
	/**
	 * 查询免打扰时间
	 */
	public static class QueryQuiteTimesReq extends Packet{
		
		protected static final String CMD = "Q_MUTE_RANGE";
		private String timeId;
		private String imei;
		public QueryQuiteTimesReq() {
			super(CMD);
		}
		public QueryQuiteTimesReq(String timeId , String imeii) {
			super(CMD);
			this.timeId = timeId;
			this.imei = imeii;
		}
		protected Packet dup() {return this;}
		
		protected String encodeArgs(){
			return String.format("&%s&{\"imei\":\"%s\"}", timeId,imei);
		}
	}
	
	public static class QueryQuiteTimesRes extends Packet{
		protected static final String CMD = "R_Q_MUTE_RANGE";
		private String code;
		private String timeId;
		private String message;
		public QueryQuiteTimesRes(){
			super(CMD);
		}

		protected Packet dup(){return this;}
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			code = sa[from++];
			if ("0".equals(code)) {
				timeId = sa[from++];
				message = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if ("0".equals(code)) {
				sav.onQuiteTimeReceiver(message,false);
			}
			return super.respond(sav);
		}
	}
	
	/**
	 *    接收服务器推送过来的工作模式设置
	 */
	public static class PushWorkModeReq extends Packet{
		protected static final String CMD = "P_WORK_MODE";
		private String message;
		public PushWorkModeReq(){
			super(CMD);
		}
		protected Packet dup() {return this;}
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			message = sa[from++];
		}

		public Packet respond(ShakeAndVibrate sav) {
			
			JSONArray jsonArray = null;
			
			try {
				jsonArray = new JSONArray(message);
			} catch (JSONException e) {
				e.printStackTrace();
				return super.respond(sav);
			}
			if (jsonArray.length() > 0){
				int length = jsonArray.length();
				for (int i =0;i<length ;i++){
					try {
						JSONObject json = (JSONObject) jsonArray.getJSONObject(i);
						sav.onSetWorkModeSucceed(json , 2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return super.respond(sav);
		}
	}
	/**
	 * 接收推送的消息
	 */
	public static class MessageReceiverReq extends Packet{
		protected static final String CMD = "P_MSG";
		private String message;
		public MessageReceiverReq() {
			super(CMD);
		}
		
		protected Packet dup() {return this;}
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			message = sa[from++];
		}
		public Packet respond(ShakeAndVibrate sav){
			sav.onparseMessage(message);
			return super.respond(sav);
		}
	}
	
	/**
	 * 收到踢掉本用户的连接
	 */
	public static class KotReq extends Packet {
		protected static final String CMD = "KOT";
		private String msg;
		private String msgJson;
		public KotReq() {
			super(CMD);
		}
		
		protected Packet dup() {
        	return this;
        }
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			if (sa.length == 2) {
				msgJson = sa[1];
				try {
					msg = new JSONObject(msgJson).optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		public Packet respond(ShakeAndVibrate sav) {
			Log.e("tag","收到踢掉本用户的连接包");
			if ("ktwangK".equals("ktwangK") || "ktwangK".equals("sdk")) {
				return super.respond(sav);
			}else{
				sav.onKot(msg);
				return super.respond(sav);
			}
		}
	}
	
	// 查询小孩信息：
	public static class QueryWearerReq extends Packet {
		protected static final String CMD = "Q_WEARER";
		private String orderId;

		public QueryWearerReq() {
			super(CMD);
		}

		public QueryWearerReq(String orderId) {
			super(CMD);
			this.orderId = orderId;
		}

		protected Packet dup() {
			return this;
		}

		protected String encodeArgs() {
			return String.format("&%s", orderId);
		}
	}
	
	public static class QueryWearerRsp extends Packet {
		protected static final String CMD = "R_Q_WEARER";
		private String resultCode;
		private String orderId;
		private String errorStr;
		private String jsonStr;

		public QueryWearerRsp() {
			super(CMD);
		}

		protected Packet dup() {
			return this;
		}

		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			resultCode = sa[from++];
			orderId = sa[from++];
			if (resultCode.equals("0")) {
				jsonStr = sa[from++];
			} else {
				errorStr = sa[from++];
			}
			
		}

		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if (checkHandlerAndActivity(
						ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					sendHandler2Activity(
							32805,
							jsonStr);
				}
			} else {
				if (checkHandlerAndActivity(
						ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					sendHandler2Activity(31112,
							errorStr);
				}
			}
			return super.respond(sav);
		}
	}
	/**
	 * 查询小孩的当前状态：
	 */
	public static class QueryWearerStatusReq extends Packet{
		protected static final String CMD = "Q_TRACKER_INFO";
		private String orderId;
		private String imei;
		public QueryWearerStatusReq(){
			super(CMD);
		}

		public QueryWearerStatusReq(String imei,String orderId){
			super(CMD);
			this.orderId = orderId;
			this.imei = imei;
		}
		
		@Override
		protected Packet dup() {return this;}
		
		protected String encodeArgs() {
			Log.i(HTAG, "添加小孩成功后，发送的命令----" + orderId + "/" +imei+ "/" +String.format("&%s&{\"imei\":\"%s\"}", orderId,imei));
			return String.format("&%s&{\"imei\":\"%s\"}", orderId,imei);
		}
	}
	/**
	 * 查询亲情号设置
	 */
	public static class QueryFamliyNumbersReq extends Packet{
		protected static final String CMD = "Q_FN";
		private String timeId;
		private String imei;
		public QueryFamliyNumbersReq() {
			super(CMD);
		}
		
		public QueryFamliyNumbersReq(String timeId , String imeii) {
			super(CMD);
			this.timeId = timeId;
			this.imei = imeii;
		}
		
		protected Packet dup() {return this;}
		
        protected String encodeArgs() {
        	return String.format("&%s&{\"imei\":\"%s\"}", timeId,imei);
        }
	}
	/**
	 * 查询亲情号设置
	 */
	public static class QueryFamliyNumbersRes extends Packet{
		
		protected static final String CMD = "R_Q_FN";
		private String code;
		private String timeId;
		private String message;
		public QueryFamliyNumbersRes(){
			super(CMD);
		}

		protected Packet dup(){return this;}
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			code = sa[from++];
			if ("0".equals(code)) {
				timeId = sa[from++];
				message = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if ("0".equals(code)) {
				sav.onFamiyNumbersReceiver(message,false);
			}
			return super.respond(sav);
		}
	}
	
	/**
	 *    查询终端最新的位置信息
	 */
	public static class QueryLastNewPotionReq extends Packet{
		protected static final String CMD = "Q_TLL";
		private String timeId;
		private String imei;
		public QueryLastNewPotionReq() {
			super(CMD);
		}
		
		public QueryLastNewPotionReq(String timeId) {
			super(CMD);
			this.timeId = timeId;
			this.imei = null;
		}
		
		public QueryLastNewPotionReq(String timeId , String imeii) {
			super(CMD);
			this.timeId = timeId;
			this.imei = imeii;
		}
		
		protected Packet dup() {return this;}
		
        protected String encodeArgs() {
        	Log.i("location","-----------发送的命令--" + String.format("&%s&{\"imei\":\"%s\"}", timeId,imei));
        	return imei == null ? String.format("&%s", timeId) :	String.format("&%s&{\"imei\":\"%s\"}", timeId,imei);
        }
	}
	public static class QueryLastNewPotionRes extends Packet{
		protected static final String CMD = "R_Q_TLL";
		private String code;
		private String timeId;
		private String message;
		public QueryLastNewPotionRes(){
			super(CMD);
		}

		protected Packet dup(){return this;}
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			code = sa[from++];
			timeId = sa[from++];
			if ("0".equals(code)) {
				message = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if ("0".equals(code)) {
				try {
					JSONArray jsonArray = new JSONArray(message);
					LoveRoundService.parseQueryLastNewPotions(context, jsonArray);
					
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityAllTrackerLocationGoogle)) {
						sendHandler2Activity(
								32205,
								0);
					}
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityAllTrackerLocationBaidu)) {
						sendHandler2Activity(
								32205,
								0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return super.respond(sav);
		}
	}
	
	public static class PingReq extends Packet{
		protected static final String CMD = "";
		public PingReq(){
			super(CMD);
		}
		protected Packet dup() { return this;}
	}
	
	
}
