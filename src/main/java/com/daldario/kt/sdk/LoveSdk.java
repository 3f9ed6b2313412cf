/*
 * Wraps the app's login, registration and wearer-sync machinery as static SDK calls that share one
 * context, one result listener and the current user name. A login stores the credentials and
 * starts the socket service, and the outcome comes back as messages to the handler that init
 * registers with ShakeAndVibrate. A wearer-query reply is parsed into Child objects, written to
 * the database for CURRENT_USER, and then copied into ActivityPager's static lists, with avatar
 * bitmaps loaded in the background. init should therefore run before login, and each login
 * overwrites the shared listener, so only the most recent caller is notified.
 */
package com.daldario.kt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.LogInActivity;
import com.teldalia.kt.R;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.longsocket.SocketUtils;
import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.services.ServiceUtils;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.PreferenceUtil;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveSdk {
	private static final String TAG = "LoveSdk";
	/**
	 * Shared by every login path; the handler in init reads it at message time, so the latest
	 * registered listener receives results.
	 */
	private static ILoveNetWork iLoveNetWork = null;
	private static Context mContext;
	/**
	 * Set by login before the service starts so that wearer replies are stored under this user.
	 */
	private static String CURRENT_USER = "";

	public static void setUrl(Context mContext,String url){
		if(mContext != null){
			LoveSdk.mContext = mContext;
			PreferenceUtil.setUrl(mContext,url);
		}else{
			Log.i("tag","---setUrl  mContext == null");
		}

	}

	/**
	 * Returns null until setUrl, init or a login has supplied a context.
	 */
	public static String getUrl(){
		String url = null;
		if(mContext != null){
			url = PreferenceUtil.getUrl(mContext);
		}
		return url;
	}

	public static void init(Context context) {
		if (context != null) {
			mContext = context;
			Utils.init(mContext);

			// message codes posted by ShakeAndVibrate
			ShakeAndVibrate.addResponHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							// Message 0 triggers the query for the user's wearers, whose reply
							// comes back as HANDLER_Query_Wearer_RspRsp.
							ShakeAndVibrate.addQueryWearerReq();
							break;
						case ConstansHandler.HANDLER_Query_Wearer_RspRsp:
							String rspStr = (String) msg.obj;
							// Catching Exception also covers a NumberFormatException from a
							// non-numeric area "lut", which updataAllWearerMsgInDb does not catch
							// itself.
							try {
								updataAllWearerMsgInDb(mContext, rspStr, CURRENT_USER);
							Log.i("LoveSdk","updataAllWearerMessageInDb sdk ok...");
							} catch (Exception e) {
								Log.e("LoveSdk","HANDLER_Query_Wearer_RspRsp JSONException>>"+e.getMessage());
								e.printStackTrace();
							}
							// Success is reported even when parsing failed above, and before the
							// asynchronous database insert has completed.
							if(iLoveNetWork != null){
								iLoveNetWork.getNetSucceed();
							}
							break;
						case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:
							Log.i("LoveSdk", "service error!>>" + (String)msg.obj);

							break;
						// Code 105 is the code that the four-argument login overload treats as
						// "register first"; the service is stopped so that a new login starts
						// fresh.
						case 105:
							if(iLoveNetWork != null){
								iLoveNetWork.requestErr(105,"无法找到用户");
							}
							SocketUtils.stopSavService(mContext);
							break;
						case 1:
							if(iLoveNetWork != null){
								iLoveNetWork.requestErr(1,"发生错误，请稍后重试");
							}
							SocketUtils.stopSavService(mContext);
							break;
						default:
							break;
					}
				}
			});
		}
	}
	public static void addILoveNetWorkListener(ILoveNetWork iLoveNetWork){
		LoveSdk.iLoveNetWork = iLoveNetWork;
	}
	public static void login(Context context, String username, String password,ILoveNetWork iLove) {
		// Stops any previous socket loop and services before the new session overwrites the
		// context and listener.
		endSocket(context);
		mContext = context;
		iLoveNetWork = iLove;
		login(context, username, password);
	}
	public static void register(Context context, String username, String password,String email,ILoveNetWork iLove){
		Map<String, String> map = new HashMap<>();
		map.put("loginName", username);
		map.put("password", password);
		map.put("confirmPassword", password);
		map.put("email", email);

		// The confirmation field is sent as a copy of the password, so the server-side check
		// always matches.
		NetWork.registerNetWork(Utils.getRootUrlStr(context) + "/api/registration", map,context,null,iLove,new NetWork.INetWork() {
			@Override
			public void getNetSucceed(Object ob) {
				if(iLove != null){
					iLove.getNetSucceed();
				}
			}
		});
	}
	public static void startLove(Context context){
		Intent intent2 = new Intent(context, ActivityPager.class);
		intent2.putExtra("startFromLoad", true);
		intent2.putExtra("sdk", true);
		context.startActivity(intent2);
	}
	/**
	 * Clears the connection flag and loop flags before stopping the services, so running loops see
	 * the flags cleared during shutdown.
	 */
	public static void endSocket(Context context){
		ShakeAndVibrate.isConnected.set(false);
		ShakeAndVibrate.loopState = false;
		Utils.thread_flag = false;
		SocketUtils.stopSavService(context);
		ServiceUtils.stopLoveRoundService(context);
	}
	private static void login(Context context, ILoveNetWork iLove, String username, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginName", username);
		map.put("password", password);
		recordPP(context,username,password);

	}

	/**
	 * Sets loopState to true before starting the service; the login result is delivered later
	 * through the handler registered in init.
	 */
	private static void login(Context context, String username, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginName", username);
		map.put("password", password);
		recordPP(context,username,password);
		CURRENT_USER = username;
		ShakeAndVibrate.loopState = true;
		SocketUtils.startSavService(context);
	}
	/**
	 * Refills ActivityPager's static child and BLE lists from the database for the saved
	 * "key_user", then decodes each child's avatar file on a new thread.
	 */
	private static void initResource(Context context) {
		LoveAroundDataBase.getInstance(context).queryAllChilds(Utils.getStringSharedPreferences(context, "key_user"), ActivityPager.listChild, ActivityPager.noUsedmarkPid);
		LoveAroundDataBase.getInstance(context).queryBleUpdataMessage(ActivityPager.listBleFile, LoveAroundDataBase.nullDBChange);
		ActivityPager.delNotMyImeis(ActivityPager.listBleFile);
		ActivityPager.getCurrentImeiIndexInListChild(context);
		new Thread() {
			public void run() {
				// The cache is cleared and refilled off the main thread, keyed by IMEI.
				ActivityPager.bitmapsMap.clear();
				for (Child child : ActivityPager.listChild) {
					String imageUrl = child.getImageUrl();
					if (imageUrl != null && !"".equals(imageUrl)) {
						Bitmap bm = BitmapFactory.decodeFile(imageUrl);
						if (bm != null) {
							ActivityPager.bitmapsMap.put(child.getImei(), bm);
						} else {
							ActivityPager.delAllImage(imageUrl);
							ActivityPager.downLoadImage(child,context);
						}
					}
					child.getFamlyAreaID();
					child.getFamlyAreaIDTime();
				}

			}
		}.start();

	}
	/**
	 * Builds Child objects from a JSON array reply and replaces the stored wearers for the user; a
	 * malformed element is skipped, but a JSONException from a missing "areas" array aborts the
	 * whole batch before anything is inserted.
	 */
	private static void updataAllWearerMsgInDb(Context context, String jsonStr, final String user) {
		final List<Child> listChild= new ArrayList<>();
		try {
			JSONArray arr = new JSONArray(jsonStr);
			Log.e("tag", "对象个数：" + arr.length());
			for (int i = 0; i < arr.length(); i++) {
				JSONObject js = null;
				try {
					js = arr.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				Child ch = parseJson(js);

				JSONArray areas = js.getJSONArray("areas");
				Log.e("tag", ch.getName()+"的 areas:"+areas.toString());
				// Only areas of type 0 are kept, and a later one overwrites an earlier one, so
				// with types [0, 1, 0] the third area's id and lut win.
				for (int j=0;j<areas.length();j++){
					JSONObject lastArea = areas.getJSONObject(j);
					int type = lastArea.getInt("type");
					long lut =Long.parseLong(lastArea.getString("lut"));
					String name = lastArea.getString("id");
					if(type==0){
						ch.setFamlyAreaID(name);
						ch.setFamlyAreaIDTime(lut);
					}
				}
				ch.setUser(user);
				// Children without an IMEI are dropped, so they never reach the database or
				// ActivityPager.listChild.
				if (ch.getImei() != null && !"".equals(ch.getImei())) {
					// avatarLut can arrive as the literal text "null"; it is treated the same as
					// empty, so the image URL is cleared.
					if(ch.getAvatarLut() != null &&
							!ch.getAvatarLut().equals("") &&
							!ch.getAvatarLut().equals("null")){
						// At this point imageUrl still holds the "avatarType" value set by
						// parseJson, and getImageUrl uses it as its last argument.
						String imgUrl = Utils.getImageUrl(user,ch.getImei(),ch.getAvatarLut()+"",ch.getImageUrl());
						ch.setImageUrl(imgUrl);
						Log.i("LoveSdk",ch.getImei()+"《《小孩的图片地址》》"+imgUrl);
					}else{
						ch.setImageUrl("");
					}
					listChild.add(ch);
				}
			}
			Log.e("tag", "------下载时的对象："+listChild.size()+",user="+user);
			LoveAroundDataBase.getInstance(context).insertAllChildByUser(user, listChild, new LoveAroundDataBase.InotifyDBhasChange() {
				@Override
				public void onChange(Object... obj) {
					// The in-memory list is swapped only after the database reports the change,
					// and then initResource reloads the lists from the database.
					ActivityPager.listChild = listChild;
					Log.i("tag","-----listChild.size()"+ listChild.size());
					initResource(context);
				}

				@Override
				public void err(int... code) {

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("tag", "解析出错：" + e.getMessage());
		}
	}
	/**
	 * Same parsing as updataAllWearerMsgInDb but reads the "data" array of a response object; here
	 * a non-object element throws and aborts the batch instead of being skipped.
	 */
	private static void updataAllWearerMessageInDb(final Context context, JSONObject ob, final String user) {
		Log.e("tag", "进入：updataAllWearerMessageInDb");
		final List<Child> listChild=new ArrayList<>();
		try {
			JSONArray datas =  ob.getJSONArray("data");
			Log.e("tag", "对象个数：" + datas.length());
			for (int i = 0; i < datas.length(); i++) {
				JSONObject js = datas.getJSONObject(i);
				Child ch = parseJson(js);

				JSONArray areas = js.getJSONArray("areas");
				Log.e("tag", ch.getName()+"的 areas:"+areas.toString());
				for (int j=0;j<areas.length();j++){
					JSONObject lastArea = areas.getJSONObject(j);
					int type = lastArea.getInt("type");
					long lut =Long.parseLong(lastArea.getString("lut"));
					String name = lastArea.getString("id");
					if(type==0){
						ch.setFamlyAreaID(name);
						ch.setFamlyAreaIDTime(lut);
					}
				}
				ch.setUser(user);
				if (ch.getImei() != null && !"".equals(ch.getImei())) {
					if(ch.getAvatarLut() != null &&
							!ch.getAvatarLut().equals("") &&
							!ch.getAvatarLut().equals("null")){
						String imgUrl = Utils.getImageUrl(user,ch.getImei(),ch.getAvatarLut()+"",ch.getImageUrl());
						ch.setImageUrl(imgUrl);
					}else{
						ch.setImageUrl("");
					}
					listChild.add(ch);
				}
			}
			Log.e("tag", "下载时的对象："+listChild.size()+",user="+user);
			LoveAroundDataBase.getInstance(context).insertAllChildByUser(user, listChild, new LoveAroundDataBase.InotifyDBhasChange() {
				@Override
				public void onChange(Object... obj) {
					ActivityPager.listChild = listChild;
					Log.i("tag","listChild.size()-=="+ listChild.size());
					initResource(context);
					// Unlike the array variant, this one restarts the socket service once the
					// wearers are stored.
					SocketUtils.startSavService(context);
				}

				@Override
				public void err(int... code) {

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("tag", "解析出错：" + e.getMessage());
		}
	}


	/**
	 * The password goes through DES.authcode; "socket_pass" is written in both branches, while
	 * "password" is left blank unless the "key_record" preference is set.
	 */
	private static void recordPP(Context context, String username, String password) {
		DES des = new DES();
		String pwdOfdes = des.authcode(password, "DECODE", DES.getCodeKey());
			if (Utils.isBooleanSharedPreferences(context, "key_record")) {
				Utils.setSharedPreferencesAll(context,new String[]{username, pwdOfdes, pwdOfdes}, new String[]{"key_user", "password", "socket_pass"});
			} else {
				Utils.setSharedPreferencesAll(context,new String[]{username, "", pwdOfdes}, new String[]{"key_user", "password", "socket_pass"});
			}
	}
	/**
	 * Uses opt* getters, so missing fields become defaults rather than exceptions: for example, an
	 * absent weight is stored as "0", and an absent productId becomes "kt01".
	 */
	private static Child parseJson(JSONObject js) {
		Child ch = new Child();

		ch.setAvatarLut(js.optString("avatarLut",""));

		ch.setWeight(js.optInt("weight") + "");
		ch.setMarkPickID(js.optInt("markPicId"));
		ch.setImei(js.optString("imei", ""));
		ch.setId(js.optString("id"));
		ch.setHeight(js.optInt("height") + "");
		ch.setImageUrl(js.optString("avatarType", ""));
		ch.setName(js.optString("name", ""));
		ch.setBirdth(js.optString("dob", ""));
		ch.setSex(js.optInt("gender"));
		ch.setPhone(js.optString("mobile", ""));
		ch.setProductId(js.optString("productId","kt01"));
		ch.setRelationship(js.optInt("relationship",0));
		ch.setRelationshipPic(js.optInt("relationshipPic",0));
		ch.setRelationshipPic(js.optInt("relationshipPic",0));
		ch.setUserMobile(js.optString("userMobile",""));



		return ch;
	}
	/**
	 * Reverses the input, left-pads it with spaces to at least six characters, then turns every
	 * whitespace character into '1'; for example, "abc" becomes "cba", then "   cba", then
	 * "111cba". Null or empty input returns a fixed default.
	 */
	private static String getMyPass(String str) {
		String result = "hgfdsa";
		if (str == null ||"".equals(str)) {
			return result;
		}
		StringBuffer strStb = new StringBuffer(str);
		strStb.reverse();
		result =  strStb.toString();
		String fomartStr = "%" + 6 + "s";
		result = String.format(fomartStr, result);
		result = result.replaceAll("\\s", "1");
		return result;
	}
	/**
	 * The dialog's message is changed only when a listener is given and the dialog is still
	 * showing; NetWork receives the same listener as well.
	 */
	public static void register(final CustomProgressDialog dialog, final Context context, String username, String password, String email,final ILoveNetWork iLove) {
		Map<String, String> map = new HashMap<>();
		map.put("loginName", username);
		map.put("password", password);
		map.put("confirmPassword", password);
		map.put("email", email);
		NetWork.registerNetWork(Utils.getRootUrlStr(context) + "/api/registration", map,context,null,iLove,new NetWork.INetWork() {
			@Override
			public void getNetSucceed(Object ob) {
				if(iLove != null){
					iLove.getNetSucceed();
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.setMessage(context.getString(R.string.sign_success));
						}
					}
				}
			}
		});
	}
	private static void login(CustomProgressDialog dialog, Context context, String username, String password) {
		recordPP(context,username,password);
		CURRENT_USER = username;
		// When isServiceRuning returns 1, the main screen opens straight away; otherwise the
		// service is started and the result comes through the handler.
		if(LogInActivity.isServiceRuning(context) == 1){
			if(dialog != null && dialog.isShowing() ){
				dialog.dismiss();
			}
			startLove(context);
		}else{
			SocketUtils.startSavService(context.getApplicationContext());
		}
	}

	public static void login(CustomProgressDialog dialog, Context context, String username, String password, ILoveNetWork iNetWork) {
		mContext = context;
		iLoveNetWork = iNetWork;
		login(dialog, context, username, password);
	}

	/**
	 * Logs in, and if the handler reports code 105, registers with the same credentials and then
	 * logs in again; the inner login replaces the static listener with a third wrapper that
	 * forwards everything to loveNetWork.
	 */
	public static void login(final CustomProgressDialog dialog, final String username, final String password, final String email, final Context context, final ILoveNetWork loveNetWork) {
		init(context);
		login(dialog, context, username, password,new ILoveNetWork() {
			@Override
			public void netErr() {
				loveNetWork.netErr();
			}

			@Override
			public void requestErr(int resp, String mess) {
				if(resp == 105){
					// The registration listener dismisses the dialog on errors, but on success it
					// leaves the dialog for the second login to handle.
					register(dialog, context, username, password, email, new ILoveNetWork() {
						@Override
						public void netErr() {
							loveNetWork.netErr();
							dialog.dismiss();
						}

						@Override
						public void requestErr(int resp, String mess) {
							loveNetWork.requestErr(resp, mess);
							dialog.dismiss();
						}

						@Override
						public void netOverDute() {
							loveNetWork.netOverDute();
							dialog.dismiss();
						}

						@Override
						public void serverErr() {
							loveNetWork.serverErr();
						}

						@Override
						public void getNetSucceed() {
							login(dialog, context, username, password,new ILoveNetWork() {
								@Override
								public void netErr() {
									loveNetWork.netErr();
								}

								@Override
								public void requestErr(int resp, String mess) {
									loveNetWork.requestErr(resp,mess);
								}

								@Override
								public void netOverDute() {
									loveNetWork.netOverDute();
								}

								@Override
								public void serverErr() {
									loveNetWork.serverErr();
								}

								@Override
								public void getNetSucceed() {
									loveNetWork.getNetSucceed();
								}
							});
						}
					});
				}else{
					// Any other error code is passed through, and the dialog is closed because no
					// retry follows.
					loveNetWork.requestErr(resp, mess);
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
			}

			@Override
			public void netOverDute() {
				loveNetWork.netOverDute();
			}

			@Override
			public void serverErr() {
				Log.d("zdk","服务器内部错误,请稍后再试！");
				loveNetWork.serverErr();
			}

			@Override
			public void getNetSucceed() {
				Log.d("zdk","登录成功，进入主界面");
				loveNetWork.getNetSucceed();
			}
		});
	}
}
