/*
 * A menu dialog with three location actions. The current-location action delegates to
 * IUpdateMap.sendSmsLocation, while the history and all-tracker actions start an activity,
 * choosing the Baidu or Google variant by Utils.isLoadBaidu. Separately, getLook requests the
 * alert_area endpoint; its success callback posts the JSON to myHandler, which parses it into
 * Areas and hands them to iupdatemap.updateArea, or reports errors through updateErr.
 */
package com.teldalia.kt.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mapapi.model.LatLng;
import com.teldalia.kt.ActivityAllTrackerLocationBaidu;
import com.teldalia.kt.ActivityAllTrackerLocationGoogle;
import com.teldalia.kt.ActivityHistoryLocationBaidu;
import com.teldalia.kt.ActivityHistoryLocationGoogle;
import com.teldalia.kt.R;
import com.teldalia.kt.beens.Areas;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.Geometries;
import com.teldalia.kt.beens.Location;
import com.teldalia.kt.interfaces.IUpdateMap;
import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LocationDialogSms extends Dialog implements View.OnClickListener {

	private Context context;
	private Child child;
	private IUpdateMap iupdatemap;
	private CustomProgressDialog customProgressdialog;
	private List<Location> listLocation = new ArrayList<Location>();

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				parseJsonArea((JSONObject) msg.obj);
				break;
			case 2:
				customProgressdialog.dismiss();
				break;
			}
			dismiss();
		}
	};

	public LocationDialogSms(Context context, IUpdateMap iupdatemap, Child child) {
		// Only this constructor sets iupdatemap. The ld_location click and the area parsing both
		// call it, so they need a dialog built this way.
		this(context, R.style.CustomProgressDialog, child);
		this.iupdatemap = iupdatemap;
	}

	public LocationDialogSms(Context context, int defStyle, Child child) {
		super(context, defStyle);
		this.context = context;
		this.child = child;
		// The dialog is not cancelable, but onKeyDown still closes it on back.
		setCancelable(false);
		setContentView(R.layout.location_dialog);
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		Utils.setParams(lay, context, 0.4, 0.8);
		findViewById(R.id.ld_location).setOnClickListener(this);
		findViewById(R.id.ld_history_location).setOnClickListener(this);
		findViewById(R.id.ld_all_location).setOnClickListener(this);
	}

	/**
	 * Returns true for every key, so all key events are consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// The menu is closed first, so it is already gone by the time an activity starts or the
		// SMS request is sent.
		this.dismiss();
		int id = v.getId();
		if (id == R.id.ld_location) {
			iupdatemap.sendSmsLocation();
		} else if (id == R.id.ld_history_location) {
			getHistoryLocation();
		} else if (id == R.id.ld_all_location) {
			getAllTrackerLocation();
		}
	}

	public void getLocation() {
	}

	// 获取历史位置
	private void getHistoryLocation() {
		Intent intent = null;
		if (Utils.isLoadBaidu) {
			intent = new Intent(context, ActivityHistoryLocationBaidu.class);
		} else {
			intent = new Intent(context, ActivityHistoryLocationGoogle.class);
		}
		context.startActivity(intent);
	}

	// 获取全部轨迹
	private void getAllTrackerLocation() {
		Intent intent = null;
		if (Utils.isLoadBaidu) {
			intent = new Intent(context, ActivityAllTrackerLocationBaidu.class);
		} else {
			intent = new Intent(context, ActivityAllTrackerLocationGoogle.class);
		}

		context.startActivity(intent);
	}

	// 获取安全区域
	public void getLook() {

		// The URL is the configured root plus /api/member/alert_area. Only success is handled
		// here.
		NetWork.getNetWork(Utils.getRootUrlStr(context) + "/api/member/alert_area", context, customProgressdialog, new NetWork.INetWork() {

					@Override
					public void getNetSucceed(Object ob) {
						// Message.obtain reuses a pooled message already targeted at myHandler.
						// Sending it moves parsing onto the handler's thread instead of the
						// network callback's.
						Message message = Message.obtain(myHandler);
						message.what = 1;
						message.obj = ob;
						myHandler.sendMessage(message);
						if (customProgressdialog != null) {
							customProgressdialog.dismiss();
						}

					}

				});
	}

	// 解析json安全区域的数据
	private void parseJsonArea(JSONObject ob) {

		try {
			// Expects {"data":[{"name":..,"geometries":[{"shape":..,"coordinates":[[a,b],..]}]}]}.
			// org.json's getJSONArray throws JSONException when a key is missing or not an array,
			// which lands in the catch block and reports the message through updateErr.
			JSONArray areas = ob.getJSONArray("data");
			if (areas != null) {
				List<Areas> aList = new ArrayList<Areas>();
				for (int i = 0; i < areas.length(); i++) {
					JSONObject area = areas.getJSONObject(i);
					JSONArray geometries = area.getJSONArray("geometries");
					List<Geometries> listGeometries = new ArrayList<Geometries>();
					for (int j = 0; j < geometries.length(); j++) {
						JSONObject geometrie = geometries.getJSONObject(j);
						JSONArray coordinates = geometrie.getJSONArray("coordinates");
						List<LatLng> listGeoPoint = new ArrayList<LatLng>();
						for (int z = 0; z < coordinates.length(); z++) {
							JSONArray points = coordinates.getJSONArray(z);
							// Each point is parsed from the pair's JSON text: "[1.5,2.5]" becomes
							// "1.5,2.5", is split on the comma, and the two numbers become
							// LatLng's first and second arguments.
							String str = points.toString();
							String stra = str.substring(1, str.length() - 1);
							String[] strs = stra.split(",");
							LatLng gp = new LatLng(Double.parseDouble(strs[0]), Double.parseDouble(strs[1]));
							listGeoPoint.add(gp);
						}
						String shape = geometrie.getString("shape");
						Geometries cc = new Geometries(listGeoPoint, shape);
						listGeometries.add(cc);
						System.out.println(shape);
					}
					String name = area.getString("name");
					Areas a = new Areas(listGeometries, name);
					aList.add(a);

				}
				// The whole list is delivered in one call after every area has been parsed. An
				// exception anywhere means no areas are delivered.
				iupdatemap.updateArea(aList);

			} else {
				iupdatemap.updateErr("status null");
				Log.e("tag", "获取location：status为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			iupdatemap.updateErr(e.getMessage());
		}

	}
}
