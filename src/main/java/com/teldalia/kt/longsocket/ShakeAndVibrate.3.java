package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import com.teldalia.kt.beens.FamliyNumberAllMessage;
import com.teldalia.kt.beens.QuietTimerAllMessage;
import com.teldalia.kt.beens.TrackerState;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.receiver.SmsRecevier;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {
	private static String HTAG;
	public static final AtomicBoolean isConnected = new AtomicBoolean(false);
	private static volatile Thread writeThread, delayThread;
	private static Handler rspHandler;
	static Context context;
	private final AtomicBoolean isRunning;
	public static class ChangeWorkReq extends Packet {
		protected static final String CMD = "U_PASSWORD";
		private String timeId;
		private String newPassword;
		private String oldPassword;
		@Override
		protected Packet dup() {
			return this;
		}
		public ChangeWorkReq() {
			super(CMD);
		}
		public ChangeWorkReq(String timeId,String newPassword,String oldPassword) {
			super(CMD);
			this.timeId = timeId;
			this.newPassword = newPassword;
			this.oldPassword = oldPassword;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"newPassword\":\"%s\",\"oldPassword\":\"%s\"}",timeId,newPassword,oldPassword);
		}
	}
	/** Keeps calling delaying() until it returns false. */
	private static final class Delay implements Runnable {
		private final ShakeAndVibrate sav;
		public Delay(ShakeAndVibrate sav) {
			this.sav = sav;
		}
		@Override
		public void run() {
			while (sav.delaying()) {}
		}
	}
	/** Keeps calling sending() until it returns false. */
	private static final class Writer implements Runnable {
		private final ShakeAndVibrate sav;
		public Writer(ShakeAndVibrate sav) {
			this.sav = sav;
		}
		@Override
		public void run() {
			while (sav.sending()) {}
		}
	}
	
	
	public boolean isruning() {
		return isRunning.get();
	}

	public void onConnected(String extensionXX) {
		isConnected.set(true);
		Utils.thread_flag = true;
		if (writeThread == null) {
			writeThread = new Thread(new Writer(this));
			writeThread.start();
		}
		if (delayThread == null) {
			delayThread = new Thread(new Delay(this));
			delayThread.start();
		}
		if (extensionXX != null) {
			ToJson.parseContectMessage(extensionXX, Utils.trackerState,context,true);
			SendBroadcasts.sendConnectSuccess(context);
			addTrackerQueryAllLastNewPotionsPackage();
		}
		
	}
	/***write the family numbers and quiet times of every tracker state to the database*/
	private void updataLastMessage() {
		Iterator<String> iv = Utils.trackerState.keySet().iterator();
		while (iv.hasNext()) {
			String key = iv.next();
			TrackerState state = Utils.trackerState.get(key);
			FamliyNumberAllMessage famliy = state.getFamliyMessage();
			if (famliy != null) {
				LoveAroundDataBase.getInstance(context).updateFamliyNumbersInfo(key, famliy.getLut(),
						famliy.getUpdateUserId(), famliy.getUpdateUserName(), famliy.getAllnumbers(),LoveAroundDataBase.nullDBChange);
			}
			QuietTimerAllMessage quiet = state.getQuietMessage();
			if (quiet != null) {
				LoveAroundDataBase.getInstance(context).updateQuietTimesInfo(key, quiet.getLut(),quiet.getUpdateUserId(), quiet.getUpdateUserName(),
						quiet.getAllnumbers(),LoveAroundDataBase.nullDBChange);
			}
		}
	}

	public void onDisconnected() {
		isConnected.set(false);		
	}
	/**handle a received SMS: server links or command messages*/
	private void onReceiverSms(String message) {
		if (message.startsWith("tr.device-server.example") || message.startsWith("tr2.device-server.example")) {
			SmsRecevier.sendUrlByApp(context, message);
		}else if(message.startsWith("位置:tr.device-server.example") || message.startsWith("位置:tr2.device-server.example")){
			SmsRecevier.sendUrlByApp(context, message.substring(message.indexOf(":")+1));
		}else if (message.startsWith("kt") && message.endsWith("*")){
			String[] result = message.split("[*]");
			Log.e("tag",result[1]);
			String cMd_cmd = result[1];
			SmsRecevier.Cmd cmd = SmsRecevier.PACKET_FACTORY.get(cMd_cmd);
			if (cmd != null) {
				cmd.paserCmd(result,2,context,null);
			}
		}else if (SmsRecevier.isChTitle(message)) {
			String[] result = message.split("[*]");
			Log.e("tag",result[0]+result[2]);
			String cMd_cmd = result[2];
			SmsRecevier.Cmd cmd = SmsRecevier.PACKET_FACTORY.get(cMd_cmd);
			if (cmd != null) {
				cmd.paserCmd(result,3,context,null);
			}
		}
	}
	private void onSetFamiyResponeSuccess(final String imei,long fumlut,String famliyNumber) {
		String userId = Utils.getStringSharedPreferences(context, "userID");
		String userName = Utils.getStringSharedPreferences(context, "name");
		LoveAroundDataBase.getInstance(context).updateFamliyNumbersInfo(imei, fumlut, userId, userName, famliyNumber, new LoveAroundDataBase.InotifyDBhasChange() {	
			@Override
			public void onChange(Object... obj) {
				SendBroadcasts.sendBoastcastsByImei("com.example.utils.setFamilySuccess", imei,context);				
			}
			@Override
			public void err(int... code) {			
			}
		});
	}
	private void onSetQuietTimeSuccess(final String imei,long quitelut,String quietTime) {
		String userId = Utils.getStringSharedPreferences(context, "userID");
		String userName = Utils.getStringSharedPreferences(context, "name");
		LoveAroundDataBase.getInstance(context).updateQuietTimesInfo(imei, quitelut, userId, userName, quietTime, new LoveAroundDataBase.InotifyDBhasChange() {		
			@Override
			public void onChange(Object... obj) {
				SendBroadcasts.sendBoastcastsByImei("com.example.utils.setQuiteTimeSuccess", imei,context);				
			}
			@Override
			public void err(int... code) {
			}
		});
	}
	private void onFamiyNumbersReceiver(String message,final boolean isUpdate) {
		try {
			final JSONArray array = new JSONArray(message);
			for (int i = 0; i < array.length(); i++) {
				JSONObject js = array.getJSONObject(i);
				final FamliyNumberAllMessage fam = new FamliyNumberAllMessage(js);
				LoveAroundDataBase.getInstance(context).updateFamliyNumbersInfo(fam.getImei(), fam.getLut(), fam.getUpdateUserId(), 
						fam.getUpdateUserName(), fam.getAllnumbers(), new LoveAroundDataBase.InotifyDBhasChange() {
					@Override
					public void onChange(Object... obj) {
						if(isUpdate) SendBroadcasts.sendBoastcastsByImei("com.example.utils.setFamilyUpdate", fam.getImei(),context);
					}
					@Override
					public void err(int... code) {
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void onQuiteTimeReceiver(String message,final boolean isUpdate) {
		try {
			JSONArray array = new JSONArray(message);
			for (int i = 0; i < array.length(); i++) {
				JSONObject js = array.getJSONObject(i);
				final QuietTimerAllMessage quite = new QuietTimerAllMessage(js);
				LoveAroundDataBase.getInstance(context).updateQuietTimesInfo(quite.getImei(), quite.getLut(), quite.getUpdateUserId(), 
						quite.getUpdateUserName(), quite.getAllnumbers(), new LoveAroundDataBase.InotifyDBhasChange() {
					@Override
					public void onChange(Object... obj) {
						if(isUpdate) SendBroadcasts.sendBoastcastsByImei("com.example.utils.setQuiteTimeUpdate", quite.getImei(), context);
					}					
					@Override
					public void err(int... code) {
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void saveMp3file(File file) {
	}
	public static void addChangeWorkPackage(String newPassword,String oldPassword) {
		String timeId = Utils.getDalayTimeId();
		addOutQ(new ChangeWorkReq(timeId,newPassword, oldPassword));
	}	
	private static byte int3(int x) {
		return (byte) (x >> 24);
	}

	private static byte int2(int x) {
		return (byte) (x >> 16);
	}

	private static byte int1(int x) {
		return (byte) (x >> 8);
	}

	private static byte int0(int x) {
		return (byte) (x);
	}
	private static int getCount(byte a,byte b,byte c,byte d){
		return changNum(a) + (changNum(b)<<8) + (changNum(c)<<16) + (changNum(d)<<24);
	}
	private static int changNum(byte value){
		int ix = value % 256;
		if (value < 0) {
			return ix  >= -128 ? ix +256 : ix;
		}else{
			return ix > 127 ? ix - 256 : ix;
		}		
	}
	public static String sendTarget(String id){
		String[] ss = id.split(";");
		if(ss.length == 1) return "T" + id;
		StringBuffer sb = new StringBuffer();
		for (String s : ss) {
			sb.append("T" + s +";");
		}
		return sb.length() > 0 ? sb.substring(0, sb.length()-1) : "T" + id ;		
	}	
	private static String receiverTarget(String id){
		return id.startsWith("T") ? id.replaceAll("T", "") : id;
	}
	public static boolean isLowerTimeSet(String imei){
		TrackerState ts = Utils.trackerState.get(imei);
		boolean isLower = true;
		if (ts != null && ts.getbVer() != null) {
			try {
				int ver = Integer.parseInt(ts.getbVer());
				Log.d(HTAG,"bver>>>"+ver);
				isLower = ver > 1000 ? false : true;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return isLower;
	}
	public static boolean isOnLine(String id){		
		return isHuLanOnLine(id);
	}	
	private static boolean isHuLanOnLine(String id){
		TrackerState ts = Utils.trackerState.get(id);
		Log.e("tag","onLineStateList.size()=" + Utils.trackerState.size() 
				+ "state==null:" + (ts == null)
				+ ";imei:" +id + ";" +(ts != null ? ts.getOnLineCode() : null));
		boolean isOnLine = true;
		if (ts == null || ts.getOnLineCode() == 0 ) {
			isOnLine = false;
			Log.e("tag",ts != null ? ts.toString() : "state==null");
		}else{
			Log.e("tag",ts.toString());
		}
		return isOnLine;		
	}
	public static boolean isSetEnable(String id){
		TrackerState ts = Utils.trackerState.get(id);
		boolean isEnable = true;
		if(ts != null){
			isEnable = ts.getIsEnable() == 1;
		}
		return isEnable;
	}
	public static String targetMyImei(String imei) {
		if (imei.startsWith("8608600000006")) {
			if("860860000000666".equals(imei)
					|| "860860000000667".equals(imei)
					|| "860860000000668".equals(imei)
					|| "860860000000669".equals(imei))
				return "860860000000666";
			else if("860860000000670".equals(imei)
					||"860860000000671".equals(imei)
					||"860860000000672".equals(imei)
					||"860860000000673".equals(imei))
				return "860860000000670";
			 else if("860860000000674".equals(imei)
					||"860860000000675".equals(imei)
					||"860860000000676".equals(imei)
					||"860860000000677".equals(imei))
				return "860860000000674";
			else if("860860000000678".equals(imei)
					||"860860000000679".equals(imei)
					||"860860000000680".equals(imei)
					||"860860000000681".equals(imei))
				return "860860000000678";
			else if("860860000000682".equals(imei)
					||"860860000000683".equals(imei)
					||"860860000000684".equals(imei)
					||"860860000000685".equals(imei))
				return "860860000000682";
			else if("860860000000686".equals(imei)
					||"860860000000687".equals(imei)
					||"860860000000688".equals(imei)
					||"860860000000689".equals(imei))
				return "860860000000686";
		}
		if (imei.startsWith("864078010003")) {
			if("864078010003011".equals(imei)
					|| "864078010003029".equals(imei)
					|| "864078010003037".equals(imei)
					|| "864078010003045".equals(imei))
				return "864078010003011";
			else if("864078010003052".equals(imei)
					||"864078010003060".equals(imei)
					||"864078010003078".equals(imei)
					||"864078010003086".equals(imei))
				return "864078010003052";
			 else if("864078010003094".equals(imei)
					||"864078010003102".equals(imei)
					||"864078010003110".equals(imei)
					||"864078010003128".equals(imei))
				return "864078010003094";
			else if("864078010003136".equals(imei)
					||"864078010003144".equals(imei)
					||"864078010003151".equals(imei)
					||"864078010003169".equals(imei))
				return "864078010003136";
			else if("864078010003177".equals(imei)
					||"864078010003185".equals(imei)
					||"864078010003193".equals(imei)
					||"864078010003201".equals(imei))
				return "864078010003177";
			else if("864078010003219".equals(imei)
					||"864078010003227".equals(imei)
					||"864078010003235".equals(imei)
					||"864078010003243".equals(imei))
				return "864078010003219";
		}
		return imei;
	}
	public static boolean targetNoImei(String imei) {
		if(imei.startsWith("8608600000006")){
			return !"860860000000667".equals(imei)
					&& !"860860000000668".equals(imei)
					&& !"860860000000669".equals(imei)	
					&& !"860860000000671".equals(imei)
					&& !"860860000000672".equals(imei)
					&& !"860860000000673".equals(imei)
					&& !"860860000000675".equals(imei)
					&& !"860860000000676".equals(imei)
					&& !"860860000000677".equals(imei)
					
					&& !"860860000000679".equals(imei)
					&& !"860860000000680".equals(imei)
					&& !"860860000000681".equals(imei)
					
					&& !"860860000000683".equals(imei)
					&& !"860860000000684".equals(imei)
					&& !"860860000000685".equals(imei)
					
					&& !"860860000000687".equals(imei)
					&& !"860860000000688".equals(imei)
					&& !"860860000000689".equals(imei);
					
		}else if(imei.startsWith("864078010003")){
			return 
					   !"864078010003029".equals(imei)
					&& !"864078010003037".equals(imei)
					&& !"864078010003045".equals(imei)
					
					&& !"864078010003060".equals(imei)
					&& !"864078010003078".equals(imei)
					&& !"864078010003086".equals(imei)
					
					&& !"864078010003102".equals(imei)
					&& !"864078010003110".equals(imei)
					&& !"864078010003128".equals(imei)
					         
					&& !"864078010003144".equals(imei)
					&& !"864078010003151".equals(imei)
					&& !"864078010003169".equals(imei)
					                      
					&& !"864078010003185".equals(imei)
					&& !"864078010003193".equals(imei)
					&& !"864078010003201".equals(imei)
					
					&& !"864078010003227".equals(imei)
				    && !"864078010003235".equals(imei)
					&& !"864078010003243".equals(imei);		
		}else{
			return true;
		}	
	}
	
	public static void addResponHandler(Handler handler){
		rspHandler = handler;
	}
	
	private static boolean checkHandlerAndActivity(String acty){
		boolean canHandler = true;
		if(acty.equals(ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)){
			canHandler = rspHandler != null;
		}else{
			canHandler = rspHandler != null 
					&& ActivityTaskUtil.isTopActivity(context, acty);			
		}
		return canHandler;
	}
	private static void sendHandler2Activity(int what,Object obj) {
		rspHandler.obtainMessage(what, obj).sendToTarget();
	}
	/***获取设定的运动目标-服务器*/
	public static class GetSportTargetReq extends Packet{
		public static final String CMD = "G_ACT_CFG";
		private String timeId;
		public String wearerId;
		
		public GetSportTargetReq(String cmd) {
			super(CMD);
		}

		public GetSportTargetReq(String timeId, String wearerId) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s",timeId,wearerId);
		}

		@Override
		protected Packet dup() {
			return this;
		}
		
	}
	/***设置运动目标-服务器*/
	public static class SetSportTargetReq extends Packet{
		public static final String CMD = "S_ACT_CFG";		
		private String timeId,target;
		public String wearerId;
		
		public SetSportTargetReq(String cmd) {
			super(CMD);
		}
		public SetSportTargetReq(String timeId,String wearerId,String target) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
			this.target = target;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"wearerId\":%s,\"stepsTarget\":%s}",timeId,wearerId,target);
		}
		@Override
		protected Packet dup() {
			return this;
		}		
	}
	
	public static void addGetSportTargetPackage(String wearerId) {
		String timeId = Utils.getDalayTimeId();
		Log.i("tag","addGetSportTargetPackage+" + "timeId=" + timeId);
		addOutQ(new GetSportTargetReq(timeId,wearerId));
	}
	
	public static void addSetSportTargetPackage(String wearerId,String targetString) {
		String timeId = Utils.getDalayTimeId();
		Log.i("tag","addSetSportTargetPackage+" + targetString  +"timeId=" + timeId);
		addOutQ(new SetSportTargetReq(timeId,wearerId,targetString));
	}

	public static void testSportPackage(){
		Log.d("tag","testSportPackage发送测试消息处理");
		if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
			String targetData = "{\"wearerId\":63328765715333120, \"stepsTarget\":2500}";
			sendHandler2Activity(32121, targetData);
		}
	}
/**======================获取运动信息 ===========================*/
	public static class GetDailyActivityReq extends Packet{
		protected static final String CMD = "G_DAILY_ACTIVITY";
		private String timeId,wearerId,dateFrom,dateTo;
		
		public GetDailyActivityReq(String cmd) {
			super(CMD);
		}
		public GetDailyActivityReq(String timeId,String wearerId,String dateFrom,String dateTo) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
			this.dateFrom = dateFrom;
			this.dateTo = dateTo;
		}
		@Override
		protected Packet dup() {
			return this;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"wearerId\":%s,\"dateFrom\":\"%s\",\"dateTo\":\"%s\"}",timeId,wearerId,dateFrom,dateTo);
		}
	}
	public static void addGetDailyActivityPackage(String wearerId,String dateFrom,String dateTo) {
		Log.i("tag","addDailyActivityPackage+" + "dateFrom:" + dateFrom + "dateTo:" + dateTo);
		addOutQ(new GetDailyActivityReq(Utils.getDalayTimeId(),wearerId,dateFrom,dateTo));
	}	
	/**======================删除追踪器上的运动信息 ===========================*/
	public static void addDeleteTrackerActivityPackage(String imei) {
		Log.i("tag","addDailyActivityPackage+");
		addOutQ(new DeleteTrackerActivityReq(Utils.getDalayTimeId(),imei));
	}
	public static void testDailyActivity(){
		if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
			String dailyActivityData = "[{\"steps\":5232,\"stepsTarget\":1500,\"activityDate\":\"20141201\"},{\"steps\":2312,\"stepsTarget\":3500,\"activityDate\":\"20141202\"},"
					+ "{\"steps\":4700,\"stepsTarget\":3500,\"activityDate\":\"20141203\"}]";
			sendHandler2Activity(32123, dailyActivityData);
		}
	}	
	/**======================清除服务器上的运动信息 ===========================*/
	public static class CleanDailyActivityReq extends Packet{
		protected static final String CMD = "CLEAN_DAILY_ACTIVITY";
		private String timeId,wearerId;
		
		public CleanDailyActivityReq(String cmd) {
			super(CMD);
		}
		public CleanDailyActivityReq(String timeId,String wearerId) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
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
	public static void addCleanDailyActivityPackage(String wearerId) {
		Log.i("tag","addDailyActivityPackage+");
		addOutQ(new CleanDailyActivityReq(Utils.getDalayTimeId(),wearerId));
	}	
}
