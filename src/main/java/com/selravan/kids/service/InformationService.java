/*
 * Background service that polls a server once a minute and turns the returned device state into
 * alerts. onStartCommand schedules a PollTimerTask whose runs post message 1 to heartbeatHandler;
 * that handler sends the JSON from buildHeartbeat through an HttpRequestTask that is given
 * resultHandler. ResultHandler then passes the returned groups to buildMessages, stores the alerts
 * in pendingItems and announces them with broadcastNewInfo. DEVICE_HAVE_NEW_MESSAGE is static, so
 * its per-terminal flags are shared across the process.
 */
package com.selravan.kids.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.selravan.kids.database.MessageDao;
import com.selravan.kids.entity.SystemLog;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.model2.AlertItem;
import com.selravan.kids.model2.Entry;
import com.selravan.kids.model2.Group;
import com.selravan.kids.model2.Item;
import com.selravan.kids.model2.ResultInfo;
import com.selravan.kids.model2.Setting;
import com.selravan.kids.model2.CustodyLog;
import com.selravan.kids.model2.TerminalRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class InformationService extends Service
{
    private NotificationManager notificationManager;
    private Notification notification;

    Context context;
    /**
     * Null until the first onStartCommand; replaced on each start and cancelled in onDestroy.
     */
    Timer pollTimer = null;
    /**
     * Both handlers are created in the constructor, so they bind to the thread that instantiates
     * the service and handle the timer's and request task's messages there.
     */
    Handler heartbeatHandler;
    Handler resultHandler;
    /**
     * Action of the broadcast sent by broadcastNewInfo.
     */
    public static     String               HAVE_NEW_INFOMATION_ACTION = "com.dc.kidsys.service.have_new_infomationg.action";
    public static    String ALL_HAVE ="all_have";
    public  static    final int             NO_NEW_MSG_STATE           = 0;
    public  static   final int             HAVE_NEW_MSG_STATE         = 1;
    private boolean                         running                     = true;
    private static int pollCount = 0;


    /**
     * Process-wide map from a group's name to a new-message flag; buildMessages only ever puts
     * true, and only for charging and low-battery alerts.
     */
    public static HashMap<String, Boolean> DEVICE_HAVE_NEW_MESSAGE = new HashMap<String, Boolean>();

    public InformationService()
    {
        pollTimer = null;
        heartbeatHandler = new HeartbeatHandler(this);
        resultHandler = new ResultHandler(this);
    }

    /**
     * Builds one alert per event in each group, in a fixed order: charging, low battery, fence
     * entries and exits, then emergency call. Example: a group with enabled true, checked false,
     * items with ids 1 and 3 and a non-null detail yields three alerts: charging, entering the
     * id-1 item's label, and the emergency call; the id-3 item adds none. Every alert is saved
     * through MessageDao before the list is returned, even when it is empty.
     */
    final ArrayList<AlertItem> buildMessages(ArrayList<Group> pushMaps) {
        ArrayList<AlertItem> messages = new ArrayList<AlertItem>();
        for (Group map : pushMaps) {
            // enabled marks a charging event; this case and the low-battery case also flag the
            // terminal as having new messages, in memory and in MessageDao, which the fence and
            // emergency cases do not.
            if (map.enabled) {
                AlertItem msg = new AlertItem();
                msg.title = map.title;
                msg.message = map.title + "的设备正在充电";
                msg.imei = map.name;
                msg.summary = map.summary;
                messages.add(msg);
                DEVICE_HAVE_NEW_MESSAGE.put(map.name, true);
                MessageDao.getInstance(this).markNewMessage(map.name);
                Bundle data = new Bundle();
                TerminalRecord temp = new TerminalRecord();
                temp.setDate(map.name);
                data.putSerializable("termina", temp);
            }
            // checked marks low battery and is tested on its own, so one group can yield both the
            // charging and the low-battery alert.
            if (map.checked) {
                AlertItem msg = new AlertItem();
                msg.title = map.title;
                msg.message = map.title + "的设备电量不足请充电";
                msg.imei = map.name;
                msg.summary = map.summary;
                messages.add(msg);
                DEVICE_HAVE_NEW_MESSAGE.put(map.name, true);
                MessageDao.getInstance(this).markNewMessage(map.name);
                Bundle data = new Bundle();
                TerminalRecord temp = new TerminalRecord();
                temp.setDate(map.name);
                data.putSerializable("termina", temp);
            }
            for (Item item : map.items) {
                // Item id 1 means the device entered the area named by label and id 2 that it left
                // it; other ids yield no alert.
                if (item.id == 1) {
                    AlertItem msg = new AlertItem();
                    msg.title = map.title;
                    msg.message = map.title + "的设备进入" + item.label;
                    msg.imei = map.name;
                    msg.summary = map.summary;
                    messages.add(msg);
                    Bundle data = new Bundle();
                    TerminalRecord temp = new TerminalRecord();
                    temp.setDate(map.name);
                    data.putSerializable("termina", temp);
                }
                if (item.id == 2) {
                    AlertItem msg = new AlertItem();
                    msg.title = map.title;
                    msg.message = map.title + "的设备离开" + item.label;
                    msg.imei = map.name;
                    msg.summary = map.summary;
                    messages.add(msg);
                    Bundle data = new Bundle();
                    TerminalRecord temp = new TerminalRecord();
                    temp.setDate(map.name);
                    data.putSerializable("termina", temp);
                }
            }
            // Any non-null detail counts as an emergency call; its content is not read.
            if (map.detail != null) {
                AlertItem msg = new AlertItem();
                msg.title = map.title;
                msg.message = map.title + "紧急呼叫你";
                msg.imei = map.name;
                msg.summary = map.summary;
                messages.add(msg);
                Bundle data = new Bundle();
                TerminalRecord temp = new TerminalRecord();
                temp.setDate(map.name);
                data.putSerializable("termina", temp);
            }
        }
        MessageDao.getInstance(this).saveCustodyLogs(messages);
        return messages;
    }

    /**
     * The broadcast carries only the action, no extras.
     */
    final void broadcastNewInfo() {
        Intent intent = new Intent(HAVE_NEW_INFOMATION_ACTION);
        sendBroadcast(intent);
    }

    /**
     * Both are replaced by ResultHandler on message 2: pendingItems with the alerts from
     * buildMessages and systemLogs with a new empty list.
     */
    ArrayList<AlertItem> pendingItems;
    ArrayList<SystemLog> systemLogs;

    /**
     * Despite the variable name, returns the heartbeat request as a JSON object string holding
     * AppConfig's userkey and userid and cmd set to heart, or null if building the JSON fails.
     */
    static String buildHeartbeat() {
        String url = null;
        try {
            JSONObject json = new JSONObject();
            json.put("userkey", AppConfig.userKey);
            json.put("userid", AppConfig.userId);
            json.put("cmd", "heart");
            url = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        // HeartbeatHandler reads context; onCreate runs before onStartCommand schedules the timer,
        // so it is set by the first heartbeat.
        context = this;
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the timer so no further heartbeat messages are posted once the service ends.
        if (pollTimer != null) {
            pollTimer.cancel();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start command cancels the previous timer before scheduling a new one, so repeated
        // starts never stack parallel polling loops.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        pollTimer = new Timer();
        // The first run has no delay, then it repeats every 60000 ms, one heartbeat per minute.
        pollTimer.schedule(new PollTimerTask(this), 0, 60000);
        return super.onStartCommand(intent,flags,startId);
    }

    /**
     * Parses a payload that must contain the arrays authpass, authphone and pushmaps; a missing
     * array or required field throws JSONException and the method returns false, otherwise true.
     */
    public boolean Information(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            JSONArray authPass = obj.getJSONArray("authpass");
            JSONArray authPhone = obj.getJSONArray("authphone");
            JSONArray pushMaps = obj.getJSONArray("pushmaps");
            if (authPass.length() != 0) {
                for (int i = 0; i < authPass.length(); i++) {
                    Calendar cal = Calendar.getInstance();
                    // Calendar months are zero-based, hence the +1, and no part is zero-padded, so
                    // 9:05 becomes "9:5".
                    String	time = cal.get(Calendar.YEAR)+"-";
                    time  +=(cal.get(Calendar.MONTH)+1)+"-";
                    time  += cal.get(Calendar.DAY_OF_MONTH)+" ";;
                    time  += cal.get(Calendar.HOUR_OF_DAY)+":";
                    time  +=cal.get(Calendar.MINUTE);
                    // opt returns the raw element, so each entry must be a JSON object for the
                    // cast to succeed.
                    JSONObject item = (JSONObject) authPass.opt(i);
                    CustodyLog auth = new CustodyLog();
                    auth.content = item.getString("imei");
                    // ispass true maps to status 1, false to 0.
                    int status = item.getBoolean("ispass") ? 1 : 0;
                    auth.time = time;
                    auth.status = status;
                    auth.imei = "Userterminalid1234";
                    auth.terminalName = "Terminalid1234";
                }
            }
            if (authPhone.length() != 0) {
                for (int i = 0; i < authPhone.length(); i++) {
                    JSONObject item = (JSONObject) authPhone.opt(i);
                    ResultInfo result = new ResultInfo();
                    // Each authphone entry must carry imei, isauth and phone; a missing one
                    // throws.
                    result.message = item.getString("imei");
                    result.success = item.getBoolean("isauth");
                    result.data = item.getString("phone");
                }
            }
            if (pushMaps.length() != 0) {
                for (int i = 0; i < pushMaps.length(); i++) {
                    JSONObject item = (JSONObject) pushMaps.opt(i);
                    Setting setting = new Setting();
                    // The keys chager and lowbat are read exactly as spelled and both are required
                    // booleans.
                    setting.enabled = item.getBoolean("chager");
                    setting.visible = item.getBoolean("lowbat");
                    // sosmsg is optional; when present and not null it is itself a JSON string
                    // that is parsed again and must hold integers origilat and origilng.
                    String sosmsg = item.isNull("sosmsg") ? null : item.getString("sosmsg");
                    if (sosmsg != null) {
                        JSONObject s = new JSONObject(sosmsg);
                        setting.width = s.getInt("origilat");
                        setting.height = s.getInt("origilng");
                    }
                    setting.name = item.getString("terminalid");
                    String terminalid = item.getString("terminalid");
                    // Every pushmaps entry needs a pushfencing array, which may be empty; each of
                    // its entries needs notice and fencingid.
                    JSONArray pushfencings = item.getJSONArray("pushfencing");
                    for (int j = 0; j < pushfencings.length(); j++) {
                        JSONObject pushfencing = (JSONObject) pushfencings.opt(j);
                        Entry fencing = new Entry();
                        fencing.value = terminalid;
                        fencing.count = pushfencing.getInt("notice");
                        fencing.name = pushfencing.getString("fencingid");
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            // One bad element aborts the whole parse and makes the method return false.
            return false;
        }
    }
}
