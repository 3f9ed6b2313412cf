/*
 * Wraps the app's SQLite tables behind one shared instance. Each instance method is synchronized
 * on that object, takes a connection from the shared helper, reads or writes rows, and in most
 * cases closes the connection through closeSQLDB before it returns. Rows are keyed mostly by
 * device imei, and otherwise by user, area id or chat time. Most writers use the same upsert: they
 * query by key, set a flag when a row exists, build ContentValues, then update or insert. Results
 * come back as return values, as caller-supplied lists that the method clears and fills, or
 * through an InotifyDBhasChange callback whose onChange arguments differ by method.
 */
package com.teldalia.kt.dbs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldalia.kt.beens.Alarm;
import com.teldalia.kt.beens.AlarmUtils;
import com.teldalia.kt.beens.Area;
import com.teldalia.kt.beens.ChatBean;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.ChildStata;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.beens.LastSteps;
import com.teldalia.kt.beens.Location;
import com.teldalia.kt.beens.MmsBean;
import com.teldalia.kt.beens.PushMessage;
import com.teldalia.kt.beens.TrackerState;
import com.teldalia.kt.beens.TrackerWorkMode;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 增、删、改、其他库交互数据格式封装。
 *
 */
public class LoveAroundDataBase {

	/**
	 * Log tag for most of this class's own messages; many other messages log under the literal tag
	 * "tag".
	 */
	private static final String TAG = "LoveAroundDataBase";
	/**
	 * Static, so every caller of the singleton shares it. The constructor assigns it and closeDB
	 * sets it back to null, after which instance methods have no helper to open connections from.
	 */
	private static LoveAroundBaseHelper databaseHelper;

	/**
	 * The single instance returned by getInstance, built lazily on the first call.
	 */
	private static LoveAroundDataBase loveAroundDBase;
	/**
	 * Callback with empty bodies, for callers that must pass an InotifyDBhasChange but want no
	 * notification. Both methods ignore whatever codes or objects they receive.
	 */
	public static InotifyDBhasChange nullDBChange = new InotifyDBhasChange() {
		
		@Override
		public void onChange(Object... obj) {
			
		}
		@Override
		public void err(int... err) {
			
		}
	};
	/**
	 * Private, so instances come only from getInstance. The helper built from this context serves
	 * every later call.
	 */
	private LoveAroundDataBase(Context context){
		databaseHelper = new LoveAroundBaseHelper(context);
	}
	/**
	 * Builds the instance on the first call only. On later calls the context argument is ignored
	 * and the existing instance, with its existing helper, is returned.
	 */
	public static LoveAroundDataBase getInstance(Context context) {
		if (loveAroundDBase == null) {
			loveAroundDBase = new LoveAroundDataBase(context);
		}
		return loveAroundDBase;
	}

	/**
	 * 更新设备状态数据
	 * @param imei  设备imei
	 * @param child 状态对象
	 */
	public synchronized void updateStateInfo(String imei, ChildStata child) {
		// Overwrites the state row for this imei with each state field of child, plus its
		// serialized state string. It never inserts, so with no row yet the update changes nothing
		// and nothing reports that. Strap switch is not among the columns written.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("time", child.getTime());
		cv.put("power", child.getPower());
		cv.put("location_switch", child.getLocation_switch());
		cv.put("time_interval", child.getTime_interval());
		cv.put("crash_switch", child.getCrash_switch());
		cv.put("crash_level", child.getCrash_level());
		cv.put("step_switch", child.getStep_switch());
		cv.put("strap_state", child.getStrap_state());
		cv.put("bluetooth_state", child.getBluetooth_state());
		cv.put("state", child.getStringStata());
		// The count of changed rows is discarded, and no callback exists on this path.
		writDB.update("lovearound_state", cv, "imei= ?", new String[]{imei});
		closeSQLDB(writDB);
	}
	/**
	 * 更新设备状态进入数据库      2. 设备上传状态
	 * @param imei  设备imei
	 * @param child 状态对象
	 * @param state  设备状态数据字符串
	 * @param dbChange 回调监听
	 */
	public synchronized void updateInfo(String imei, ChildStata child, String state, InotifyDBhasChange dbChange) {
		// Reads the existing state row before overwriting it, so that old and new readings can be
		// compared. The two flags worked out here reach the caller only as dbChange.onChange(falg,
		// isWaringPower), after the write and close.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_state", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** 0-未找到插入；2-找到更新；3-找到更新（表带未戴告警） */
		int falg = 0;
		/** 0-未找到；1-数据不比原来新；2-正常更新；3-电量由大于20%降到20%以下 */
		int isWaringPower=0;
		// Only the first matching row is examined. When the incoming time is not newer than the
		// stored one, the row is still overwritten (falg 2), but the strap and power checks are
		// skipped and isWaringPower is set to 1.
		if (cursor.moveToNext()) {
			long time = cursor.getLong(cursor.getColumnIndex("time"));
			// Worked case: a stored time of 1000 and an incoming time of 1000 take this branch,
			// giving falg 2 and isWaringPower 1. An incoming time of 1001 goes to the else branch.
			if (child.getTime()<=time) {
				Log.e("tag", "老数据："+time+",新数据："+child.getTime());
				falg = 2;
				isWaringPower=1;
			}else{
				falg = 2;
				/** 表带未插戴告警 */
				if (child.getStrap_switch() == 1 && child.getStrap_state() == 1) {// 已开启表带告警
					int strapState=cursor.getInt(cursor.getColumnIndex("strap_state"));
					if (strapState==0) {
						Log.e("tag", "表带问题：child.getStrap_switch()=" + child.getStrap_switch() + " ;child.getStrap_state()=" + child.getStrap_state()+ ";strapState=" + strapState + ";state="+child.getStringStata());
						falg = 3;
					}
				}
				isWaringPower=2;
				//电量告警处理
				if (child.getPower()<=20) {
					int powerOld=cursor.getInt(cursor.getColumnIndex("power"));
					if (powerOld>20) {
						//只有原来>20%才告警
						isWaringPower=3;
					}
				}
			}
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("time", child.getTime());
		cv.put("power", child.getPower());
		cv.put("location_switch", child.getLocation_switch());
		// If the lookup yields null, or bVer is not an integer, the exception is caught and only
		// printed. time_interval is then left out of cv, so an update keeps the stored interval
		// and an insert leaves that column unset.
		TrackerState tState=Utils.trackerState.get(imei);
		try {
			Log.i(TAG, "-----getbVer=="+tState.getbVer());
			int bver=Integer.parseInt(tState.getbVer());
			// The interval is written only when the parsed bVer exceeds 1000. A value of 1000 or
			// below skips it, the same way a failed parse does.
			if(bver>1000){
				Log.d(TAG, "tld db bver>>"+bver+",IMEI>>"+imei);
				cv.put("time_interval", child.getTime_interval());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cv.put("crash_switch", child.getCrash_switch());
		// Called here with the imei for its effects; any result it returns is discarded.
		ShakeAndVibrate.isLowerTimeSet(imei);
		cv.put("crash_level", child.getCrash_level());
		cv.put("step_switch", child.getStep_switch());
		cv.put("strap_state", child.getStrap_state());
		cv.put("bluetooth_state", child.getBluetooth_state());
		cv.put("state", state);
		// Flags 2 and 3 both mean the earlier query found a row, so both update. Flag 0 means no
		// row, so imei is added to cv and a new row is inserted.
		if (falg == 2 || falg == 3) {
			writDB.update("lovearound_state", cv, "imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_state", null, cv);
		}
		closeSQLDB(writDB);
		// Runs after the connection is closed. falg is 0, 2 or 3, and isWaringPower runs from 0 to
		// 3, where 0 occurs only when no earlier row existed.
		dbChange.onChange(falg, isWaringPower);
	}
	/**
	 * 更新设备步数进入数据库    7. 计步
	 * @param steps  步数对象
	 * @param imei  设备imei
	 * @param dbChange 监听
	 */
	public synchronized void updateStepsInfo(LastSteps steps, String imei, InotifyDBhasChange dbChange) {
		// Same upsert as the state table, keyed by imei: an existence check, then update or insert
		// of the four step columns. onChange is called with no arguments.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_step", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("step_time", steps.getLongTime());
		cv.put("step_power", steps.getPower());
		cv.put("step_steps", steps.getSteps());
		cv.put("step_allsteps", steps.getAllStrps());
		if (falg == 2) {
			writDB.update("lovearound_step", cv, "imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_step", null, cv);
		}
		closeSQLDB(writDB);
		dbChange.onChange();
	}
	/**
	 * 更新设备工作模式 10. 设置定位模式，11.设置时间段模式
	 * @param mode 工作模式对象
	 * @param dbChange 监听
	 */
	public synchronized void  updateSetWorkModeInfo(TrackerWorkMode mode, InotifyDBhasChange dbChange){
		// Upsert keyed by mode.getImei(). The id column is put before the branch, so an update
		// also replaces the stored id with the one in mode.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_work_mode", null, "imei= ?", new String[]{mode.getImei()}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("id", mode.getId());
		cv.put("interval", mode.getInterval());
		cv.put("mode", mode.getMode());
		cv.put("start_time", mode.getStartTime());
		cv.put("end_time", mode.getEndTime());
		cv.put("sleep_enable", mode.getSleepEnable());
		cv.put("last_update", mode.getLastUpdateTime());
		cv.put("last_update_by", mode.getLastUpdateBy());
		// On insert the imei is added last, because the update path matches on it and must not
		// rewrite it.
		if (falg == 2) {
			writDB.update("lovearound_work_mode", cv, "imei= ?", new String[]{mode.getImei()});
		} else {
			cv.put("imei", mode.getImei());
			writDB.insert("lovearound_work_mode", null, cv);
		}
		closeSQLDB(writDB);
		// onChange() carries no arguments; listeners must re-read through queryWorkModeInfo to see
		// the stored values.
		dbChange.onChange();
	}
	/**
	 * 根据设备imei获取到设备的工作模式
	 * @param imei 设备imei
	 * @return 工作模式对象封装
	 */
	public synchronized TrackerWorkMode queryWorkModeInfo(String imei){
		// Returns a new TrackerWorkMode in every outcome. For a null imei nothing is set on it.
		// When no row exists only the imei is set, and the remaining fields keep whatever
		// TrackerWorkMode defaults to.
		TrackerWorkMode mode=new TrackerWorkMode();
		if (imei!=null) {
			mode.setImei(imei);
			SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
			Cursor cursor = readDB.query("lovearound_work_mode", null, "imei = ?", new String[]{imei},
					null, null, null, null);
			// Column positions are looked up once, before the cursor moves, and reused for the
			// single row read below.
			int indexId = cursor.getColumnIndex("id");
			int indexMode = cursor.getColumnIndex("mode");
			int indexInterval = cursor.getColumnIndex("interval");
			int indexStartTime = cursor.getColumnIndex("start_time");
			int indexEndTime = cursor.getColumnIndex("end_time");
			int indexSleepEnable = cursor.getColumnIndex("sleep_enable");
			int indexLastUpdateTime = cursor.getColumnIndex("last_update");
			int indexLastUpdateBy = cursor.getColumnIndex("last_update_by");
			// Only the first matching row is used; the upsert in updateSetWorkModeInfo keeps one
			// row per imei.
			if (cursor.moveToNext()) {
				mode.setId(cursor.getLong(indexId));
				mode.setMode(cursor.getInt(indexMode));
				mode.setInterval(cursor.getInt(indexInterval));
				mode.setStartTime(cursor.getString(indexStartTime));
				mode.setEndTime(cursor.getString(indexEndTime));
				mode.setSleepEnable(cursor.getInt(indexSleepEnable));
				mode.setLastUpdateTime(cursor.getLong(indexLastUpdateTime));
				mode.setLastUpdateBy(cursor.getString(indexLastUpdateBy));
			} else {
				Log.e("tag", "工作模式没有数据：imei="+imei);
			}
			cursor.close();
			closeSQLDB(readDB);
		}
		return mode;
	}
	/***
	 * 判断工作模式是否需要更新（只记录日志）
	 * @param imei 设备imei
	 * @param lut 当前得时间戳
	 * @return 始终为true
	 */
	public synchronized boolean queryIsUpdateWorkModeInfo(String imei,long lut){
		// The return value does not depend on the comparison. The lookup only chooses which
		// message is logged.
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_work_mode", null, "imei = ? ", new String[]{imei},
				null, null, null, null);
		if (cursor.moveToNext()) {
			long time = cursor.getLong(cursor.getColumnIndex("last_update"));
			// Equal timestamps count as current: stored 500 and lut 500 log the no-update message,
			// while stored 400 and lut 500 log the update message.
			if (time >= lut) {
				Log.e("tag", "mode 不用更新"+":oldlut="+time+",newlut="+lut);
			} else {
				Log.e("tag", "mode 需要更新:oldlut="+time+",newlut="+lut);
			}
		} else {
			Log.e("tag", "mode 需要更新"+lut);
		}
		cursor.close();
		closeSQLDB(readDB);
		return true;
	}
	/**
	 * 根据设备imei获取到略步数据
	 * @param imei 设备imei
	 * @return 全部步数
	 */
	public synchronized int querySteps( String imei){
		// Returns 0 for a null imei or a missing row. Only step_allsteps feeds the result,
		// although step_time is also selected.
		int step_steps=0;
		if(imei!=null){
			SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
			// Projection limits the cursor to two columns, so getColumnIndex below finds
			// step_allsteps among just those.
			Cursor cursor = readDB.query("lovearound_step", new String[]{"step_allsteps","step_time"}, "imei= ?", new String[]{imei}, null, null, null, null);
			if (cursor.moveToNext()) {
				step_steps=cursor.getInt(cursor.getColumnIndex("step_allsteps"));
			}
			cursor.close();
			closeSQLDB(readDB);
		}
		return step_steps;
	}	
	/**
	 * 更新碰撞时间
	 * @param time 碰撞时间
	 * @param level 级别（未使用）
	 * @param imei 设备imei
	 * @param dbChange 监听
	 */
	public synchronized void updateHitInfo(long time, int level, String imei, InotifyDBhasChange dbChange) {
		// Upsert keyed by imei that writes the collision time alone. Existing rows keep their
		// hit_level, because cv never contains that column.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_hit", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		// Only hit_time is in cv. On an update every other column of the row is left as stored,
		// and on an insert only hit_time and imei are given.
		cv.put("hit_time", time);
		if (falg == 2) {
			writDB.update("lovearound_hit", cv,"imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_hit", null, cv);
		}
		closeSQLDB(writDB);
		dbChange.onChange();
	}
	
	/**
	 * 更新碰撞级别，本地使用更新
	 * @param level  级别
	 * @param imei   设备imei
	 */
	public synchronized void updateHitInfo(int level, String imei) {
		// Changes the level while keeping the last collision time. The current hit_time is read
		// first and written back beside the new level. With no row, time 0 and the level are
		// inserted together.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_hit", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** 0-未找到插入；1-找到更新 */
		int falg = 0;
		long lasttime=0l;
		if (cursor.moveToNext()) {
			// lasttime stays 0 when no row exists, so an insert from this path records a collision
			// time of 0.
			lasttime=cursor.getLong(cursor.getColumnIndex("hit_time"));
			falg = 1;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("hit_time", lasttime);
		cv.put("hit_level", level);
		// flag 1 here plays the role that 2 plays in the other upserts.
		if (falg == 1) {
			writDB.update("lovearound_hit", cv,"imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_hit", null, cv);
		}
		closeSQLDB(writDB);
	}
	/**
	 * 更新家人白名单
	 * @param imei 设备imei
	 * @param time 更新时间戳
	 * @param updateUserId 谁更新的
	 * @param updateUserName 谁更新的名字
	 * @param famliyNumbers 家人号码
	 * @param dbChange 监听
	 */
	public synchronized void updateFamliyNumbersInfo(String imei, long time, String updateUserId, String updateUserName,
			String famliyNumbers, InotifyDBhasChange dbChange) {
		// Stores the whole family number list as one string column, with who changed it and when.
		// The upsert is keyed by imei, and onChange() carries no arguments.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_fam", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("fam_time", time);
		// The number string is stored as given; queryFamliyNumbersInfo returns it unchanged, so
		// both sides must agree on its format.
		cv.put("fam_num", famliyNumbers);
		cv.put("fam_uname", updateUserName);
		cv.put("fam_uid", updateUserId);
		if (falg == 2) {
			writDB.update("lovearound_fam", cv, "imei= ?",
					new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_fam", null, cv);
		}
		closeSQLDB(writDB);
		dbChange.onChange();
	}
	/**
	 * 更新静音时间段(远程获取)
	 * @param imei 设备imei
	 * @param time 更新的时间戳
	 * @param userId 谁更新的
	 * @param userName 谁更新的名字
	 * @param quietTimeMessage 静音时间段
	 * @param dbChange 监听
	 */
	public synchronized void updateQuietTimesInfo(String imei, long time, String userId, String userName,
												  String quietTimeMessage, InotifyDBhasChange dbChange) {
		// Keeps one quiet-time row per imei. The message is stored as an opaque string, and
		// queryQuiteTimesInfo hands it back exactly as saved.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_qui", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("qui_time", time);
		cv.put("qui_mess", quietTimeMessage);
		Log.i("tag", "收到静音时段信息并存储 " + quietTimeMessage);
		cv.put("qui_uname", userName);
		cv.put("qui_uid", userId);
		if (falg == 2) {
			writDB.update("lovearound_qui", cv, "imei= ?",new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_qui", null, cv);
		}
		closeSQLDB(writDB);
		dbChange.onChange();
	}
	/**
	 * 更新最后一次定位记录
	 * @param location 定位对象
	 * @param imei 设备imei
	 * @param dbChange 监听
	 */
	public synchronized void updateLastLocationInfo(LastLocation location, String imei, InotifyDBhasChange dbChange) {
		// Keeps a single row per imei holding the latest reported position. Each call replaces
		// every last_* column, so no history is kept in this table.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_last", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("last_time", location.getLongTime());
		cv.put("last_lat", location.getLat());
		cv.put("last_lon", location.getLon());
		cv.put("last_power", location.getPower());
		cv.put("last_gps", location.getGps());
		// type is read only for the log line below; the value stored is the getGps() put just
		// above.
		int type = location.getGps();
		Log.i("location", "--------------0-gps  type=========" + type);
		cv.put("last_dis", location.getDis());
		cv.put("last_cellid", location.getCellid());
		cv.put("last_code", location.getCountry());
		if (falg == 2) {
			writDB.update("lovearound_last", cv, "imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_last", null, cv);
		}
		closeSQLDB(writDB);
		dbChange.onChange();
	}

	/**
	 * 根据设备imei获取到设备对象封装状态
	 * @param imei 设备imei
	 * @return 设备状态对象
	 */
	public synchronized ChildStata queryInfo(String imei) {
		// Without a stored row the result comes from the imei-only constructor. Otherwise
		// ChildStata is rebuilt from the raw state string saved by updateInfo or updateStateInfo,
		// and the individual columns are not read back here.
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_state", null, "imei = ?", new String[]{imei},null, null, null, null);
		ChildStata child = new ChildStata(imei);
		if (cursor.moveToNext()) {
			String state = cursor.getString(cursor.getColumnIndex("state"));
			child = new ChildStata(state, imei);
		}
		cursor.close();
		closeSQLDB(readDB);
		return child;
	}
	
	

	/**
	 * 根据设备imei获取到设备白名单信息
	 * @param imei 设备imei
	 * @return 家人号码
	 */
	public synchronized String queryFamliyNumbersInfo(String imei) {
		// Returns an empty string when no row exists. A row whose fam_num is SQL NULL yields null
		// from getString instead.
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_fam", null, "imei = ?", new String[]{imei},
				null, null, null, null);
		int indexMessage = cursor.getColumnIndex("fam_num");
		/** 家人号码 */
		String famliyNumbers = "";
		if (cursor.moveToNext()) {
			famliyNumbers = cursor.getString(indexMessage);
		}
		cursor.close();
		closeSQLDB(readDB);
		return famliyNumbers;
	}

	/**
	 * Counterpart of updateQuietTimesInfo: it returns qui_mess for the imei, or an empty string
	 * when no row exists.
	 */
	public synchronized String queryQuiteTimesInfo(String imei) {
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_qui", null, "imei = ?", new String[]{imei},
				null, null, null, null);
		int indexMessage = cursor.getColumnIndex("qui_mess");
		/** 静音时间段 */
		String quiteTimesString = "";
		if (cursor.moveToNext()) {
			quiteTimesString = cursor.getString(indexMessage);
		}
		cursor.close();
		closeSQLDB(readDB);
		return quiteTimesString;
	}
	/**
	 * 通过IMEI来获得碰撞级别，默认4
	 * @param imei 设备imei
	 * @return 级别
	 */
	public synchronized int queryHitLevel(String imei) {
		// Reads hit_level as text and parses it. A missing row keeps the default "4". A NULL or
		// non-numeric stored value makes parseInt throw, which is caught, so the result is again
		// 4. A stored "2" gives 2.
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_hit", null, "imei = ?",
				new String[]{imei}, null, null, null, null);
		String level = "4";
		if (cursor.moveToNext()) {
			level = cursor.getString(cursor.getColumnIndex("hit_level"));
		}
		cursor.close();
		closeSQLDB(readDB);
		int data=4;
		// Parsing happens after the connection is closed, so a parse failure cannot leave the
		// cursor or database open.
		try {
			data=Integer.parseInt(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 根据设备imei获取到设备的最后一次定位
	 * @param imei 设备imei
	 * @return 定位对象
	 */
	public synchronized LastLocation queryLastLocationInfo(String imei) {
		// Returns an empty LastLocation for a null imei or a missing row. Only longitude,
		// latitude, time and gps type are copied back, although updateLastLocationInfo stores more
		// columns.
		LastLocation location =new LastLocation();
		if(imei!=null){
			SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
			Cursor cursor = readDB.query("lovearound_last", null, "imei = ?", new String[]{imei},
					null, null, null, null);
			int indexLon = cursor.getColumnIndex("last_lon");
			int indexLat = cursor.getColumnIndex("last_lat");
			int indexTime = cursor.getColumnIndex("last_time");
			int indexGps = cursor.getColumnIndex("last_gps");

			if (cursor.moveToNext()) {
				float lon = cursor.getFloat(indexLon);
				float lat = cursor.getFloat(indexLat);
				long time = cursor.getLong(indexTime);
				location.setLat(lat);
				location.setLon(lon);
				// The long time becomes its decimal string, for example 123456 becomes "123456".
				location.setTime(time + "");
				Log.i("location", "time======" + time);
				location.setGps(cursor.getInt(indexGps));
				Log.e("tag", "设置数据:" + lat + "," + lon + "," + time);
			} else {
				Log.e("tag", "没有数据");
			}
			cursor.close();
			closeSQLDB(readDB);
		}
		
		return location;
		
	}

	

	/**
	 * Clears lastLocations, then adds one entry tagged with the imei for each child that has a
	 * non-null imei and a stored last-location row. Children without a row are skipped, so the
	 * result can be shorter than child and positions do not correspond between the two lists.
	 */
	public synchronized void queryAllLastLocationInfo( List<Child> child,List<LastLocation> lastLocations) {
		
		// One connection serves every per-child query and is closed once after the loop.
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		lastLocations.clear();
		for (Child ch : child) {

			if (ch.getImei() != null) {
				Cursor cursor = readDB.query("lovearound_last", null, "imei = ?", new String[]{ch.getImei()},
						null, null, null, null);
				if (cursor.moveToNext()) {
					LastLocation location = new LastLocation();
					int indexLon = cursor.getColumnIndex("last_lon");
					int indexLat = cursor.getColumnIndex("last_lat");
					int indexTime = cursor.getColumnIndex("last_time");
					float lon = cursor.getFloat(indexLon);
					float lat = cursor.getFloat(indexLat);
					long time = cursor.getLong(indexTime);
					location.setLat(lat);
					location.setLon(lon);
					location.setTime(time + "");
					location.setImei(ch.getImei());

					lastLocations.add(location);
				}
				// Each per-child cursor is closed inside the loop, whether or not it held a row.
				cursor.close();
			}
		}
		closeSQLDB(readDB);
		
	}
	

	/**
	 * 添加小孩信息
	 * @param child 宝贝信息
	 * @param dbChange 监听
	 *
	 */
	public  synchronized void insertChild(final Child child,final InotifyDBhasChange dbChange) {
		
		// Rejects a duplicate pair of user and imei by calling err(CODE_ERR_REPET) and returning
		// without writing. Otherwise it inserts the child and reports it back through
		// onChange(child).
		ContentValues cv = new ContentValues();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writeDB.query("lovearound_data", null, "user = ? and imei = ? ",
				new String[]{child.getUser(), child.getImei()}, null, null, null);
		
		// The duplicate path closes its own cursor and connection before returning, because the
		// later close calls are not reached.
		if (cursor.moveToNext() ) {
			cursor.close();
			dbChange.err(InotifyDBhasChange.CODE_ERR_REPET);
			closeSQLDB(writeDB);
			return;
		}
		cursor.close();
		cv.put("user", child.getUser());
		cv.put("name", child.getName());
		// Birth is stored exactly as the Child holds it; insertAllChildByUser passes it through
		// Utils.getbodTime first. famly_id is not written on this path, so a new child starts with
		// no area binding.
		cv.put("birdth", child.getBirdth());
		cv.put("height", child.getHeight());
		cv.put("imageUrl", child.getImageUrl());
		cv.put("imei", child.getImei());
		cv.put("phone", child.getPhone());
		cv.put("sex", child.getSex() + "");
		cv.put("weight", child.getWeight());
		cv.put("dmpicid", child.getMarkPickID());
		cv.put("id", child.getId());
		cv.put("pro_id", child.getProductId());
		Log.i(TAG, "添加小孩child.getProductId()=="+child.getProductId());
		cv.put("relationship", child.getRelationship());
		cv.put("relationship_pic", child.getRelationshipPic());
		cv.put("userMobile", child.getUserMobile());

		// onChange is reached whenever insert returns without throwing. An exception instead calls
		// err() with no code and returns, and finally still closes the connection.
		try {
			writeDB.insert("lovearound_data", null, cv);
		} catch (Exception e) {
			Log.i(TAG, "insertInfofail---------cursor---------" + child.getImei());
			dbChange.err();
			return;
		}finally{
			closeSQLDB(writeDB);
		}
		dbChange.onChange(child);
	}

	/**
	 * 删除该账号下的小孩信息后重新插入所有小孩信息。
	 * @param user 所属普通用户
	 * @param listChild 下属小孩信息集合
	 * @param dbChange 监听
	 *
	 */
	public  synchronized void insertAllChildByUser(String user,
			final List<Child> listChild, final InotifyDBhasChange dbChange) {
		
		// Replaces the user's child list: every row for user is deleted, then each child is
		// inserted in order. No transaction wraps these steps, so when err() fires partway, the
		// delete and any inserts already done stay in place.
		ContentValues cv = new ContentValues();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		try {
			writeDB.delete("lovearound_data", "user=?", new String[]{user});  
		} catch (Exception e) {
			dbChange.err();
			e.printStackTrace();
			closeSQLDB(writeDB);
			return;
		}

		// cv is reused, but every key is put again on each pass, so no value from the previous
		// child carries over. Rows get child.getUser() rather than the user argument.
		for (Child child : listChild) {
			Log.e("tag", "插入对象：" + child.toString());
			
			// If a child's user differs from the user argument, its row lands outside the set that
			// was just deleted.
			cv.put("user", child.getUser());
			Log.i("tag", "user====" + child.getUser());
			cv.put("name", child.getName());
			cv.put("birdth", Utils.getbodTime(child.getBirdth()));
			cv.put("height", child.getHeight());
			cv.put("imageUrl", child.getImageUrl());
			cv.put("imei", child.getImei());
			cv.put("phone", child.getPhone());
			cv.put("sex", child.getSex() + "");
			cv.put("weight", child.getWeight());
			cv.put("id", child.getId());
			cv.put("dmpicid", child.getMarkPickID());
			cv.put("famly_id", child.getFamlyAreaID());
			cv.put("famly_id_time", child.getFamlyAreaIDTime());
			cv.put("pro_id", child.getProductId());
			cv.put("relationship", child.getRelationship());
			cv.put("relationship_pic", child.getRelationshipPic());
			cv.put("userMobile", child.getUserMobile());
			try {
				writeDB.insert("lovearound_data", null, cv);
			} catch (Exception e) {
				Log.e("LoveAroundDataBase", "insertInfofail---------cursor---------" + child.getImei());
				dbChange.err();
				e.printStackTrace();
				closeSQLDB(writeDB);
				return;
			}
		}
		closeSQLDB(writeDB);
		// onChange() without arguments fires only after all children are inserted. An empty list
		// leaves the user with no rows and still reports a change.
		dbChange.onChange();
	}
	/**
	 * 更新小孩信息
	 * @param imei 设备imei
	 * @param child 宝贝信息
	 * @param dbChange 监听
	 */
	public synchronized void updateChild(final String imei, final Child child, final InotifyDBhasChange dbChange) {
		
		// Matches the row by the child's user and the imei argument, and writes child.getImei()
		// into the imei column. Passing the old imei with a child that carries a new one therefore
		// re-keys that row.
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", child.getName());
		cv.put("birdth", child.getBirdth());
		cv.put("height", child.getHeight());
		cv.put("imageUrl", child.getImageUrl());
		cv.put("phone", child.getPhone());
		cv.put("sex", child.getSex() + "");
		cv.put("imei", child.getImei());
		cv.put("weight", child.getWeight());
		cv.put("dmpicid", child.getMarkPickID());
		cv.put("pro_id", child.getProductId());
		cv.put("relationship", child.getRelationship());
		cv.put("relationship_pic", child.getRelationshipPic());
		cv.put("userMobile", child.getUserMobile());

		int tt = 0;
		try {
			// tt is the number of changed rows. It is only logged, and onChange(child) fires even
			// when tt is 0.
			tt = writeDB.update("lovearound_data", cv, "user = ? and imei = ? ", new String[]{child.getUser(), imei});
		} catch (Exception e) {
			Log.i(TAG, "insertInfofail---------cursor---------" + child.getImei());
			dbChange.err();
			return;
		}finally{
			closeSQLDB(writeDB);
		}
		Log.e(TAG,tt+"ge:imei=" + imei + ";user=" + child.getUser());
		dbChange.onChange(child);
	}
	/**
	 * 获取该账户下的所有小孩信息
	 * @param user 所属普通用户
	 * @param list 该用户下所有小孩集合
	 * @param noUsedmarkPid 未被使用的头像编号
	 */
	public synchronized void queryAllChilds(String user, List<Child> list, List<String> noUsedmarkPid) {
		// Both output lists are cleared first. noUsedmarkPid then starts as every icon number from
		// 0 to MarkIcon.getIconNum()-1, as strings, and each child's dmpicid is removed from it.
		list.clear();
		noUsedmarkPid.clear();
		for (int i = 0; i < MarkIcon.getIconNum(); i++) {
			// Example: with 5 icons and children using 1 and 3, noUsedmarkPid ends as "0", "2",
			// "4".
			noUsedmarkPid.add(i + "");
		}

		Cursor cursor;

		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();

		try {
			// A failed query closes the connection and returns with both lists already cleared and
			// the icon list fully filled.
			cursor = readDB.query("lovearound_data", null, "user=?", new String[]{user}, null, null, null);
			Log.e("tag", "当前用户："+user+";对应表字段：" +"user");

		} catch (Exception e1) {
			e1.printStackTrace();
			closeSQLDB(readDB);
			return;
		}

		Log.e("tag", "------------chabiao 2------------------:" + cursor.getCount());
		int userIndex = cursor.getColumnIndex("user");
		int nameIndex = cursor.getColumnIndex("name");
		int sexIndex = cursor.getColumnIndex("sex");
		int heightIndex = cursor.getColumnIndex("height");
		int birdthIndex = cursor.getColumnIndex("birdth");
		int weightIndex = cursor.getColumnIndex("weight");
		int phoneIndex = cursor.getColumnIndex("phone");
		int imeiIndex = cursor.getColumnIndex("imei");
		int imageurlIndex = cursor.getColumnIndex("imageUrl");
		int userId = cursor.getColumnIndex("id");
		int markPicidIndex = cursor.getColumnIndex("dmpicid");
		int famlyidIndex = cursor.getColumnIndex("famly_id");
		int famlyidTimeIndex = cursor.getColumnIndex("famly_id_time");
		int proudectId=cursor.getColumnIndex("pro_id");
		int relationshipIndex=cursor.getColumnIndex("relationship");
		int relationshipPicIndex=cursor.getColumnIndex("relationship_pic");
		int userPhoneIndex=cursor.getColumnIndex("userMobile");

		while (cursor.moveToNext()) {
			/** 该小孩占用的头像编号 */
			int markPicid = cursor.getInt(markPicidIndex);
			// sex is kept as text, because inserts write getSex() + "". It is parsed back here,
			// and a non-numeric value would throw NumberFormatException out of this method with
			// the cursor still open.
			Child child = new Child(cursor.getString(userIndex), cursor.getString(nameIndex), Integer.parseInt(cursor.getString(sexIndex)), cursor.getString(heightIndex),
					cursor.getString(birdthIndex), cursor.getString(weightIndex), cursor.getString(phoneIndex), cursor.getString(imeiIndex), cursor.getString(imageurlIndex),
					cursor.getString(userId), markPicid, cursor.getString(famlyidIndex), cursor.getString(proudectId));
			child.setFamlyAreaIDTime(cursor.getLong(famlyidTimeIndex));
			child.setRelationship(cursor.getInt(relationshipIndex));
			child.setRelationshipPic(cursor.getInt(relationshipPicIndex));
			child.setUserMobile(cursor.getString(userPhoneIndex));
			// remove(Object) drops only the first equal string. A number outside the icon range is
			// simply not found, and a number shared by two children is removed once.
			noUsedmarkPid.remove(markPicid + "");
			list.add(child);
			Log.e("tag", "获取该用户的所有小孩信息：" + child.toString());
		}
		Log.e("tag", "------------chabiao 3------------------");
		cursor.close();
		closeSQLDB(readDB);
	}

	/**
	 * 根据所属用户以及小孩imei获得小孩对象
	 * @param user 小孩所属用户
	 * @param imei 小孩设备imei
	 * @return 小孩对象封装
	 */
	public synchronized Child queryChild(String user, String imei) {
		// Returns an empty Child when the query throws or no row matches user and imei. Otherwise
		// it reads the same columns, in the same way, as queryAllChilds.
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Child child = new Child();
		Cursor cursor;
		try {
			cursor = readDB.query("lovearound_data", null, "user = ? and imei = ?", new String[]{user, imei}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			closeSQLDB(readDB);
			return child;
		}
		
		int userIndex = cursor.getColumnIndex("user");
		int nameIndex = cursor.getColumnIndex("name");
		int sexIndex = cursor.getColumnIndex("sex");
		int heightIndex = cursor.getColumnIndex("height");
		int birdthIndex = cursor.getColumnIndex("birdth");
		int weightIndex = cursor.getColumnIndex("weight");
		int phoneIndex = cursor.getColumnIndex("phone");
		int imeiIndex = cursor.getColumnIndex("imei");
		int imageurlIndex = cursor.getColumnIndex("imageUrl");
		int userId = cursor.getColumnIndex("id");
		int markPicidIndex = cursor.getColumnIndex("dmpicid");
		int famlyidIndex = cursor.getColumnIndex("famly_id");
		int famlyidTimeIndex = cursor.getColumnIndex("famly_id_time");
		int proudectId=cursor.getColumnIndex("pro_id");
		int relationshipIndex=cursor.getColumnIndex("relationship");
		int relationshipPicIndex=cursor.getColumnIndex("relationship_pic");
		int userPhoneIndex=cursor.getColumnIndex("userMobile");
		if (cursor.moveToNext()) {
			// The same text-to-int parse of sex applies here as in queryAllChilds.
			child = new Child(cursor.getString(userIndex), cursor.getString(nameIndex), Integer.parseInt(cursor.getString(sexIndex)), cursor.getString(heightIndex),
					cursor.getString(birdthIndex), cursor.getString(weightIndex), cursor.getString(phoneIndex), cursor.getString(imeiIndex), cursor.getString(imageurlIndex),
					cursor.getString(userId), cursor.getInt(markPicidIndex), cursor.getString(famlyidIndex), cursor.getString(proudectId));
			child.setFamlyAreaIDTime(cursor.getLong(famlyidTimeIndex));
			child.setRelationship(cursor.getInt(relationshipIndex));
			child.setRelationshipPic(cursor.getInt(relationshipPicIndex));
			child.setUserMobile(cursor.getString(userPhoneIndex));
		}
		cursor.close();
		closeSQLDB(readDB);
		return child;
	}
	
	
	/**
	 * 更改区域绑定，一个设备只能绑定一个区域。
	 * @param user 设备所属用户
	 * @param imei 设备imei
	 * @param areaId 区域id
	 * @param time  更新时间戳
	 * @param dbChange 监听
	 */
	public synchronized void updataDataInsertArea(String user, String imei, String areaId, String name, String data, String shape, long time, InotifyDBhasChange dbChange) {
		// Binds the device to an area by overwriting famly_id, so any earlier binding is replaced.
		// The area row is written only if at least one child row matched. If none matched, or the
		// update threw, dbChange is never called.
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("famly_id",  areaId);
		int tt = 0;
		try {
			tt = writeDB.update("lovearound_data", cv, "user = ? and imei = ? ", new String[]{user, imei});
		} catch (Exception e) {
			return;
		}finally{
			// The connection is closed before insertArea runs, and insertArea opens its own from
			// the helper.
			closeSQLDB(writeDB);
		}
		Log.e("LoveAroundDataBase","更新新增区域表："+tt + "ge:imei=" + imei + ";user=" + user);
		if (tt > 0) {
			insertArea(areaId, name,data,shape, time,dbChange);
		}
	}

	/**
	 * Upsert keyed by area_id that stores the area's name, data, shape and time. onChange() with
	 * no arguments follows either path.
	 */
	public synchronized void insertArea(String areaId, String name, String data, String shape, long time, InotifyDBhasChange dbChange) {
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_area", null, "area_id= ?", new String[]{areaId}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("area_time", time);
		cv.put("area_name", name);
		cv.put("area_data", data);
		cv.put("area_shape", shape);
		if (falg == 2) {
			writDB.update("lovearound_area", cv, "area_id= ?", new String[]{areaId});
		} else {
			cv.put("area_id", areaId);
			writDB.insert("lovearound_area", null, cv);
		}
		closeSQLDB(writDB);
		dbChange.onChange();
	}

	/**
	 * Returns an Area holding only the id when areaId is null or empty, when the query throws, or
	 * when no row exists. Otherwise name, data and shape are filled from the first matching row.
	 */
	public synchronized Area queryAreaData(String areaId) {
		Area area = new Area(areaId);
		if (areaId != null && !"".equals(areaId)) {
			SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
			Cursor cursor;
			try {
				cursor = readDB.query("lovearound_area", null, "area_id = ?", new String[]{areaId}, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				closeSQLDB(readDB);
				return area;
			}
			int dataIndex = cursor.getColumnIndex("area_data");
			int nameIndex = cursor.getColumnIndex("area_name");
			int shapeIndex = cursor.getColumnIndex("area_shape");
			if (cursor.moveToNext()) {
				area.setData(cursor.getString(dataIndex));
				area.setName(cursor.getString(nameIndex));
				area.setShape(cursor.getString(shapeIndex));
			}
			cursor.close();
			closeSQLDB(readDB);
		}
		return area;
	}

	public synchronized Boolean queryisDownAreaData(String areaId, long time) {
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor;
		try {
			cursor = readDB.query("lovearound_area", null, "area_id = ? ",
					new String[]{areaId}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			closeSQLDB(readDB);
			return false;
		}
		int timeIndex = cursor.getColumnIndex("area_time");
		boolean flag = true;
		if (cursor.moveToNext()) {
			long oldtime = cursor.getLong(timeIndex);
			if (oldtime >= time) {
				flag = true;
			}
		}
		cursor.close();
		closeSQLDB(readDB);
		return flag;
	}
	/**
	 * 更新最新定位（实时升级）
	 * @param location 定位实体
	 * @param dbChange 监听
	 */
	public synchronized void insertLocation(Location location, InotifyDBhasChange dbChange) {
		// Keeps one live-position row per imei. sendTime must be a decimal long string, because
		// Long.parseLong throws NumberFormatException otherwise, and that exception leaves this
		// method before the write.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_location", null, "imei= ?", new String[]{location.getImei()}, null, null, null, null);
		/** 0-未找到插入；2-找到更新 */
		int falg = 0;
		if (cursor.moveToNext()) {
			falg = 2;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		// time is stored as a number, not the raw string, so rows compare numerically.
		cv.put("time", Long.parseLong(location.getSendTime()));
		cv.put("lat", location.getLatitude());
		cv.put("lon", location.getLongitude());
		if (falg == 2) {
			writDB.update("lovearound_location", cv, "imei= ?", new String[]{location.getImei()});
		} else {
			cv.put("imei", location.getImei());
			writDB.insert("lovearound_location", null, cv);
		}
		closeSQLDB(writDB);
		dbChange.onChange();
	}
		/**
		 * 删除表中某个字段匹配的记录
		 * @param key  字段名
		 * @param value 数据的唯一标识
		 * @param tableName 表名称
		 * @param dbChange 监听
		 */
	public synchronized void deletInfo(String key, String value, String tableName, InotifyDBhasChange dbChange) {
		Log.i(TAG, "queryInfo----------database-------");
		// Deletes the rows of tableName whose column key equals value. Only value is bound as a
		// parameter; key and tableName are joined into the SQL text, so callers must pass real
		// table and column names. Exceptions go to err(), and success to onChange().
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		try {
			writeDB.delete(tableName, key + "=?", new String[] {value});
		} catch (Exception e) {
			dbChange.err();
			return;
		}finally{
			closeSQLDB(writeDB);
		}
		dbChange.onChange();
	}
	/**
	 * Deletes one chat row matched by user, imei and time. The long time is appended to the clause
	 * while user and imei are bound. The recording file is left on disk here, unlike the trimming
	 * in insertChatBean.
	 */
	public synchronized void deletChatInfo(ChatBean chat,InotifyDBhasChange dbChange) {
		Log.i(TAG, "queryInfo----------database-------");
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		try {
			writeDB.delete("lovearound_voice", "v_user = ? and v_imei = ? and v_time = "+chat.getTime(),
					new String[]{chat.getUser(),chat.getImei()});
		} catch (Exception e) {
			dbChange.err();
			return;
		}finally{
			closeSQLDB(writeDB);
		}
		dbChange.onChange();
	}
	/**
	 * Sets v_del_source for the single chat matched by user, imei and time, keeping the row. Rows
	 * set to 2 are left out by queryChatInfo.
	 */
	public synchronized void updateChatDel(ChatBean chat,InotifyDBhasChange dbChange) {
		Log.i(TAG, "queryInfo----------database-------");
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		try {
			ContentValues values=new ContentValues();
			values.put("v_del_source", chat.getDelAuto());
			writeDB.update("lovearound_voice",values,"v_user = ? and v_imei = ? and v_time = "+chat.getTime(),
					new String[]{chat.getUser(),chat.getImei()});
		} catch (Exception e) {
			dbChange.err();
			return;
		}finally{
			closeSQLDB(writeDB);
		}
		dbChange.onChange();
	}

	/**
	 * 修改所有删除状态
	 * @param chats
	 * @param dbChange
	 */
	public synchronized void updateChatDelAll(ArrayList<ChatBean>chats,InotifyDBhasChange dbChange) {
		// Applies every chat's v_del_source inside one transaction. When all updates finish,
		// setTransactionSuccessful commits them together at endTransaction. An exception skips
		// that call, so endTransaction in finally rolls back all of them before err() is reported.
		Log.i(TAG, "queryInfo----------database-------");
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		try {
			writeDB.beginTransaction();
			// values holds a single key, which is overwritten on each pass, so reusing it is
			// enough.
			ContentValues values=new ContentValues();
			for (ChatBean chat:chats) {
				values.put("v_del_source", chat.getDelAuto());
				writeDB.update("lovearound_voice",values,"v_user = ? and v_imei = ? and v_time = "+chat.getTime(),
						new String[]{chat.getUser(),chat.getImei()});
			}
			writeDB.setTransactionSuccessful();
		} catch (Exception e) {
			dbChange.err();
			return;
		}finally{
			writeDB.endTransaction();
			closeSQLDB(writeDB);
		}
		dbChange.onChange();
	}
	/**
	 * insertChatBean(按照时间字段查询出语音是否存在，如在，更新，如不在，添加进去。并判断语音的总数超过250条的，删除最老的记录。)
	 * @param context 上下文
	 * @param chat  语音聊天实体
	 * @param dbChange
	 */
	public synchronized void insertChatBean(Context context,ChatBean chat,InotifyDBhasChange dbChange) {
		
		// Keeps a per-user, per-device chat history of bounded size. The trim query lists that
		// history oldest first by v_time, and at most the single oldest entry is removed per call:
		// its recording file first, then its row.
		ContentValues cv = new ContentValues();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		Cursor delCursor = writeDB.query("lovearound_voice", null, "v_user = ? and v_imei = ? ",
				new String[]{chat.getUser(),chat.getImei()}, null, null, "v_time");
		// The count is taken before the new chat is stored. With 251 rows the oldest is removed,
		// leaving 250, and the insert below brings it back to 251. With 250 or fewer nothing is
		// removed.
		if (delCursor.getCount() > 250) {// 最多保留250条记录

			if (delCursor.moveToFirst()) {
				int idIndex = delCursor.getColumnIndex("v_id");
				int timeIndex = delCursor.getColumnIndex("v_time");
				int sourceIndex = delCursor.getColumnIndex("v_source");
				int palyIndex = delCursor.getColumnIndex("v_paly");
				int recordeTimeIndex = delCursor.getColumnIndex("v_recordetime");
				// The ChatBean rebuilt here serves only to locate the recording file and to give
				// the time of the row to delete.
				ChatBean delChatBean = new ChatBean(delCursor.getInt(idIndex), chat.getImei(), chat.getUser(), delCursor.getInt(sourceIndex),
						delCursor.getLong(recordeTimeIndex), delCursor.getLong(timeIndex), delCursor.getInt(palyIndex));
				delCursor.close();
				 /** 先删除真实地址的文件 */
				File delFile = delChatBean.getRecordeFile(context);
				if (delFile.exists()) {
					delFile.delete();
				}
				 /** 在删除数据库数据 */
					writeDB.delete("lovearound_voice", "v_user = ? and v_imei = ? and v_time = "+delChatBean.getTime(),
							new String[]{delChatBean.getUser(),delChatBean.getImei()});
			}
		}
		// Looks for a chat with the same user, imei and time. If one is found, its v_id is kept in
		// flag and the row is updated; otherwise flag stays -1 and a row is inserted. Time
		// therefore acts as the chat's identity within a device.
		Cursor cursor = writeDB.query("lovearound_voice", new String[]{"v_id"}, "v_user = ? and v_imei = ? and v_time = "+chat.getTime(),
				new String[]{chat.getUser(),chat.getImei()}, null, null, null);
		int flag = -1;
		if (cursor.moveToNext()) {

			flag=cursor.getInt(cursor.getColumnIndex("v_id"));
		}
		cursor.close();
		
		cv.put("v_paly", chat.getHasRead());
		cv.put("v_recordetime", chat.getRecordeTime());
		cv.put("v_source", chat.getSourceSend());
		// v_sourid is written only for chats whose source is 0. For other sources the column is
		// left untouched on update and unset on insert.
		if(chat.getSourceSend()==0){
			cv.put("v_sourid", chat.getSourceID());
		}
		cv.put("v_sourstate", chat.getSendState());
		cv.put("v_sourtype", chat.getVoiceType());
		Log.e("tag", "LoveAroundBaseHelper.V_SOURCE_TYPE:"+chat.getVoiceType());
		cv.put("v_time", chat.getTime());
		cv.put("v_del_source", chat.getDelAuto());

		// v_imei and v_user are put only on insert, because on update they are already the match
		// keys.
		if (flag == -1) {
			cv.put("v_imei", chat.getImei());
			cv.put("v_user", chat.getUser());
			writeDB.insert("lovearound_voice", null, cv);
			// last_insert_rowid() is read on the same connection straight after the insert, so it
			// returns the v_id just created. That id is copied into chat so the caller's object
			// carries its row id.
			Cursor cursorID=writeDB.rawQuery("select last_insert_rowid() from lovearound_voice", null);
			// 游标移动到第一条记录。当语句中有group by 函数时，可以不用判断，也可以使用，原理一样的
			if(cursorID.moveToFirst()) 
			{
				int strid = cursorID.getInt(0);// 取得第一个属性值
				chat.setId(strid);
				Log.e("tag", "row id:"+strid);
			}
			cursorID.close();
		}else{
			writeDB.update("lovearound_voice", cv, "v_user = ? and v_imei = ? and v_time = "+chat.getTime(),
					new String[]{chat.getUser(),chat.getImei()});
			// On update the existing v_id found above becomes the chat's id.
			chat.setId(flag);
		}
		closeSQLDB(writeDB);
		// onChange receives the same chat object, now with its id set, after the connection is
		// closed.
		dbChange.onChange(chat);
	}
	
	/**
	 * Batch form of the single-chat insertChatBean, handling each chat in turn with the same
	 * trimming, time-keyed lookup and insert-or-update. It does not write v_sourstate or
	 * v_del_source, and it reports once at the end through onChange() with no arguments; no
	 * transaction wraps the loop.
	 */
	public synchronized void insertChatBean(Context context,List<ChatBean> chats, InotifyDBhasChange dbChange) {
		
		ContentValues cv = new ContentValues();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		for (ChatBean chat : chats) {

			Cursor delCursor = writeDB.query("lovearound_voice", null, "v_user = ? and v_imei = ? ",
					new String[]{chat.getUser(),chat.getImei()}, null, null, "v_time");
			// Trimming is checked for every chat in the batch, so a batch of many chats for one
			// full device can remove one oldest row per chat.
			if (delCursor.getCount() > 250) {// 最多保留250条记录

				if (delCursor.moveToFirst()) {
					int idIndex = delCursor.getColumnIndex("v_id");
					int timeIndex = delCursor.getColumnIndex("v_time");
					int sourceIndex = delCursor.getColumnIndex("v_source");
					int palyIndex = delCursor.getColumnIndex("v_paly");
					int recordeTimeIndex = delCursor.getColumnIndex("v_recordetime");
					ChatBean delChatBean = new ChatBean(delCursor.getInt(idIndex), chat.getImei(), chat.getUser(), delCursor.getInt(sourceIndex),
							delCursor.getLong(recordeTimeIndex), delCursor.getLong(timeIndex), delCursor.getInt(palyIndex));
					delCursor.close();
					 /** 先删除真实地址的文件 */
					File delFile = delChatBean.getRecordeFile(context);
					if (delFile.exists()) {
						delFile.delete();
					}
					 /** 在删除数据库数据 */
						writeDB.delete("lovearound_voice", "v_user = ? and v_imei = ? and v_time = "+delChatBean.getTime(),
								new String[]{delChatBean.getUser(),delChatBean.getImei()});
				}
			}
			Cursor cursor = writeDB.query("lovearound_voice", new String[]{"v_id"}, "v_user = ? and v_imei = ? and v_time = "+chat.getTime(),
					new String[]{chat.getUser(),chat.getImei()}, null, null, null);
			int flag = -1;
			if (cursor.moveToNext()) {

				flag=cursor.getInt(cursor.getColumnIndex("v_id"));
			}
			cursor.close();
			
			cv.put("v_paly", chat.getHasRead());
			cv.put("v_recordetime", chat.getRecordeTime());
			cv.put("v_source", chat.getSourceSend());
			 /** 1是本机，不许要存sourceid */
			if(chat.getSourceSend()==0){
				cv.put("v_sourid", chat.getSourceID());
			}
			cv.put("v_sourtype", chat.getVoiceType());
			cv.put("v_time", chat.getTime());
			
			if (flag == -1) {
				cv.put("v_imei", chat.getImei());
				cv.put("v_user", chat.getUser());
				writeDB.insert("lovearound_voice", null, cv);
				// Each inserted chat gets its new v_id straight away, before the next chat is
				// processed.
				Cursor cursorID=writeDB.rawQuery("select last_insert_rowid() from lovearound_voice", null);
				// 游标移动到第一条记录。当语句中有group by 函数时，可以不用判断，也可以使用，原理一样的
				if(cursorID.moveToFirst()) 
				{
					int strid = cursorID.getInt(0);// 取得第一个属性值
					chat.setId(strid);
					Log.e("tag", "row id:"+strid);
				}
				cursorID.close();
			}else{
				writeDB.update("lovearound_voice", cv, "v_user = ? and v_imei = ? and v_time = "+chat.getTime(),
						new String[]{chat.getUser(),chat.getImei()});
				chat.setId(flag);
			}
		}
		closeSQLDB(writeDB);
		dbChange.onChange();
	}
	/**
	 * 查询微聊的所有信息
	 * @param user 用户
	 * @return
	 */
	public synchronized ArrayList<ChatBean> queryChatGroupInfo(String user) {
		// Returns the user's chats across all devices that have source 0 or voice type 2, oldest
		// first. Each bean takes its imei from its own row. Unlike queryChatInfo, v_del_source is
		// neither filtered on nor read.
		ArrayList<ChatBean> list = new ArrayList<ChatBean>();
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_voice", null, "v_user = ? and (v_source = 0 or v_sourtype = 2 )",
				new String[]{user}, null, null, "v_time", null);
			if(cursor!=null){
				int imeiIndex = cursor.getColumnIndex("v_imei");
				int timeIndex = cursor.getColumnIndex("v_time");
				int sourceIndex = cursor.getColumnIndex("v_source");
				int palyIndex = cursor.getColumnIndex("v_paly");
				int recordeTimeIndex = cursor.getColumnIndex("v_recordetime");
				int idIndex = cursor.getColumnIndex("v_id");
				int sourceIdIndex = cursor.getColumnIndex("v_sourid");
				int sourceTypeIndex = cursor.getColumnIndex("v_sourtype");
				int sourceStateIndex = cursor.getColumnIndex("v_sourstate");
				while (cursor.moveToNext()) {

					ChatBean bean = new ChatBean(cursor.getInt(idIndex), cursor.getString(imeiIndex), user, cursor.getInt(sourceIndex),
							cursor.getLong(recordeTimeIndex), cursor.getLong(timeIndex), cursor.getInt(palyIndex));
					bean.setSourceID(cursor.getString(sourceIdIndex));
					bean.setVoiceType(cursor.getInt(sourceTypeIndex));
					Log.e("tag", "bean.getVoiceType="+bean.getVoiceType());
					bean.setSendState(cursor.getInt(sourceStateIndex));
					list.add(bean);
				}
				cursor.close();
				closeSQLDB(readDB);
				return list;
			}else{
				return list;
			}
	}
	/**
	 * 查询未读语音消息数量
	 * @param user 用户
	 * @param imei 设备imei
	 * @return 该用户下该设备的未读聊天信息的数量
	 */
	public synchronized int queryChatNeverReadCount(String user,String imei) {
		// Counts rows from source 0 for this user and device whose v_paly is 0. For example, play
		// flags 0, 1, 0 give 2. Any exception yields 0, and the transaction is ended in finally.
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		try {
			readDB.beginTransaction();
			Cursor cursor = readDB.query("lovearound_voice", null, "v_user = ? and v_source = 0 and v_imei = ? ",
					//其他端
					new String[]{user,imei}, null, null, "v_time", null);
			int responseCount=0;
			if(cursor!=null){
				while (cursor.moveToNext()) {
					int palyIndex = cursor.getColumnIndex("v_paly");
					//未读的有多少
					int paly=cursor.getInt(palyIndex);
					// Adds one for each unplayed row and leaves the count unchanged for played
					// ones.
					responseCount=paly==0?(responseCount+1):responseCount;
				}
			}
			readDB.setTransactionSuccessful();
			return responseCount;
		} catch (Exception e) {
			return 0;
		}finally{
			readDB.endTransaction();
		}
	}

	/**
	 * Hands each row's vl_id, vl_alarm and vl_source strings to AlarmUtils.getAlarms, which fills
	 * lists. The open message lives in vl_id and the close message in vl_alarm, as
	 * updataAlarmAllInfo stores them. lists is not cleared here.
	 */
	public synchronized void queryAlarmInfo(String imei,List<Alarm> lists) {
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_alarm", null, "imei = ? ", new String[]{imei},
				null, null, null, null);
		int openIndex = cursor.getColumnIndex("vl_id");
		int closeIndex = cursor.getColumnIndex("vl_alarm");
		int sourceIndex = cursor.getColumnIndex("vl_source");
		while (cursor.moveToNext()) {
			AlarmUtils.getAlarms(lists, cursor.getString(openIndex), cursor.getString(closeIndex), cursor.getString(sourceIndex));
		}
		cursor.close();
		closeSQLDB(readDB);
	}
	
	/**
	 * 
	 * @param imei
	 * @param openMessage
	 * @param closeMessage
	 * @param source 为null时不更新
	 * @param dbChange
	 */
	public synchronized void updataAlarmAllInfo(String imei, String openMessage, String closeMessage, String source, InotifyDBhasChange dbChange) {
		Log.e("tag", imei + ";openMessage" + openMessage + ";closeMessage" + closeMessage + ";source"+source);

		// Upsert keyed by imei for both alarm messages. source is put only when non-null, so an
		// update with null source keeps the stored vl_source.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_alarm", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** -1-未找到插入；1-找到更新 */
		int falg = -1;
		if (cursor.moveToNext()) {
			falg = 1;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("vl_id", openMessage);
		cv.put("vl_alarm", closeMessage);
		if(source!=null){
			cv.put("vl_source", source);
		}
		if (falg == 1) {
			writDB.update("lovearound_alarm", cv, "imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_alarm", null, cv);
		}
		// In this method and the other alarm writers the callback runs before the connection is
		// closed, unlike most writers here.
		dbChange.onChange();
		closeSQLDB(writDB);
	}
	/**
	 * 更新蓝牙升级地址信息
	 * @param bleFiles
	 */
	public synchronized void updataBleUpdataMessage(List<UpdataBleFile> bleFiles, InotifyDBhasChange dbChange) {

		// Upserts each upgrade record, keyed by imeitype. An existing row is replaced only when
		// its stored timestamp is older than the incoming one. onChange() fires once, and only if
		// at least one row was inserted or replaced.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		boolean isHasChange=false;
		for (UpdataBleFile blef : bleFiles) {

			Cursor cursor = writDB.query("lovearound_ble", null, "imeitype = ?", new String[]{blef.getImeiType()}, null,
					null, null, null);
			/** -1-未找到插入；1-找到更新 */
			int falg = -1;
			if (cursor.moveToNext()) {

				falg = 1;
			}
			cursor.close();
			ContentValues cv = new ContentValues();
			cv.put("imei", blef.getImei());
			cv.put("message", blef.getMessage());
			cv.put("productId", blef.getProductId());
			cv.put("timestamp", blef.getTimestamp());
			cv.put("type", blef.getType());
			cv.put("url", blef.getUrl());
			cv.put("version", blef.getVersion());
			if (falg == 1) {

				// 大于更新---对比时间，最新时间的时候更新
				int count=writDB.update("lovearound_ble", cv, "imeitype= ? and timestamp < "+blef.getTimestamp(), new String[]{blef.getImeiType()});
				if (count > 0) {
					isHasChange=true;
				}
			} else {
				cv.put("imeitype", blef.getImeiType());
				// insert returns -1 when the row could not be added, so only a real insert marks a
				// change.
				boolean isSuccess=(writDB.insert("lovearound_ble", null, cv)!=-1);
				if (isSuccess) {
					isHasChange=true;//成功
				}
			}
		}
		if (isHasChange) {
			dbChange.onChange();
		}
		closeSQLDB(writDB);
	}
	/**
	 * 读取所有未升级完成（类型不为9）的蓝牙升级记录
	 * @param bleFiles 查询结果
	 */
	public synchronized void queryBleUpdataMessage( List<UpdataBleFile> bleFiles, InotifyDBhasChange dbChange) {
		// Clears bleFiles and refills it with every record whose type is not 9. The filter runs in
		// Java after all rows are read. onChange() is called whether or not any record was added.
		bleFiles.clear();

		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_ble", null, null, null,
				null, null, null, null);
		int versionIndex = cursor.getColumnIndex("version");
		int typeIndex = cursor.getColumnIndex("type");
		int imeiIndex = cursor.getColumnIndex("imei");
		int messageIndex = cursor.getColumnIndex("message");
		int productidIndex = cursor.getColumnIndex("productId");
		int timestampIndex = cursor.getColumnIndex("timestamp");
		int urlIndex = cursor.getColumnIndex("url");
		while (cursor.moveToNext()) {
			int type=cursor.getInt(typeIndex);
			// Type 9 is what updataBleMessageSuccess writes, so completed records are skipped
			// here.
			if (type!=9) {
				UpdataBleFile bleFile=new UpdataBleFile((cursor.getString(versionIndex)), type,cursor.getString(imeiIndex), cursor.getString(messageIndex),
						cursor.getString(productidIndex), cursor.getLong(timestampIndex), cursor.getString(urlIndex));
				bleFiles.add(bleFile);
			}
			
		}
		dbChange.onChange();
		closeSQLDB(readDB);
	}
	
	/**
	 * Marks a record finished by setting its type to 9, which makes queryBleUpdataMessage leave it
	 * out. onChange() fires only when a row with that imeitype existed.
	 */
	public synchronized void updataBleMessageSuccess(UpdataBleFile bleFile, InotifyDBhasChange dbChange) {

		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("type", 9);
		int rows=writDB.update("lovearound_ble", cv, "imeitype = ? ", new String[]{bleFile.getImeiType()});
		
		if (rows > 0) {
			dbChange.onChange();
		}
		closeSQLDB(writDB);
	}
	/**
	 * 删除蓝牙升级文件记录
	 * @param bleFile
	 * @param dbChange
	 */
	public synchronized void delBleUpdataMessage(UpdataBleFile bleFile, InotifyDBhasChange dbChange) {

		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		// delete returns the number of removed rows, so the callback fires only when a record was
		// actually removed.
		int rows = writDB.delete("lovearound_ble", "imeitype = ? ", new String[]{bleFile.getImeiType()});
		if (rows > 0) {
			dbChange.onChange();
		}
		closeSQLDB(writDB);
	}
	
	/**
	 * 更新报警设备的告警信息
	 * @param imei
	 * @param message
	 * @param dbChange
	 */
	public synchronized void updataAlarmMessageInfo(String imei, String message, InotifyDBhasChange dbChange) {

		// Upsert keyed by imei that writes only vl_id. On an existing row, vl_alarm and vl_source
		// keep their stored values.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_alarm", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** -1-未找到插入；1-找到更新 */
		int falg = -1;
		if (cursor.moveToNext()) {
			falg = 1;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("vl_id", message);
		if (falg == 1) {
			writDB.update("lovearound_alarm", cv, "imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_alarm", null, cv);
		}
		dbChange.onChange();
		closeSQLDB(writDB);
	}
	/**
	 * 添加或更新资源地址信息
	 * @param imei
	 * @param source
	 * @param dbChange
	 */
	public synchronized void updataAlarmSourceInfo(String imei, String source, InotifyDBhasChange dbChange) {

		// Upsert keyed by imei that writes only vl_source, leaving both message columns of an
		// existing row unchanged.
		SQLiteDatabase writDB = databaseHelper.getWritableDatabase();
		Cursor cursor = writDB.query("lovearound_alarm", null, "imei= ?", new String[]{imei}, null, null, null, null);
		/** -1-未找到插入；1-找到更新 */
		int falg = -1;
		if (cursor.moveToNext()) {
			falg = 1;
		}
		cursor.close();
		ContentValues cv = new ContentValues();
		cv.put("vl_source", source);


		if (falg == 1) {
			writDB.update("lovearound_alarm", cv, "imei= ?", new String[]{imei});
		} else {
			cv.put("imei", imei);
			writDB.insert("lovearound_alarm", null, cv);
		}
		dbChange.onChange();
		closeSQLDB(writDB);
	}
	/**
	 * 修改音频的已播放状态
	 * @param user  用户
	 * @param imei  设备imei
	 * @param id  语音id，以"SG"开头时为"SG"加时间戳
	 * @param dbChange 监听
	 */
	public synchronized void updateChatVoiceReaded(String user,String imei,String id, InotifyDBhasChange dbChange) {
		
		// Marks a chat as played by setting v_paly to 1. An id starting with "SG" is treated as
		// "SG" plus a v_time, so "SG1234" matches v_time 1234; any other id is compared with v_id.
		// A non-numeric remainder or a null id throws inside the try and leads to err().
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("v_paly", 1);
		int tt = 0;
		try {
			if(id.startsWith("SG")){
				tt = writeDB.update("lovearound_voice", cv, "v_user = ? and v_imei = ? and v_time = "
						+ Long.parseLong(id.replace("SG", "")), new String[]{user, imei});
			}else{
				tt = writeDB.update("lovearound_voice", cv, "v_user = ? and v_imei = ? and v_id = ? ", new String[]{user, imei,id});
			}
		} catch (Exception e) {
			dbChange.err();
			return;
		}finally{
			closeSQLDB(writeDB);
		}
		Log.e("tag", "更新语音已播放信息的条数："+tt);
		// onChange() fires only when at least one row changed, so an unknown id produces no
		// callback.
		if (tt > 0) {
			dbChange.onChange();
		}
	}
	/**
	 * 修改音频的发送状态
	 * @param user  用户
	 * @param imei  设备imei
	 * @param id  语音id，以"SG"开头时为"SG"加时间戳
	 * @param state 发送状态
	 * @param dbChange 监听
	 */
	public synchronized void updateChatVoiceSendState(String user,String imei,String id,int state,InotifyDBhasChange dbChange) {
		
		// Sets v_sendstate through the same id rule as updateChatVoiceReaded. On the SG path the
		// match uses only user and v_time, not imei, so chats of different devices with that same
		// time are all updated.
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("v_sourstate", state);
		int tt = 0;
		try {
			if(id.startsWith("SG")){
				tt = writeDB.update("lovearound_voice", cv, "v_user = ? and v_time = "
						+ Long.parseLong(id.replace("SG", "")), new String[]{user});
				Log.e("tag", "V_time："+id.replace("SG", ""));
			}else{
				Log.e("tag", "更新语音已播放信息的条数："+user+";"+imei+";"+id);
				tt = writeDB.update("lovearound_voice", cv, "v_user = ? and v_imei = ? and v_id = ? ", new String[]{user, imei,id});
			}
		} catch (Exception e) {
			dbChange.err();
			return;
		}finally{
			closeSQLDB(writeDB);
		}
		Log.e("tag", "更新语音已播放信息的条数："+tt);
		if (tt > 0) {
			dbChange.onChange();
		}
	}
	/**
	 * 保存到短信到手机本地
	 * @param context 
	 * @param num
	 * @param time
	 * @param content
	 * @param type
	 * @param chi
	 * @return 是否保存成功
	 */
	public static boolean saveMmsToMyDB(Context context, String num, String time, String content, String type, String chi) {
		// Static, so it builds its own helper instead of using the singleton's. It inserts through
		// getReadableDatabase, which opens the database for writing when it can. It returns true
		// once insert comes back without throwing, and false when an exception is caught.
		boolean b;
		try {
			LoveAroundBaseHelper helper = new LoveAroundBaseHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("mes_st", type);
			values.put("mes_time", time);
			values.put("mes_con", content);
			values.put("mes_phone", num);
			values.put("mes_chi", chi);
			db.insert("lovearound_mes", null, values);
			b = true;
			db.close();
		} catch (Exception e) {
			
			b = false;
		}
		
		System.out.println("save to mms_table_ok?--->" + b);
		return b;
	}
	/**
	 * 获取到保存在本地手机的短信，最多100条
	 * @param context
	 * @return
	 */
	public static ArrayList<MmsBean> getMmsFromMyDB(Context context) {
		// Also uses its own helper. It returns at most 100 messages, newest first by mes_time, and
		// an empty list when the cursor is null.
		LoveAroundBaseHelper helper = new LoveAroundBaseHelper(context);
		
		ArrayList<MmsBean> beans = new ArrayList<MmsBean>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("lovearound_mes", new String[] { "mes_time", "mes_con", "mes_st", "mes_phone",
				"mes_chi" }, null, null, null, null, "mes_time DESC", "100");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MmsBean bean = new MmsBean();
				
				bean.type = cursor.getString(cursor.getColumnIndex("mes_st"));
				
				bean.time = cursor.getString(cursor.getColumnIndex("mes_time"));
				
				bean.info = cursor.getString(cursor.getColumnIndex("mes_con"));
				bean.name = cursor.getString(cursor.getColumnIndex("mes_phone"));
				bean.chi = cursor.getString(cursor.getColumnIndex("mes_chi"));
				beans.add(bean);
			}
			db.close();
			return beans;
		}else{
			return beans;
		}
		
	}

	/**
	 * 查询当前用户的所有聊天信息
	 * @param user 用户
	 * @param imei 该用户的某台设备的imei
	 * @return 该用户的某台设备的所有聊天到历史、
	 */
	public synchronized ArrayList<ChatBean> queryChatInfo(String user, String imei) {
		// Returns one device's chats for the user, oldest first, leaving out rows whose
		// v_del_source is "2". Unlike queryChatGroupInfo, it also reads v_del_source into each
		// bean.
		ArrayList<ChatBean> list = new ArrayList<ChatBean>();
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_voice", null, "v_user = ? and v_imei = ? and v_del_source != ? ", new String[]{user, imei,
				"2"}, null, null, "v_time", null);
			if(cursor!=null){
				int timeIndex = cursor.getColumnIndex("v_time");
				int sourceIndex = cursor.getColumnIndex("v_source");
				int palyIndex = cursor.getColumnIndex("v_paly");
				int recordeTimeIndex = cursor.getColumnIndex("v_recordetime");
				int idIndex = cursor.getColumnIndex("v_id");
				int sourceIdIndex = cursor.getColumnIndex("v_sourid");
				int sourceTypeIndex = cursor.getColumnIndex("v_sourtype");
				int sourceStateIndex = cursor.getColumnIndex("v_sourstate");
				int delAuto=cursor.getColumnIndex("v_del_source");
				while (cursor.moveToNext()) {
					
					ChatBean bean = new ChatBean(cursor.getInt(idIndex), imei, user, cursor.getInt(sourceIndex),
							cursor.getLong(recordeTimeIndex), cursor.getLong(timeIndex), cursor.getInt(palyIndex));
					bean.setSourceID(cursor.getString(sourceIdIndex));
					bean.setVoiceType(cursor.getInt(sourceTypeIndex));
					bean.setSendState(cursor.getInt(sourceStateIndex));
					bean.setDelAuto(cursor.getInt(delAuto));
					list.add(bean);
				}
				cursor.close();
				closeSQLDB(readDB);
				return list;
			}else{
				return list;
			}
	}

	/**
	 * 获取该用户的所有推送消息
	 * @param username 用户
	 * @return 该用户的所有推送消息
	 */
	public synchronized List<PushMessage> queryAllPushMessageTextbyUser(String username) {
		// Returns every push message stored for the user, in table order. Each row becomes one
		// PushMessage with its six columns copied.
		List<PushMessage> texts=new ArrayList<PushMessage>();
		SQLiteDatabase readDB = databaseHelper.getReadableDatabase();
		Cursor cursor = readDB.query("lovearound_push_msg", null,
				"user = ?" , new String[]{username}, null, null, null);
		if(cursor!=null){
			int userInt=cursor.getColumnIndex("user");
			int contentInt=cursor.getColumnIndex("content");
			int typInt=cursor.getColumnIndex("type");
			int timeStempInt=cursor.getColumnIndex("timestamp");
			int dataInt=cursor.getColumnIndex("data");
			int hasreadInt=cursor.getColumnIndex("hasread");
			while (cursor.moveToNext()) {
				PushMessage text=new PushMessage(){};
				text.user=cursor.getString(userInt);
				text.content=cursor.getString(contentInt);
				text.type=cursor.getInt(typInt);
				text.timestamp=cursor.getString(timeStempInt);
				Log.i(TAG, "query all push message timeStempInt>>"+text.timestamp);
				text.data=cursor.getString(dataInt);
				text.hasRead=cursor.getInt(hasreadInt);
				texts.add(text);
			}
			cursor.close();
		}else{
			cursor.close();
			return texts;
		}
		
		closeSQLDB(readDB);
		return texts;
	}
	/**
	 * 删除数据库中该推送消息数据
	 * @param username
	 * @param timeStamp
	 * @return 删除的条数
	 */
	public synchronized int deletePushMessageTextbyTimeStemp(String username, String timeStamp) {
		// Deletes the user's messages whose timestamp equals timeStamp, compared as the bound
		// text. It returns how many rows went, 0 when none matched.
		SQLiteDatabase writeDb=databaseHelper.getWritableDatabase();
		int result=writeDb.delete("lovearound_push_msg", "user = ? and timestamp = ?", new String[]{username,timeStamp});
		Log.i(TAG, "user = "+username + " and timestamp = "+timeStamp);
		Log.i(TAG, "timestemp>>"+timeStamp+",deletePushMessageTextbyTimeStamp result>>>"+result);
		closeSQLDB(writeDb);
		return result;
	}
	/**
	 * 删除该用户的所有推送消息
	 * @param user
	 * @return 删除的条数
	 */
	public synchronized int deletePushMessageTextbyUser(String user) {
		// Returns the number of deleted rows, 0 when the user had none.
		SQLiteDatabase writeDb=databaseHelper.getWritableDatabase();
		int result=writeDb.delete("lovearound_push_msg", "user=?", new String[]{user});
		closeSQLDB(writeDb);
		return result;
	}
	/**
	 * 插入数据库一条推送消息
	 * @param message
	 * @return 新行的rowid，失败为-1
	 */
	public synchronized long insertOnePushMessage2Db(PushMessage message) {
		SQLiteDatabase writeDb=databaseHelper.getWritableDatabase();
		
		ContentValues cv=new ContentValues();
		cv.put("user", message.user);
		// A null content is replaced with an empty string on the caller's own object before
		// storing, so message is changed as a side effect.
		if(message.content==null){
			message.content="";
		}
		cv.put("content", message.content);
		cv.put("type", message.type);
		cv.put("timestamp", message.timestamp);
		cv.put("data", message.data);
		cv.put("hasread", message.hasRead);
		// The returned rowid is passed straight through, so callers see -1 when the insert failed.
		long result = writeDb.insert("lovearound_push_msg", null, cv);
		
		closeSQLDB(writeDb);
		return result;
	}

	/**
	 * 清空数据库里的表
	 * @param tableName 表名称
	 * @throws SQLException
	 * @throws Exception
	 */

	public synchronized void clearTable(String tableName) throws SQLException,
			Exception {
		Log.i(TAG, "clear all data in the tables");
		// tableName is placed straight into the SQL text, so it must name a table of this schema.
		// An unknown name makes execSQL throw SQLException to the caller.
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		// SQLite没有TRUNCATE语句，用不带条件的DELETE清空
		String sql = "DELETE FROM " + tableName;
		writeDB.execSQL(sql);
		closeSQLDB(writeDB);
	}
	/**
	 * 关闭SQLLiteDateabase实例.
	 */
	synchronized void closeSQLDB(SQLiteDatabase writDB) {
		// Frees SQLite memory that is not needed, then closes the connection. Null or already
		// closed handles are skipped, so a second call on the same handle does nothing further.
		SQLiteDatabase.releaseMemory();
		if (writDB != null && writDB.isOpen()) writDB.close();
	}

	/**
	 * Closes the helper and sets the shared reference to null. getInstance keeps returning this
	 * same instance, so instance methods called afterwards have no helper to open connections
	 * from.
	 */
	public synchronized void closeDB() {
		SQLiteDatabase.releaseMemory();
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
		Log.i(TAG, "close the databasehelper---------");
	}
	/**
	 * Callback used by the write methods. onChange takes method-specific arguments: none, a Child,
	 * a ChatBean, or updateInfo's two flags. err may carry a code such as CODE_ERR_REPET, or no
	 * code at all.
	 */
	public interface InotifyDBhasChange{
		void onChange(Object ...object);
		void err(int... err);
		/** 重复插入 */
		public static final int CODE_ERR_REPET=0;
	}
}
