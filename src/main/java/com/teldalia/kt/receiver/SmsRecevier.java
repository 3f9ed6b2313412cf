/*
 * Handles incoming SMS from tracker watches. onReceive joins the message parts into one body and
 * sender, then routes by prefix. Location-link texts go to sendUrlByApp, which rebuilds an upload
 * URL and hands it to getNetWork; the coordinates that come back are stored as the device's last
 * location. Command texts in the "kt*key*...*" or "title*kt*key*...*" form are split on '*' and
 * looked up in PACKET_FACTORY, whose Cmd subclass pulls the device id and state and calls
 * stateChange to update the database and raise strap or low-power alerts.
 */
package com.teldalia.kt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.ChildStata;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.dbs.LoveAroundDataBase.InotifyDBhasChange;
import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.NotifiMessage;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.Test62;
import com.teldalia.kt.utils.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsRecevier extends BroadcastReceiver {
	Iterator<String> iterator;

	public SmsRecevier() {
		Log.v("TAG", "SmsRecevier create");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("TAG", ">>>>>>>onReceive start>>>>>>>");
		StringBuilder body = new StringBuilder();
		StringBuilder number = new StringBuilder();

		// A missing extras bundle means nothing is parsed, saved or aborted.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Object[] _pdus = (Object[]) bundle.get("pdus");
			SmsMessage[] message = new SmsMessage[_pdus.length];
			for (int i = 0; i < _pdus.length; i++) {
				message[i] = SmsMessage.createFromPdu((byte[]) _pdus[i]);
			}
			// Parts are joined in PDU order, and the sender address is appended once per part, so
			// a two-part text repeats the number in smsNumber.
			for (SmsMessage currentMessage : message) {
				body.append(currentMessage.getDisplayMessageBody());
				number.append(currentMessage.getDisplayOriginatingAddress());
			}

			String smsBody = body.toString().trim();
			String smsNumber = number.toString();
			Log.v("TAG", "SmsRecevier:smsBody=" + smsBody + " smsNumber="
					+ smsNumber);

			// mmsCode joins the first three '*' pieces, e.g. "kt*zt*123*1*" gives "ktzt123"; with
			// fewer pieces the index exception is swallowed and mmsCode keeps what was joined,
			// e.g. "hello" stays "hello".
			String mmsCode = "";
			String Format = null;
			String LatRange = null;
			try {
				String mmsType[] = smsBody.split("\\*");
				if (mmsType[0] != null) {
					Format = mmsType[0];
					mmsCode = Format;
				}
				if (mmsType[1] != null) {
					LatRange = mmsType[1];
					mmsCode = Format + LatRange;
				}
				if (mmsType[2] != null) {
					String LngRange = mmsType[2];
					mmsCode = Format + LatRange + LngRange;
				}
			} catch (Exception e) {

			}

			// Link texts are uploaded and saved, then returned from without abortBroadcast, so
			// other SMS receivers still get them.
			if (smsBody.startsWith("tr.tracker.example")
					|| smsBody.startsWith("tr2.tracker.example")) {
				sendUrlByApp(context, smsBody);
				LoveAroundDataBase.saveMmsToMyDB(context, smsNumber, System
						.currentTimeMillis()
						+ "", smsBody, "0", mmsCode);
				return;
			}else if(smsBody.startsWith("位置:tr.tracker.example")
					|| smsBody.startsWith("位置:tr2.tracker.example")){
				// Drops the label up to the first colon so the link is parsed like the unlabeled
				// form; the stripped body is what gets saved.
				smsBody =  smsBody.substring(smsBody.indexOf(":")+1);
				sendUrlByApp(context, smsBody);
				LoveAroundDataBase.saveMmsToMyDB(context, smsNumber, System
						.currentTimeMillis()
						+ "", smsBody, "0", mmsCode);
				return;
			}

			// result[0] is "kt", result[1] the command key, fields start at index 2. split drops
			// the trailing empty piece, so "kt*zt*123*1*" gives ["kt","zt","123","1"] and CmdZT
			// reads imei "123", state "1".
			if (smsBody.startsWith("kt") && (smsBody.endsWith("*") )) {
				String[] result = smsBody.split("[*]");
				try {
				Log.e("tag",result[1]);
				String cMd_cmd = result[1];
				// An unknown key yields null and is skipped; the text is still saved and the
				// broadcast still aborted.
				Cmd cmd = PACKET_FACTORY.get(cMd_cmd);
				if (null != cmd) {
					// No Handler is passed here, so alerts raised later take the NotifiMessage
					// notification path.
					cmd.paserCmd(result, 2, context,null);
				}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				boolean saveOk = LoveAroundDataBase.saveMmsToMyDB(context,
						smsNumber, System.currentTimeMillis() + "", smsBody, "0",
						mmsCode);
				System.out.println("saveOk?--->" + saveOk);
				// Stops lower-priority receivers from getting this ordered SMS broadcast.
				abortBroadcast();
			}else if(isChTitle(smsBody)){
				String[] result = smsBody.split("[*]");
				try {
				Log.e("tag",result[0]+result[2]);
				String cMd_cmd = result[2];
				Cmd cmd = PACKET_FACTORY.get(cMd_cmd);
				if (null != cmd) {
					cmd.paserCmd(result, 3, context,null);
				}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				LoveAroundDataBase.saveMmsToMyDB(context,
						smsNumber, System.currentTimeMillis() + "", smsBody, "0",
						mmsCode);
				abortBroadcast();

			}else{
				return;
			}
		}

	}



	/**
	 * Keys must equal the command field exactly; filled once by the static block below and shared
	 * by every receiver instance.
	 */
	public static final Map<String, Cmd> PACKET_FACTORY = new TreeMap<String, Cmd>();
	static {
		PACKET_FACTORY.put(CmdWz.Cmd_cmd, new CmdWz());
		PACKET_FACTORY.put(CmdZT.Cmd_cmd, new CmdZT());
		PACKET_FACTORY.put(CmdHM.Cmd_cmd, new CmdHM());
		PACKET_FACTORY.put(CmdPZ.Cmd_cmd, new CmdPZ());
		PACKET_FACTORY.put(CmdSuccess.Cmd_cmd, new CmdSuccess());
		PACKET_FACTORY.put(CmdWD.Cmd_cmd, new CmdWD());
		PACKET_FACTORY.put(CmdFail.Cmd_cmd, new CmdFail());
		PACKET_FACTORY.put(CmdCw.Cmd_cmd, new CmdCw());
	}

	/**
	 * When ActivityPager.isMessageHas is set, the call only clears it and skips the upload for
	 * this text.
	 */
	public static  void  sendUrlByApp(Context context, String strr){




		if(ActivityPager.isMessageHas){
			ActivityPager.isMessageHas = false;
		}else {
			String tt3;
			String ss;
			String imei;
			String power;
			String time;

			try {
				// Expects "...=ID&params&TAIL": the id runs from the first '=' to the first '&',
				// the params lie between the first and last '&', and the tail follows the last
				// '&'.
				int fristIndex = strr.indexOf("&");
				int index = strr.lastIndexOf("&");
				int indexstart = strr.indexOf("=");
				// For "x=ID&a=1&b=2&T-50", tt3 is "&a=1&b=2" escaped to "%26a%3D1%26b%3D2" so it
				// nests inside the lbs value; the tail splits into ["T","50"].
				tt3 = strr.substring(fristIndex, index).replaceAll("&","%26").replaceAll("=","%3D");
				ss = Test62.toSrc(strr.substring(indexstart + 1, fristIndex));
				imei = Utils.getImei(ss);
				String[] lastStrings = strr.substring(index + 1).split("-");
				// A tail starting with "04" is replaced by the current time from Utils.
				if (lastStrings[0].trim().startsWith("04")){
					time = Utils.getCurrentTime();
				}else {
					time = lastStrings[0];
				}

				// With no power after the '-', the power stored for this imei in the database is
				// used.
				if(lastStrings.length > 1 && !"".equals(lastStrings[1])){
					power = lastStrings[1];
				}else{
					power = LoveAroundDataBase.getInstance(context).queryInfo(imei).getPower()+ "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// lct is a URL-encoded JSON array holding one object with i set to the time, t set to
			// "1" and lbs set to "x=" plus ss plus tt3.
			String urlString = Utils.getRooTStr(context) +
					"/tracker/tracker/kt01/upload?prd=KT01&i=" + imei + "&p=" + power + "&r=1&lct=[%7B%22i%22:%22"+ time + "%22,%22t%22:%221%22,%22lbs%22:%22x%3D"+ss+tt3+"%22%7D]";
			// Starts the retry chain at count 0.
			getNetWork(urlString, context, time, imei,0);

		}
	}
	/**
	 * True only for one of four fixed titles followed by "*kt" that also end with '*'.
	 */
	public static boolean isChTitle(String str){
		if(str.startsWith("手表脱落*kt") && str.endsWith("*")){
			return true;
		}else if(str.startsWith("设置成功*kt") && str.endsWith("*")){
			return true;
		}else if(str.startsWith("设置失败*kt") && str.endsWith("*")){
			return true;
		}else if(str.startsWith("发生碰撞*kt") && str.endsWith("*")){
			return true;
		}
		return false;
	}

	/**
	 * Builds a ChildStata from the state text and has updateInfo store it; the callback always
	 * broadcasts the new data, then checks the strap when obj[0] is 3 and the power when obj[1] is
	 * 3, so a non-null obj must hold at least two Integers.
	 */
	private static void stateChange(final Context context,final String message,final String imei,final Handler handle) {
		final ChildStata childStata = new ChildStata(message, imei);
		InotifyDBhasChange stateChange = new InotifyDBhasChange() {
			@Override
			public void onChange(Object... obj) {
				SendBroadcasts.sendLastNewDataChildStata(context,imei);

				if (obj != null && (Integer)obj[0] == 3) {
					// The child is looked up by the user saved under "key_user" and the imei;
					// alerts need a non-null name.
					Child childInfo = LoveAroundDataBase.getInstance(context).queryChild(Utils.getStringSharedPreferences(context, "key_user"), imei);
					if (childInfo.getName() != null) {
						checkWatch(context, childStata.getStrap_switch(), "", handle,childInfo.getName());
					}
				}
				if(obj != null && (Integer)obj[1] == 3){
					Child childInfo = LoveAroundDataBase.getInstance(context).queryChild(Utils.getStringSharedPreferences(context, "key_user"), imei);

					if(childInfo.getName() != null){
						checkPower(context,childStata.getPower(),handle, childInfo.getName());
					}
				}
			}

			@Override
			public void err(int... result) {}
		};
		LoveAroundDataBase.getInstance(context).updateInfo(imei, childStata,message,stateChange);
	}
	/**
	 * Alerts only when switchs is 1: a broadcast if a Handler exists, otherwise a system
	 * notification. stateChange always passes an empty number.
	 */
	private static void checkWatch(Context context, int switchs,
			String smsNumber,Handler handle ,String name) {
		if (switchs == 1) {
			if (handle != null) {
				SendBroadcasts.sendWatchNotify(context, smsNumber, name);
			} else {
				NotifiMessage.notifyWatchDisconnect(context, smsNumber,name);
			}
		}
	}

	/**
	 * Alerts for non-zero power under 20, e.g. 15 alerts while 0 and 20 do not; Handler presence
	 * picks broadcast or notification.
	 */
	private static void checkPower(Context context,int num,Handler hanlder,String name){
		if (num != 0 && num < 20) {
			if(hanlder != null){
				SendBroadcasts.sendPowerNotify(context,num,name);
			}else {
				NotifiMessage.notifyPower(context, num,name);
			}
		}
	}

	/**
	 * Stores "o" and "u" as floats in that order in LastLocation; a missing key logs and stores
	 * nothing.
	 */
	public static void parseUploadmess(final Context context,JSONObject js,final String time, final String imei){
		try {
			double u = js.getDouble("u");
			double o = js.getDouble("o");
			InotifyDBhasChange hasChange = new InotifyDBhasChange() {
				@Override
				public void onChange(Object... obj) {
					SendBroadcasts.sendLastNewDataLocation(context,imei);
				}

				@Override
				public void err(int... result) {
				}
			};
			LoveAroundDataBase.getInstance(context).updateLastLocationInfo(new LastLocation(time, (float) o, (float) u, imei),imei,hasChange);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Requests the location upload, retrying up to three times until a non-zero position comes back.
	public static void getNetWork(final String urlString, final Context context, final String time, final String imei,final int count) {
		Log.e("tag","模拟请求网址的次数："+count+"次");
		// Counts 0, 1 and 2 send requests and count 3 stops, so one link costs at most three
		// requests.
		if(count >=3){
			Log.e("tag","终止请求时count="+count);
			return;
		}


		NetWork.INetWork netWork = new NetWork.INetWork() {
			@Override
			public void getNetSucceed(Object ob) {
				JSONObject js = (JSONObject) ob;
				try {
					double u = js.getDouble("u");
					double o = js.getDouble("o");
					Log.e("tag",u+","+o);
					// Either coordinate being exactly 0.0 counts as no fix and retries with
					// count+1; a missing key retries the same way below.
					if(u == 0.0 || o==0.0){
						getNetWork(urlString,context,time,imei,count+1);
						return;
					}
					Log.i("location","updateLastLocationInfo11");
					InotifyDBhasChange hasChange = new InotifyDBhasChange() {
						@Override
						public void onChange(Object... obj) {

							SendBroadcasts.sendLastNewDataLocationMessage(context,imei);
						}

						@Override
						public void err(int... result) {

						}
					};
					// Unlike parseUploadmess, the coordinates are stored as doubles and the
					// broadcast sent is the location-message one.
					LoveAroundDataBase.getInstance(context).updateLastLocationInfo(new LastLocation(time, o, u, imei),imei,hasChange);
				} catch (JSONException e) {
					e.printStackTrace();
					getNetWork(urlString,context,time,imei,count+1);
				}
			}
		};
		// Only getNetSucceed is implemented, so retries are started only from that callback.
		NetWork.getNetWorkUpload(urlString, context, null, netWork);
	}






	/**
	 * Base for the '*' command handlers; start is the index of the first field after the command
	 * key in the split text.
	 */
	public static abstract class Cmd {
		public static final String CMD_SPLIT = "*";
		public static final String CMD_TITLE = "kt";

		/**
		 * Does nothing, so subclasses calling super add no behavior.
		 */
		public void paserCmd(String[] args, int start, Context context,Handler handler) {

		}
	}

	public static class CmdPZ extends Cmd {
		public static final String Cmd_cmd = "There was a collision";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);

			int index = 0;
			// Collision texts carry an extra leading field before the imei and state.
			String sign = args[start + index++];
			String imei = args[start + index++];
			String state = args[start + index++];
			Log.e("tag","获取到的状态信息："+state);
			stateChange(context,state,imei,handler);
		}

	}

	public static class CmdFail extends Cmd {
		public static final String Cmd_cmd = "Set fail";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);

			int index = 0;
			// Reads imei then state; a short array throws ArrayIndexOutOfBoundsException, which
			// onReceive catches.
			String imei = args[start + index++];
			String state = args[start + index++];
			Log.e("tag","获取到的状态信息："+state);
			stateChange(context,state,imei,handler);
		}

	}

	public static class CmdCw extends Cmd {
		public static final String Cmd_cmd = "imeicw";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);

			int index = 0;
			// Same imei-then-state layout as the other plain commands.
			String imei = args[start + index++];
			String state = args[start + index++];
			Log.e("tag","获取到的状态信息："+state);
			stateChange(context,state,imei,handler);
		}

	}

	public static class CmdWD extends Cmd {
		public static final String Cmd_cmd = "The watch disconnect";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);

			int index = 0;
			// Same imei-then-state layout; the strap alert depends on the callback's obj[0].
			String imei = args[start + index++];
			String state = args[start + index++];
			Log.e("tag","获取到的状态信息："+state);
			stateChange(context,state,imei,handler);
		}

	}

	public static class CmdSuccess extends Cmd {
		public static final String Cmd_cmd = "Set successfully";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);

			int index = 0;
			// Same imei-then-state layout.
			String imei = args[start + index++];
			String state = args[start + index++];
			Log.e("tag","获取到的状态信息："+state);
			stateChange(context,state,imei,handler);
		}

	}

	public static class CmdHM extends Cmd {
		public static final String Cmd_cmd = "hm";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);
			int index = 0;
			String ss = args[start + index++];
			// Only the "Set family number ok" reply goes on to read imei and state at start+1 and
			// start+2; other replies change nothing.
			if (args[start ].equals("Set family number ok")){
				String imei = args[start + index++];
				String state = args[start + index++];
				Log.e("tag","获取到的状态信息："+state);
				stateChange(context,state,imei,handler);
			}

		}

	}
	public static class CmdZT extends Cmd {
		public static final String Cmd_cmd = "zt";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);

			int index = 0;
			// Same imei-then-state layout.
			String imei = args[start + index++];
			String state = args[start + index++];
			Log.e("tag","获取到的状态信息："+state);
			stateChange(context,state,imei,handler);
		}

	}

	public static class CmdWz extends Cmd {
		public static final String Cmd_cmd = "wz";

		@Override
		public void paserCmd(String[] args, int start, Context context,Handler handler) {
			super.paserCmd(args, start, context,handler);
			int index = 0;
			String style = args[start + index++];
			// Style "0" skips two fields and reads imei and state at start+3 and start+4; other
			// styles besides "1" are ignored.
			if ("0".equals(style)){
				String s = args[start + index++];
				String s1 = args[start + index++];
				String imei = args[start + index++];
				String state = args[start + index++];
				Log.e("tag","获取到的状态信息："+state);
				stateChange(context,state,imei,handler);
			}else if("1".equals(style)){
				// For "kt*wz*1*BS*123*5*", style is "1", baseStation "BS", imei "123" and state
				// "5".
				String baseStation = args[start + index++];
				Log.e("tag","基站"+ baseStation);
				String imei = args[start + index++];
				String state = args[start + index++];
				Log.e("tag","获取到的状态信息："+state);
				stateChange(context,state,imei,handler);
			}



		}

	}
}
