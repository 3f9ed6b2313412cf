/*
 * Runs one server request off the UI thread and hands the parsed reply to a Handler. onPreExecute
 * shows the optional dialog; doInBackground checks connectivity, sends params[0] through
 * HttpRequestTask.request, picks a JsonParser method by requestType and stores the outcome in a
 * field; onPostExecute, back on the UI thread, puts that field into a Message and dismisses the
 * dialog. For "Terminallist" it also fetches info, location and profile for each terminal, caches
 * each raw reply through CancelDao, and falls back to those caches when offline.
 */
package com.selravan.kids.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.selravan.kids.database.CancelDao;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.model2.Fencing;
import com.selravan.kids.model2.KeyValue;
import com.selravan.kids.model2.Node;
import com.selravan.kids.model2.SortableItem;
import com.selravan.kids.model2.AlarmInfo;
import com.selravan.kids.model2.TerminalRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************** 异步执行任务 *******************************************/
public final class TerminalQueryTask extends AsyncTask<Object, Object, Object> {
	
	/**
	 * Receives the single Message a run produces; "getSilenceList" and unrecognised types send
	 * none.
	 */
	private Handler handler;
	
	/**
	 * Exact, case-sensitive key that chooses both the parser and the reply message, e.g.
	 * "Sosnumber" but "familynumber".
	 */
	private String requestType;
	
	/**
	 * Optional progress dialog; stays null with the three-argument constructor, and both show and
	 * dismiss check for null.
	 */
	private Dialog dialog;

	public TerminalQueryTask(Dialog dialog, Handler handler, String requestType, Context context) {
		this.dialog = dialog;
		this.handler = handler;
		this.requestType = requestType;
		this.context = context;
	}

	public TerminalQueryTask(Handler handler, String requestType, Context context) {
		this.handler = handler;
		this.requestType = requestType;
		this.context = context;
	}

	/** 终端列表 */
	ArrayList<TerminalRecord> terminals = new ArrayList<TerminalRecord>();
	/** 终端信息 */
	ArrayList<TerminalRecord> tempTerminal = new ArrayList<TerminalRecord>();
	/** 终端位置缓冲区 */
	ArrayList<TerminalRecord> tempTerminals = new ArrayList<TerminalRecord>();
	/** 终端位置 */
	ArrayList<SortableItem> terminalLocations = new ArrayList<SortableItem>();
	/** 终端家庭号码 */
	ArrayList<String> familyNumbers = new ArrayList<String>();
	/** 终端SOS号码 */
	ArrayList<String> sosNumbers = new ArrayList<String>();
	/** 终端监听电话号码 */
	ArrayList<String> monitorNumbers = new ArrayList<String>();
	/** 终端白名单电话号码 */
	ArrayList<KeyValue> whiteNumbers = new ArrayList<KeyValue>();
	/** 终端电子围栏 */
	ArrayList<Fencing> fencings = new ArrayList<Fencing>();
	/** 终端闹铃 */
	ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
	// JSON解析器
	JsonParser parser = new JsonParser();
	// 上传结果代码
	int resultCode = -1;
	/**
	 * Result of parseCode for "addDevice"; boxed to Integer when placed in Message.obj.
	 */
	private int addDeviceResult;
	TerminalRecord userTerminalInfo;
	Node newAppInfo;

	/** 判断是否有可用网络 */
	private boolean isNetworkAvailable() {  
        // Counts a connecting network as available; checked before the main request and again for
        // each terminal in the list flow.
        @SuppressWarnings("static-access")
		ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();  
        if (activeNetInfo != null  
                && activeNetInfo.isConnectedOrConnecting())  
            return true;  
        return false;  
    }

	/**
	 * Returns "no" when offline or when the request yields null, and "" otherwise; parsed data
	 * travels through fields, not the return value. params[0] must be the request String.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		
		// 判断是否有可用网络
		if (!isNetworkAvailable()) {
			return "no";
		}
		
		// 发送请求
		String result = HttpRequestTask.request((String) params[0]);
		
		// 通过请求类型判断需要解析的数据
		if (result != null) {
			// 请求成功
		} else {
			// 请求失败
			return "no";
		}
			
		if (result != null) {
			if (requestType.equals("familynumber")) {
				familyNumbers = parser.parseFamilyNumbers(result);
			} else if (requestType.equals("Sosnumber")) {

				sosNumbers = parser.parseSosNumbers(result);
			} else if (requestType.equals("monitornumber")) {

				monitorNumbers = parser.parseMonitorNumbers(result);
			} else if (requestType.equals("whitenumber")) {
				whiteNumbers = parser.parseWhiteNumbers(result);
			} else if (requestType.equals("Terminallist")) {
				// 解析Jason数据
				terminals = parser.parseTerminals(result);
				// 解析成功，读取终端配置数据
				if (terminals.size() != 0) {
					// 当有终端
					for (int i = 0; i < terminals.size(); i++) {
						// 建立终端信息请求，配置，位置请求
						String queryUserTerminalidInfoString = buildUserTerminalRequest(terminals.get(i).getCode());
						// parseTerminals stored terminalid in date and userterminalid in code, so
						// the config and location requests key on the date and the profile request
						// on the code.
						String queryTerminalInfoString = buildTerminalConfigRequest(terminals.get(i).getDate());
						String queryLocationString = buildLocationRequest(terminals.get(i).getDate());

						// 如果此时有网络，则开始读取
						if (isNetworkAvailable()) {
							// 发送请求
							String terminalInfoResponse = HttpRequestTask.request(queryTerminalInfoString);
							// 保存终端信息到本地
							saveCache(queryTerminalInfoString, "terminainfoResult", terminalInfoResponse);
							// Order matters: the profile step runs last and its phone, taken from
							// the profile's mobile, overwrites the one set here, even with "" when
							// that reply lacks mobile.
							fillTerminalInfo(i, terminalInfoResponse);
							// 发送请求
							String terminalConfigResponse = HttpRequestTask.request(queryLocationString);
							// 保存终端位置信息到本地
							saveCache(queryLocationString, "terminalocationResult", terminalConfigResponse);
							// The reply to the location command is cached under
							// "terminalocationResult" and parsed as a location record.
							fillTerminalConfig(i, terminalConfigResponse);

							// 发送请求
							String userTerminalidResponse = HttpRequestTask.request(queryUserTerminalidInfoString);
							// 保存用户终端信息到本地
							saveCache(queryUserTerminalidInfoString, "getUserTerminalidInfo", userTerminalidResponse);
							fillTerminalProfile(i, userTerminalidResponse);
						} else {
							// Offline, each reply is read back under the same request text and tag
							// used when saving; the fill methods ignore a null reply.
							fillTerminalInfo(i, readCache(queryTerminalInfoString, "terminainfoResult"));
							fillTerminalConfig(i, readCache(queryLocationString, "terminalocationResult"));
							fillTerminalProfile(i, readCache(queryUserTerminalidInfoString, "getUserTerminalidInfo"));

						}

					}
				}

			} else if (requestType.equals("Terminalocation")) {
				// 解析Jason数据
				terminalLocations = parser.parseLocations(result);

			} else if (requestType.equals("addDevice")) {
                // Keeps only the envelope code: 0 also when the reply lacks "code", -1 when it is
                // not a JSON object.
                addDeviceResult = parser.parseCode(result);
			} else if (requestType.equals("safezoomlist")) {
				fencings = parser.parseFencings(result);
			} else if (requestType.equals("AlarmList")) {
				alarms = parser.parseAlarms(result);
			} else if (requestType.equals("getSilenceList")) {
			} else if (requestType.equals("getUserTerminalidInfo")) {
				// Uses the alternate parser, which maps the same six fields as the one used for
				// the terminal list.
				userTerminalInfo = parser.parseUserTerminalInfoAlt(result);
			} else if (requestType.equals("updateUserTerminalidInfo")) {
				resultCode = parser.parseResultCode(result);
			} else if (requestType.equals("getnewapp")) {
				newAppInfo = parser.parseNewApp(result);
			} else if (requestType.equals("resultcode")) {

				resultCode = parser.parseResultCode(result);
			}

		}

		return "";
	}

	/**
	 * Success sends arg1 0 with the parsed field as obj, except arg1 1 for
	 * "getUserTerminalidInfo"; the two code-only types send an empty message whose what is
	 * resultCode. The "no" outcome sends arg1 497 with no obj.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
        Message mes=new Message();
		// 判断网络是否有效
		if (!((String) result).equals("no")) {
			if (requestType.equals("familynumber")) {
				mes.arg1=0;
				mes.obj=familyNumbers;
				handler.sendMessage(mes);
			} else if (requestType.equals("Sosnumber")) {
				mes.arg1=0;
				mes.obj=sosNumbers;
				handler.sendMessage(mes);
			} else if (requestType.equals("monitornumber")) {
				mes.arg1=0;
				mes.obj=monitorNumbers;
				handler.sendMessage(mes);
			} else if (requestType.equals("whitenumber")) {
				mes.arg1=0;
				mes.obj=whiteNumbers;
				handler.sendMessage(mes);
				// 返回解析后的终端列表及简单配置及终端详细信息
			} else if (requestType.equals("Terminallist")) {
				mes.arg1=0;
				mes.obj=terminals;
				handler.sendMessage(mes);
			} else if (requestType.equals("Terminalocation")) {
				mes.arg1=0;
				mes.obj=terminalLocations;
				handler.sendMessage(mes);
			} else if (requestType.equals("addDevice")) {
				mes.arg1=0;
				mes.obj=addDeviceResult;
				handler.sendMessage(mes);
			} else if (requestType.equals("safezoomlist")) {
				mes.arg1=0;
				mes.obj=fencings;
				handler.sendMessage(mes);
			} else if (requestType.equals("AlarmList")) {
				mes.arg1=0;
				mes.obj=alarms;
				handler.sendMessage(mes);
			} else if (requestType.equals("getSilenceList")) {
			} else if (requestType.equals("getUserTerminalidInfo")) {
				mes.arg1=1;
				mes.obj=userTerminalInfo;
				handler.sendMessage(mes);
			} else if (requestType.equals("updateUserTerminalidInfo")) {

				// what carries resultCode: -1 if the reply was not a JSON object, otherwise the
				// reply's code, 0 when missing.
				handler.sendEmptyMessage(resultCode);
			} else if (requestType.equals("getnewapp")) {
				mes.arg1 = 0;
				mes.obj=newAppInfo;
				handler.sendMessage(mes);
			} else if (requestType.equals("resultcode")) {
				handler.sendEmptyMessage(resultCode);
			}

		} else {
			// 无网，返回相关错误通知
			mes.arg1=497;
			handler.sendMessage(mes);
		}
		// Dismissal happens after the message is queued, and any exception from it is swallowed.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Shows the dialog on the UI thread before the background work starts, if one was given and is
	 * not already showing.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	/** 创建查询单个用户终端信息请求 */
	private static final String buildUserTerminalRequest(String userTerminalId) {
		// Builds {"userkey","userterminalid","cmd":"queryuserterminainfo"}; the text serves as
		// both request body and cache key, and is null if a put fails.
		String userTerminalRequest = null;
		try {

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", AppConfig.userKey);
			jsonObject.put("userterminalid", userTerminalId);
			jsonObject.put("cmd", "queryuserterminainfo");
			userTerminalRequest = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userTerminalRequest;

	}

	/**
	 * Used for the connectivity service and to obtain the CancelDao instance.
	 */
	Context context;

	private String readCache(final String queryURL, final String injunction){
		CancelDao cancelDao = CancelDao.getInstance(context);
		String rawData = cancelDao.getResult(queryURL, injunction);
		return rawData;
	}
	
	/**
	 * position must index terminals; copies address, phone, name, imei and title from the first
	 * parsed record, and leaves the terminal untouched for a null reply or an empty "result".
	 */
	private void fillTerminalInfo(int position, String rawData){
		if(rawData != null) {
			tempTerminal = parser.parseTerminalInfo(rawData);
			if (tempTerminal.isEmpty()) {
				return;
			}
			terminals.get(position).setAddress (tempTerminal.get(0).getAddress());
			terminals.get(position).setPhone(tempTerminal.get(0).getPhone());
			terminals.get(position).setName(tempTerminal.get(0).getName());
			terminals.get(position).setImei(tempTerminal.get(0).getImei());
			terminals.get(position).setTitle(tempTerminal.get(0).getTitle()) ;	
		}
	}
	
	/**
	 * Null replies are not cached, so an earlier entry for the same request is left alone; stored
	 * text is trimmed.
	 */
	private void saveCache(final String queryURL, final String injunction, final String cacheData){
		if(cacheData != null) {
			CancelDao cancelDao = CancelDao.getInstance(context);
			cancelDao.saveResult(queryURL, injunction, cacheData.trim());
		}
	}
	
	/**
	 * Same shape as the profile request, keyed by terminalid with cmd "terminalconfig".
	 */
	private static final String buildTerminalConfigRequest(final String imei){
		String imeiRequest = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", AppConfig.userKey);
			jsonObject.put("terminalid", imei);
			jsonObject.put("cmd", "terminalconfig");
			imeiRequest = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imeiRequest;
	}
	
	/**
	 * Copies duration, index, status, count, remark and mode from the first parsed element; a
	 * reply with no usable first element changes nothing.
	 */
	private void fillTerminalConfig(int position, String rawResult){
		if(rawResult != null) {
			tempTerminals = parser.parseTerminalLocation(rawResult);
			// 终端暂无位置数据时不填充
			if (tempTerminals.isEmpty()) {
				return;
			}
			terminals.get(position).setDuration(tempTerminals.get(0).getDuration());
			terminals.get(position).setIndex(tempTerminals.get(0).getIndex());
			terminals.get(position).setStatus(tempTerminals.get(0).getStatus());
			terminals.get(position).setCount(tempTerminals.get(0).getCount());
			terminals.get(position).setRemark(tempTerminals.get(0).getRemark());
			terminals.get(position).setMode(tempTerminals.get(0).getMode());
		}
	}	
	
	/**
	 * Builds the "location" command for one terminalid; its reply feeds fillTerminalConfig.
	 */
	private static final String buildLocationRequest(String imei){
		String locationRequest = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", AppConfig.userKey);
			jsonObject.put("terminalid", imei);
			jsonObject.put("cmd", "location");
			locationRequest = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return locationRequest;

	}
	
	/**
	 * No emptiness check here: parseUserTerminalInfo always returns a record, so all six fields
	 * are overwritten, with defaults if that reply could not be read.
	 */
	private void fillTerminalProfile(int position, String rawData){
		if(rawData != null) {
			TerminalRecord terminalProfile = parser.parseUserTerminalInfo(rawData);
			terminals.get(position).setUrl(terminalProfile.getUrl());
			terminals.get(position).setPath(terminalProfile.getPath());
			terminals.get(position).setPhone(terminalProfile.getPhone()) ;
			terminals.get(position).setKey(terminalProfile.getKey());
			terminals.get(position).setToken(terminalProfile.getToken());
			terminals.get(position).setExtra(terminalProfile.getExtra());
		}
	}
}
