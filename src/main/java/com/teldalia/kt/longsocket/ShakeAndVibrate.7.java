package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import com.teldalia.kt.beens.RecordVoice;
import com.teldalia.kt.beens.TrackerState;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Nested packet classes that parse and answer device commands for voice recording,
 * work mode, quiet time, family numbers, reset and sport targets.
 */
@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {
    static Context context;
    private static String HTAG;
    protected final static Map<String, RecordVoice> FACTORY_VOICE = new TreeMap<String, RecordVoice>();

    public static class SetFamliyNumbersReq extends Packet {
        protected static final String CMD = "S_FN";
        private String timeId;
        private String message;

        public SetFamliyNumbersReq() {
            super(CMD);
        }

        public SetFamliyNumbersReq(String timeId, String message) {
            super(CMD);
            this.timeId = timeId;
            this.message = message;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s", timeId, message);
        }

        @Override
        protected Packet dup() {
            return this;
        }

    }

    public static class SetFamliyNumbersRes extends Packet {
        protected static final String CMD = "R_S_FN";
        private String code;
        private String timeId;
        private String message;

        public SetFamliyNumbersRes() {
            super(CMD);

        }

        @Override
        protected void decodeArgs(String[] packets, int off, int aar_num) {
            super.decodeArgs(packets, off, aar_num);
            code = packets[off++];
            timeId = packets[off++];
            message = packets[off++];
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            DelayTimeBean delayTimeBean = action.removeDelayQ(timeId);
            if (delayTimeBean != null) {
                Log.e("tag", "延时包中的信息：" + delayTimeBean.getId() + ";" + delayTimeBean.getMessage());//debug
                String imei = null;
                String famliyNumber = null;
                try {
                    JSONObject tempJson = new JSONObject(delayTimeBean.getMessage());
                    imei = tempJson.getString("imei");
                    famliyNumber = tempJson.getJSONArray("fns").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return super.respond(action);
                }
                if ("0".equals(code)) {
                    Long fumlut = Long.parseLong(message);
                    action.onSetFamiyResponeSuccess(imei, fumlut, famliyNumber);
                } else if ("W001".equals(code)) {
                    SendBroadcasts.sendBoastcastsByImei("com.example.utils.setFamilyNotLine", imei, context);
                } else if ("E500".equals(code)) {
                    SendBroadcasts.sendBoastcastsByImeiByMesasge("com.example.utils.setFamilySetErr", imei, message, context);
                }
            }
            return super.respond(action);
        }
    }

    public static class SetQuietTimeReq extends Packet {
        protected static final String CMD = "S_MUTE_RANGE";
        private String timeId;
        private String message;

        public SetQuietTimeReq() {
            super(CMD);
        }

        public SetQuietTimeReq(String timeId, String message) {
            super(CMD);
            this.timeId = timeId;
            this.message = message;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s", timeId, message);
        }

        @Override
        protected Packet dup() {
            return this;
        }

    }

    public static class SetQuietTimeRes extends Packet {
        protected static final String CMD = "R_S_MUTE_RANGE";
        private String code;
        private String timeId;
        private String message;

        public SetQuietTimeRes() {
            super(CMD);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int aar_num) {
            super.decodeArgs(packets, off, aar_num);
            code = packets[off++];
            timeId = packets[off++];
            message = packets[off++];
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            DelayTimeBean delayTimeBean = action.removeDelayQ(timeId);
            if (delayTimeBean != null) {
                Log.e("tag", "延时包中的信息：" + delayTimeBean.getId() + ";" + delayTimeBean.getMessage());// debug
                String imei = null;
                String quietTime = null;
                try {
                    JSONObject tempJson = new JSONObject(delayTimeBean.getMessage());
                    imei = tempJson.getString("imei");
                    quietTime = tempJson.getJSONArray("mrs").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return super.respond(action);
                }
                if ("0".equals(code)) {
                    Long fumlut = Long.parseLong(message);
                    action.onSetQuietTimeSuccess(imei, fumlut, quietTime);
                } else if ("W001".equals(code)) {
                    // 设置时不在线
                    SendBroadcasts.sendBoastcastsByImei("com.example.utils.setQuiteTimeNotLine", imei, context);
                } else if ("E500".equals(code)) {
                    // 设置出错
                    SendBroadcasts.sendBoastcastsByImeiByMesasge("com.example.utils.setQuiteTimeSetErr", imei, message, context);
                }
            }
            return super.respond(action);
        }

    }

    public static class QuiteTimeReceiverReq extends Packet {
        protected static final String CMD = "P_MUTE_RANGE";
        private String message;

        public QuiteTimeReceiverReq() {
            super(CMD);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int aar_num) {
            super.decodeArgs(packets, off, aar_num);
            message = packets[off++];
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            action.onQuiteTimeReceiver(message, true);
            return super.respond(action);
        }
    }

    public static class QueryWorkModeReq extends Packet {
        protected static final String CMD = "Q_WORK_MODE";
        private String timeId;
        private String imei;

        public QueryWorkModeReq() {
            super(CMD);
        }

        public QueryWorkModeReq(String timeId, String imei) {
            super(CMD);
            this.timeId = timeId;
            this.imei = imei;
        }

        @Override
        protected String encodeArgs() {
            if (imei == null) {
                return String.format("&%s", timeId);
            } else {
                return String.format("&%s&{\"imei\":\"%s\"}", timeId, imei);
            }
        }

        @Override
        protected Packet dup() {
            return this;
        }

    }

    public static class QueryWorkModeRes extends Packet {
        protected static final String CMD = "R_Q_WORK_MODE";
        private String code;
        private String timeId;
        private String message;

        public QueryWorkModeRes() {
            super(CMD);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int aar_num) {
            super.decodeArgs(packets, off, aar_num);
            code = packets[off++];
            timeId = packets[off++];
            if ("0".equals(code)) {
                message = packets[off++];
            } else if ("W001".equals(code)) {

            } else if ("E500".equals(code)) {
                // 设置出错
            }
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            if ("0".equals(code)) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return super.respond(action);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        action.onSetWorkModeSucceed(jsonObject, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("W001".equals(code)) {

            } else if ("E500".equals(code)) {
                // 设置出错
            }
            return super.respond(action);
        }

    }

    public static class RestSetReq extends Packet {
        protected static final String CMD = "RESET_TRACKER";
        private String timeId;
        private String imei;

        public RestSetReq() {
            super(CMD);
        }

        public RestSetReq(String timeId, String imei) {
            super(CMD);
            this.timeId = timeId;
            this.imei = imei;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s", timeId, imei);
        }

        @Override
        protected Packet dup() {
            return this;
        }

    }

    public static class RestSetRes extends Packet {
        protected static final String CMD = "R_RESET_TRACKER";
        private String code;
        private String timeId;

        public RestSetRes() {
            super(CMD);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int aar_num) {
            super.decodeArgs(packets, off, aar_num);
            code = packets[off++];
            timeId = packets[off++];
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            // Debug
            Log.e("tag", code + ":" + timeId);
            return super.respond(action);
        }

    }

    public static class QueryWearerStatusRes extends Packet {
        protected static final String CMD = "R_Q_TRACKER_INFO";
        private String jsonStr;
        private String resultCode;
        private String orderId;
        private String errorStr;

        public QueryWearerStatusRes() {
            super(CMD);
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        protected void decodeArgs(String[] pkts, int off, int aar_num) {
            super.decodeArgs(pkts, off, aar_num);
            this.resultCode = pkts[off++];
            this.orderId = pkts[off++];
            if (resultCode.equals("0")) {
                jsonStr = pkts[off++];
            } else {
                errorStr = pkts[off++];
            }
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            if (resultCode.equals("0")) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String bver = json.optString("bVer");
                    String imei = json.optString("imei");
                    String sVer = json.optString("sVer");
                    String proId = json.optString("productId", "KT01S").toUpperCase();
                    if (Utils.trackerState.get(imei) == null) {
                        TrackerState state = new TrackerState();
                        state.setImei(imei);
                        state.setbVer(bver);
                        state.setProduceId(proId);
                        state.setIsEnable(1);
                        state.setOnLineCode(1);
                        state.setsVer(sVer);
                        Utils.trackerState.put(imei, state);
                    } else {
                        JSONArray array = new JSONArray();
                        array.put(new JSONObject(jsonStr));
                        ToJson.parseContectMessage(array.toString(), Utils.trackerState, context, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(HTAG, "请求数据状态失败");
            }
            return super.respond(action);
        }
    }

    public static class RecordSendStartReq extends Packet {

        protected static final String CMD = "RAU";
        private String target;
        private String id;
        private int fileLength;
        private int packages;
        private long recordTime;
        private String type;

        public RecordSendStartReq() {
            super(CMD);
        }

        public RecordSendStartReq(String target, String id, int fileLength, int packages, long recordTime) {
            super(CMD);
            this.target = sendTarget(target);
            this.id = id;
            this.fileLength = fileLength;
            this.packages = packages;
            this.recordTime = recordTime;
        }

        public RecordSendStartReq(String target, String id, int fileLength, int packages, long recordTime, String type) {
            super(CMD);
            this.target = sendTarget(target);
            this.id = id;
            this.fileLength = fileLength;
            this.packages = packages;
            this.recordTime = recordTime;
            this.type = type;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s&%d&%d&%s&%s", target, id, fileLength, packages, recordTime + "", type);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int packetsLen) {
            target = receiverTarget(packets[off++]);
            id = packets[off++];
            fileLength = Integer.parseInt(packets[off++]);
            packages = Integer.parseInt(packets[off++]);
            try {
                recordTime = Long.parseLong(packets[off++]) * 1000;
            } catch (Exception e) {
                recordTime = 0;
            }
            if (off < packetsLen) {
                type = packets[off++];
            }
            Log.e("tag", "接收到RecordSendStartReq：" + "target=" + target + ";id=" + id + ";length=" + packetsLen + ";recordTime:"
                    + recordTime + ";type:" + type);
            super.decodeArgs(packets, off, packetsLen);
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            action.onStartReceiverRecord(targetMyImei(target), id, fileLength, packages, recordTime, type);
            return new RecordSendStartRes(0, id);
        }

    }

    public static class RecordSendStartRes extends Packet {

        protected static final String CMD = "ARA";
        private String target;
        private String id;
        private int code;

        public RecordSendStartRes() {
            super(CMD);
        }

        public RecordSendStartRes(int code, String id) {
            super(CMD);
            this.code = code;
            this.id = id;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%d&%s", code, id);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int packetsLen) {
            code = Integer.parseInt(packets[off++]);
            id = packets[off++];
            if (code == 0 && off == packetsLen - 1) {
                target = receiverTarget(packets[off++]);
            } else {
                target = null;
            }
            super.decodeArgs(packets, off, packetsLen);
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            if (code == 0) {
                if (target != null) {
                    Log.e("tag", target + "该对象不在线");//debug
                    action.sendVoiceNotOnline(target.replace(";", ""), id);
                }
                action.startSendVoice(id);
            }
            return super.respond(action);
        }
    }

    public static class RecordSendEndReq extends Packet {

        protected static final String CMD = "SAE";
        private String id;

        public RecordSendEndReq() {
            super(CMD);
        }

        public RecordSendEndReq(String id) {
            super(CMD);
            this.id = id;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s", id);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int packetsLen) {
            id = packets[off++];
            Log.e("tag", "接收到RecordSendEndReq：" + "id=" + id);//debug
            super.decodeArgs(packets, off, packetsLen);
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            return action.onReceiveVoiceEnd(id);
        }

    }

    public static class RecordSendEndRes extends Packet {

        protected static final String CMD = "ASA";
        String id;
        private int code;
        private String need;

        public RecordSendEndRes() {
            super(CMD);
        }

        public RecordSendEndRes(int code, String id, String need) {
            super(CMD);
            this.code = code;
            this.id = id;
            this.need = need;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%d&%s&%s", code, id, need);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int packetsLen) {
            super.decodeArgs(packets, off, packetsLen);
            code = Integer.parseInt(packets[off++]);
            id = packets[off++];
            if (code == 0) {
                need = "";
            } else {
                need = packets[off++];
            }
            Log.e("tag", "接收到RecordSendEndRes：" + "code=" + code + ";id=" + id + ";need=" + need);//debug
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            if (code == 0) {
                RecordVoice re = FACTORY_VOICE.remove("S" + id);
                if (re != null) {
                    action.removeDelayQ(id);
                    if (id.startsWith("AM")) {
                        Log.e("tag", "闹铃语音资源发送完毕");//debug
                    } else {
                        LoveAroundDataBase.getInstance(context).updateChatVoiceSendState(
                                Utils.getStringSharedPreferences(context, "key_user"), re.getTarget(), id, 2,
                                new VoiceSendResultNotifier(this, re));
                    }
                }
            } else {
                action.repertSendVoice(id, need);
            }
            return super.respond(action);
        }
    }

    public static class RecordSendVoice extends Packet {

        protected static final String CMD = "SAU";
        private String id;
        private String part;

        public RecordSendVoice() {
            super(CMD);
        }

        public RecordSendVoice(String id, String part, byte[] payload) {
            super(CMD);
            this.id = id;
            this.part = part;
            this.payload = payload;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s&", id, part);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int packetsLen) {
            id = packets[off++];
            part = packets[off++];
            Log.e("tag", "接收到RecordSendVoice：" + "target=" + ";id=" + part + ";length=" + payload.length);
            super.decodeArgs(packets, off, packetsLen);
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            action.onReceiverRecord(id, part, payload);
            return super.respond(action);
        }
    }

    public static class SetSportTargetReq extends Packet {

        public static final String CMD = "S_ACT_CFG";
        private String timeId;
        public String wearerId;
        private String target;

        public SetSportTargetReq(String cmd) {
            super(CMD);
        }

        public SetSportTargetReq(String timeId, String wearerId, String target) {
            super(CMD);
            this.timeId = timeId;
            this.wearerId = wearerId;
            this.target = target;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&{\"wearerId\":%s,\"stepsTarget\":%s}", timeId, wearerId, target);
        }

        @Override
        protected Packet dup() {
            return this;
        }

    }

    public static class SetSportTargetRsp extends Packet {

        protected static final String CMD = "R_S_ACT_CFG";
        private String resultCode;
        private String timeId;
        private String jsonString;
        private String errorString;

        public SetSportTargetRsp() {
            super(CMD);
        }

        @Override
        protected void decodeArgs(String[] packets, int off, int aar_num) {
            super.decodeArgs(packets, off, aar_num);
            resultCode = packets[off++];
            timeId = packets[off++];
            if (resultCode.equals("0")) {
                jsonString = "运动量设置成功";
            } else {
                errorString = packets[off++];
            }
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            if (resultCode.equals("0")) {
                Log.i("tag", "SetSportTargetRsp成功");
                if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
                    sendHandler2Activity(32122, jsonString);
                }
            } else {
                Log.i("tag", "SetSportTargetRsp失败");
                if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
                    sendHandler2Activity(31112, errorString);
                }
            }
            return super.respond(action);
        }
    }


}
