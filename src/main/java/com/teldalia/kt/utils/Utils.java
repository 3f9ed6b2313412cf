package com.teldalia.kt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import com.androidquery.callback.AjaxCallback;
import com.baidu.mapapi.model.LatLng;
import com.teldalia.kt.R;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.TrackerState;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * 公共方法：服务器地址、偏好设置、时间格式、文件位置等
 */
public class Utils {

	private static final String PREFERENCES = "lovearound";
	private static final String TIME_FORMAT = "yyMMddHHmmss";

	/** 各设备的在线、可用、版本等状态，键为 imei */
	public static Map<String, TrackerState> trackerState = new HashMap<String, TrackerState>();
	/** 是否使用百度地图（中文环境），否则使用谷歌地图 */
	public static boolean isLoadBaidu = true;
	/** LoveRoundService 是否继续轮询 */
	public static boolean thread_flag = false;
	/** LoveRoundService 轮询间隔（毫秒） */
	public static long time_inv = 30 * 1000;
	/** AutoActivity 传入的参数 */
	public static String telNum;
	public static String sign;
	public static String ec_code;
	/** 正在编辑的安全区域顶点 */
	public static LatLng[] geopoints;

	private static Context appContext;
	private static final AtomicLong lastTimeId = new AtomicLong();

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		isLoadBaidu = getLanguageLocale(context) == 1;
	}

	// ---------- 服务器 ----------

	/**
	 * HTTP 根地址：LoveSdk.setUrl 保存的服务器（"host" 或 "host:port"，也可带 http://）
	 */
	public static String getRootUrlStr(Context context) {
		String url = PreferenceUtil.getUrl(context).trim();
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return "http://" + url;
	}

	/** 短信定位链接的上传地址，与 HTTP 根地址相同 */
	public static String getRooTStr(Context context) {
		return getRootUrlStr(context);
	}

	/** 长连接主机：服务器地址去掉协议与端口 */
	public static String getHostStr(Context context) {
		String host = getRootUrlStr(context);
		host = host.substring(host.indexOf("://") + 3);
		int end = host.indexOf('/');
		if (end >= 0) {
			host = host.substring(0, end);
		}
		end = host.lastIndexOf(':');
		if (end >= 0) {
			host = host.substring(0, end);
		}
		return host;
	}

	/** 长连接端口：PreferenceUtil.setUrl2 保存的端口，未设置时为 8080 */
	public static int getHostPort(Context context) {
		try {
			return Integer.parseInt(PreferenceUtil.getUrl2(context).trim());
		} catch (NumberFormatException e) {
			return com.teldalia.kt.longsocket.ShakeAndVibrate.PORT;
		}
	}

	/** 带上登录时保存的 Cookie */
	public static void addHeader(AjaxCallback<?> cb, Context context) {
		String cookie = getStringSharedPreferences(context, "Cookie");
		if (!"".equals(cookie)) {
			cb.header("Cookie", cookie);
		}
		cb.header("Accept", "application/json");
	}

	/** 推送客户端编号：本应用没有推送服务 */
	public static String getRegisterId() {
		return "";
	}

	public static boolean hasNoActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}

	// ---------- 偏好设置 ----------

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String getStringSharedPreferences(Context context, String key) {
		return getStringSharedPreferences(context, key, "");
	}

	public static String getStringSharedPreferences(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static boolean isBooleanSharedPreferences(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void setSharedPreferencesAll(Context context, String value, String key) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void setSharedPreferencesAll(Context context, boolean value, String key) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setSharedPreferencesAll(Context context, String[] values, String[] keys) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	public static void setSharedPreferencesAll(Context context, double[] values, String[] keys) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], String.valueOf(values[i]));
		}
		editor.commit();
	}

	/** 小孩的区域报警开关：1 开，0 关 */
	public static int getSwitchArea(Context context, Child child) {
		return getPreferences(context).getInt("switch_area_" + child.getImei(), 0);
	}

	public static void setSwitchArea(Context context, int value, Child child) {
		getPreferences(context).edit().putInt("switch_area_" + child.getImei(), value).commit();
	}

	// ---------- 时间 ----------

	/** 当前时间 yyMMddHHmmss */
	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
	}

	/** 请求编号：递增的毫秒时间，不会重复 */
	public static String getDalayTimeId() {
		long now = System.currentTimeMillis();
		while (true) {
			long last = lastTimeId.get();
			long next = now > last ? now : last + 1;
			if (lastTimeId.compareAndSet(last, next)) {
				return String.valueOf(next);
			}
		}
	}

	/** 时分 HH:mm */
	public static String getFormartTime(int hour, int minute) {
		return String.format(Locale.US, "%02d:%02d", hour, minute);
	}

	/** 把 "HHmmHHmm" 显示到开始、结束两个按钮上 */
	public static void setDefaultValue(Button start, Button end, String time) {
		if (time == null || time.length() < 8) {
			time = "00000000";
		}
		start.setText(time.substring(0, 2) + ":" + time.substring(2, 4));
		end.setText(time.substring(4, 6) + ":" + time.substring(6, 8));
	}

	/** 设备时间 yyMMddHHmmss 显示为 yyyy-MM-dd HH:mm:ss */
	public static String getSendTime(String time) {
		if (time == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time.trim());
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/** 生日统一保存为 yyyy-MM-dd */
	public static String getbodTime(String birthday) {
		if (birthday == null) {
			return "";
		}
		String digits = birthday.replaceAll("[^0-9]", "");
		if (digits.length() >= 8) {
			return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
		}
		return birthday;
	}

	// ---------- 其他 ----------

	/** 解码后的基站串 "imei前6位-xxx-imei后9位-…" 中的 imei */
	public static String getImei(String lbs) {
		String[] s = lbs.split("-");
		return s[0] + s[2];
	}

	/** 头像在本地的路径：每个小孩一个目录，文件以头像更新时间命名 */
	public static String getImageUrl(String user, String imei, String lut, String type) {
		String ext = type == null || "".equals(type) || "null".equals(type) ? "jpg" : type;
		File dir = new File(appContext.getFilesDir(), "avatar/" + user + "/" + imei);
		return new File(dir, lut + "." + ext).getAbsolutePath();
	}

	/** 录音文件：files/record/用户/名称.amr */
	public static File getRecorderFile(Context context, String user, String name) {
		File dir = new File(context.getFilesDir(), "record/" + user);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, name + ".amr");
	}

	public static String getPowerString(int power) {
		return power + "%";
	}

	/** 总条数按每页条数分页后的页数 */
	public static int getMaxCount(int count, int pageSize) {
		return (count + pageSize - 1) / pageSize;
	}

	/** 关系头像 */
	public static int[] getRelationPhotoIds() {
		return new int[] { R.drawable.img_family_1, R.drawable.img_family_2, R.drawable.img_family_3,
				R.drawable.img_family_4, R.drawable.img_family_5, R.drawable.img_family_6, R.drawable.img_family_7,
				R.drawable.img_family_8, R.drawable.img_family_9 };
	}

	/** 是否支持语音：KT01S 没有语音 */
	public static boolean isHasVoice(String imei, String sVer) {
		return sVer != null && !TrackerState.Tracker_Produce_Id_KT01S.equals(sVer);
	}

	public static boolean checkEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 密码 6 到 16 位 */
	public static boolean checkPassWord(String password) {
		return password.length() >= 6 && password.length() <= 16;
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 语言与地区，如 zh_CN */
	public static String getLocale(Context context) {
		return context.getResources().getConfiguration().locale.toString();
	}

	public static boolean isZh(Context context) {
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	/** 1：中文，2：其他语言 */
	public static int getLanguageLocale(Context context) {
		return isZh(context) ? 1 : 2;
	}

	public static boolean isHasBleSystemFeature(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/** 对话框宽度占屏幕的比例 */
	public static void setParams(WindowManager.LayoutParams params, Context context, double width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		params.width = (int) (dm.widthPixels * width);
	}

	/** 对话框高、宽占屏幕的比例 */
	public static void setParams(WindowManager.LayoutParams params, Context context, double height, double width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		params.height = (int) (dm.heightPixels * height);
		params.width = (int) (dm.widthPixels * width);
	}

	/** 谷歌地图坐标的地址，无结果时为空串 */
	public static String loadGoogleLocation(com.google.android.gms.maps.model.LatLng latLng) {
		if (appContext == null || !Geocoder.isPresent()) {
			return "";
		}
		try {
			List<Address> list = new Geocoder(appContext).getFromLocation(latLng.latitude, latLng.longitude, 1);
			if (list != null && list.size() > 0) {
				Address a = list.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
					sb.append(a.getAddressLine(i));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
