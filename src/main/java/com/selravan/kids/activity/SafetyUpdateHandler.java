package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.extra.CoordinateUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.model2.Fencing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class SafetyUpdateHandler extends Handler {
	final SafetyActivity activity;
	
	SafetyUpdateHandler(SafetyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (!activity.destroyed) {
			if (activity.waitDialog.isShowing()) {
				activity.waitDialog.dismiss();
			}
			
			final SimpleDateFormat sdf = new SimpleDateFormat(
					"MM-dd HH:mm:ss");
			String time = "最近更新:" + sdf.format(new Date());
			if (activity.loaded) {
				// Reset so only the reply to a pull calls onRefreshComplete.
				activity.loaded = false;
				activity.safetyListView.onRefreshComplete(time);
			} else {
				activity.safetyListView.setRefreshTime(time);
			}
			
			switch (msg.arg1) {
			case 0:
				// 更新成功
				activity.fencingList = (ArrayList<Fencing>) msg.obj;
				// count is the number of free slots out of 10, e.g. 7 fences leave 3. At 0 or
				// below the add button hides, and a list over 10 shows a negative count.
				int count = 10 - activity.fencingList.size();
				if (count > 0)
					activity.addButton.setVisibility(View.VISIBLE);
				else
					activity.addButton.setVisibility(View.INVISIBLE);
				activity.fencingCountView.setText(count + "");

				String[] ss;
				for (Fencing f : activity.fencingList) {
					if (f.type == 1) {
						// A circle desc is "lat,lng,radius" with coordinates scaled by 1,000,000,
						// e.g. 39915000 becomes 39.915.
						ss = f.desc.split(",");
						// latitude-目标
						double latitude = Double.valueOf(ss[0]) / 1000000.0;
						// longitude-目标
						double longitude = Double.valueOf(ss[1]) / 1000000.0;
						f.center = new LatLng(latitude, longitude);
						
						f.radius = Integer.parseInt(ss[2]);
					} else {
						// After rotateSegments, a rectangle desc is ';'-separated points, and at
						// least three are needed. The center takes the latitude midpoint of points
						// 0 and 1 and the longitude midpoint of points 1 and 2.
						f.desc = CoordinateUtils.rotateSegments(f.desc);
						ss = f.desc.split(";");
						List<LatLng> points = new ArrayList<LatLng>();
						for (int i = 0; i < ss.length; i++) {
							points.add(CoordinateUtils
									.parseLatLng(ss[i]));
						}

						double longitude = (points.get(1).longitude - points
								.get(2).longitude)
								/ 2 + points.get(2).longitude;
						double latitude = (points.get(0).latitude - points
								.get(1).latitude)
								/ 2 + points.get(1).latitude;
						
						// 按10米取整
						f.center = new LatLng(latitude, longitude);
						// Rounds to the nearest 10 m, e.g. 1234 m becomes 123.4 + 0.5, then 123,
						// then 1230. Both sides are then capped at 2000.
						f.width = (int) (DistanceUtil.getDistance(points.get(1),
								points.get(2)) / 10 + 0.5) * 10;
						f.height = (int) (DistanceUtil.getDistance(points.get(1),
								points.get(0)) / 10 + 0.5) * 10;
						
						f.width = f.width > 2000 ? 2000 : f.width;
						f.height = f.height > 2000 ? 2000 : f.height;
					}
				}
				
				activity.adapter.notifyDataSetChanged();
				// Address lookups start after the list is shown. Each result later updates its own
				// row.
				for (int i = 0; i < activity.fencingList.size(); i++) {
					activity.getAddressResult(activity.fencingList.get(i));
				}
				break;
			case 497:
				// 更新失败,请检查网络连接
				ToastUtil.showShort(
						activity.getApplicationContext(),
						"请检查网络连接");
				break;
			}

		}
	}
}
