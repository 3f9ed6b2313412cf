/*
 * Converts map coordinates between Baidu or Google LatLng lists, JSON area bodies built by string
 * concatenation, and a compact "lat,lng_lat,lng_" string form. toDataBaiduString,
 * toDataGoogleString and toDBString write that form, and toGeoPointList and toLatLngList split it
 * back into points. The bounds overloads of toGeoPointList also store the bounding-box corners and
 * centre in shared static fields. The parse methods read device status messages into a map of
 * TrackerState keyed by IMEI. parseContectMessage also writes family-number and quiet-time data to
 * the local database and may queue a work-mode query.
 */
package com.teldalia.kt.utils;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.teldalia.kt.beens.FamliyNumberAllMessage;
import com.teldalia.kt.beens.QuietTimerAllMessage;
import com.teldalia.kt.beens.TrackerState;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToJson {

	private static final String Y = "\"";
	private static final String M = ":";
	/**
	 * Separates points in the stored string form; each writer ends every point with it, and each
	 * reader splits on it.
	 */
	private static final String J = "_";

	private static final String DH = ",";
	private static final String startZ = "[";
	private static final String endZ = "]";
	private static final String startD = "{";
	private static final String endD = "}";

	/**
	 * Bottom-left corner, top-right corner and centre from the latest bounds calculation; both
	 * bounds overloads overwrite all three, so readers see whichever call ran last, and they hold
	 * null until one has run.
	 */
	public static LatLng lbLatLng;
	public static LatLng rtLatlng;
	public static LatLng cLatlng;

	/**
	 * With update true the object starts with the area id; otherwise the id key is left out.
	 * Example: points (1,2) and (3,4) give "coordinates":[[1.0,2.0],[3.0,4.0]].
	 */
	public static String toJsonArea(String areaId, String name, int type,
			List<LatLng> points, String shape, String wearerId, boolean update) {
		StringBuffer sb = new StringBuffer();
		if (update) {
			sb.append(startD + "\"id\":\"" + areaId + "\",\"name\":\"" + name
					+ "\",\"wearerId\":\"" + wearerId + "\",");
			sb.append("\"type\":" + type + ",");
			sb.append("\"geometries\":[{\"coordinates\":[");
			for (LatLng point : points) {
				sb.append("[" + point.latitude + "," + point.longitude + "],");
			}
			// Drops the comma written after the last coordinate pair so the array closes cleanly.
			sb.deleteCharAt(sb.length() - 1);
			sb.append("],\"shape\":\"" + shape + "\",\"id\":\"234\"}]" + endD);
		} else {
			sb.append(startD + "\"name\":\"" + name + "\",\"wearerId\":\""
					+ wearerId + "\",");
			sb.append("\"type\":" + type + ",");
			sb.append("\"geometries\":[{\"coordinates\":[");
			for (LatLng point : points) {
				sb.append("[" + point.latitude + "," + point.longitude + "],");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("],\"shape\":\"" + shape + "\",\"id\":\"234\"}]" + endD);
		}
		return sb.toString();
	}

	/**
	 * Same layout as toJsonArea but for Google LatLng points, and the geometry object carries only
	 * coordinates and shape.
	 */
	public static String toJsonAreaLatLng(String areaId, String name, int type,
			List<com.google.android.gms.maps.model.LatLng> points,
			String shape, String wearerId, boolean update) {
		StringBuffer sb = new StringBuffer();
		if (update) {
			sb.append(startD + "\"id\":\"" + areaId + "\",\"name\":\"" + name
					+ "\",\"wearerId\":\"" + wearerId + "\",");
			sb.append("\"type\":" + type + ",");
			sb.append("\"geometries\":[{\"coordinates\":[");
			for (com.google.android.gms.maps.model.LatLng point : points) {
				sb.append("[" + point.latitude + "," + point.longitude + "],");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("],\"shape\":\"" + shape + "\"}]" + endD);
		} else {
			sb.append(startD + "\"name\":\"" + name + "\",\"wearerId\":\""
					+ wearerId + "\",");
			sb.append("\"type\":" + type + ",");
			sb.append("\"geometries\":[{\"coordinates\":[");
			for (com.google.android.gms.maps.model.LatLng point : points) {
				sb.append("[" + point.latitude + "," + point.longitude + "],");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.append("],\"shape\":\"" + shape + "\"}]" + endD);
		}
		return sb.toString();
	}

	/**
	 * Writes each point as lat,lng followed by J, so points (1,2) and (3,4) give
	 * "1.0,2.0_3.0,4.0_".
	 */
	public static String toDataBaiduString(List<LatLng> points) {
		StringBuffer sb = new StringBuffer();
		for (LatLng point : points) {
			sb.append(point.latitude + "," + point.longitude + J);
		}

		return sb.toString();

	}
	
	/**
	 * Turns a nested coordinate array into the J form. Example: "[[1.0, 2.0],[3.0, 4.0]]" loses
	 * its spaces, "],[" becomes "_" to give "[[1.0,2.0_3.0,4.0]]", the two outer characters at
	 * each end are cut, and a final J is added, giving "1.0,2.0_3.0,4.0_".
	 */
	public static String toDBString(String points){
		String tt = points.replace(" ", "").replace("],[", J);
		return tt.substring(2, tt.length()-2)+J;
	}

	/**
	 * Google counterpart of toDataBaiduString, with the same output form.
	 */
	public static String toDataGoogleString(
			List<com.google.android.gms.maps.model.LatLng> points) {
		StringBuffer sb = new StringBuffer();
		for (com.google.android.gms.maps.model.LatLng point : points) {
			sb.append(point.latitude + "," + point.longitude + J);
		}

		return sb.toString();

	}

	/**
	 * Parses the J form and computes bounds in one pass. String.split drops the empty piece after
	 * the final J, so a trailing separator adds no point. Null or empty input gives an empty list
	 * and leaves the static fields untouched.
	 */
	public static List<LatLng> toGeoPointList(String date, LatLng centerGeoPoint, LatLng ptLBGeoPoint, LatLng ptRTGeoPoint) {
		List<LatLng> list = new ArrayList<LatLng>();
		if (date != null && !"".equals(date)) {
			String[] points = date.split(J);
			Log.e("tag", Arrays.toString(points));
			double maxLatitude = 0;// 最大纬度
			double maxLongitude = 0;// 最大经度
			double minLatitude = 0;// 最小纬度
			double minLongitude = 0;// 最小经度
			boolean firstFlag = true;// 是否是第一个点的标识
			for (String point : points) {
				String[] pointArray = point.split(",");
				LatLng gp = new LatLng(Double.parseDouble(pointArray[0]), Double.parseDouble(pointArray[1]));
				list.add(gp);
				// The first point seeds all four extremes, so coordinates below zero are never
				// compared against the starting zeros.
				if (firstFlag) {
					minLatitude = maxLatitude = gp.latitude;
					minLongitude = maxLongitude = gp.longitude;
					firstFlag = false;
				}
				// 找出最大最小 纬度和精度
				if (gp.latitude > maxLatitude) {
					maxLatitude = gp.latitude;
				}
				if (gp.latitude < minLatitude) {
					minLatitude = gp.latitude;
				}
				if (gp.longitude > maxLongitude) {
					maxLongitude = gp.longitude;
				}
				if (gp.longitude < minLongitude) {
					minLongitude = gp.longitude;
				}
			}
			Log.i("ToJson", "maxL>" + maxLatitude + ",minL>" + minLatitude + ",maxLo>" + maxLongitude + ",minLon>" + minLongitude);
			// Reassigning these parameters does not reach the caller; the results are visible only
			// through the static fields set below.
			ptRTGeoPoint = new LatLng(maxLatitude, maxLongitude);
			ptLBGeoPoint = new LatLng(minLatitude, minLongitude);
			centerGeoPoint = new LatLng((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2);
			lbLatLng = ptLBGeoPoint;
			rtLatlng = ptRTGeoPoint;
			cLatlng = centerGeoPoint;
			Log.i("ToJson", "left>" + lbLatLng.toString() + ",right>" + rtLatlng.toString() + ",center>" + cLatlng.toString());
		}
		return list;
	}

	/**
	 * 计算点集的边界和中心点，结果保存到静态字段
	 */
	public static void toGeoPointList(List<LatLng> geoPoints, LatLng centerGeoPoint, LatLng ptLBGeoPoint, LatLng ptRTGeoPoint) {

		double maxLatitude = 0;// 最大纬度
		double maxLongitude = 0;// 最大经度
		double minLatitude = 0;// 最小纬度
		double minLongitude = 0;// 最小经度

		boolean firstFlag = true;// 是否是第一个点的标识

		// Same bounds scan as the string overload. An empty list leaves every extreme at 0, so
		// both corners and the centre become (0,0).
		for (LatLng gp : geoPoints) {
			if (firstFlag) {
				minLatitude = maxLatitude = gp.latitude;
				minLongitude = maxLongitude = gp.longitude;
				firstFlag = false;
			}
			// 找出最大最小 纬度和精度
			if (gp.latitude > maxLatitude) {
				maxLatitude = gp.latitude;
			}
			if (gp.latitude < minLatitude) {
				minLatitude = gp.latitude;
			}
			if (gp.longitude > maxLongitude) {
				maxLongitude = gp.longitude;
			}
			if (gp.longitude < minLongitude) {
				minLongitude = gp.longitude;
			}
		}

		ptLBGeoPoint = new LatLng(minLatitude, minLongitude);
		ptRTGeoPoint = new LatLng(maxLatitude, maxLongitude);
		// Centre is the midpoint of the box. Example: points (10,20) and (30,40) give LB (10,20),
		// RT (30,40) and centre (20,30).
		centerGeoPoint = new LatLng((maxLatitude + minLatitude) / 2, (maxLongitude + minLongitude) / 2);

		lbLatLng = ptLBGeoPoint;
		rtLatlng = ptRTGeoPoint;
		cLatlng = centerGeoPoint;

	}

	/**
	 * Reads the J form back into Google LatLng values; null or empty input gives an empty list.
	 */
	public static List<com.google.android.gms.maps.model.LatLng> toLatLngList(
			String date) {
		List<com.google.android.gms.maps.model.LatLng> list = new ArrayList<com.google.android.gms.maps.model.LatLng>();
		if (date != null && !"".equals(date)) {
			String[] points = date.split(J);
			for (String point : points) {
				String[] pointArray = point.split(",");
				com.google.android.gms.maps.model.LatLng gp = new com.google.android.gms.maps.model.LatLng(
						Float.parseFloat(pointArray[0]),
						Float.parseFloat(pointArray[1]));
				list.add(gp);
			}
		}
		return list;
	}

	/**
	 * Overload without bounds: parses the same string form into Baidu LatLng values and sets no
	 * static field.
	 */
	public static List<LatLng> toGeoPointList(String date) {
		List<LatLng> list = new ArrayList<LatLng>();
		if (date != null && !"".equals(date)) {
			String[] points = date.split(J);
			for (String point : points) {
				String[] pointArray = point.split(",");
				LatLng gp = new LatLng(
						(int) (Float.parseFloat(pointArray[0]) * 1E6),
						(int) (Float.parseFloat(pointArray[1]) * 1E6));
				list.add(gp);
			}
		}
		return list;
	}
	
	/**
	 * Delegates to parseAddOnLineMessage with the same arguments.
	 */
	public static void parseConSocketOnLineMessage(String onLineMessage, Map<String, TrackerState> map, String onDisableMessage){
		parseAddOnLineMessage(onLineMessage, map, onDisableMessage);
	}

	/**
	 * Updates entries already in the map; IMEIs absent from it are ignored, and nothing is added.
	 */
	public static void parseAddOnLineMessage(String onLineMessage, Map<String, TrackerState> map, String onDisableMessage) {
		if (onLineMessage != null && !"".equals(onLineMessage)) {
			// Messages of four characters or fewer are skipped, and so is the disable list below.
			if (onLineMessage.length() > 4) {
				Log.e("tag", onLineMessage);
				// Strips the outer brackets and splits the rows. Example: "[[a,1,2],[b,0,1]]"
				// becomes "a,1,2],[b,0,1", then the rows "a,1,2" and "b,0,1".
				String[] states = onLineMessage.substring(2, onLineMessage.length() - 2).split("\\],\\[");
				for (String s : states) {
					String[] onLine = s.split(",");
					// Rows need exactly three fields: IMEI, relation and online code.
					if (onLine.length == 3) {
						TrackerState ts = map.get(onLine[0]);
						if (ts != null) {
							ts.setImeiRelation(Integer.parseInt(onLine[1]));
							ts.setOnLineCode(Integer.parseInt(onLine[2]));
						}
					}
				}
				if (onDisableMessage != null && !"".equals(onDisableMessage) && onDisableMessage.length() > 2) {
					// Expects a bracketed list such as "[a,b]"; one character is trimmed from each
					// end, and each IMEI found in the map gets its enable flag set to 0.
					String[] disable = onDisableMessage.substring(1, onDisableMessage.length() - 1).split(",");
					for (String sb : disable) {
						TrackerState state = map.get(sb);
						if (state != null) {
							Log.i("tag", " toJson CODE_DISABLE");
							state.setIsEnable(0);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a fresh TrackerState for each object in the JSON array and stores it under its IMEI,
	 * replacing any earlier entry. On the way it refreshes family numbers and quiet times in the
	 * database and may queue a work-mode query. A null or empty message, malformed JSON or a null
	 * map leaves the map unchanged.
	 */
	public static void parseContectMessage(String message,
			Map<String, TrackerState> map, Context context, boolean isClaer) {
		if (message != null && !"".equals(message)) {
			JSONArray array = null;
			try {
				array = new JSONArray(message);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (array != null) {
				if (map != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = null;
						try {
							object = array.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (object != null) {
							Log.e("tag", "单个小孩的对象数据：" + object.toString());
							String sVer = "";
							String bVer = "";
							String fVer = "";
							String imei = "";
							String productId="";
							int ref = 0;
							int online = 0;
							int functionStatus = 1;// 工作模式状态
							boolean isFunction = false;
							sVer = object.optString("sVer");
							bVer  = object.optString("bVer","0");
							fVer  = object.optString("fVer","0");
							// Upper-cased after the default, so a missing productId yields
							// "KT01S".
							productId  = object.optString("productId","kt01s").toUpperCase();
							imei = object.optString("imei");
							ref = object.optInt("ref", 0);
							isFunction = object.optBoolean("online", false);
							// Maps the online flag to 1 or 0 for TrackerState.
							if (isFunction) {
								online = 1;
							} else {
								online = 0;
							}

							// functionStatus stays 1 when the object is missing or its "all" flag
							// is absent or true; only "all": false gives 0.
							try {
								JSONObject temp = object
										.getJSONObject("functionStatus");
								if (temp.optBoolean("all", true)) {
									functionStatus = 1;
								} else {
									functionStatus = 0;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							long wmStatusLut = 0;// 工作模式更新时间戳
							try {
								JSONObject workModeObject = object
										.getJSONObject("wmStatus");
								wmStatusLut = Long.parseLong(workModeObject
										.optString("lut", "0"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A positive timestamp is checked against the database, and a
							// work-mode query package is queued for this IMEI only when
							// queryIsUpdateWorkModeInfo returns true.
							if (wmStatusLut > 0) {
								if (LoveAroundDataBase
										.getInstance(context)
										.queryIsUpdateWorkModeInfo(imei,
												wmStatusLut)) {
									ShakeAndVibrate.addQueryWorkModePackage(imei);
								}
							}

							long fmlut = 0;// 更新时间戳
							String famliyUserName = "";// 默认名称
							String famliyUserId = "";// 更新人id
							String famliyNumbers = "";

							try {
								JSONObject famliyObject = object
										.getJSONObject("fnStatus");
								fmlut = Long.parseLong(famliyObject
										.optString("lut"));
								// User name and id come from the device object, not from fnStatus.
								// If a later step throws, values read before it are kept and the
								// rest keep their defaults.
								famliyUserName = object.optString("userName");
								famliyUserId = object.optString("userId");
								famliyNumbers = famliyObject.getJSONArray("fns")
										.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							FamliyNumberAllMessage fam = new FamliyNumberAllMessage(
									imei, fmlut, famliyUserName, famliyUserId,
									famliyNumbers);
							if (fam != null) {
								// The database is updated with whatever was parsed, defaults
								// included, for each device object.
								LoveAroundDataBase.getInstance(context)
										.updateFamliyNumbersInfo(imei,
												fam.getLut(),
												fam.getUpdateUserId(),
												fam.getUpdateUserName(),
												fam.getAllnumbers(),
												LoveAroundDataBase.nullDBChange);
							}

							long quietLut = 0;// 更新时间戳
							String quietUserName = "";// 默认名称
							String quietUserId = "";// 更新人id
							String quietNumbers = "";

							try {
								JSONObject quietObject = object
										.getJSONObject("mrStatus");
								quietLut = Long.parseLong(quietObject
										.optString("lut"));
								// Quiet-time data follows the same pattern as family numbers,
								// using mrStatus and its mrs array.
								quietUserName = object.optString("userName");
								quietUserId = object.optString("userId");
								quietNumbers = quietObject.getJSONArray("mrs")
										.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							QuietTimerAllMessage quiet = new QuietTimerAllMessage(
									imei, quietLut, quietUserName, quietUserId,
									quietNumbers);
							if (quiet != null) {
								LoveAroundDataBase.getInstance(context)
										.updateQuietTimesInfo(imei,
												quiet.getLut(),
												quiet.getUpdateUserId(),
												quiet.getUpdateUserName(),
												quiet.getAllnumbers(),
												LoveAroundDataBase.nullDBChange);
							}

							TrackerState state = new TrackerState(imei, ref,
									online, functionStatus);
							state.setFamliyMessage(fam);
							state.setQuietMessage(quiet);
							state.setbVer(bVer);
							state.setsVer(sVer);
							state.setfVer(fVer);
							state.setProduceId(productId);
							Log.i("tag", "ToJson productId=="+productId);

							// A device without an imei field is stored under the empty string.
							map.put(imei, state);
						}
					}
				}
			}
		}
	}
}
