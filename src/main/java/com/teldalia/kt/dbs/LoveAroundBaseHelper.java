/*
 * Manages a per-user SQLite database for device, state, location, messaging, voice, alarm,
 * work-mode and push-message records, and holds the table and column names other code uses to
 * query it. The constructor picks a file name from the stored user key, and SQLiteOpenHelper calls
 * onCreate on a new file or onUpgrade when the stored version is below DATABASE_VERSION. onCreate
 * builds the base tables and then calls onUpgrade from version 0, so tables added in later
 * versions are built the same way for new and upgraded files. onUpgrade drops and rebuilds only
 * the tables gated by each version check; the tables from onCreate are left as they are.
 */
package com.teldalia.kt.dbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

public class LoveAroundBaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and passes the stored
     * value to onUpgrade as oldVersion. The last block of onUpgrade is keyed on this constant, so
     * raising it to 5 also rebuilds the push-message table for every older file unless a new block
     * is added.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String TAG = "LoveAroundBaseHelper";
    /**
     * Only a suffix: the constructor puts the user key in front of it to form the file name.
     */
    private static final String DATABASE_NAME = "lovearound.db";


    // people information table.
    public static final String TABLE_DATA_NAME = "lovearound_data";
    /**
     * Shares the string "id" with WM_ID; the two live in different tables.
     */
    public static final String DATA_ID = "id";
    public static final String _IMEI = "imei";
    public static final String DATA_NAME = "name";
    public static final String DATA_SEX = "sex";
    public static final String DATA_HEIGHT = "height";
    public static final String DATA_BIRDTH = "birdth";
    public static final String DATA_WEIGHT = "weight";
    public static final String DATA_PHONE = "phone";
    /**
     * Both time columns are TEXT with default '0' in the data table, so callers that need numeric
     * order must convert the values.
     */
    public static final String DATA_LAST_UPDATA_TIME = "lut";
    public static final String DATA_CREATED_TIME = "ct";
    public static final String DATA_IMAGE_ICON = "image_icon";
    public static final String DATA_AREA_FAMLY_ID = "famly_id";
    public static final String DATA_AREA_SCHOOL_ID = "school_id";
    public static final String DATA_AREA_PALY_ID = "play_id";
    public static final String DATA_AREA_FAMLY_ID_TIME = "famly_id_time";
    public static final String DATA_AREA_SCHOOL_ID_TIME = "school_id_time";
    public static final String DATA_AREA_PALY_ID_TIME = "play_id_time";
    public static final String DATA_MARK_PICID = "dmpicid";
    public static final String DATA_RELATIONSHIP = "relationship";
    public static final String DATA_RELATIONSHIP_PIC = "relationship_pic";
    public static final String DATA_PRO_ID = "pro_id";
    public static final String DATA_USER = "user";
    public static final String DATA_USER_PHONE = "userMobile";
    public static final String DATA_IMAGEURL = "imageUrl";

    // info state table.
    public static final String TABLE_STATE_NAME = "lovearound_state";
    public static final String STATE_TIME = "time";
    public static final String STATE_POWER = "power";
    public static final String STATE_LOCATION_SWITCH = "location_switch";
    public static final String STATE_LOCATION_TIME_INTERVAL = "time_interval";
    public static final String STATE_CRASH_SWITCH = "crash_switch";
    public static final String STATE_CRASH_LEVEL = "crash_level";
    public static final String STATE_STEP_SWITCH = "step_switch";
    public static final String STATE_STRAP_SWITCH = "strap_switch";
    public static final String STATE_STRAP_STATE = "strap_state";
    public static final String STATE_BLUETOOTH_STATE = "bluetooth_state";
    /**
     * New state rows start as a string of zeros rather than a number, since the column is TEXT.
     */
    public static final String STATE_STATE = "state";

    // hit table.
    public static final String TABLE_HIT_NAME = "lovearound_hit";
    public static final String H_TIME = "hit_time";
    public static final String H_LEVEL = "hit_level";

    // last info.
    public static final String TABLE_LAST_NAME = "lovearound_last";
    public static final String L_TIME = "last_time";
    public static final String L_LAT = "last_lat";
    public static final String L_LON = "last_lon";
    public static final String L_POWER = "last_power";
    public static final String L_GPS = "last_gps";
    public static final String L_DIS = "last_dis";
    public static final String L_CELLID = "last_cellid";
    public static final String L_COUNTRYCODE = "last_code";

    // area.
    public static final String TABLE_AREA_NAME = "lovearound_area";
    public static final String A_ID = "area_id";
    public static final String A_TIME = "area_time";
    public static final String A_NAME = "area_name";
    public static final String A_DATA = "area_data";
    public static final String A_SHAPE = "area_shape";

    // step info.
    public static final String TABLE_STEP_NAME = "lovearound_step";
    public static final String S_TIME = "step_time";
    public static final String S_POWER = "step_power";
    public static final String S_ALL_STEPS = "step_allsteps";
    public static final String S_STEPS = "step_steps";

    // update info.
    public static final String TABLE_BLE_UPDATA_NAME = "lovearound_ble";
    public static final String B_IMEI_TYPE = "imeitype";
    public static final String B_TYPE = "type";
    public static final String B_MESSAGE = "message";
    public static final String B_PRODUCTID = "productId";
    public static final String B_TIMESTAMP = "timestamp";
    public static final String B_URL = "url";
    public static final String B_VERSION = "version";

    // message info.
    public static final String TABLE_MES_NAME = "lovearound_mes";
    public static final String M_TIME = "mes_time";
    public static final String M_CON = "mes_con";
    public static final String M_ST = "mes_st";
    public static final String M_CHI = "mes_chi";
    public static final String M_PHONE = "mes_phone";

    // familyNum info.
    public static final String TABLE_FAM_NAME = "lovearound_fam";
    public static final String F_TIME = "fam_time";
    public static final String F_USER_NAME = "fam_uname";
    public static final String F_USER_ID = "fam_uid";
    public static final String F_NUM = "fam_num";

    // quiet info.
    public static final String TABLE_QUIET_NAME = "lovearound_qui";
    public static final String Q_TIME = "qui_time";
    public static final String Q_USER_NAME = "qui_uname";
    public static final String Q_USER_ID = "qui_uid";
    public static final String Q_MESS = "qui_mess";

    // location info.
    public static final String TABLE_LOCATION_NAME = "lovearound_location";
    /**
     * Uses the same column string "time" as STATE_TIME, in a separate table.
     */
    public static final String LOCATION_TIME = "time";
    public static final String LOCATION_LON = "lon";
    public static final String LOCATION_LAT = "lat";

    // tab voice.
    public static final String TABLE_VOICE_NAME = "lovearound_voice";
    public static final String V_ID = "v_id";
    public static final String V_IMEI = "v_imei";
    public static final String V_USER = "v_user";
    public static final String V_PALY = "v_paly";

    public static final String V_SOURCE_ID = "v_sourid";
    public static final String V_RECORDETIME = "v_recordetime";
    public static final String V_SOURCE = "v_source";
    public static final String V_SOURCE_TYPE = "v_sourtype";
    public static final String V_SOURCE_STATE = "v_sourstate";
    public static final String V_DEL_AUTO = "v_del_source";
    public static final String V_TIME = "v_time";


    //alarm info
    public static final String TABLE_ALARM_NAME = "lovearound_alarm";
    /**
     * Columns of the alarm table, all TEXT defaulting to an empty string.
     */
    public static final String AL_OPEN_ALARM = "vl_id";
    public static final String AL_CLOSE_ALARM = "vl_alarm";
    public static final String AL_SOUURCE = "vl_source";

    //work mode

    public static final String TABLE_WORK_MODE_NAME = "lovearound_work_mode";
    /**
     * Columns of the work-mode table. It is created only inside onUpgrade, not in onCreate.
     */
    public static final String WM_ID = "id";
    public static final String WM_MODE = "mode";
    public static final String WM_INTERVAL = "interval";
    public static final String WM_START_TIME = "start_time";
    public static final String WM_END_TIME = "end_time";
    public static final String WM_LAST_UPDATE_TIME = "last_update";
    public static final String WM_LAST_UPDATE_BY = "last_update_by";
    public static final String WM_SLEEP_ENABLE = "sleep_enable";

    // push message info.
    public static final String PM_TYPE = "type";
    public static final String PM_CONTENT = "content";
    public static final String PM_TIMESTAMP = "timestamp";
    public static final String PM_DATA = "data";
    public static final String PM_USER = "user";
    public static final String PM_HASREAD = "hasread";
    public static final String TABLE_PUSH_MESSAGE = "lovearound_push_msg";

    // One database file per logged-in user.
    public LoveAroundBaseHelper(Context context) {
        // The file name is the "key_user" preference value followed by DATABASE_NAME. For example,
        // a stored user "abc" opens "abclovearound.db". Each user therefore gets a separate file
        // with its own stored version, and the upgrade logic runs separately for each file.
        super(context, (Utils.getStringSharedPreferences(context, "key_user") + DATABASE_NAME), null,
                DATABASE_VERSION);
    }

    /**
     * Runs once, for a file that has no schema yet. SQLiteOpenHelper wraps it in a transaction and
     * then records DATABASE_VERSION, so a failed statement here leaves no half-built file behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This table has no primary key, so several rows may share an imei or user. Several
        // defaults are the text 'null' rather than SQL NULL, so readers see the four-character
        // string when no value was set.
        db.execSQL("CREATE TABLE " + TABLE_DATA_NAME + " ( " + _IMEI + " TEXT NOT null," + DATA_USER + " TEXT NOT null," + DATA_ID
                + " TEXT default '0'," + DATA_NAME + " TEXT NOT null," + DATA_SEX + " TEXT default '1'," + DATA_HEIGHT
                + " TEXT default '0'," + DATA_BIRDTH + " TEXT default '2014-04-01'," + DATA_WEIGHT + " TEXT default '0',"
                + DATA_PHONE + " TEXT default '0'," + DATA_LAST_UPDATA_TIME + " TEXT default '0'," + DATA_CREATED_TIME
                + " TEXT default '0'," + DATA_IMAGE_ICON + " TEXT default 'null'," + DATA_AREA_FAMLY_ID + " TEXT default ''," +
                DATA_AREA_SCHOOL_ID + " TEXT default ''," + DATA_AREA_PALY_ID + " TEXT default ''," +
                DATA_AREA_FAMLY_ID_TIME + " INTEGER default 0," + DATA_AREA_SCHOOL_ID_TIME + " INTEGER default 0," +
                DATA_AREA_PALY_ID_TIME + " INTEGER default 0," + DATA_MARK_PICID + " INTEGER default 0," + DATA_RELATIONSHIP
                + " INTEGER default 0," + DATA_RELATIONSHIP_PIC + " INTEGER default 0," + DATA_PRO_ID + " TEXT default ''," +
                DATA_USER_PHONE + " TEXT default ''," + DATA_IMAGEURL + " TEXT default 'null'" + ");");
        // Keyed by imei, so it holds at most one row per device. A plain insert of an imei that
        // already exists fails the constraint, so updates must use update or replace.
        db.execSQL("CREATE TABLE " + TABLE_STATE_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + STATE_TIME
                + " INTEGER  not null," + STATE_POWER + " INTEGER default 0," + STATE_LOCATION_SWITCH
                + " INTEGER default 0," + STATE_LOCATION_TIME_INTERVAL + " INTEGER default 0," + STATE_CRASH_SWITCH
                + " INTEGER default 0," + STATE_CRASH_LEVEL + " INTEGER default 0," + STATE_STEP_SWITCH + " INTEGER default 0,"
                + STATE_STRAP_SWITCH + " INTEGER default 0," + STATE_STRAP_STATE + " INTEGER default 0,"
                + STATE_BLUETOOTH_STATE + " TEXT default '0'," + STATE_STATE + " TEXT default '0000000000000000000000000'" + ");");

        db.execSQL("CREATE TABLE " + TABLE_HIT_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + H_TIME
                + " INTEGER  not null," + H_LEVEL + " INTEGER default 0" + ");");

        // Every column is NOT NULL with no default, so an insert must supply all nine values or it
        // is rejected.
        db.execSQL("CREATE TABLE " + TABLE_LAST_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + L_TIME
                + " INTEGER  not null," + L_LAT + " INTEGER  not null," + L_LON + " INTEGER  not null," + L_POWER
                + " INTEGER  not null," + L_GPS + " INTEGER  not null," + L_DIS + " INTEGER  not null," + L_CELLID
                + " INTEGER  not null," + L_COUNTRYCODE + " INTEGER  not null" + ");");

        db.execSQL("CREATE TABLE " + TABLE_STEP_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + S_TIME
                + " INTEGER  default 0," + S_POWER + " INTEGER  default 0," + S_ALL_STEPS + " INTEGER  default 0," + S_STEPS
                + " INTEGER  default 0" + ");");

        // Unlike most tables here, this one is keyed by the area id, not by device imei.
        db.execSQL("CREATE TABLE " + TABLE_AREA_NAME + " ( " + A_ID + " text PRIMARY KEY not null," + A_TIME
                + " INTEGER not null," + A_NAME + " TEXT  not null," + A_DATA + " TEXT not null," + A_SHAPE + " TEXT not null"
                + ");");

        // message info.
        db.execSQL("CREATE TABLE " + TABLE_MES_NAME + " ( " + M_TIME + " INTEGER not null," + M_CON
                + " TEXT  not null," + M_ST + " INTEGER not null," + M_CHI + " TEXT  not null," + M_PHONE + " TEXT not null"
                + ");");

        db.execSQL("CREATE TABLE " + TABLE_FAM_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + F_TIME
                + " INTEGER default 0," + F_USER_NAME + " TEXT  default ''," + F_USER_ID + " TEXT  default ''," + F_NUM
                + " TEXT default ''" + ");");

        db.execSQL("CREATE TABLE " + TABLE_QUIET_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + Q_TIME
                + " INTEGER default 0," + Q_USER_NAME + " TEXT  default ''," + Q_USER_ID + " TEXT  default ''," + Q_MESS
                + " TEXT default ''" + ");");
        db.execSQL("CREATE TABLE " + TABLE_LOCATION_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + LOCATION_TIME
                + " INTEGER  not null," + LOCATION_LAT + " INTEGER not null," + LOCATION_LON + " INTEGER not null" + ");");

        // An INTEGER PRIMARY KEY column aliases the SQLite rowid, so rows inserted without V_ID
        // get an increasing id assigned. V_IMEI, V_USER and V_TIME must be supplied.
        db.execSQL("CREATE TABLE " + TABLE_VOICE_NAME + " ( " + V_ID + " INTEGER PRIMARY KEY," + V_IMEI
                + " TEXT NOT null," + V_USER + " TEXT  not null," + V_PALY + " INTEGER  default 0," + V_SOURCE_ID
                + " TEXT  default '0'," + V_RECORDETIME + " INTEGER  default 0," + V_SOURCE + " INTEGER  default 0,"
                + V_SOURCE_TYPE + " INTEGER  default 0," + V_SOURCE_STATE + " INTEGER  default 0," + V_DEL_AUTO
                + " INTEGER default 0," + V_TIME + " INTEGER  not null" + ");");
        db.execSQL("CREATE TABLE " + TABLE_ALARM_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + AL_OPEN_ALARM
                + " TEXT  default ''," + AL_CLOSE_ALARM + " TEXT  default ''," + AL_SOUURCE + " TEXT default ''" + ");");

        // With oldVersion 0, all three version checks in onUpgrade hold, so the BLE, work-mode and
        // push-message tables are created here. Without this call a new file would lack them,
        // because onUpgrade is not run for a file that onCreate has just built.
        onUpgrade(db, 0, DATABASE_VERSION);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged at error level on every upgrade, including the call from onCreate with version 0.
        Log.e(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // Each block drops its table before creating it, so a file at any version below the check
        // gets a fresh empty table. For example, an upgrade from 2 to 4 skips this block, rebuilds
        // work mode, and rebuilds push messages.
        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS  " + TABLE_BLE_UPDATA_NAME);
            // Keyed by B_IMEI_TYPE, with the imei itself as an ordinary column defaulting to an
            // empty string.
            db.execSQL("CREATE TABLE " + TABLE_BLE_UPDATA_NAME + " ( " + B_IMEI_TYPE + " TEXT PRIMARY KEY NOT NULL," + _IMEI + " TEXT default ''," + B_TYPE
                    + " INTEGER default 0," + B_MESSAGE + " TEXT default ''," + B_PRODUCTID
                    + " TEXT default ''," + B_TIMESTAMP + " INTEGER default 0," + B_URL
                    + " TEXT default ''," + B_VERSION + " TEXT default ''" +");");
        }
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS  " +TABLE_WORK_MODE_NAME);
            // New rows default to mode 1 and interval 300. The start and end times are stored as
            // four-character TEXT values '0000' and '0600', not as numbers.
            db.execSQL("CREATE TABLE " + TABLE_WORK_MODE_NAME + " ( " + _IMEI + " text PRIMARY KEY not null," + WM_ID
                    + " INTEGER  default 0," + WM_MODE + " INTEGER default 1," + WM_INTERVAL + " INTEGER  default 300,"
                    + WM_START_TIME + " TEXT  default '0000'," + WM_END_TIME + " TEXT  default '0600'," + WM_SLEEP_ENABLE
                    + " INTEGER  default 0," + WM_LAST_UPDATE_TIME + " TEXT  default '0',"+ WM_LAST_UPDATE_BY + " TEXT default ''" + ");");
        }

        // Holds for every stored version from 1 to 3, so the push-message table and its rows are
        // dropped on any upgrade, not only the one that introduced it.
        if (oldVersion < DATABASE_VERSION) {
            db.execSQL("DROP TABLE IF EXISTS  " +TABLE_PUSH_MESSAGE);
            // Only the user column is NOT NULL. The timestamp is stored as text here, while other
            // tables keep times as INTEGER.
            db.execSQL(" Create TABLE "+TABLE_PUSH_MESSAGE+"(user text NOT NULL, content text,type integer,timestamp text,data text, hasread integer);");
        }
    }

    /**
     * SQLiteOpenHelper calls this on every open, after any onCreate or onUpgrade has finished. The
     * super call is kept ahead of the log.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.e(TAG, "open the database");
    }

    /**
     * Matches the synchronized override in SQLiteOpenHelper. super.close closes the helper's
     * cached database, so later getWritableDatabase or getReadableDatabase calls reopen the file.
     */
    @Override
    public synchronized void close() {
        super.close();
        Log.e(TAG, "close the database");
    }
}
