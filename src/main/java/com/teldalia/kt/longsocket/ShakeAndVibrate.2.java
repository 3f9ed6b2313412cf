package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import com.teldalia.kt.beens.ChatBean;
import com.teldalia.kt.beens.RecordVoice;
import com.teldalia.kt.beens.TrackerWorkMode;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.services.ServiceUtils;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.NotifiMessage;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {

    static Context context;//上下文
    public static boolean isActivityPager = false;//当前APP是否在前台

    protected static final Map<String, RecordVoice> FACTORY_VOICE = new TreeMap<String, RecordVoice>();

    public static final AtomicBoolean isConnected = new AtomicBoolean(false);

    public static boolean loopState = true;

    private final AtomicBoolean isRunning;

    public static class CreateWearerAvatarReq extends Packet {
        protected static final String CMD = "C_WEARER_AVATAR";
        private String orderId;//命令字ID
        private String jsonStr;//json字符串

        //发送头像
        public CreateWearerAvatarReq() {
            super(CMD);
        }

        public CreateWearerAvatarReq(String orderId, String jsonStr, byte[] bitmap) {
            super(CMD, bitmap);
            this.orderId = orderId;
            this.jsonStr = jsonStr;
            this.payload = bitmap;
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s&", orderId, jsonStr);
        }
    }

    public static class CreateWearerReq extends Packet {
        protected static final String CMD = "C_WEARER";
        private String orderId;//命令字ID
        private String jsonStr;//json字符串

        //创建绑定手环/表
        public CreateWearerReq() {
            super(CMD);
        }

        public CreateWearerReq(String orderId, String jsonStr) {
            super(CMD);
            this.orderId = orderId;
            this.jsonStr = jsonStr;
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s", orderId, jsonStr);
        }
    }

    public static class DeleteWearerReq extends Packet {
        protected static final String CMD = "D_WEARER";
        private String orderId;//命令字ID
        private String jsonStr;//json字符串

        //解除绑定
        public DeleteWearerReq() {
            super(CMD);
        }

        public DeleteWearerReq(String orderId, String jsonStr) {
            super(CMD);
            this.orderId = orderId;
            this.jsonStr = jsonStr;
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s", orderId, jsonStr);
        }
    }

    public static class EnvironmentReq extends Packet {
        protected static final String CMD = "RHJ";
        private String time;
        private String target;

        @Override
        protected Packet dup() {
            return this;
        }

        public EnvironmentReq() {
            super(CMD);
        }

        public EnvironmentReq(String time, String target) {
            super(CMD);
            this.time = time;
            this.target = ShakeAndVibrate.sendTarget(target);
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&%s&%d", time, target, 15);
        }
    }

    // 查询指定亲情号请求
    public static class QueryFamliyNumbersReq extends Packet {
        protected static final String CMD = "Q_FN";
        private String timeId;
        private String imei;

        @Override
        protected Packet dup() {
            return this;
        }

        public QueryFamliyNumbersReq() {
            super(CMD);
        }

        public QueryFamliyNumbersReq(String timeId, String imei) {
            super(CMD);
            this.timeId = timeId;
            this.imei = imei;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&{\"imei\":\"%s\"}", timeId, imei);
        }
    }

    // 查询手表的位置
    public static class QueryLastNewPotionReq extends Packet {
        protected static final String CMD = "Q_TLL";
        private String timeId;
        private String imei;

        @Override
        protected Packet dup() {
            return this;
        }

        public QueryLastNewPotionReq() {
            super(CMD);
        }

        public QueryLastNewPotionReq(String timeId) {
            super(CMD);
            this.timeId = timeId;
            this.imei = null;
        }

        /**
         * 针对单个imei查询
         */
        public QueryLastNewPotionReq(String timeId, String imei) {
            super(CMD);
            this.timeId = timeId;
            this.imei = imei;
        }

        @Override
        protected String encodeArgs() {
            Log.i("location", "-----------发送的命令--" + String.format("&%s&{\"imei\":\"%s\"}", timeId, imei));
            return this.imei == null ? String.format("&%s", timeId) : String.format("&%s&{\"imei\":\"%s\"}", timeId, imei);
        }

    }

    // 查询禁音时段
    public static class QueryQuiteTimesReq extends Packet {
        protected static final String CMD = "Q_MUTE_RANGE";
        private String timeId;
        private String imei;

        @Override
        protected Packet dup() {
            return this;
        }

        public QueryQuiteTimesReq() {
            super(CMD);
        }

        public QueryQuiteTimesReq(String timeId, String imei) {
            super(CMD);
            this.timeId = timeId;
            this.imei = imei;
        }

        @Override
        protected String encodeArgs() {
            return String.format("&%s&{\"imei\":\"%s\"}", timeId, imei);
        }
    }

    // 闹铃录音
    public static void addAmRecordPacket(String imei, File record) {
        addRecordPacket(imei, "AM" + System.currentTimeMillis(), record, 0, "AM");
    }

    // 加入发送语音记录包
    // @param id 关联消息返回
    private static void addRecordPacket(String imei, String id, File record, long recordTime, String sourceType) {
        FileInputStream fis;
        int allLength = 0;
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            fis = new FileInputStream(record);

            byte[] buffer = new byte[10 * 1024];

            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                byte[] byTemp = new byte[length];//要加这句，buffer会存之前的内容，如果读取长度有变短了，buffer有之前的数据
                System.arraycopy(buffer, 0, byTemp, 0, length);
                list.add(byTemp);
                allLength += length;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if (list.size() == 0) {
            Log.e("tag", "没有语音字节，不发送");
            return;
        }

        RecordVoice re = new RecordVoice(list.size());
        re.setByte(list);
        re.setTarget(imei);
        re.setFileLength(allLength);
        FACTORY_VOICE.put("S" + id, re);

        // 加入一个发送语音的包通知消息发送前的处理
        RecordSendStartReq recordSend = new RecordSendStartReq(imei, id
                + "", allLength, list.size(), recordTime, sourceType);
        addOutQ(recordSend);
    }

    public static void addAlarmSetReqPackage(String imei, String message) {
        AlarmSetReq alarmSetReq = new AlarmSetReq(imei, message);
        addOutQ(alarmSetReq);
    }

    // 请求在一起请求
    public static void addTogetherReqPackage(String imei, String lat, String lon, String time) {
        TogetherReq togetherReq = new TogetherReq(imei, lat, lon, time);
        addOutQ(togetherReq);
    }

    // 实时环境请求
    public static void addEnvironmentReqPackage(String imei, String time) {
        EnvironmentReq environmentReq = new EnvironmentReq(time, imei);
        addOutQ(environmentReq);
    }

    // 查询手表是否在线
    public static void addTrackerQueryOnLineReqPackage(String imei) {
        TrackerQueryOnLineReq queryOnLineReq = new TrackerQueryOnLineReq(imei);
        addOutQ(queryOnLineReq);
    }

    // 查询指定亲情号
    public static void addTrackerQueryFamliyNumbersPackage(String imei) {
        QueryFamliyNumbersReq queryFamliyNumbersReq = new QueryFamliyNumbersReq(Utils.getDalayTimeId(), imei);
        addOutQ(queryFamliyNumbersReq);
    }

    // 查询禁音时段
    public static void addTrackerQueryQuiteTimesPackage(String imei) {
        QueryQuiteTimesReq queryQuiteTimesReq = new QueryQuiteTimesReq(Utils.getDalayTimeId(), imei);
        addOutQ(queryQuiteTimesReq);
    }

    // 查询所有手表位置信息
    public static void addTrackerQueryAllLastNewPotionsPackage() {
        QueryLastNewPotionReq queryLastNewPotionReq = new QueryLastNewPotionReq(Utils.getDalayTimeId());
        addOutQ(queryLastNewPotionReq);
    }

    // 查询指定的手表位置信息
    public static void addTrackerQueryLastNewPotionByImeiPackage(String imei) {
        Random rand = new Random();
        int randNum = rand.nextInt(999999) + 1;
        DecimalFormat df = new DecimalFormat("000000");
        String num = df.format(randNum);
        QueryLastNewPotionReq queryLastNewPotionReq = new QueryLastNewPotionReq(Utils.getDalayTimeId() + "" + num, imei);
        addOutQ(queryLastNewPotionReq);
    }

    //创建绑定
    public static void addCreateWearer(String jsonStr) {
        CreateWearerReq createWearerReq = new CreateWearerReq(Utils.getDalayTimeId(), jsonStr);
        addOutQ(createWearerReq);
    }

    //发送头像
    public static void addCreateWearerAvatar(String jsonStr, byte[] bitmap) {
        CreateWearerAvatarReq createWearerAvatarReq = new CreateWearerAvatarReq(Utils.getDalayTimeId(), jsonStr, bitmap);
        ShakeAndVibrate.addOutQ(createWearerAvatarReq);
    }

    //删除绑定
    public static void addDeleteWearer(String jsonStr) {
        DeleteWearerReq deleteWearerReq = new DeleteWearerReq(Utils.getDalayTimeId(), jsonStr);
        addOutQ(deleteWearerReq);
    }

    //修改绑定
    public static void addUpdateWearer(String jsonStr) {
        UpdateWearerReq updateWearerReq = new UpdateWearerReq(Utils.getDalayTimeId(), jsonStr);
        ShakeAndVibrate.addOutQ(updateWearerReq);
    }

    //创建安全区域
    public static void addCreateAlertAreaRsp(String jsonStr) {
        CreateAlertAreaReq createAlertAreaReq = new CreateAlertAreaReq(Utils.getDalayTimeId(), jsonStr);
        ShakeAndVibrate.addOutQ(createAlertAreaReq);
    }

    //修改安全区域
    public static void addUpdateAlertAreaRsp(String jsonStr) {
        UpdateAlertAreaReq updateAlertAreaReq = new UpdateAlertAreaReq(Utils.getDalayTimeId(), jsonStr);
        ShakeAndVibrate.addOutQ(updateAlertAreaReq);
    }

    //获取设备信息
    public static void addQueryWearerReq() {
        QueryWearerReq queryWearerReq = new QueryWearerReq(Utils.getDalayTimeId());
        ShakeAndVibrate.addOutQ(queryWearerReq);
    }

    //安全区域请求
    public static void addGetAlertAreaRsp(String orderId, String childId) {
        GetAlertAreaReq getAlertAreaReq = new GetAlertAreaReq(orderId, childId);
        ShakeAndVibrate.addOutQ(getAlertAreaReq);
    }

    public static void addQueryLocationRsp(String imei, int page, int pageSize) {
        QueryLocationReq queryLocationReq = new QueryLocationReq(Utils.getDalayTimeId(), imei, page, pageSize);
        ShakeAndVibrate.addOutQ(queryLocationReq);
    }

    //查询设备状态
    public static void addQueryWearerStatusPacket(String imei) {
        QueryWearerStatusReq queryWearerStatusReq = new QueryWearerStatusReq(imei, Utils.getDalayTimeId());
        ShakeAndVibrate.addOutQ(queryWearerStatusReq);
    }

    public static void addSmsSendPackage(String cmdKey, String imei, String message) {
        SmsSendReq smsSendReq = new SmsSendReq(cmdKey, imei, message);
        addOutQ(smsSendReq);
    }

    //删除轨迹
    public static void addDelTraLocPackge(String imei) {
        DeleteTrackerLocationReq deleteTrackerLocationReq = new DeleteTrackerLocationReq(imei, Utils.getDalayTimeId());
        addOutQ(deleteTrackerLocationReq);
    }

    //查看验证码
    public static void addValidationCodePackage(String imei) {
        String timeId = Utils.getDalayTimeId();
        GetTrackerValidationCodeReq validationCodeReq = new GetTrackerValidationCodeReq(imei, timeId);
        addOutQ(validationCodeReq);
        DelayTimeBean bean = new DelayTimeBean(timeId, "process important message", new IDelayChange() {

            @Override
            public void endDelay() {

            }
        });
        addDelayQ(bean);
    }

    public static void addGetWearerAvatarReqPackage(String orderId, String childId) {
        GetWearerAvatarReq getWearerAvatarReq = new GetWearerAvatarReq(orderId, childId);
        addOutQ(getWearerAvatarReq);
    }

    private void startSendVoice(String id) {
        RecordVoice re = FACTORY_VOICE.get("S" + id);
        if (re != null) {
            for (int i = 0; i < re.getAllCount(); i++) {
                RecordSendVoice recordSendVoice = new RecordSendVoice(id, i + "", re.getByte(i));
                addOutQ(recordSendVoice);
            }
        }
        //结束发送
        RecordSendEndReq endSend = new RecordSendEndReq(id);
        addOutQ(endSend);
    }

    private void repertSendVoice(String id, String need) {
        String[] indexs = need.split("-");
        RecordVoice re = FACTORY_VOICE.get("S" + id);
        for (String s : indexs) {
            int i = Integer.parseInt(s);
            if (re == null || i < 0 || i >= re.getAllCount()) {
                continue;
            }
            RecordSendVoice recordSendVoice = new RecordSendVoice(id, i + "", re.getByte(i));
            addOutQ(recordSendVoice);
        }
        //结束重发
        RecordSendEndReq endSend = new RecordSendEndReq(id);
        addOutQ(endSend);
    }

    private void onStartReceiverRecord(String target, String id, int fileLength, int length, long recordTime, String type) {
        if (length < 0) {
            return;
        }
        RecordVoice re = new RecordVoice(length);
        re.setTarget(target);
        re.setRecordTime(recordTime);
        re.setFileLength(fileLength);
        re.setType(type);
        FACTORY_VOICE.put("R" + id, re);
    }

    private void onUpdateVoiceRead(String id, String imei) {
        LoveAroundDataBase.getInstance(context).updateChatVoiceReaded(Utils.getStringSharedPreferences(context, "key_user"), imei, id, new LoveAroundDataBase.InotifyDBhasChange() {

            @Override
            public void onChange(Object... obj) {
                // 发送广播，刷新主页会话列表
                SendBroadcasts.sendVoiceHasRead(context, imei, id);
            }

            @Override
            public void err(int... ErrCode) {

            }
        });
    }

    private void onKot(String msg) {
        if (ShakeAndVibrate.isActivityPager) {
            Log.e("tag", "踢掉发广播");
            SendBroadcasts.sendSocketKot(context, msg);
        } else {
            Log.e("tag", "踢掉发通知,notification");
            NotifiMessage.notifyKotOffLine(context);
        }
        isRunning.set(false);
        isConnected.set(false);
        loopState = false;
        //如果被踢下线，就暂停服务
        ServiceUtils.stopLoveRoundService(context);
        SocketUtils.stopSavService(context);
        Utils.thread_flag = false;
    }

    private void sendVoiceNotOnline(String imei, String id) {
        LoveAroundDataBase.getInstance(context).updateChatVoiceSendState(Utils.getStringSharedPreferences(context, "key_user"), imei, id, 2, new LoveAroundDataBase.InotifyDBhasChange() {

            @Override
            public void onChange(Object... obj) {
                SendBroadcasts.sendVoiceNotOnLine(context, imei, id);
            }

            @Override
            public void err(int... ErrCode) {

            }
        });
    }

    private void onSetWorkModeSucceed(JSONObject object, final int type) {
        final TrackerWorkMode mode = TrackerWorkMode.getInstance(object);
        LoveAroundDataBase.getInstance(context).updateSetWorkModeInfo(mode, new LoveAroundDataBase.InotifyDBhasChange() {

            @Override
            public void onChange(Object... obj) {
                if (type == 0) {
                    SendBroadcasts.sendBoastcastsByImei("com.example.utils.setWorkModeSuccess", mode.getImei(), context);
                } else if (type == 2) {
                    SendBroadcasts.sendBoastcastsByImei("com.example.utils.setWorkModeUpdate", mode.getImei(), context);
                }
            }

            @Override
            public void err(int... ErrCode) {

            }
        });
    }


    private void onparseMessage(String message) {
        JSONObject object = null;
        try {
            object = new JSONObject(message);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

        int type = object.optInt("type", -1);
        JSONArray data = object.optJSONArray("data");

        if (type == 0) {
            SendBroadcasts.sendTextMessageBroadcast(context, message);
            Log.i("tag", "分配普通文本消息==" + message);
        } else if (type == 1) {
            if (!"ktwangK".equals("ktwangK") && !"ktwangK".equals("sdk")) {
                //ble设备批量升级
                startUpdataBleData(data);
            }
        }
    }

    /**
     * ble设备批量升级
     */
    private void startUpdataBleData(final JSONArray data) {
        final List<UpdataBleFile> list = new ArrayList<UpdataBleFile>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                if (object != null) {
                    String version = object.optString("version");
                    int type = object.optInt("type", -1);
                    String imeis = object.optString("imei");
                    String message = object.optString("message");
                    String productId = object.optString("productId");
                    long timestamp = object.optLong("timestamp", 0);
                    String url = object.optString("url");
                    String[] imeiArray = imeis.split(",");
                    for (String imei : imeiArray) {
                        UpdataBleFile file = new UpdataBleFile(version, type, imei, message, productId, timestamp, url);
                        list.add(file);
                    }
                }
            }
            new Thread() {

                @Override
                public void run() {
                    downLoadFile(0, list);
                }
            }.start();
        }
    }

    /**
     * 下载文件
     */
    private void downLoadFile(final int i, final List<UpdataBleFile> list) {
        if (i == list.size()) {
            Log.e("tag", "ble文件下载完成");
            LoveAroundDataBase.getInstance(context).updataBleUpdataMessage(list, new LoveAroundDataBase.InotifyDBhasChange() {
                @Override
                public void onChange(Object... obj) {
                    //可以更新ble文件
                    if (isActivityPager) {
                        SendBroadcasts.sendBleFileDownLoadAll(context);
                    }
                }

                @Override
                public void err(int... ErrCode) {

                }
            });
        } else {
            final UpdataBleFile ble = list.get(i);
            File file = UpdataBleFile.getSrcFile(context, ble.getProductId(), ble.getTimestamp() + "");//以时间戳命名的文件
            if (file != null && !file.exists() && ble.getType() == 0) {
                NetWork.downLoadFile(context, file, ble.getUrl(), new NetWork.INetWork() {

                    @Override
                    public void getNetSucceed(Object object) {
                        downLoadFile(i + 1, list);
                    }
                });
            } else {
                downLoadFile(i + 1, list);
            }
        }
    }

    // 添加亲情号请求
    public static void addSetFamliyNumberPackage(final String imei, String message) {
        final String timeId = Utils.getDalayTimeId();
        SetFamliyNumbersReq setFamliyNumbersReq = new SetFamliyNumbersReq(timeId, message);
        addOutQ(setFamliyNumbersReq);
        DelayTimeBean bean = new DelayTimeBean(timeId, message, new IDelayChange() {

            @Override
            public void endDelay() {
                Log.e("tag", "延时处理信息：" + timeId);
                SendBroadcasts.sendBoastcastsByImei("com.example.utils.setFamilyOverTime", imei, context);
            }
        });
        addDelayQ(bean);
    }

    public static void addSetTrackerTime(String imei, String time, String zoon) {
        SetTrackTimeReq setTrackTimeReq = new SetTrackTimeReq(Utils.getDalayTimeId(), imei, time, zoon);
        addOutQ(setTrackTimeReq);
    }

    // 添加禁音时长
    // @param imei
    // @param message
    public static void addQuiteTimePackage(final String imei, String message) {
        final String timeId = Utils.getDalayTimeId();
        SetQuietTimeReq setQuietTimeReq = new SetQuietTimeReq(timeId, message);
        addOutQ(setQuietTimeReq);
        DelayTimeBean bean = new DelayTimeBean(timeId, message, new IDelayChange() {

            @Override
            public void endDelay() {
                Log.e("tag", "延时处理信息：" + timeId);
                SendBroadcasts.sendBoastcastsByImei("com.example.utils.setQuiteTimeOverTime", imei, context);
            }
        });
        addDelayQ(bean);
    }

    /**
     * 重置手环
     */
    public static void addReSetPackage(String imei) {
        String timeId = Utils.getDalayTimeId();
        RestSetReq restShReq = new RestSetReq(timeId, imei);
        addOutQ(restShReq);
    }

    // 接收到的语音数据存一起
    private void onReceiverRecord(String id, String part, byte[] payload) {
        RecordVoice re = FACTORY_VOICE.get("R" + id);
        if (re != null) {
            int index = Integer.parseInt(part);
            if (index >= 0 && index < re.getAllCount()) {
                re.setByte(index, payload);
            }
        }
    }

    private RecordSendEndRes onReceiveVoiceEnd(String id) {
        RecordVoice re = FACTORY_VOICE.get("R" + id);
        RecordSendEndRes res;
        String need = re.getNeed();
        if ("".equals(need)) {
            saveVoice(re, id);
            res = new RecordSendEndRes(0, id, need);
        } else {
            res = new RecordSendEndRes(1, id, need);
        }
        return res;

    }

    private void saveVoice(RecordVoice re, final String id) {
        final String user = Utils.getStringSharedPreferences(context, "key_user");
        if (re.getType().equals("AM")) {
            File file = Utils.getRecorderFile(context, user, "ALARM_" + re.getTarget());
            re.saveFile(file);
            LoveAroundDataBase.getInstance(context).updataAlarmSourceInfo(re.getTarget(), "ALARM_" + re.getTarget(), new LoveAroundDataBase.InotifyDBhasChange() {

                @Override
                public void onChange(Object... obj) {
                    FACTORY_VOICE.remove("R" + id);
                    SendBroadcasts.receiverAlarmVoiceOk(context, re.getTarget());
                }

                @Override
                public void err(int... ErrCode) {

                }
            });
        } else {
            final long name = System.currentTimeMillis();
            File file = Utils.getRecorderFile(context, user, name + "");
            re.saveFile(file);

            final ChatBean chatBean = new ChatBean(0, re.getTarget(), user, 0, re.getRecordTime(), name, 0);
            if (re.getType().equals("HJ")) {
                chatBean.setVoiceType(1);
            }
            Log.e("tag", name + ";re.getType()=" + re.getType());
            chatBean.setSourceID(id);
            LoveAroundDataBase.getInstance(context).insertChatBean(context, chatBean, new LoveAroundDataBase.InotifyDBhasChange() {

                @Override
                public void onChange(Object... obj) {
                    FACTORY_VOICE.remove("R" + id);
                    // 发送广播
                    SendBroadcasts.receiverVoiceOk(context, chatBean);

                    //如果聊天页和主页都不在前台
                    boolean isNotPagerAndIsNotChat = !ActivityTaskUtil.isTopActivity(context, ActivityTaskUtil.ACTIVITY_TASK_ActivityChat) & !ActivityTaskUtil.isTopActivity(context, ActivityTaskUtil.ACTIVITY_TASK_ActivityPager);
                    if (isNotPagerAndIsNotChat) {
                        String imei = re.getTarget();
                        String idStr = imei.substring(imei.length() - 4, imei.length());
                        int id = Integer.parseInt(idStr);
                        //通知->消息提示
                        NotifiMessage.notifyVoice(context, id);
                    }
                }

                @Override
                public void err(int... ErrCode) {

                }
            });
        }
    }

}
