package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.teldalia.kt.beens.ChatBean;
import com.teldalia.kt.beens.RecordVoice;
import com.teldalia.kt.beens.TrackerWorkMode;
import com.teldalia.kt.services.LoveRoundService;
import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {

	public static class EnvironmentRes extends Packet {
		protected static final String CMD = "SHJ";

		private int code;

		private String target;

		private String time;

		@Override
		protected Packet dup() {
			return this;
		}

		public EnvironmentRes() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			code = Integer.parseInt(sa[offset++]);
			time = sa[offset++];
			target = sa[offset++];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}

	public static class FamliyNumbersReceiverReq extends Packet {
		protected static final String CMD = "P_FN";

		private String message;

		@Override
		protected Packet dup() {
			return this;
		}

		public FamliyNumbersReceiverReq() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			message = sa[offset];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.onFamiyNumbersReceiver(message, true);
			return super.respond(sav);
		}
	}

	public static class GetAlertAreaReq extends Packet {
		protected static final String CMD = "G_ALERT_AREA";

		private String orderId;

		private String childId;

		public GetAlertAreaReq() {
			super(CMD);
		}

		public GetAlertAreaReq(String orderId, String childId) {
			super(CMD);
			this.orderId = orderId;
			this.childId = childId;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, childId);
		}
	}

	public static class MessageReceiverReq extends Packet {
		protected static final String CMD = "P_MSG";

		private String message;

		@Override
		protected Packet dup() {
			return this;
		}

		public MessageReceiverReq() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			message = sa[offset];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.onparseMessage(message);
			return super.respond(sav);
		}
	}

	public static class NewDataReq extends Packet {
		protected static final String CMD = "TLD";

		private String jsonData;

		public NewDataReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			jsonData = sa[offset];
			for (int i = 0; i < sa.length; i++) {
				Log.i("tag", "--sa[" + i + "] = " + sa[i]);
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			try {
				LoveRoundService.parseLatestData(new JSONObject(jsonData), ShakeAndVibrate.context, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.respond(sav);
		}
	}

	public static class PushWorkModeReq extends Packet {
		protected static final String CMD = "P_WORK_MODE";

		private String message;

		@Override
		protected Packet dup() {
			return this;
		}

		public PushWorkModeReq() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			message = sa[offset];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			JSONArray array;
			try {
				array = new JSONArray(message);
			} catch (JSONException e) {
				e.printStackTrace();
				return super.respond(sav);
			}
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject json = array.getJSONObject(i);
					sav.onSetWorkModeSucceed(json, 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return super.respond(sav);
		}
	}

	public static class QuiteTimeReceiverReq extends Packet {
		protected static final String CMD = "P_MUTE_RANGE";

		private String message;

		@Override
		protected Packet dup() {
			return this;
		}

		public QuiteTimeReceiverReq() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			message = sa[offset];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.onQuiteTimeReceiver(message, true);
			return super.respond(sav);
		}
	}

	public static final int PORT = 8080;

	protected static final String STR_CODE_OK = "0";

	protected static final String STR_CODE_NOT_LINE = "W001";

	protected static final String STR_CODE_SERVER_ERR = "E500";

	private static final String STR_CODE_NOFOUNT_ERR = "E105";

	private static final int CONNECT_TIMEOUT = 2 * 60 * 1000;// 2分钟

	private static final int SO_TIMEOUT = 60 * 1000;// 1分钟

	public static final int KEEP_ALIVE = 45 * 1000;

	public static final int KEEP_ALIVE_ERR = 10 * 1000;

	public static int currentKeepAliveTime = KEEP_ALIVE;

	public static final int MSG_VIBRATE_REQ = 0x0A;

	public static final int MSG_VIBRATE_RES = 0x14;

	public static final int MSG_CONNECT_RES = 0x1e;

	public static final int MSG_DISCONNECT_RES = 0x28;

	public static final int MSG_STATUS_REQ = 0x32;

	public static final int MSG_QUERY_RES = 0x3c;

	public static final int MSG_STATUS_RES = 0x46;

	public static final int MSG_FRIEND_REQ = 0x5a;

	public static final int MSG_MINE_REQ = 0x50;

	public static final int MSG_RECORD_REQ = 0x64;

	public static final int MSG_STATUS_RES_END = 0x6e;

	public static final int MSG_UPDATEUI_REQ = 0x78;

	static Context context;

	private static final String SEND_VOICE = "S";

	private static final String RECEIVE_VOICE = "R";

	/**
	 * 用于发送群语音
	 */
	public static final String SEND_VOICE_GOUP_ID = "SG";

	public static boolean isActivityPager;

	/**
	 * 出错码
	 */
	protected static final int CODE_OK = 0x00;

	/**
	 * 出错码
	 */
	protected static final int CODE_ERR = 0x01;

	/**
	 * 出错码用户不在线
	 */
	protected static final int CODE_NOT_LINE = 0x02;

	private static final String TARGET_ID_TITILE = "T";

	// 输出队列
	protected final static BlockingQueue<Packet> outQ = new LinkedBlockingQueue<Packet>();

	// 延时队列
	protected final static DelayQueue<DelayTimeBean> DELAY_QUEUE = new DelayQueue<DelayTimeBean>();

	// 记录语音上传/下载的数据 TODO：该Map 因为是多线程存取，必须考虑线程安全

	protected static final Map<String, RecordVoice> FACTORY_VOICE = new TreeMap<String, RecordVoice>();

	// 是否连接上服务器
	public final static AtomicBoolean isConnected = new AtomicBoolean(false);

	// Mbl status
	public static final Map<String, String> mblStatusMap = new HashMap<String, String>();

	public static boolean loopState = true;

	private static final byte[] NULL_BUF = new byte[0];

	private static final Packet NULL_PACKET = new Packet("") {

		@Override
		protected Packet dup() {
			return this;
		}
	};

	private static final Map<String, Packet> PACKET_FACTORY = new TreeMap<String, Packet>();

	private static volatile Socket socket;

	private static volatile OutputStream os;

	private static volatile Thread writeThread;

	private static volatile Thread delayThread;

	private static Handler rspHandler = null;
	static {
		PACKET_FACTORY.put("RAM", new AlarmSetReq());

		PACKET_FACTORY.put("SAM", new AlarmSetRes());

		PACKET_FACTORY.put("ARE", new ConnectRes());

		PACKET_FACTORY.put("TLD", new NewDataReq());

		PACKET_FACTORY.put("SAE", new ShakeAndVibrate.RecordSendEndReq());

		PACKET_FACTORY.put("ASA", new ShakeAndVibrate.RecordSendEndRes());

		PACKET_FACTORY.put("RAU", new ShakeAndVibrate.RecordSendStartReq());

		PACKET_FACTORY.put("ARA", new ShakeAndVibrate.RecordSendStartRes());

		PACKET_FACTORY.put("SAU", new ShakeAndVibrate.RecordSendVoice());

		PACKET_FACTORY.put("ACM", new ShakeAndVibrate.SmsReceiverReq());

		PACKET_FACTORY.put("RGH", new ShakeAndVibrate.TogetherReq());

		PACKET_FACTORY.put("SGH", new ShakeAndVibrate.TogetherRes());

		PACKET_FACTORY.put("MFL", new ShakeAndVibrate.TrackerOffLineReq());

		PACKET_FACTORY.put("MOL", new ShakeAndVibrate.TrackerOnLineReq());

		PACKET_FACTORY.put("SHJ", new ShakeAndVibrate.EnvironmentRes());

		PACKET_FACTORY.put("RAF", new ShakeAndVibrate.AddFriendReq());

		PACKET_FACTORY.put("SAF", new ShakeAndVibrate.AddFriendRes());

		PACKET_FACTORY.put("ARD", new ShakeAndVibrate.VoiceReadReq());

		PACKET_FACTORY.put("QOL", new ShakeAndVibrate.TrackerQueryOnLineReq());

		PACKET_FACTORY.put("KOT", new ShakeAndVibrate.KotReq());

		PACKET_FACTORY.put("LAF", new ShakeAndVibrate.TrackerQueryFriendsReq());

		PACKET_FACTORY.put("DISIABLE_FUNCTION", new ShakeAndVibrate.TrackerDisableReq());

		PACKET_FACTORY.put("ENABLE_FUNCTION", new ShakeAndVibrate.TrackerEnableReq());

		PACKET_FACTORY.put("R_S_FN", new ShakeAndVibrate.SetFamliyNumbersRes());

		PACKET_FACTORY.put("R_Q_FN", new ShakeAndVibrate.QueryFamliyNumbersRes());

		PACKET_FACTORY.put("P_FN", new ShakeAndVibrate.FamliyNumbersReceiverReq());

		PACKET_FACTORY.put("R_S_MUTE_RANGE", new ShakeAndVibrate.SetQuietTimeRes());

		PACKET_FACTORY.put("R_Q_MUTE_RANGE", new ShakeAndVibrate.QueryQuiteTimesRes());

		PACKET_FACTORY.put("P_MUTE_RANGE", new ShakeAndVibrate.QuiteTimeReceiverReq());

		PACKET_FACTORY.put("S_DATETIME", new ShakeAndVibrate.SetTrackTimeReq());

		PACKET_FACTORY.put("R_RESET_TRACKER", new ShakeAndVibrate.RestSetRes());

		PACKET_FACTORY.put("P_MSG", new ShakeAndVibrate.MessageReceiverReq());

		PACKET_FACTORY.put("R_S_WORK_MODE", new ShakeAndVibrate.SetWorkModeRes());

		PACKET_FACTORY.put("R_Q_WORK_MODE", new ShakeAndVibrate.QueryWorkModeRes());

		PACKET_FACTORY.put("R_U_PASSWORD", new ShakeAndVibrate.ChangeWorkRsp());

		PACKET_FACTORY.put("R_G_ACT_CFG", new ShakeAndVibrate.GetSportTargetRsp());

		PACKET_FACTORY.put("R_S_ACT_CFG", new ShakeAndVibrate.SetSportTargetRsp());

		PACKET_FACTORY.put("R_G_DAILY_ACTIVITY", new ShakeAndVibrate.GetDailyActivityRes());

		PACKET_FACTORY.put("R_CLEAN_DAILY_ACTIVITY", new ShakeAndVibrate.CleanDailyActivityRes());

		PACKET_FACTORY.put("R_D_TRACKER_ACTIVITY", new ShakeAndVibrate.DeleteTrackerActivityRes());

		PACKET_FACTORY.put("P_WORK_MODE", new ShakeAndVibrate.PushWorkModeReq());

		PACKET_FACTORY.put("R_S_DATETIME", new ShakeAndVibrate.SetTrackTimeRes());

		PACKET_FACTORY.put("R_G_TRACKER_VALIDATION_CODE", new ShakeAndVibrate.GetTrackerValidationCodeRsp());

		PACKET_FACTORY.put("R_C_WEARER", new ShakeAndVibrate.CreateWearerRsp());

		PACKET_FACTORY.put("R_D_WEARER", new ShakeAndVibrate.DeleteWearerRsp());

		PACKET_FACTORY.put("R_C_WEARER_AVATAR", new ShakeAndVibrate.CreateWearerAvatarRsp());

		PACKET_FACTORY.put("R_G_WEARER_AVATAR", new ShakeAndVibrate.GetWearerAvatarRsp());

		PACKET_FACTORY.put("R_C_ALERT_AREA", new ShakeAndVibrate.CreateAlertAreaRsp());

		PACKET_FACTORY.put("R_U_ALERT_AREA", new ShakeAndVibrate.UpdateAlertAreaRsp());

		PACKET_FACTORY.put("R_G_ALERT_AREA", new ShakeAndVibrate.GetAlertAreaReq());

		PACKET_FACTORY.put("R_Q_WEARER", new ShakeAndVibrate.QueryWearerRsp());

		PACKET_FACTORY.put("R_U_WEARER", new ShakeAndVibrate.UpdateWearerRsp());

		PACKET_FACTORY.put("R_Q_LOCATION", new ShakeAndVibrate.QueryLocationRsp());

		PACKET_FACTORY.put("R_Q_TLL", new ShakeAndVibrate.QueryLastNewPotionRes());

		PACKET_FACTORY.put("Q_TRACKER_INFO", new ShakeAndVibrate.QueryWearerStatusReq());

		PACKET_FACTORY.put("R_Q_TRACKER_INFO", new ShakeAndVibrate.QueryWearerStatusRes());

		PACKET_FACTORY.put("R_D_TRACKER_LOCATION", new ShakeAndVibrate.DeleteTrackerLocationRsp());
	}

	private volatile InputStream is;

	private final String host;

	private final int port;

	private final AtomicBoolean isRunning;

	private volatile long lastReconnect;

	private static String HTAG = "ShakeAndVibrate";

	public ShakeAndVibrate(Context context, Handler mOutHandler, String user, String passwd) {
		this(context, mOutHandler, Utils.getHostStr(context), PORT, user, passwd);
	}

	public ShakeAndVibrate(Context context, Handler mOutHandler, String host, int port, String user, String passwd) {
		ShakeAndVibrate.context = context;
		this.host = host;
		this.port = port;
		isRunning = new AtomicBoolean(true);
		lastReconnect = 0L;
	}

	public void loop() {
		log("ShakeAndVibrate loop start");
		while (loopState) {
			try {
				if (SocketUtils.hasNetwork(context)) {
					isRunning.set(false);
					reconnect();
				} else {
					log("has no network, stop");
					isRunning.set(false);
					break;
				}
			} catch (InterruptedException e) {
				isRunning.set(false);
				break;
			} catch (Throwable e) {
				log("connect error: %s, retry...", e.toString());
				lastReconnect = System.currentTimeMillis();
				continue;
			}
			SocketUtils.unlock(context);
			processPackets();
		}
		try {
			stop();
		} catch (InterruptedException e) {
		}
		log("ShakeAndVibrate loop end");

	}

	private void processPackets() {
		log("", "");
		for (int retry = 0; isRunning.get();) {
			try {
				if (retry > 1) {
					log("retry over times, reconnecting", retry);
					break;
				}
				final Packet req;
				try {
					Log.e("tag", "阻塞准备读服务器数据");
					req = Packet.decode(is);
					if (currentKeepAliveTime != KEEP_ALIVE) {
						currentKeepAliveTime = KEEP_ALIVE;
					}
				} catch (final SocketTimeoutException e) {
					e.printStackTrace();
					log("read packet timeout in retry #%s", retry);
					currentKeepAliveTime = KEEP_ALIVE_ERR;
					retry++;
					continue;
				} catch (final NullPointerException e) {
					isRunning.set(false);
					break;
				} catch (final IOException e) {// Socket已关闭或断开
					isRunning.set(false);
					break;
				}
				final Packet res = req.respond(this);
				if (NULL_PACKET != res) {
					Log.e("tag", "添加进包队列");
					outQ.put(res);
				}
			} catch (final InterruptedException e) {
				isRunning.set(false);
				break;
			} catch (final Throwable e) {
				e.printStackTrace();
				log("receiving error: %s, isRunning=%b retry", e.toString(), isRunning.get());
				lastReconnect = System.currentTimeMillis();
				break;
			}
		}
	}

	protected void stop() throws InterruptedException {
		// 关闭线程
		isRunning.set(false);

		onDisconnected();

		if (writeThread != null) {
			outQ.put(NULL_PACKET);
			if (writeThread != null) {
				writeThread.interrupt();
			}
			writeThread = null;
		}

		if (delayThread != null) {
			DELAY_QUEUE.put(new DelayTimeBean("STOP"));
			if (delayThread != null) {
				delayThread.interrupt();
			}
			delayThread = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (final IOException e) {
			}
			socket = null;
		}
		loopState = false;
		log("sav stopped");
	}

	protected boolean sending() {
		boolean keepGoing = true;
		try {
			Packet p = outQ.poll(currentKeepAliveTime, TimeUnit.MILLISECONDS);
			if (NULL_PACKET != p) {
				if (null == p) {
					p = new PingReq();
					Log.i("PingReq", "---p == null ,send heart");
				} else {
					if (TextUtils.isEmpty(p.cmd)) {
						Log.i("PingReq", "心跳以外的命令不应该出现cmd为空");
						return keepGoing;
					}
				}
				p.encode(os);
			}
		} catch (final InterruptedException e) {
			keepGoing = false;
		} catch (final IOException e) {
		}
		return keepGoing;
	}

	protected boolean delaying() {
		boolean keepGoing = true;
		try {
			DelayTimeBean delayTime = DELAY_QUEUE.take();
			if (delayTime != null) {
				if (delayTime.getId().equals("STOP")) {
					keepGoing = false;
				} else {
					delayTime.start();
				}
			}
		} catch (final InterruptedException e) {
			keepGoing = false;
		}
		return keepGoing;
	}

	private void log(final String format, final Object... args) {
		Log.e("tag", String.format(format, args));
	}

	private void reconnect() throws InterruptedException, IOException {
		log("connecting to %s:%d", host, port);

		long now = System.currentTimeMillis();
		while (!isRunning.get() && ((now - lastReconnect) < KEEP_ALIVE)) {
			log("wait 15s and retry");
			Thread.sleep(5000);
			now = System.currentTimeMillis();
		}
		if (!isRunning.get()) {
			lastReconnect = now;

			if (!outQ.isEmpty()) {
				outQ.clear();
			}
			if (writeThread != null) {
				writeThread.interrupt();
				writeThread = null;
			}

			if (delayThread != null) {
				delayThread.interrupt();
				delayThread = null;
			}

			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (Throwable t) {

			}
			try {
				if (os != null) {
					os.close();
					os = null;
				}
			} catch (Throwable t) {

			}
			try {
				if (socket != null && !socket.isClosed()) {
					socket.close();
					socket = null;
				}
			} catch (Throwable t) {

			}

			log("reconnect()+准备连接new Socket();");
			socket = new Socket();
			socket.setSoTimeout(ShakeAndVibrate.SO_TIMEOUT);
			socket.connect(new InetSocketAddress(host, port), 0);
			log("connected to %s:%d", host, port);
			is = socket.getInputStream();
			os = socket.getOutputStream();

			final DES des = new DES();
			final String despwd = des.authcode(Utils.getStringSharedPreferences(context, "socket_pass"),
					"ENCODE", DES.getCodeKey());

			final Packet p = new ConnectReq(Utils.getStringSharedPreferences(context, "key_user"), despwd);
			p.encode(os);
			os.flush();
			isRunning.set(true);

		}
	}

	private static void addOutQ(final Packet p) {
		if (outQ != null) {
			Log.d("Packet", "添加进发送包队列:cmd=" + p.cmd);
			try {
				outQ.put(p);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static void addDelayQ(final DelayTimeBean d) {
		if (DELAY_QUEUE != null) {
			Log.d("Packet", "添加进发送包队列:cmd=" + d.getId());
			DELAY_QUEUE.put(d);
		}
	}

	private DelayTimeBean removeDelayQ(String id) {
		DelayTimeBean delay;
		Iterator<DelayTimeBean> iterator = DELAY_QUEUE.iterator();
		while (iterator.hasNext()) {
			delay = iterator.next();

			if (delay.getId().equals(id)) {
				DELAY_QUEUE.remove(delay);
				return delay;
			}
		}
		return null;
	}

	public static void addSetWorkModePackage(final TrackerWorkMode mode) {
		final String timeId = Utils.getDalayTimeId();
		// 命令内容
		String message = mode.getMessage();
		addOutQ(new SetWorkModeReq(timeId, message));
		addDelayQ(new DelayTimeBean(timeId, mode.getImei(), new IDelayChange() {
			@Override
			public void endDelay() {
				Log.e("tag", "延时处理信息：" + timeId);
				SendBroadcasts.sendBoastcastsByImei("com.example.utils.setWorkModeOverTime", mode.getImei(),
						ShakeAndVibrate.context);
			}
		}));
	}

	public static void addQueryWorkModePackage(final String imei) {
		String timeId = Utils.getDalayTimeId();
		addOutQ(new QueryWorkModeReq(timeId, imei));
	}

	public static void addLoginWorkPackage(String user, String password) {
		addOutQ(new ConnectReq(user, password));
		Log.v("tag", "addLoginWorkPackage");
	}

	public static void addRecordPacket(ChatBean chat, File file, long length) {
		addRecordPacket(chat.getImei(), chat.getId() + "", file, length, "DF");
		addDelayQ(new DelayTimeBean(chat.getId() + "", new ChatVoiceStateUpdater(chat)));
	}

}
