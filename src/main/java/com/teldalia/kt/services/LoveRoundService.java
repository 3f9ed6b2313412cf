/*
 * Runs as an Android service that polls the server for the latest data of the currently selected
 * device. It turns each change into stored records, broadcasts and alerts. A background thread
 * started in onCreate calls getStates, then sleeps Utils.time_inv milliseconds, for as long as
 * Utils.thread_flag stays true. parseLatestData splits each returned device entry into steps, hit,
 * location and status parts and writes them through LoveAroundDataBase. Broadcasts and alert
 * checks run only inside the database's change callbacks. The checks share the static count and
 * isActivityPager: count holds back early alerts, and isActivityPager chooses an in-app broadcast
 * over a system notification.
 */
package com.teldalia.kt.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.androidquery.AQuery;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.teldalia.kt.beens.Area;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.ChildStata;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.beens.LastSteps;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.utils.AreaLine;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.NotifiMessage;
import com.teldalia.kt.utils.Products;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱随行Service
 * 
 */
public class LoveRoundService extends Service {
	private static final String tag = "LoveRoundService";
	AQuery aq;

	/**
	 * Serves as both a poll counter and an alert gate. onCreate sets it to 2, each loop pass adds
	 * one, checkHit adds one while skipping, and the checks compare it against 1 or 3.
	 */
	public static int count;
	/**
	 * When true, alerts go out as broadcasts; otherwise they become system notifications.
	 */
	public static boolean isActivityPager = false;
	public BDLocationListener myListener;

	public LocationClient mLocationClient = null;

	@Override
	public void onCreate() {

		Log.e(tag, "service_onCreate");
		count = 2;
		// The loop runs off the main thread and ends only when Utils.thread_flag is false.
		// ServiceUtils.stopLoveRoundService clears that flag; onDestroy does not touch it.
		new Thread() {

			public void run() {
				while (Utils.thread_flag) {
					count++;
					Log.e(tag, "service is running：" + count + "次");
					getStates();

					try {
						Thread.sleep(Utils.time_inv);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

		// Broadcasts with this action reach checkBluDisconnect until onDestroy unregisters the
		// receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.utils.bluDisconnect");
		registerReceiver(receiver, filter);

		super.onCreate();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context con, Intent intent) {
			if ("com.example.utils.bluDisconnect".equals(intent.getAction())) {
				checkBluDisconnect(con);
			}

		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new RunBinder();
	}

	/**
	 * Lets bound components get the service object itself and call its public static and instance
	 * members directly.
	 */
	public class RunBinder extends Binder {

		private LoveRoundService baiduGpsService = LoveRoundService.this;

		public LoveRoundService getServer() {
			Log.e("LoveRoundService", "RunBinder");
			return baiduGpsService;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("爱随行 onUnbind");
		return super.onUnbind(intent);
	}

	public void onDestroy() {
		Log.e(tag, "service_onDestroy");
		System.out.println("爱随行 onDestroy");
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// /********** 请求获取最新设备状态数据 **********/
	private void getStates() {
		// With no saved device imei, this pass makes no request, but the loop keeps running.
		final String imei = Utils.getStringSharedPreferences(this, "current_imei", "");
		if ("".equals(imei)) {
			Log.e("tag", "当前的imei号为空,不请求数据.");
			return;
		}
		String baseUrl = Utils.getRootUrlStr(this) + "/api/member/tracker/data/latest";
		baseUrl += "?imei=" + imei;
		// questTy 0 marks the response as coming from this poll, which keeps hitsChange from
		// running on it.
		NetWork.getNetWork(baseUrl, this, null, new NetWork.INetWork() {

			@Override
			public void getNetSucceed(Object ob) {
				parseLatestData((JSONObject) ob, LoveRoundService.this, 0);
			}
		});
	}

	/**
	 * questTy:0为服务查询。
	 */
	public static void parseLatestData(JSONObject object, Context context, int questTy) {

		// Each entry is matched to a stored child by the saved user key and its imei, and entries
		// whose child has no name are skipped. Every part sits in its own try block, so a missing
		// or malformed field drops only that part. For example, an entry lacking "lct" still
		// updates steps and status.
		JSONArray data;
		try {
			data = object.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject js = data.getJSONObject(i);
				String imei = js.getString("imei");
				Child child = LoveAroundDataBase.getInstance(context).queryChild(Utils.getStringSharedPreferences(context, "key_user"),
						imei);
				
				if(child.getName() == null){
					continue;
				}
				try {
					JSONObject act = js.getJSONObject("act");
					// An empty act object carries no step data, so nothing is stored or broadcast
					// for it.
					if (!"{}".equals(act.toString())) {
						LastSteps steps = parseLastSteps(act);
						Log.i("tag", "steps.toString()==" + steps.toString());
						stepsChange(context, steps, imei, child.getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					String hit = js.getString("hit");
					// Hits are handled only for a non-empty string, a child whose product passes
					// Products.isHitProduce, and a non-zero questTy.
					if (!"".equals(hit) && Products.isHitProduce(child.getProductId()) && questTy != 0 && !"ktwangK".equals("cta")) {
						hitsChange(context, hit, imei, child.getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject lctstr = js.getJSONObject("lct");
					if (!"{}".equals(lctstr.toString())) {
						LastLocation lct = parseLastLocation(lctstr);
						locationChange(context, lct, imei, child);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					String st = js.getString("st");// 状态变化
					stateChange(context, st, imei, child.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				String ev = "{\"ext\": {\"pre\": [{\"i\": \"141126111211\",\"v\": \"1300\" }],\"tmp\": [{ \"i\": \"141126111211\",\"v\": \"29\"}]}}";
				environmentChange(context, ev, imei, child.getName());

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void environmentChange(Context context, final String ev, final String imei, String name) {
		SendBroadcasts.sendEvironmentChangeBroadcast(context, imei, ev);
		Log.i("sport", "发送温度变化广播");

	}

	private static void stateChange(final Context context, final String state, final String imei, final String name) {

		final ChildStata childStata = new ChildStata(state, imei);
		LoveAroundDataBase.InotifyDBhasChange stateChange = new LoveAroundDataBase.InotifyDBhasChange() {
			@Override
			public void err(int... state) {
			}

			@Override
			public void onChange(Object... state) {
				SendBroadcasts.sendLastNewDataChildStata(context, imei);

				// The callback's first two values are read as Integers and tested independently.
				// The strap check runs when the first equals 3, and the power check when the
				// second equals 3.
				if (state != null && ((Integer) state[0]).intValue() == 3) {
					checkWatch(context, childStata.getStrap_switch(), "", name);
				}
				if (state != null && ((Integer) state[1]).intValue() == 3) {
					checkPower(context, childStata.getPower(),  name);
				}

			}
		};
		LoveAroundDataBase.getInstance(context).updateInfo(imei, childStata, state, stateChange);
	}

	private static void stepsChange(final Context context, LastSteps steps, final String imei, String name) {
		LoveAroundDataBase.InotifyDBhasChange dbChange = new LoveAroundDataBase.InotifyDBhasChange() {
			@Override
			public void err(int... state) {
			}

			@Override
			public void onChange(Object... state) {
				SendBroadcasts.sendLastNewDataSteps(context, imei);
			}
		};
		LoveAroundDataBase.getInstance(context).updateStepsInfo(steps, imei, dbChange);

	}

	private static void hitsChange(final Context context, String hit, final String imei, final String name) {
		// Expects the form "time-level"; for example, "1000-2" gives time 1000 and level 2. A
		// string without a dash, or a part that fails to parse, stores nothing.
		String[] hits = hit.split("[-]");
		Log.e("tag", hit + hits.length);

		if (hits.length > 1) {
			long time;
			try {
				time = Long.parseLong(hits[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			int level;
			try {
				level = Integer.parseInt(hits[1]);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			final int level2 = level;
			LoveAroundDataBase.InotifyDBhasChange dbChange = new LoveAroundDataBase.InotifyDBhasChange() {
				@Override
				public void err(int... state) {
				}

				@Override
				public void onChange(Object... state) {
					SendBroadcasts.sendLastNewDataHit(context, imei);
					checkHit(context, level2, name);
				}
			};
			LoveAroundDataBase.getInstance(context).updateHitInfo(time, level, imei, dbChange);

		}

	}

	/**
	 * 解析查询最新定位
	 * 
	 * @param jsonArray
	 */
	public static void parseQueryLastNewPotions(final Context context, JSONArray jsonArray) {
		JSONObject js;
		// Entries that are not objects are skipped, and t defaults to 1. child is passed as null,
		// so locationChange stores and broadcasts but never runs the area check.
		for (int i = 0; i < jsonArray.length(); i++) {

			try {
				js = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			final String imei = js.optString("imei");
			final LastLocation lct = new LastLocation();
			lct.setLat(js.optDouble("lat"));
			lct.setLon(js.optDouble("lon"));
			lct.setTime(js.optString("time"));
			lct.setGps(js.optInt("t", 1));
			locationChange(context, lct, imei, null);
		}
	}

	private static void locationChange(final Context context, final LastLocation lct, final String imei, final Child child) {
		// A latitude or longitude of exactly 0 counts as no fix: a null-location broadcast is sent
		// and nothing is stored.
		if (lct.getLat() == 0 || lct.getLon() == 0) {
			SendBroadcasts.sendNullLocationData(context, imei);
			return;
		}

		LoveAroundDataBase.InotifyDBhasChange dbChange = new LoveAroundDataBase.InotifyDBhasChange() {
			@Override
			public void err(int... state) {
			}

			@Override
			public void onChange(Object... state) {
				Log.d(tag, "InotifyDBhasChange dbChange");
				SendBroadcasts.sendLastNewDataLocation(context, imei);
				if (child == null)
					return;
				checkArea(context, lct, imei, child);

			}
		};

		LoveAroundDataBase.getInstance(context).updateLastLocationInfo(lct, imei, dbChange);
	}

	/**
	 * 获取最新位置,检查区域
	 */
	private static void checkArea(Context context, final LastLocation lct, final String imei, final Child child) {
		// An area alert needs all of these: the child's area switch is on, a polygon is stored for
		// its family area, and the point lies outside it.
		if (count == 1) {
			return;
		}
		// 区域报警开关
		if (Utils.getSwitchArea(context, child) == 0) {
			return;// 不检查区域,退出。
		}

		Area area = LoveAroundDataBase.getInstance(context).queryAreaData(child.getFamlyAreaID());
		List<LatLng> points = area.getGeoPointListForListLatlngList();

		// 多边形
		if (points == null || points.size() == 0) {
			Log.e(tag, "没有设置地图围栏区域");
			return;
		}
		// Coordinates are scaled by 1E6 and truncated to int before the polygon test; for example,
		// latitude 22.5 becomes 22500000.
		LatLng p1 = new LatLng((int) (lct.getLat() * 1E6), (int) (lct.getLon() * 1E6));
		int tt = AreaLine.isPointInPolygon(p1, points.toArray(new LatLng[points.size()]));
		// 判断点是否在多边形内
		if (tt == -1) {
			Log.e(tag, "该点在区域外，请注意");
			if (isActivityPager) {
				SendBroadcasts.sendWarnOutOfArea(context,imei );			
			} else {
				NotifiMessage.notifiOutOfArea(context, imei, child.getName());
			}
		} else if (tt == 0) {
			Log.e(tag, "该点在区域边上");
		} else {
			Log.e(tag, "该点在区域内");
		}

	}

	/**
	 * 检查是否蓝牙断开
	 */
	private static void checkBluDisconnect(Context context) {
		// Apart from the count guard, every disconnect broadcast produces an alert, which names no
		// device.
		if (count == 1) {
			return;
		}
		if (isActivityPager) {
			SendBroadcasts.sendBluDiscontectNotify(context);
		} else {
			NotifiMessage.notifyBluDisconnect(context);
		}

	}

	private static void checkHit(Context context, int level, String name) {
		// While count is at most 3, a hit only raises count. For example, at count 3 the hit is
		// dropped and count becomes 4, and the next hit alerts. Level 4 never alerts.
		if (count <= 3) {
			count++;
			return;
		}

		if (level == 4) {
			return;
		}
		if (isActivityPager) {
			SendBroadcasts.sendHitNotify(context, level, name);

		} else {
			NotifiMessage.notifyHit(context, level, name);
		}

	}

	/**
	 * 检查是否手环超出范围(手表脱落)
	 */
	private static void checkWatch(Context context, int watch, String smsNumber, String name) {
		if (count == 1) {
			return;
		}

		// Only a strap value of 1 alerts. stateChange always passes an empty smsNumber.
		if (watch != 1) {
			return;
		}
		if ("ktwangK".equals("cta")) {
			return;
		}
		if (isActivityPager) {
			SendBroadcasts.sendWatchNotify(context,smsNumber, name);
		} else {
			NotifiMessage.notifyWatchDisconnect(context, smsNumber, name);

		}

	}

	/**
	 * 检查电量是否小于20%
	 */
	private static void checkPower(Context context, int power, String name) {
		if (count == 1) {
			return;
		}
		// Alerts only for power from 1 to 19: 0 is ignored, as is anything from 20 up. For
		// example, 15 alerts and 20 does not.
		if (power == 0) {
			return;
		}

		if (power >= 20) {
			return;
		}
		if (isActivityPager) {
			SendBroadcasts.sendPowerNotify(context, power, name);

		} else {
			NotifiMessage.notifyPower(context, power, name);

		}

	}

	/**
	 * Reads the short keys p, s, ss and i; missing integer fields become 0 through optInt.
	 */
	private static LastSteps parseLastSteps(JSONObject js) {
		LastSteps steps = new LastSteps();

		steps.setPower(js.optInt("p"));
		steps.setSteps(js.optInt("s"));
		steps.setAllStrps(js.optInt("ss"));
		steps.setTime(js.optString("i", "000000000000"));
		return steps;
	}

	private static LastLocation parseLastLocation(JSONObject js) {
		LastLocation location = new LastLocation();

		// Uses the poll response's short keys u, o, i and t; a missing t becomes 0.
		location.setLat(js.optDouble("u"));
		location.setLon(js.optDouble("o"));
		location.setTime(js.optString("i"));
		location.setGps(js.optInt("t"));
		return location;
	}

	private static LastLocation parseQueryLastNewPotion(JSONObject js) {
		LastLocation location = new LastLocation();

		// Applies the same mapping as the loop in parseQueryLastNewPotions, with long key names
		// and t defaulting to 1.
		location.setLat(js.optDouble("lat"));
		location.setLon(js.optDouble("lon"));
		location.setTime(js.optString("time"));
		location.setGps(js.optInt("t", 1));

		return location;
	}

}
