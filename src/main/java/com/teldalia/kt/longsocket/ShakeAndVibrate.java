/*
 * Keeps one long-lived TCP connection to the tracker server and trades framed command packets over
 * it. loop() connects and sends the login packet, then processPackets() blocks in Packet.decode;
 * each decoded packet's respond() acts on the app and may return a reply, which goes into the
 * static outQ. After a successful login reply, onConnected() starts a writer thread that drains
 * outQ and sends a heartbeat when the queue stays empty, plus a delay thread that takes expired
 * entries from DELAY_QUEUE. The static add* helpers build requests from anywhere in the app, often
 * with a DelayTimeBean under the same time id that the matching response removes. Voice clips
 * travel as start, chunk and end packets whose buffers sit in FACTORY_VOICE, and most results
 * reach the screen through one registered Handler.
 */
package com.teldalia.kt.longsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.teldalia.kt.R;
import com.teldalia.kt.beens.ChatBean;
import com.teldalia.kt.beens.FamliyNumberAllMessage;
import com.teldalia.kt.beens.PhotoBean;
import com.teldalia.kt.beens.QuietTimerAllMessage;
import com.teldalia.kt.beens.RecordVoice;
import com.teldalia.kt.beens.TrackerState;
import com.teldalia.kt.beens.TrackerWorkMode;
import com.teldalia.kt.beens.UpdataBleFile;
import com.teldalia.kt.beens.ValidationCode;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.receiver.SmsRecevier;
import com.teldalia.kt.services.LoveRoundService;
import com.teldalia.kt.services.ServiceUtils;
import com.teldalia.kt.utils.ActivityTaskUtil;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.NotifiMessage;
import com.teldalia.kt.utils.SendBroadcasts;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket, output stream, both queues, worker threads and context are static, so every instance
 * shares them. The input stream, host, port, running flag and reconnect time belong to the
 * instance whose loop() is running, so in practice one instance drives the connection.
 */
@SuppressLint("DefaultLocale")
public class ShakeAndVibrate {

	/**
	 * Decodes an SHJ packet as code, time and target, in that order. respond keeps the base
	 * behaviour and returns NULL_PACKET, so nothing is queued in reply. A non-numeric code throws
	 * NumberFormatException out of decode, and processPackets' Throwable handler then ends the
	 * session.
	 */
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

	/**
	 * Server push whose only argument is a JSON array of family-number settings. respond stores
	 * each entry and passes isUpdate true, so every stored entry also fires the update broadcast.
	 * QueryFamliyNumbersRes uses the same path with isUpdate false, so a reply to the app's own
	 * query stores the data without a broadcast.
	 */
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

	/**
	 * Request body is "&orderId&childId". The caller supplies orderId, and GetAlertAreaRsp puts
	 * the order id it receives in front of the Handler message so the screen can match the two.
	 */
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

	/**
	 * Server push whose single argument is a JSON object. respond passes it to onparseMessage,
	 * which picks the action from the object's "type" field.
	 */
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

	/**
	 * Carries one JSON object of latest tracker data. decodeArgs logs every split field, including
	 * the command at index 0. respond hands the parsed object to LoveRoundService.parseLatestData
	 * with flag 1. Malformed JSON is printed and dropped, and no reply is sent either way.
	 */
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

	/**
	 * Server push of work-mode changes as a JSON array. If the array itself does not parse,
	 * nothing is stored.
	 */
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
			// Each element is handled on its own, so one bad element is skipped without losing the
			// rest. Type 2 makes onSetWorkModeSucceed fire the "update" broadcast rather than the
			// "success" one.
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

	/**
	 * Server push of quiet-time ranges as a JSON array. It goes through onQuiteTimeReceiver with
	 * isUpdate true, so each stored entry also fires the update broadcast.
	 */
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

	/**
	 * Port used by the shorter constructor, which takes the host from Utils.getHostStr.
	 */
	public static final int PORT = 8080;

	/**
	 * Result strings that responses branch on. SetFamliyNumbersRes, SetQuietTimeRes,
	 * SetWorkModeRes and QueryWorkModeRes compare the same values as literals: "0" goes to the
	 * success path, "W001" to the not-online broadcast and "E500" to the error broadcast that
	 * carries the server's message.
	 */
	protected static final String STR_CODE_OK = "0";

	protected static final String STR_CODE_NOT_LINE = "W001";

	protected static final String STR_CODE_SERVER_ERR = "E500";

	/**
	 * ConnectRes compares against this value as a literal. On a match it marks the session
	 * disconnected and sends Handler what 105 with the error text.
	 */
	private static final String STR_CODE_NOFOUNT_ERR = "E105";

	private static final int CONNECT_TIMEOUT = 2 * 60 * 1000;// 2分钟

	/**
	 * Read timeout in ms, set on each new socket in reconnect(). A decode blocked this long throws
	 * SocketTimeoutException, and processPackets counts that as one retry.
	 */
	private static final int SO_TIMEOUT = 60 * 1000;// 1分钟

	/**
	 * Normal writer poll interval in ms. If outQ stays empty for 45 s, sending() sends a PingReq.
	 * reconnect() also uses this value as the least time between lastReconnect and a new attempt.
	 */
	public static final int KEEP_ALIVE = 45 * 1000;

	/**
	 * Shorter heartbeat interval set after a read timeout, so the writer's next poll gives up
	 * after 10 s instead of 45 s. The next successful read, or a login reply, restores 45 s.
	 */
	public static final int KEEP_ALIVE_ERR = 10 * 1000;

	/**
	 * Written by the reader thread and by ConnectRes, and read by the writer's poll. A change
	 * takes effect on the writer's next poll, not on one already waiting.
	 */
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

	/**
	 * Set by every constructor and read by the static helpers and the packet classes' respond
	 * methods. It is null until an instance has been built, and the latest constructor call wins.
	 */
	static Context context;

	/**
	 * Same letters as the FACTORY_VOICE key prefixes. Outgoing clips are stored under "S" + id and
	 * incoming ones under "R" + id, although those methods write the letters directly.
	 */
	private static final String SEND_VOICE = "S";

	private static final String RECEIVE_VOICE = "R";

	/**
	 * 用于发送群语音
	 */
	public static final String SEND_VOICE_GOUP_ID = "SG";

	/**
	 * Only read in this class. onKot uses it to choose between a broadcast and a notification, and
	 * downLoadFile uses it to decide whether the finished-download broadcast is sent.
	 */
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

	/**
	 * The prefix that sendTarget adds to each id and receiverTarget removes; both write the letter
	 * directly.
	 */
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

	/**
	 * Guards loop(). stop() and onKot() clear it, so loop() leaves at its next check instead of
	 * reconnecting.
	 */
	public static boolean loopState = true;

	/**
	 * Default payload for packets built with Packet(String). With zero length, encode writes no
	 * payload bytes and adds nothing to the length field.
	 */
	private static final byte[] NULL_BUF = new byte[0];

	/**
	 * Sentinel with an empty command. decode returns it for unknown commands and empty bodies, and
	 * the default respond returns it to mean "no reply". processPackets never queues it and
	 * sending() never writes it, which lets stop() put it on outQ purely to wake a waiting writer.
	 */
	private static final Packet NULL_PACKET = new Packet("") {

		@Override
		protected Packet dup() {
			return this;
		}
	};

	/**
	 * Maps the command string at the start of a received body to one shared instance. decode fills
	 * that instance and returns it rather than a dup() copy, so its fields are overwritten by the
	 * next packet with the same command.
	 */
	private static final Map<String, Packet> PACKET_FACTORY = new TreeMap<String, Packet>();

	/**
	 * Replaced on each reconnect and closed by stop(). Closing it also unblocks a read waiting in
	 * processPackets with an IOException.
	 */
	private static volatile Socket socket;

	/**
	 * Written by reconnect() for the login packet and by the writer thread for everything else.
	 * Packet.encode synchronizes on the stream so the bytes of two packets cannot interleave.
	 */
	private static volatile OutputStream os;

	/**
	 * Null means no writer is running. onConnected() starts one only when this is null, and
	 * reconnect() and stop() interrupt and clear it so the next successful login starts a fresh
	 * thread.
	 */
	private static volatile Thread writeThread;

	/**
	 * Same lifecycle as writeThread, for the thread that runs delaying() over DELAY_QUEUE.
	 */
	private static volatile Thread delayThread;

	/**
	 * The single UI Handler that responses report to. sendHandler2Activity uses it without a null
	 * check, so callers test it first through checkHandlerAndActivity.
	 */
	private static Handler rspHandler = null;
	static {
		// Keys must equal the exact command text that decode finds before the first '&'. A
		// response class is only reachable once it is put here under that string; any other
		// command is logged and answered with NULL_PACKET.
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

		PACKET_FACTORY.put("R_G_ALERT_AREA", new ShakeAndVibrate.GetAlertAreaRsp());

		PACKET_FACTORY.put("R_Q_WEARER", new ShakeAndVibrate.QueryWearerRsp());

		PACKET_FACTORY.put("R_U_WEARER", new ShakeAndVibrate.UpdateWearerRsp());

		PACKET_FACTORY.put("R_Q_LOCATION", new ShakeAndVibrate.QueryLocationRsp());

		PACKET_FACTORY.put("R_Q_TLL", new ShakeAndVibrate.QueryLastNewPotionRes());

		PACKET_FACTORY.put("Q_TRACKER_INFO", new ShakeAndVibrate.QueryWearerStatusReq());

		PACKET_FACTORY.put("R_Q_TRACKER_INFO", new ShakeAndVibrate.QueryWearerStatusRes());

		PACKET_FACTORY.put("R_D_TRACKER_LOCATION", new ShakeAndVibrate.DeleteTrackerLocationRsp());
	}

	/**
	 * Input stream of the current socket, read only by processPackets through Packet.decode.
	 * reconnect() closes and replaces it. While it is null, decode throws NullPointerException,
	 * and processPackets treats that as a lost connection.
	 */
	private volatile InputStream is;

	private final String host;

	private final int port;

	/**
	 * True while a session is live. loop() clears it before each reconnect, reconnect() sets it
	 * once the login packet is written, and processPackets runs only while it holds.
	 */
	private final AtomicBoolean isRunning;

	/**
	 * Time of the last connect attempt or receive failure. reconnect() waits until KEEP_ALIVE ms
	 * have passed since this time, so attempts are at least about 45 s apart; the first attempt
	 * waits nothing because it starts at 0.
	 */
	private volatile long lastReconnect;

	private static String HTAG = "ShakeAndVibrate";

	/**
	 * Delegates with the host from Utils.getHostStr and the default PORT.
	 */
	public ShakeAndVibrate(Context context, Handler mOutHandler, String user, String passwd) {
		this(context, mOutHandler, Utils.getHostStr(context), PORT, user, passwd);
	}

	/**
	 * Stores context in the static field shared by all packet classes before anything else.
	 */
	public ShakeAndVibrate(Context context, Handler mOutHandler, String host, int port, String user, String passwd) {
		ShakeAndVibrate.context = context;
		this.host = host;
		this.port = port;
		isRunning = new AtomicBoolean(true);
		// Zero makes now - lastReconnect huge, so the first reconnect() skips its wait loop.
		lastReconnect = 0L;
	}

	/**
	 * Runs on the caller's thread until the network is gone, the thread is interrupted or
	 * loopState is cleared; each pass is one connect followed by one receive session.
	 */
	public void loop() {
		log("ShakeAndVibrate loop start");
		while (loopState) {
			try {
				// Clearing isRunning first is what makes reconnect() take its connect branch,
				// which is guarded by !isRunning.
				if (SocketUtils.hasNetwork(context)) {
					isRunning.set(false);
					reconnect();
				} else {
					// With no network the loop ends for good: stop() runs below and clears
					// loopState.
					log("has no network, stop");
					isRunning.set(false);
					break;
				}
			} catch (InterruptedException e) {
				isRunning.set(false);
				break;
			} catch (Throwable e) {
				// Any other connect failure is logged and retried. Recording the time makes the
				// next reconnect() wait: a failure at t=0 is retried only once 45 s have passed,
				// checked in 5 s steps.
				log("connect error: %s, retry...", e.toString());
				lastReconnect = System.currentTimeMillis();
				continue;
			}
			// The session starts only after a connect that threw nothing. processPackets returns
			// when the session ends, and the while then reconnects unless loopState has been
			// cleared.
			SocketUtils.unlock(context);
			processPackets();
		}
		// Interruption during shutdown is ignored because the loop is ending anyway.
		try {
			stop();
		} catch (InterruptedException e) {
		}
		log("ShakeAndVibrate loop end");

	}

	/**
	 * One receive session. Each decoded packet is answered through respond(), and any reply is
	 * queued for the writer. The session ends on a closed or null stream, on the second read
	 * timeout, on interruption or on any other exception.
	 */
	private void processPackets() {
		log("", "");
		// retry counts read timeouts and is never reset by a good read. The first timeout moves it
		// to 1 and reads on; the second moves it to 2, and the check at the top then breaks. On
		// that path isRunning is still true, and loop() clears it before reconnecting.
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
					// A successful read restores the normal 45 s heartbeat after a timeout
					// shortened it.
					if (currentKeepAliveTime != KEEP_ALIVE) {
						currentKeepAliveTime = KEEP_ALIVE;
					}
				} catch (final SocketTimeoutException e) {
					e.printStackTrace();
					log("read packet timeout in retry #%s", retry);
					// The shorter interval makes the writer send a ping sooner, starting with its
					// next poll.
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
				// Unknown commands and empty bodies come back as NULL_PACKET, whose respond
				// returns NULL_PACKET again, so nothing is queued.
				final Packet res = req.respond(this);
				if (NULL_PACKET != res) {
					Log.e("tag", "添加进包队列");
					// outQ is an unbounded LinkedBlockingQueue, so put does not wait for space.
					// The reply is only sent once a writer thread is running.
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

	/**
	 * Shuts the session down in order: flags first, then wakes and interrupts both workers, then
	 * closes the socket, and finally clears loopState so loop() does not reconnect.
	 */
	protected void stop() throws InterruptedException {
		// 关闭线程
		isRunning.set(false);

		onDisconnected();

		// NULL_PACKET wakes a writer blocked in poll, and sending() ignores it. The interrupt then
		// makes the writer's next poll throw, which ends its loop.
		if (writeThread != null) {
			outQ.put(NULL_PACKET);
			if (writeThread != null) {
				writeThread.interrupt();
			}
			writeThread = null;
		}

		if (delayThread != null) {
			// delaying() returns false when it takes the "STOP" entry. take() only hands out
			// expired entries, so the interrupt is what ends a thread still waiting.
			DELAY_QUEUE.put(new DelayTimeBean("STOP"));
			if (delayThread != null) {
				delayThread.interrupt();
			}
			delayThread = null;
		}
		if (socket != null) {
			try {
				// Closing the socket also makes a read blocked in processPackets fail with an
				// IOException, which ends that session.
				socket.close();
			} catch (final IOException e) {
			}
			socket = null;
		}
		loopState = false;
		log("sav stopped");
	}

	/**
	 * One writer step: take the next queued packet or, after currentKeepAliveTime ms of silence,
	 * send a heartbeat. It returns false only when interrupted, so write errors never stop the
	 * writer.
	 */
	protected boolean sending() {
		boolean keepGoing = true;
		try {
			// poll returns null on timeout and the head packet otherwise. With the 45 s interval,
			// a packet queued 3 s into a wait is sent at once and the timer restarts on the next
			// call.
			Packet p = outQ.poll(currentKeepAliveTime, TimeUnit.MILLISECONDS);
			if (NULL_PACKET != p) {
				if (null == p) {
					// PingReq has an empty command, no arguments and no payload, so encode writes
					// "CWT" and four zero length bytes: a 7-byte heartbeat.
					p = new PingReq();
					Log.i("PingReq", "---p == null ,send heart");
				} else {
					// Only the heartbeat may have an empty command; any other queued packet with
					// one is dropped unsent.
					if (TextUtils.isEmpty(p.cmd)) {
						Log.i("PingReq", "心跳以外的命令不应该出现cmd为空");
						return keepGoing;
					}
				}
				// encode returns silently when os is null between connections, so a packet taken
				// at that moment is lost. The IOException below is swallowed and the writer keeps
				// polling.
				p.encode(os);
			}
		} catch (final InterruptedException e) {
			keepGoing = false;
		} catch (final IOException e) {
		}
		return keepGoing;
	}

	/**
	 * One step of the delay thread: blocks until an entry's delay has expired, then starts that
	 * entry on this thread. It returns false for the "STOP" marker or on interruption.
	 */
	protected boolean delaying() {
		boolean keepGoing = true;
		try {
			DelayTimeBean delayTime = DELAY_QUEUE.take();
			if (delayTime != null) {
				// An entry removed earlier by removeDelayQ is never taken, so its start() does not
				// run; that is how a response arriving in time cancels the pending action.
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

	/**
	 * Formats with String.format and logs under "tag". Extra arguments with no matching specifier
	 * are ignored, so a call such as log("text", n) just logs the text.
	 */
	private void log(final String format, final Object... args) {
		Log.e("tag", String.format(format, args));
	}

	/**
	 * Tears down the old connection and opens a new one, then sends the login packet straight on
	 * the socket. The reply is handled later by ConnectRes in processPackets.
	 */
	private void reconnect() throws InterruptedException, IOException {
		log("connecting to %s:%d", host, port);

		long now = System.currentTimeMillis();
		// Waits in 5 s sleeps until KEEP_ALIVE ms have passed since lastReconnect. With the last
		// attempt 10 s ago, it sleeps seven more times (35 s) before connecting; the log text does
		// not match the sleep length.
		while (!isRunning.get() && ((now - lastReconnect) < KEEP_ALIVE)) {
			log("wait 15s and retry");
			Thread.sleep(5000);
			now = System.currentTimeMillis();
		}
		// Always true when called from loop(), which clears isRunning just before.
		if (!isRunning.get()) {
			lastReconnect = now;

			// Requests and replies queued for the old connection are dropped here. Packets queued
			// after this point survive and go out once the new writer starts.
			if (!outQ.isEmpty()) {
				outQ.clear();
			}
			// The old writer and delay thread are interrupted and forgotten so onConnected() can
			// start fresh ones. DELAY_QUEUE itself is not cleared, so pending entries carry over
			// to the new session.
			if (writeThread != null) {
				writeThread.interrupt();
				writeThread = null;
			}

			if (delayThread != null) {
				delayThread.interrupt();
				delayThread = null;
			}

			try {
				// Close failures are ignored. Each field is nulled only after its own close
				// succeeds.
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
			// A connect timeout of 0 means Socket.connect waits with no limit. SO_TIMEOUT applies
			// only to later reads.
			socket = new Socket();
			socket.setSoTimeout(ShakeAndVibrate.SO_TIMEOUT);
			socket.connect(new InetSocketAddress(host, port), 0);
			log("connected to %s:%d", host, port);
			is = socket.getInputStream();
			os = socket.getOutputStream();

			// The password read from shared preferences under "socket_pass" is passed through
			// DES.authcode in "ENCODE" mode with DES.getCodeKey(). The user name comes from
			// "key_user".
			final DES des = new DES();
			final String despwd = des.authcode(Utils.getStringSharedPreferences(context, "socket_pass"),
					"ENCODE", DES.getCodeKey());

			final Packet p = new ConnectReq(Utils.getStringSharedPreferences(context, "key_user"), despwd);
			// Written directly rather than through outQ, because the writer thread was just
			// stopped and only restarts once the login reply succeeds.
			p.encode(os);
			os.flush();
			// Lets processPackets run and read the login reply; success is known only when an ARE
			// packet arrives with code "0".
			isRunning.set(true);

		}
	}

	/**
	 * Queues a packet for the writer thread. While no writer runs, packets wait in the queue, but
	 * the next reconnect() clears whatever is still queued at that point.
	 */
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
			// DelayQueue.put never blocks. The entry becomes available to take() once its own
			// delay has expired.
			DELAY_QUEUE.put(d);
		}
	}

	/**
	 * Linear scan that removes and returns the first entry whose id matches. It returns null when
	 * the id was never queued or has already expired and been taken; callers treat null as
	 * "response came too late" and do nothing more.
	 */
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
		// The delay id doubles as the request's time id, so SetWorkModeRes can find the entry by
		// the time id in the reply.
		final String timeId = Utils.getDalayTimeId();
		// 命令内容
		String message = mode.getMessage();
		addOutQ(new SetWorkModeReq(timeId, message));
		// The entry's message is the IMEI, which SetWorkModeRes later uses as the broadcast
		// target. If the entry is not removed first, its callback sends the overtime broadcast for
		// that IMEI.
		addDelayQ(new DelayTimeBean(timeId, mode.getImei(), new IDelayChange() {
			@Override
			public void endDelay() {
				Log.e("tag", "延时处理信息：" + timeId);
				SendBroadcasts.sendBoastcastsByImei("com.example.utils.setWorkModeOverTime", mode.getImei(),
						ShakeAndVibrate.context);
			}
		}));
	}

	/**
	 * No delay entry is queued, and QueryWorkModeRes does not look one up.
	 */
	public static void addQueryWorkModePackage(final String imei) {
		String timeId = Utils.getDalayTimeId();
		addOutQ(new QueryWorkModeReq(timeId, imei));
	}

	public static void addLoginWorkPackage(String user, String password) {
		// Goes through outQ, so it is only sent while a writer thread is running, which happens
		// only after a login has succeeded.
		addOutQ(new ConnectReq(user, password));
		Log.v("tag", "addLoginWorkPackage");
	}

	public static void addRecordPacket(ChatBean chat, File file, long length) {
		// The chat id, as a decimal string, is the clip id, and "DF" is sent as the source type.
		addRecordPacket(chat.getImei(), chat.getId() + "", file, length, "DF");
		// Queued under the same id that RecordSendEndRes removes once the server confirms the
		// clip. It is added even when the other overload returned early because the file was
		// missing or empty.
		addDelayQ(new DelayTimeBean(chat.getId() + "", new ChatVoiceStateUpdater(chat)));
	}

    /**
     * Body is "&orderId&json&" followed by the raw image bytes as payload. The trailing '&'
     * separates the text fields from the binary part, and the payload length is counted in the
     * frame length.
     */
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

    /**
     * Body is "&orderId&json"; the JSON text is sent exactly as the caller built it.
     */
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

    /**
     * Same "&orderId&json" layout as CreateWearerReq. Replies arrive as R_D_WEARER and are handled
     * by DeleteWearerRsp.
     */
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

    /**
     * Target ids go through sendTarget, so "a;b" is sent as "Ta;Tb". The body ends with the fixed
     * numeric field 15.
     */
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
        /**
         * Body is '&timeId&{"imei":"<imei>"}'. The JSON is built by string formatting, so the IMEI
         * is inserted as is. Replies arrive as R_Q_FN.
         */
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
        /**
         * One command with two forms: without an IMEI it asks about every tracker, with one it
         * asks about that tracker only.
         */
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
            // A null imei selects the short form "&timeId". Any other value adds the JSON object
            // with that IMEI.
            return this.imei == null ? String.format("&%s", timeId) : String.format("&%s&{\"imei\":\"%s\"}", timeId, imei);
        }

    }

    // 查询禁音时段
    public static class QueryQuiteTimesReq extends Packet {
        /**
         * Body is '&timeId&{"imei":"<imei>"}'. Replies arrive as R_Q_MUTE_RANGE and are stored by
         * onQuiteTimeReceiver without a broadcast.
         */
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
        // The id starts with "AM", which RecordSendEndRes checks to skip the chat-database update.
        // The type "AM" and a record time of 0 go out in the start packet.
        addRecordPacket(imei, "AM" + System.currentTimeMillis(), record, 0, "AM");
    }

    // 加入发送语音记录包
    // @param id 关联消息返回
    private static void addRecordPacket(String imei, String id, File record, long recordTime, String sourceType) {
        // Reads the whole file into memory as chunks, stores them under "S" + id, and queues only
        // the start packet. The chunks themselves go out after the server accepts the start.
        FileInputStream fis;
        int allLength = 0;
        List<byte[]> list = new ArrayList<byte[]>();
        try {
            fis = new FileInputStream(record);

            // Chunks are at most 10 KB. A 25,000-byte file read in full blocks gives 10,240 +
            // 10,240 + 4,520 bytes: three packages, with allLength 25,000.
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

        // An empty file queues nothing and stores no clip.
        if (list.size() == 0) {
            Log.e("tag", "没有语音字节，不发送");
            return;
        }

        RecordVoice re = new RecordVoice(list.size());
        re.setByte(list);
        re.setTarget(imei);
        re.setFileLength(allLength);
        // If a clip with the same id is still stored, this replaces it.
        FACTORY_VOICE.put("S" + id, re);

        // 加入一个发送语音的包通知消息发送前的处理
        RecordSendStartReq recordSend = new RecordSendStartReq(imei, id
                + "", allLength, list.size(), recordTime, sourceType);
        // The package count sent here is what the receiver sizes its buffer by, and the part
        // indices later run from 0 to count - 1.
        addOutQ(recordSend);
    }

    public static void addAlarmSetReqPackage(String imei, String message) {
        // The constructor takes its time id from Utils.getCurrentTime, not from the delay-id
        // generator, and prefixes the target with "T".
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
        // Replies arrive as R_Q_FN and are stored without a broadcast.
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
        // The short form of the position query: no IMEI, so it asks about every tracker. R_Q_TLL
        // replies go to LoveRoundService.parseQueryLastNewPotions.
        QueryLastNewPotionReq queryLastNewPotionReq = new QueryLastNewPotionReq(Utils.getDalayTimeId());
        addOutQ(queryLastNewPotionReq);
    }

    // 查询指定的手表位置信息
    public static void addTrackerQueryLastNewPotionByImeiPackage(String imei) {
        Random rand = new Random();
        // nextInt(999999) + 1 gives 1 to 999,999, and the format pads it to six digits, so 42
        // becomes "000042". The suffix makes order ids created in the same time unit differ.
        int randNum = rand.nextInt(999999) + 1;
        DecimalFormat df = new DecimalFormat("000000");
        String num = df.format(randNum);
        QueryLastNewPotionReq queryLastNewPotionReq = new QueryLastNewPotionReq(Utils.getDalayTimeId() + "" + num, imei);
        addOutQ(queryLastNewPotionReq);
    }

    //创建绑定
    public static void addCreateWearer(String jsonStr) {
        // The wearer JSON is built by the caller; only the order id is generated here.
        CreateWearerReq createWearerReq = new CreateWearerReq(Utils.getDalayTimeId(), jsonStr);
        addOutQ(createWearerReq);
    }

    //发送头像
    public static void addCreateWearerAvatar(String jsonStr, byte[] bitmap) {
        // The image bytes ride as payload after the text fields.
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
        // Carries only an order id; R_Q_WEARER replies go to the login screen's Handler.
        QueryWearerReq queryWearerReq = new QueryWearerReq(Utils.getDalayTimeId());
        ShakeAndVibrate.addOutQ(queryWearerReq);
    }

    //安全区域请求
    public static void addGetAlertAreaRsp(String orderId, String childId) {
        // The caller supplies the order id here, unlike the other helpers, which generate one.
        GetAlertAreaReq getAlertAreaReq = new GetAlertAreaReq(orderId, childId);
        ShakeAndVibrate.addOutQ(getAlertAreaReq);
    }

    public static void addQueryLocationRsp(String imei, int page, int pageSize) {
        // page and pageSize are written into the JSON as bare numbers.
        QueryLocationReq queryLocationReq = new QueryLocationReq(Utils.getDalayTimeId(), imei, page, pageSize);
        ShakeAndVibrate.addOutQ(queryLocationReq);
    }

    //查询设备状态
    public static void addQueryWearerStatusPacket(String imei) {
        // The constructor takes the IMEI first and the order id second, the reverse of the body's
        // field order.
        QueryWearerStatusReq queryWearerStatusReq = new QueryWearerStatusReq(imei, Utils.getDalayTimeId());
        ShakeAndVibrate.addOutQ(queryWearerStatusReq);
    }

    public static void addSmsSendPackage(String cmdKey, String imei, String message) {
        // The command key becomes part of the order id that SmsReceiverReq later checks.
        SmsSendReq smsSendReq = new SmsSendReq(cmdKey, imei, message);
        addOutQ(smsSendReq);
    }

    //删除轨迹
    public static void addDelTraLocPackge(String imei) {
        // Argument order is IMEI first, then order id; the body puts the order id first.
        DeleteTrackerLocationReq deleteTrackerLocationReq = new DeleteTrackerLocationReq(imei, Utils.getDalayTimeId());
        addOutQ(deleteTrackerLocationReq);
    }

    //查看验证码
    public static void addValidationCodePackage(String imei) {
        String timeId = Utils.getDalayTimeId();
        // The IMEI is passed first and the time id second.
        GetTrackerValidationCodeReq validationCodeReq = new GetTrackerValidationCodeReq(imei, timeId);
        addOutQ(validationCodeReq);
        // The entry's callback does nothing on expiry. GetTrackerValidationCodeRsp removes it by
        // order id when the reply arrives.
        DelayTimeBean bean = new DelayTimeBean(timeId, "process important message", new IDelayChange() {

            @Override
            public void endDelay() {

            }
        });
        addDelayQ(bean);
    }

    public static void addGetWearerAvatarReqPackage(String orderId, String childId) {
        // Both ids come from the caller and go out as "&orderId&trackerId".
        GetWearerAvatarReq getWearerAvatarReq = new GetWearerAvatarReq(orderId, childId);
        addOutQ(getWearerAvatarReq);
    }

    /**
     * Called when the server accepts a clip's start packet. It queues one chunk packet per stored
     * part, with parts numbered 0, 1, 2…, and then an end packet. The end packet is queued even
     * when no clip is stored under "S" + id.
     */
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

    /**
     * need lists missing part numbers separated by '-': "1-3" resends parts 1 and 3, then another
     * end packet. Indices outside the stored range, or a missing clip, are skipped, and a
     * non-numeric entry throws NumberFormatException.
     */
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

    /**
     * Prepares a receive buffer sized by the sender's package count, keyed "R" + id. A negative
     * count is ignored, and a repeated id replaces the earlier buffer.
     */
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
        // Marks the clip read for the logged-in user, then broadcasts the IMEI and id so the
        // conversation list can refresh.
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

    /**
     * Handles the server dropping this login. The user is told by broadcast when isActivityPager
     * is set and by a notification otherwise. Then every running flag is cleared, so loop() will
     * not reconnect, and both services are asked to stop.
     */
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
        // Writes send state 2 for the clip and broadcasts the IMEI and id as not online.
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

    /**
     * Stores one work-mode object. After the database confirms, type 0 (reply to a set request)
     * broadcasts success, type 2 (server push) broadcasts an update, and type 1 (query reply)
     * broadcasts nothing.
     */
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


    /**
     * Parses the pushed JSON and branches on its "type" field. A missing type becomes -1 and does
     * nothing, and unparsable text is dropped.
     */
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
            // Type 0 is passed on unchanged: the broadcast carries the whole original JSON string.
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
        // Expands each entry's comma-separated "imei" field into one UpdataBleFile per IMEI, so
        // "a,b" gives two entries with the same version and URL. The downloads then run one by one
        // on a new thread.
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
            // No thread is started when data is null.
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
        // Walks the list one index at a time. When i reaches the size, every entry is written to
        // the database, and the broadcast goes out only when isActivityPager is set.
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
            // Downloads only type-0 entries whose timestamp-named file does not exist yet.
            // Anything else moves straight to the next index.
            if (file != null && !file.exists() && ble.getType() == 0) {
                NetWork.downLoadFile(context, file, ble.getUrl(), new NetWork.INetWork() {

                    @Override
                    public void getNetSucceed(Object object) {
                        // The next index is requested only from this success callback.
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
        // The delay entry's message is the request body itself. SetFamliyNumbersRes parses it as
        // JSON and reads "imei" and the "fns" array, so the caller's message must carry both.
        final String timeId = Utils.getDalayTimeId();
        SetFamliyNumbersReq setFamliyNumbersReq = new SetFamliyNumbersReq(timeId, message);
        addOutQ(setFamliyNumbersReq);
        // If no reply removes the entry first, its callback broadcasts an overtime for the IMEI.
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
        // No delay entry is queued, and SetTrackTimeRes does nothing with the reply.
        SetTrackTimeReq setTrackTimeReq = new SetTrackTimeReq(Utils.getDalayTimeId(), imei, time, zoon);
        addOutQ(setTrackTimeReq);
    }

    // 添加禁音时长
    // @param imei
    // @param message
    public static void addQuiteTimePackage(final String imei, String message) {
        // Same pattern as the family-number helper, but SetQuietTimeRes reads "imei" and the "mrs"
        // array from the stored message.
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
        // Body is "&timeId&imei"; the R_RESET_TRACKER reply is only logged.
        RestSetReq restShReq = new RestSetReq(timeId, imei);
        addOutQ(restShReq);
    }

    // 接收到的语音数据存一起
    private void onReceiverRecord(String id, String part, byte[] payload) {
        // Stores one received chunk in its slot. An unknown id or an out-of-range part is ignored,
        // and a non-numeric part throws NumberFormatException.
        RecordVoice re = FACTORY_VOICE.get("R" + id);
        if (re != null) {
            int index = Integer.parseInt(part);
            if (index >= 0 && index < re.getAllCount()) {
                re.setByte(index, payload);
            }
        }
    }

    /**
     * Called on the sender's end packet. An empty getNeed() result means the clip is saved and
     * reply code 0 goes back. Otherwise reply code 1 carries the need string, which the sender
     * turns into resends.
     */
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
        // Alarm clips ("AM") are saved as "ALARM_" + target and recorded against the tracker;
        // everything else becomes a chat entry.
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
            // The current time in ms names the file and is also the ChatBean's file reference, so
            // the two stay linked.
            final long name = System.currentTimeMillis();
            File file = Utils.getRecorderFile(context, user, name + "");
            re.saveFile(file);

            final ChatBean chatBean = new ChatBean(0, re.getTarget(), user, 0, re.getRecordTime(), name, 0);
            // Type "HJ" marks the chat entry with voice type 1.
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
                    // The notification id is the IMEI's last four characters as a number: an IMEI
                    // ending "2345" gives id 2345. A target shorter than four characters, or one
                    // ending in non-digits, throws.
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
	/**
	 * Body is '&timeId&{"newPassword":"…","oldPassword":"…"}', built by string formatting. The
	 * reply is handled by ChangeWorkRsp.
	 */
	public static class ChangeWorkReq extends Packet {
		protected static final String CMD = "U_PASSWORD";
		private String timeId;
		private String newPassword;
		private String oldPassword;
		@Override
		protected Packet dup() {
			return this;
		}
		public ChangeWorkReq() {
			super(CMD);
		}
		public ChangeWorkReq(String timeId,String newPassword,String oldPassword) {
			super(CMD);
			this.timeId = timeId;
			this.newPassword = newPassword;
			this.oldPassword = oldPassword;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"newPassword\":\"%s\",\"oldPassword\":\"%s\"}",timeId,newPassword,oldPassword);
		}
	}
	/** Keeps calling delaying() until it returns false. */
	private static final class Delay implements Runnable {
		private final ShakeAndVibrate sav;
		public Delay(ShakeAndVibrate sav) {
			this.sav = sav;
		}
		@Override
		public void run() {
			// Repeats until delaying() returns false, which happens on the STOP entry or on
			// interruption.
			while (sav.delaying()) {}
		}
	}
	/** Keeps calling sending() until it returns false. */
	private static final class Writer implements Runnable {
		private final ShakeAndVibrate sav;
		public Writer(ShakeAndVibrate sav) {
			this.sav = sav;
		}
		@Override
		public void run() {
			// Repeats until sending() returns false, which happens only on interruption.
			while (sav.sending()) {}
		}
	}
	
	
	public boolean isruning() {
		return isRunning.get();
	}

	/**
	 * Runs on a successful login reply. It marks the session connected and starts the writer and
	 * delay threads if none are running, so packets queued in outQ begin to flow.
	 */
	public void onConnected(String extensionXX) {
		isConnected.set(true);
		Utils.thread_flag = true;
		if (writeThread == null) {
			writeThread = new Thread(new Writer(this));
			writeThread.start();
		}
		if (delayThread == null) {
			delayThread = new Thread(new Delay(this));
			delayThread.start();
		}
		// The login payload, when present, fills Utils.trackerState. Then the success broadcast
		// goes out and a position query for all trackers is queued.
		if (extensionXX != null) {
			ToJson.parseContectMessage(extensionXX, Utils.trackerState,context,true);
			SendBroadcasts.sendConnectSuccess(context);
			addTrackerQueryAllLastNewPotionsPackage();
		}
		
	}
	/***write the family numbers and quiet times of every tracker state to the database*/
	private void updataLastMessage() {
		// For each IMEI in Utils.trackerState, writes whichever of the two settings blocks is
		// present; a missing block is skipped.
		Iterator<String> iv = Utils.trackerState.keySet().iterator();
		while (iv.hasNext()) {
			String key = iv.next();
			TrackerState state = Utils.trackerState.get(key);
			FamliyNumberAllMessage famliy = state.getFamliyMessage();
			if (famliy != null) {
				LoveAroundDataBase.getInstance(context).updateFamliyNumbersInfo(key, famliy.getLut(),
						famliy.getUpdateUserId(), famliy.getUpdateUserName(), famliy.getAllnumbers(),LoveAroundDataBase.nullDBChange);
			}
			QuietTimerAllMessage quiet = state.getQuietMessage();
			if (quiet != null) {
				LoveAroundDataBase.getInstance(context).updateQuietTimesInfo(key, quiet.getLut(),quiet.getUpdateUserId(), quiet.getUpdateUserName(),
						quiet.getAllnumbers(),LoveAroundDataBase.nullDBChange);
			}
		}
	}

	public void onDisconnected() {
		// Clears only the connected flag; the socket and threads are left as they are.
		isConnected.set(false);		
	}
	/**handle a received SMS: server links or command messages*/
	private void onReceiverSms(String message) {
		// Texts that start with either of two fixed link prefixes are passed to
		// SmsRecevier.sendUrlByApp whole. The prefixed form labelled "位置:" is passed with
		// everything up to the first ':' removed.
		if (message.startsWith("tr.device-server.example") || message.startsWith("tr2.device-server.example")) {
			SmsRecevier.sendUrlByApp(context, message);
		}else if(message.startsWith("位置:tr.device-server.example") || message.startsWith("位置:tr2.device-server.example")){
			SmsRecevier.sendUrlByApp(context, message.substring(message.indexOf(":")+1));
		}else if (message.startsWith("kt") && message.endsWith("*")){
			// Text of the form "kt*key*args…*" is split on '*'; String.split drops the trailing
			// empty field. "kt*abc*x*" gives ["kt","abc","x"], key "abc", and the command parses
			// from index 2.
			String[] result = message.split("[*]");
			Log.e("tag",result[1]);
			String cMd_cmd = result[1];
			SmsRecevier.Cmd cmd = SmsRecevier.PACKET_FACTORY.get(cMd_cmd);
			if (cmd != null) {
				cmd.paserCmd(result,2,context,null);
			}
		}else if (SmsRecevier.isChTitle(message)) {
			// For texts recognised by isChTitle, the key sits at index 2 and parsing starts at
			// index 3. An unknown key is ignored.
			String[] result = message.split("[*]");
			Log.e("tag",result[0]+result[2]);
			String cMd_cmd = result[2];
			SmsRecevier.Cmd cmd = SmsRecevier.PACKET_FACTORY.get(cMd_cmd);
			if (cmd != null) {
				cmd.paserCmd(result,3,context,null);
			}
		}
	}
	private void onSetFamiyResponeSuccess(final String imei,long fumlut,String famliyNumber) {
		// The user id and name saved with the numbers come from shared preferences.
		String userId = Utils.getStringSharedPreferences(context, "userID");
		String userName = Utils.getStringSharedPreferences(context, "name");
		LoveAroundDataBase.getInstance(context).updateFamliyNumbersInfo(imei, fumlut, userId, userName, famliyNumber, new LoveAroundDataBase.InotifyDBhasChange() {	
			@Override
			public void onChange(Object... obj) {
				SendBroadcasts.sendBoastcastsByImei("com.example.utils.setFamilySuccess", imei,context);				
			}
			@Override
			public void err(int... code) {			
			}
		});
	}
	private void onSetQuietTimeSuccess(final String imei,long quitelut,String quietTime) {
		// Same shape as onSetFamiyResponeSuccess but for quiet times, with its own success
		// broadcast.
		String userId = Utils.getStringSharedPreferences(context, "userID");
		String userName = Utils.getStringSharedPreferences(context, "name");
		LoveAroundDataBase.getInstance(context).updateQuietTimesInfo(imei, quitelut, userId, userName, quietTime, new LoveAroundDataBase.InotifyDBhasChange() {		
			@Override
			public void onChange(Object... obj) {
				SendBroadcasts.sendBoastcastsByImei("com.example.utils.setQuiteTimeSuccess", imei,context);				
			}
			@Override
			public void err(int... code) {
			}
		});
	}
	/**
	 * Each array element becomes one database update. isUpdate decides whether the update
	 * broadcast fires once each write is confirmed. A parse error stops the loop, but elements
	 * already handed to the database stay stored.
	 */
	private void onFamiyNumbersReceiver(String message,final boolean isUpdate) {
		try {
			final JSONArray array = new JSONArray(message);
			for (int i = 0; i < array.length(); i++) {
				JSONObject js = array.getJSONObject(i);
				final FamliyNumberAllMessage fam = new FamliyNumberAllMessage(js);
				LoveAroundDataBase.getInstance(context).updateFamliyNumbersInfo(fam.getImei(), fam.getLut(), fam.getUpdateUserId(), 
						fam.getUpdateUserName(), fam.getAllnumbers(), new LoveAroundDataBase.InotifyDBhasChange() {
					@Override
					public void onChange(Object... obj) {
						if(isUpdate) SendBroadcasts.sendBoastcastsByImei("com.example.utils.setFamilyUpdate", fam.getImei(),context);
					}
					@Override
					public void err(int... code) {
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Mirrors onFamiyNumbersReceiver for quiet-time ranges, with the quiet-time update broadcast.
	 */
	private void onQuiteTimeReceiver(String message,final boolean isUpdate) {
		try {
			JSONArray array = new JSONArray(message);
			for (int i = 0; i < array.length(); i++) {
				JSONObject js = array.getJSONObject(i);
				final QuietTimerAllMessage quite = new QuietTimerAllMessage(js);
				LoveAroundDataBase.getInstance(context).updateQuietTimesInfo(quite.getImei(), quite.getLut(), quite.getUpdateUserId(), 
						quite.getUpdateUserName(), quite.getAllnumbers(), new LoveAroundDataBase.InotifyDBhasChange() {
					@Override
					public void onChange(Object... obj) {
						if(isUpdate) SendBroadcasts.sendBoastcastsByImei("com.example.utils.setQuiteTimeUpdate", quite.getImei(), context);
					}					
					@Override
					public void err(int... code) {
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void saveMp3file(File file) {
	}
	public static void addChangeWorkPackage(String newPassword,String oldPassword) {
		// The reply, R_U_PASSWORD, is handled by ChangeWorkRsp, which broadcasts either the error
		// text or a success string.
		String timeId = Utils.getDalayTimeId();
		addOutQ(new ChangeWorkReq(timeId,newPassword, oldPassword));
	}	
	/**
	 * int3 through int0 pick the bytes of x from highest to lowest. For 298 (0x012A), int0 is
	 * 0x2A, int1 is 0x01, and int2 and int3 are 0.
	 */
	private static byte int3(int x) {
		return (byte) (x >> 24);
	}

	private static byte int2(int x) {
		return (byte) (x >> 16);
	}

	private static byte int1(int x) {
		return (byte) (x >> 8);
	}

	private static byte int0(int x) {
		return (byte) (x);
	}
	/**
	 * Rebuilds a little-endian int: a is the lowest byte. Bytes 0x2A, 0x01, 0, 0 give 42 + 256 =
	 * 298.
	 */
	private static int getCount(byte a,byte b,byte c,byte d){
		return changNum(a) + (changNum(b)<<8) + (changNum(c)<<16) + (changNum(d)<<24);
	}
	/**
	 * Turns a signed byte into 0–255. The negative branch always adds 256, so (byte)0xF0 = -16
	 * becomes 240, and non-negative bytes pass through unchanged.
	 */
	private static int changNum(byte value){
		int ix = value % 256;
		if (value < 0) {
			return ix  >= -128 ? ix +256 : ix;
		}else{
			return ix > 127 ? ix - 256 : ix;
		}		
	}
	/**
	 * Prefixes each ';'-separated id with "T": "123" becomes "T123" and "1;2" becomes "T1;T2". If
	 * the split yields no parts, as for ";", it returns "T" + id.
	 */
	public static String sendTarget(String id){
		String[] ss = id.split(";");
		if(ss.length == 1) return "T" + id;
		StringBuffer sb = new StringBuffer();
		for (String s : ss) {
			sb.append("T" + s +";");
		}
		return sb.length() > 0 ? sb.substring(0, sb.length()-1) : "T" + id ;		
	}	
	/**
	 * Removes every 'T' in the string, not just the first: "T1;T2" becomes "1;2". A string that
	 * does not start with 'T' is returned unchanged.
	 */
	private static String receiverTarget(String id){
		return id.startsWith("T") ? id.replaceAll("T", "") : id;
	}
	/**
	 * True unless the tracker's bVer parses to more than 1000: "1001" gives false, while "999",
	 * non-numeric text, a missing version or an unknown IMEI give true.
	 */
	public static boolean isLowerTimeSet(String imei){
		TrackerState ts = Utils.trackerState.get(imei);
		boolean isLower = true;
		if (ts != null && ts.getbVer() != null) {
			try {
				int ver = Integer.parseInt(ts.getbVer());
				Log.d(HTAG,"bver>>>"+ver);
				isLower = ver > 1000 ? false : true;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return isLower;
	}
	public static boolean isOnLine(String id){		
		return isHuLanOnLine(id);
	}	
	/**
	 * False when the IMEI has no state or its online code is 0, and true for any other code.
	 */
	private static boolean isHuLanOnLine(String id){
		TrackerState ts = Utils.trackerState.get(id);
		Log.e("tag","onLineStateList.size()=" + Utils.trackerState.size() 
				+ "state==null:" + (ts == null)
				+ ";imei:" +id + ";" +(ts != null ? ts.getOnLineCode() : null));
		boolean isOnLine = true;
		if (ts == null || ts.getOnLineCode() == 0 ) {
			isOnLine = false;
			Log.e("tag",ts != null ? ts.toString() : "state==null");
		}else{
			Log.e("tag",ts.toString());
		}
		return isOnLine;		
	}
	public static boolean isSetEnable(String id){
		// An IMEI with no state counts as enabled. Otherwise only an isEnable of 1 does.
		TrackerState ts = Utils.trackerState.get(id);
		boolean isEnable = true;
		if(ts != null){
			isEnable = ts.getIsEnable() == 1;
		}
		return isEnable;
	}
	/**
	 * Each listed group of four IMEIs maps to the first IMEI of its group, and every other value
	 * comes back unchanged. RecordSendStartReq uses this so clips from any group member are stored
	 * under the group's first IMEI.
	 */
	public static String targetMyImei(String imei) {
		if (imei.startsWith("8608600000006")) {
			if("860860000000666".equals(imei)
					|| "860860000000667".equals(imei)
					|| "860860000000668".equals(imei)
					|| "860860000000669".equals(imei))
				return "860860000000666";
			else if("860860000000670".equals(imei)
					||"860860000000671".equals(imei)
					||"860860000000672".equals(imei)
					||"860860000000673".equals(imei))
				return "860860000000670";
			 else if("860860000000674".equals(imei)
					||"860860000000675".equals(imei)
					||"860860000000676".equals(imei)
					||"860860000000677".equals(imei))
				return "860860000000674";
			else if("860860000000678".equals(imei)
					||"860860000000679".equals(imei)
					||"860860000000680".equals(imei)
					||"860860000000681".equals(imei))
				return "860860000000678";
			else if("860860000000682".equals(imei)
					||"860860000000683".equals(imei)
					||"860860000000684".equals(imei)
					||"860860000000685".equals(imei))
				return "860860000000682";
			else if("860860000000686".equals(imei)
					||"860860000000687".equals(imei)
					||"860860000000688".equals(imei)
					||"860860000000689".equals(imei))
				return "860860000000686";
		}
		if (imei.startsWith("864078010003")) {
			if("864078010003011".equals(imei)
					|| "864078010003029".equals(imei)
					|| "864078010003037".equals(imei)
					|| "864078010003045".equals(imei))
				return "864078010003011";
			else if("864078010003052".equals(imei)
					||"864078010003060".equals(imei)
					||"864078010003078".equals(imei)
					||"864078010003086".equals(imei))
				return "864078010003052";
			 else if("864078010003094".equals(imei)
					||"864078010003102".equals(imei)
					||"864078010003110".equals(imei)
					||"864078010003128".equals(imei))
				return "864078010003094";
			else if("864078010003136".equals(imei)
					||"864078010003144".equals(imei)
					||"864078010003151".equals(imei)
					||"864078010003169".equals(imei))
				return "864078010003136";
			else if("864078010003177".equals(imei)
					||"864078010003185".equals(imei)
					||"864078010003193".equals(imei)
					||"864078010003201".equals(imei))
				return "864078010003177";
			else if("864078010003219".equals(imei)
					||"864078010003227".equals(imei)
					||"864078010003235".equals(imei)
					||"864078010003243".equals(imei))
				return "864078010003219";
		}
		return imei;
	}
	/**
	 * Returns false exactly for the listed IMEIs that targetMyImei maps to a different value,
	 * which are the non-first group members, and true for everything else.
	 */
	public static boolean targetNoImei(String imei) {
		if(imei.startsWith("8608600000006")){
			return !"860860000000667".equals(imei)
					&& !"860860000000668".equals(imei)
					&& !"860860000000669".equals(imei)	
					&& !"860860000000671".equals(imei)
					&& !"860860000000672".equals(imei)
					&& !"860860000000673".equals(imei)
					&& !"860860000000675".equals(imei)
					&& !"860860000000676".equals(imei)
					&& !"860860000000677".equals(imei)
					
					&& !"860860000000679".equals(imei)
					&& !"860860000000680".equals(imei)
					&& !"860860000000681".equals(imei)
					
					&& !"860860000000683".equals(imei)
					&& !"860860000000684".equals(imei)
					&& !"860860000000685".equals(imei)
					
					&& !"860860000000687".equals(imei)
					&& !"860860000000688".equals(imei)
					&& !"860860000000689".equals(imei);
					
		}else if(imei.startsWith("864078010003")){
			return 
					   !"864078010003029".equals(imei)
					&& !"864078010003037".equals(imei)
					&& !"864078010003045".equals(imei)
					
					&& !"864078010003060".equals(imei)
					&& !"864078010003078".equals(imei)
					&& !"864078010003086".equals(imei)
					
					&& !"864078010003102".equals(imei)
					&& !"864078010003110".equals(imei)
					&& !"864078010003128".equals(imei)
					         
					&& !"864078010003144".equals(imei)
					&& !"864078010003151".equals(imei)
					&& !"864078010003169".equals(imei)
					                      
					&& !"864078010003185".equals(imei)
					&& !"864078010003193".equals(imei)
					&& !"864078010003201".equals(imei)
					
					&& !"864078010003227".equals(imei)
				    && !"864078010003235".equals(imei)
					&& !"864078010003243".equals(imei);		
		}else{
			return true;
		}	
	}
	
	public static void addResponHandler(Handler handler){
		// Only one Handler is kept, and a new registration replaces the old one.
		rspHandler = handler;
	}

	public static void removeResponHandler(Handler handler){
		// Clears the Handler only if it is still the one passed in, so a screen leaving late
		// cannot remove a newer screen's Handler.
		if (rspHandler == handler) {
			rspHandler = null;
		}
	}
	
	/**
	 * The login screen needs only a registered Handler. Every other screen must also be the top
	 * activity, so results for a screen that has been left are dropped.
	 */
	private static boolean checkHandlerAndActivity(String acty){
		boolean canHandler = true;
		if(acty.equals(ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)){
			canHandler = rspHandler != null;
		}else{
			canHandler = rspHandler != null 
					&& ActivityTaskUtil.isTopActivity(context, acty);			
		}
		return canHandler;
	}
	private static void sendHandler2Activity(int what,Object obj) {
		// Posts what and obj to the registered Handler; callers must have checked it is not null.
		rspHandler.obtainMessage(what, obj).sendToTarget();
	}
	/***获取设定的运动目标-服务器*/
	public static class GetSportTargetReq extends Packet{
		/**
		 * Body is "&timeId&wearerId" as plain fields. R_G_ACT_CFG replies are routed by
		 * GetSportTargetRsp.
		 */
		public static final String CMD = "G_ACT_CFG";
		private String timeId;
		public String wearerId;
		
		public GetSportTargetReq(String cmd) {
			super(CMD);
		}

		public GetSportTargetReq(String timeId, String wearerId) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s",timeId,wearerId);
		}

		@Override
		protected Packet dup() {
			return this;
		}
		
	}
	/***设置运动目标-服务器*/
	public static class SetSportTargetReq extends Packet{
		/**
		 * Both values are written into the JSON without quotes, so wearerId and the target must be
		 * numeric text.
		 */
		public static final String CMD = "S_ACT_CFG";		
		private String timeId,target;
		public String wearerId;
		
		public SetSportTargetReq(String cmd) {
			super(CMD);
		}
		public SetSportTargetReq(String timeId,String wearerId,String target) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
			this.target = target;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"wearerId\":%s,\"stepsTarget\":%s}",timeId,wearerId,target);
		}
		@Override
		protected Packet dup() {
			return this;
		}		
	}
	
	public static void addGetSportTargetPackage(String wearerId) {
		String timeId = Utils.getDalayTimeId();
		Log.i("tag","addGetSportTargetPackage+" + "timeId=" + timeId);
		addOutQ(new GetSportTargetReq(timeId,wearerId));
	}
	
	public static void addSetSportTargetPackage(String wearerId,String targetString) {
		String timeId = Utils.getDalayTimeId();
		Log.i("tag","addSetSportTargetPackage+" + targetString  +"timeId=" + timeId);
		addOutQ(new SetSportTargetReq(timeId,wearerId,targetString));
	}

	public static void testSportPackage(){
		// Sends a fixed target JSON through the sport screen's Handler without any server traffic,
		// using the same what code as a real reply.
		Log.d("tag","testSportPackage发送测试消息处理");
		if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
			String targetData = "{\"wearerId\":63328765715333120, \"stepsTarget\":2500}";
			sendHandler2Activity(ConstansHandler.HANDLER_GET_TARGET, targetData);
		}
	}
/**======================获取运动信息 ===========================*/
	public static class GetDailyActivityReq extends Packet{
		/**
		 * The dates are quoted strings in the JSON, while wearerId is a bare number.
		 */
		protected static final String CMD = "G_DAILY_ACTIVITY";
		private String timeId,wearerId,dateFrom,dateTo;
		
		public GetDailyActivityReq(String cmd) {
			super(CMD);
		}
		public GetDailyActivityReq(String timeId,String wearerId,String dateFrom,String dateTo) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
			this.dateFrom = dateFrom;
			this.dateTo = dateTo;
		}
		@Override
		protected Packet dup() {
			return this;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"wearerId\":%s,\"dateFrom\":\"%s\",\"dateTo\":\"%s\"}",timeId,wearerId,dateFrom,dateTo);
		}
	}
	public static void addGetDailyActivityPackage(String wearerId,String dateFrom,String dateTo) {
		Log.i("tag","addDailyActivityPackage+" + "dateFrom:" + dateFrom + "dateTo:" + dateTo);
		addOutQ(new GetDailyActivityReq(Utils.getDalayTimeId(),wearerId,dateFrom,dateTo));
	}	
	/**======================删除追踪器上的运动信息 ===========================*/
	public static void addDeleteTrackerActivityPackage(String imei) {
		Log.i("tag","addDailyActivityPackage+");
		addOutQ(new DeleteTrackerActivityReq(Utils.getDalayTimeId(),imei));
	}
	public static void testDailyActivity(){
		// Sends fixed daily-activity JSON to the sport screen when it is on top, with no server
		// traffic.
		if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
			String dailyActivityData = "[{\"steps\":5232,\"stepsTarget\":1500,\"activityDate\":\"20141201\"},{\"steps\":2312,\"stepsTarget\":3500,\"activityDate\":\"20141202\"},"
					+ "{\"steps\":4700,\"stepsTarget\":3500,\"activityDate\":\"20141203\"}]";
			sendHandler2Activity(ConstansHandler.HANDLER_GET_DAILY_ACTIVITY, dailyActivityData);
		}
	}	
	/**======================清除服务器上的运动信息 ===========================*/
	public static class CleanDailyActivityReq extends Packet{
		/**
		 * Body is '&timeId&{"wearerId":<id>}'. CleanDailyActivityRes reports the result.
		 */
		protected static final String CMD = "CLEAN_DAILY_ACTIVITY";
		private String timeId,wearerId;
		
		public CleanDailyActivityReq(String cmd) {
			super(CMD);
		}
		public CleanDailyActivityReq(String timeId,String wearerId) {
			super(CMD);
			this.timeId = timeId;
			this.wearerId = wearerId;
		}
		@Override
		protected Packet dup() {
			return this;
		}
		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"wearerId\":%s}",timeId,wearerId);
		}
	}
	public static void addCleanDailyActivityPackage(String wearerId) {
		Log.i("tag","addDailyActivityPackage+");
		addOutQ(new CleanDailyActivityReq(Utils.getDalayTimeId(),wearerId));
	}

	
	/**
	 * Login packet. reconnect() writes it directly. Its body holds two fixed fields, the user, the
	 * encoded password, a '|'-joined client description with the OS release and app version, and
	 * the locale.
	 */
	@SuppressLint("DefaultLocale")
	public static class ConnectReq extends Packet {
		protected static final String CMD = "REQ";
		protected String user;
		protected String pass;
		protected String versionName;

		public ConnectReq(String user, String pass) {
			super(CMD);
			this.user = user;
			this.pass = pass;
		}

		public ConnectReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return new ConnectReq();
		}

		@Override
		protected String encodeArgs() {
			try {
				versionName = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Falls back to a fixed version name when the package lookup fails.
				versionName = "1.0.1";
			}
			if ("ktwangK".equals("ktwangK")||
					"ktwangK".equals("sdk")) {
				versionName = "2015_05_15";
			}
			return String.format("&1&1.0.2&%s&%s&Android %s|%s|%s|acme&%s",
					user, pass, Build.VERSION.RELEASE,
					versionName, "ktwangK", Utils.getLocale(context));
		}
	}

	/**
	 * Login reply. The first argument is the result code; a success carries version, user id,
	 * time, token and a JSON payload, in that order.
	 */
	public static class ConnectRes extends Packet {
		protected static final String CMD = "ARE";
		private static final int OK = 0;

		protected String code;
		protected String version;

		private String messageJson;
		private String userId;
		private String time;
		private String token;
		private String error;
		private String errMessage;


		public ConnectRes() {
			super("ARE");
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			code = args[offset++];
			if ("0".equals(code)) {
				version = args[offset++];
				userId = args[offset++];
				time = args[offset++];
				token = args[offset++];
				messageJson = args[offset++];
				Log.i("ShakeAndVibrate", "version==" + version);
			} else {
				// The failure form has two fields; the second overwrites the first, so error ends
				// up holding the last one.
				error = args[offset++];
				error = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			// Success reports what 0 to the login screen, restores the 45 s heartbeat and calls
			// onConnected, which starts the writer. Code "E105" and any other failure only mark
			// the session disconnected and report the error text with what 105 or 1.
			if ("0".equals(code)) {
				Log.e("tag", "登录成功");
				Log.d(HTAG, "respond CODE_OK");
				Log.d(HTAG, "checkHandlerAndActivity ACTIVITY_TASK_LogInActivity wk");
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					sendHandler2Activity(0, "0");
				}
				currentKeepAliveTime = 1000 * 45;
				sav.onConnected(messageJson);
			} else if ("E105".equals(code)) {
				// 在别处登录
				sav.onDisconnected();
				Log.i("tag", "code1==" + code);
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					Log.i("tag", "code2==" + code);
					sendHandler2Activity(105,
							error);
				}
			} else {
				sav.onDisconnected();
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					sendHandler2Activity(1, error);
				}
				Log.e("tag", "err code:" + code);
			}
			return super.respond(sav);
		}
	}

	/**
	 * Reads an error string only when the code is not "0". Either outcome is broadcast as text,
	 * with the success case using a string resource.
	 */
	public static class ChangeWorkRsp extends Packet {
		protected static final String CMD = "R_U_PASSWORD";
		private String resultCode;
		private String orderID;
		private String errorStr;

		public ChangeWorkRsp() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderID = args[offset++];
			if(!resultCode.equals("0")){
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (!resultCode.equals("0")) {
				Log.i(HTAG, "errorStr>>" + errorStr);
				SendBroadcasts.sendPasswordChangeResult(context, errorStr);
			} else {
				Log.i(HTAG, "修改密码成功");
				SendBroadcasts.sendPasswordChangeResult(context, context.getString(R.string.change_password_success));
			}
			return super.respond(sav);
		}
	}


	/**
	 * Used both ways. The app sends it with a "T"-prefixed target, and when one is received
	 * respond answers with an AlarmSetRes of code 0, readdressed through sendTarget.
	 */
	public static class AlarmSetReq extends Packet {
		protected static final String CMD = "RAM";
		private String timeId;
		private String target;
		private String message;

		public AlarmSetReq(String imei, String message) {
			super(CMD);
			this.timeId = Utils.getCurrentTime();
			this.target = sendTarget(imei);
			this.message = message;
		}

		public AlarmSetReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", timeId, target, message);
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			timeId = args[offset++];
			target = receiverTarget(args[offset++]);
			message = args[offset++];
			super.decodeArgs(args, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return new AlarmSetRes(0, target);
		}
	}

	/**
	 * The target is optional when decoding. A missing third argument throws
	 * ArrayIndexOutOfBoundsException, which is caught and leaves the target null.
	 */
	public static class AlarmSetRes extends Packet {
		protected static final String CMD = "SAM";
		private String timeId;
		private int code;
		private String tartget;

		public AlarmSetRes(int code, String tartget) {
			super(CMD);
			this.code = code;
			this.tartget = sendTarget(tartget);
		}

		public AlarmSetRes() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%d&%s", code, tartget);
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			code = Integer.parseInt(args[offset++]);
			timeId = args[offset++];
			try {
				tartget = receiverTarget(args[offset++]);
			} catch (Exception e) {
				tartget = null;
			}
			super.decodeArgs(args, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			return super.respond(sav);
		}
	}

	/**
	 * When decoded, the fields are read as time id, friend list and requesting user. respond sends
	 * nothing back.
	 */
	public static class AddFriendReq extends Packet {
		protected static final String CMD = "RAF";
		private String target;
		private String friends;
		private String timeId;
		private String addFrienduser;

		public AddFriendReq(String imei, String friends) {
			super(CMD);
			this.timeId = Utils.getCurrentTime();
			this.target = sendTarget(imei);
			this.friends = friends;
		}

		public AddFriendReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", timeId, target, friends);
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			timeId = args[offset++];
			friends = args[offset++];
			addFrienduser = args[offset++];
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}
	public static class AddFriendRes extends Packet {
		protected static final String CMD = "SAF";
		private String target;
		private int code;
		private String timeId;
		private String friends;
		private String addFrienduser;

		public AddFriendRes() {
			super(CMD);
		}

		public AddFriendRes(int code, String timeId, String friends,String addFrienduser) {
			super(CMD);
			this.code = code;
			this.timeId = timeId;
			this.friends = friends;
			this.addFrienduser=addFrienduser;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			// Code 0 sends the friend list. Any other code sends the requesting user and a fixed
			// refusal text in its place.
			if(code==0){
				return String.format("&%d&%s&%s&%s", code,timeId, friends,addFrienduser);
			}else{
				return String.format("&%d&%s&%s&%s", code,timeId,addFrienduser,"不允许");
			}

		}
		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			code = Integer.parseInt(args[offset++]);
			timeId = args[offset++];
			// The target is read only when an argument is left, and is null otherwise.
			if (offset < length) {
				target = args[offset++];
			} else {
				target = null;
			}
			super.decodeArgs(args, offset, length);
		}
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}

	/**
	 * Body is '&timeId&{"imei":"<imei>"}'. The reply, R_D_TRACKER_ACTIVITY, is handled by
	 * DeleteTrackerActivityRes.
	 */
	public static class DeleteTrackerActivityReq extends Packet {
		protected static final String CMD = "D_TRACKER_ACTIVITY";
		private String timeId;
		private String imei;
		public DeleteTrackerActivityReq(String cmd) {
			super(CMD);
		}

		public DeleteTrackerActivityReq(String timeId,String imei) {
			super(CMD);
			this.timeId = timeId;
			this.imei=imei;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\"}",timeId,imei);
		}
	}

	/**
	 * Success carries no result text, so a fixed local message is sent to the sport screen
	 * instead. Failure reads the server's error string.
	 */
	public static class CleanDailyActivityRes extends Packet {
		protected static final String CMD = "R_CLEAN_DAILY_ACTIVITY";
		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;
		public CleanDailyActivityRes() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			timeId = args[offset++];
			if (resultCode.equals("0")) {
				jsonString="已清空";
			} else {
				errorString = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i("tag","GetSportTargetRsp成功");
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)){
					sendHandler2Activity(ConstansHandler.HANDLER_CLEAN_DAILY_ACTIVITY, jsonString);
				}
			} else {
				Log.i("tag","GetSportTargetRsp失败");
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)){
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorString);
				}
			}
			return super.respond(sav);
		}

	}

	/**
	 * Success passes the server's JSON to the add-child screen. Failure passes the error text, or
	 * only logs when that screen or the Handler is missing.
	 */
	public static class CreateWearerRsp extends Packet {
		protected static final String CMD = "R_C_WEARER";
		private String orderId;
		private String resultCode;
		private String errorStr;
		private String jsonStr;

		public CreateWearerRsp() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderId = args[offset++];
			if (resultCode.equals("0")) {
				jsonStr = args[offset++];
			} else {
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i(HTAG,"添加对象响应》》"+jsonStr);
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(ConstansHandler.HANDLER_Create_Wearer_Rsp, jsonStr);
				}
			} else {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					Log.i(HTAG,"发送添加小孩的handler。。。error");
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorStr);
				}else{
					Log.d(HTAG,"handler==null?"+String.valueOf(rspHandler));
				}
			}
			return super.respond(sav);
		}
	}

	// 创建区域范围
	public static class CreateAlertAreaReq extends Packet {
		/**
		 * Body is "&orderId&json", with the area JSON built by the caller.
		 */
		protected static final String CMD = "C_ALERT_AREA";
		private String orderId;
		private String jsonStr;

		public CreateAlertAreaReq() {
			super(CMD);
		}

		public CreateAlertAreaReq(String orderId, String jsonStr) {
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

	/**
	 * Both outcomes go to the area-setting screen only while it is on top with a Handler
	 * registered.
	 */
	public static class CreateAlertAreaRsp extends Packet {
		protected static final String CMD = "R_C_ALERT_AREA";
		private String orderId;
		private String resultCode;
		private String errorStr;
		private String jsonStr;

		public CreateAlertAreaRsp() {
			super(CMD);
		}

		public CreateAlertAreaRsp(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderId = args[offset++];
			if (resultCode.equals("0")) {
				jsonStr = args[offset++];
			} else {
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					sendHandler2Activity(ConstansHandler.HANDLER_RECIEIVE_Create_Alert_Area_Rsp, jsonStr);
				}
			} else {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR,
							errorStr);
				}
			}
			return super.respond(sav);
		}
	}

	/**
	 * A failed upload is reported with HANDLER_CODE_NOT_LINE, not the service-error code the other
	 * responses use.
	 */
	public static class CreateWearerAvatarRsp extends Packet {
		protected static final String CMD = "R_C_WEARER_AVATAR";
		private String orderId;
		private String resultCode;
		private String errorStr;
		private String jsonStr;
		public CreateWearerAvatarRsp() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] args, int offset, int length) {
			super.decodeArgs(args, offset, length);
			resultCode = args[offset++];
			orderId = args[offset++];
			if (resultCode.equals("0")) {
				jsonStr = args[offset++];
			} else {
				errorStr = args[offset++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i(HTAG, "响应上传配待头像对象:" + jsonStr);
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(ConstansHandler.HANDLER_RECEIVE_Create_Wearer_Avatar_Rsp, jsonStr);
				}
			} else {
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_NOT_LINE, errorStr);
				}
			}
			return super.respond(sav);
		}
	}

	/**
	 * 删除运动activity数据(响应)
	 */
	public static class DeleteTrackerActivityRes extends Packet {

		/**
		 * Success has no result text, so a fixed local message is sent on what
		 * HANDLER_DELETE_TRACKER_ACTIVITY.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteTrackerActivityRes() {
			super(CMD);
		}

		protected static final String CMD = "R_D_TRACKER_ACTIVITY";

		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			timeId = s[i++];
			if (resultCode.equals("0")) {
				// success...

				jsonString = "计步记录已删除";
			}

			else {
				errorString = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				Log.i("tag", "GetSportTargetRsp成功");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(ConstansHandler.HANDLER_DELETE_TRACKER_ACTIVITY, jsonString);
				}

			} else {
				// 失败
				Log.i("tag", "GetSportTargetRsp失败");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorString);
				}
			}
			return super.respond(sav);
		}
	}

	/**
	 * 删除定位器定位记录(请求)
	 */
	public static class DeleteTrackerLocationReq extends Packet {
		/**
		 * The two-argument constructor takes the IMEI first and the order id second, while the
		 * body sends the order id first.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteTrackerLocationReq() {
			super(CMD);
		}

		protected static final String CMD = "D_TRACKER_LOCATION";
		private String orderId;
		private String imei;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\"}", orderId, imei);
		}

		public DeleteTrackerLocationReq(String imei2, String order) {
			super(CMD);
			orderId = order;
			imei = imei2;
		}
	}

	/**
	 * Success carries no further arguments. Failure carries two, and the second (the description)
	 * is kept.
	 */
	public static class DeleteTrackerLocationRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteTrackerLocationRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_D_TRACKER_LOCATION";

		private String resultCode;

		private String errInfo;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			if (resultCode.equals("0")) {// 成功

			} else {// 失败
				errInfo = s[i++];// 错误类型
				errInfo = s[i++];// 错误描述

			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			// Only a registered Handler is needed here; unlike most responses, the top activity is
			// not checked.
			if (resultCode.equals("0")) {// 删除成功
				if (rspHandler != null) {
					sendHandler2Activity(ConstansHandler.HANDLER_Delete_Tracker_Location_ok, "");
				}
			} else {// 删除失败
				if (rspHandler != null) {
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errInfo);
				}
			}
			return super.respond(sav);
		}
	}

	/**
	 * Reports through a broadcast with "ok" or the error text, but only while the
	 * object-management screen is on top with a Handler registered.
	 */
	public static class DeleteWearerRsp extends Packet {

		@Override
		protected Packet dup() {
			return this;
		}

		public DeleteWearerRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_D_WEARER";
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ObjectManagementActivity)) {
					Log.d(HTAG, "删除对象成功，发送消息到ACTIVITY_TASK_ObjectManagementActivity");
					SendBroadcasts.sendDelObj(context, "ok");
				}
			} else {// 错误

				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ObjectManagementActivity)) {
					SendBroadcasts.sendDelObj(context, errorStr);
				}
			}

			return super.respond(sav);
		}
	}

	/**
	 * 获取定位器绑定验证码(请求)
	 */
	public static class GetTrackerValidationCodeReq extends Packet {
		/**
		 * Body is '&orderId&{"imei":"<imei>"}'. addValidationCodePackage pairs it with a delay
		 * entry under the same order id.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetTrackerValidationCodeReq() {
			super(CMD);
		}

		protected static final String CMD = "G_TRACKER_VALIDATION_CODE";
		private String orderId;
		private String imei;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\"}", orderId, imei);
		}

		public GetTrackerValidationCodeReq(String imei2, String order) {
			super(CMD);
			imei = imei2;
			orderId = order;
		}
	}

	/** 获取定位器绑定验证码(响应) */
	public static class GetTrackerValidationCodeRsp extends Packet {

		/**
		 * respond removes the pending delay entry before anything else, so it is cancelled
		 * whatever the result. A success whose JSON ValidationCode cannot parse sends nothing.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetTrackerValidationCodeRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_TRACKER_VALIDATION_CODE";

		private String imei;
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = s[i++];

			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.removeDelayQ(orderId);
			if (resultCode.equals("0")) {
				// 获取验证码成功

				ValidationCode code = ValidationCode.parseJsonStr2Code(jsonStr);

				if (null != code) {

					Log.i(HTAG, "验证码创建时间" + code.getCreatedTime() + "验证码有效时间:" + code.getSurvival() + ",当前activity栈:"
							+ ActivityTaskUtil.getTopActivity(context));

					if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)) {
						sendHandler2Activity(ConstansHandler.HANDLER_Get_Tracker_Validation_Code_Rsp, code);
					}
				}

			} else {// 错误

				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)) {
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorStr);
				}
			}
			return super.respond(sav);
		}
	}

	/** 获取历史活动记录列表(响应) */
	public static class GetDailyActivityRes extends Packet {
		/**
		 * Success passes the server's JSON string to the sport screen unchanged.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetDailyActivityRes() {
			super(CMD);
		}

		protected static final String CMD = "R_G_DAILY_ACTIVITY";

		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			timeId = s[i++];
			if (resultCode.equals("0")) {

				// success...
				jsonString = s[i++];

			} else {
				errorString = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate ios) {
			if (resultCode.equals("0")) {
				Log.i("tag", "GetSportTargetRsp成功");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(ConstansHandler.HANDLER_GET_DAILY_ACTIVITY, jsonString);
				}

			} else {
				// 失败
				Log.i("tag", "GetSportTargetRsp失败");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorString);
				}
			}

			return super.respond(ios);
		}
	}

	/** 获取运动目标配置(响应) */
	public static class GetSportTargetRsp extends Packet {

		/**
		 * Same routing as GetDailyActivityRes, but sends success on HANDLER_GET_TARGET.
		 */
		public GetSportTargetRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_ACT_CFG";

		private String resultCode;
		private String timeId;
		private String jsonString;
		private String errorString;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			timeId = s[i++];
			if (resultCode.equals("0")) {

				// success...
				jsonString = s[i++];

			} else {
				errorString = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate ios) {
			if (resultCode.equals("0")) {
				Log.i("tag", "GetSportTargetRsp成功");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(ConstansHandler.HANDLER_GET_TARGET, jsonString);
				}

			} else {
				// 失败
				Log.i("tag", "GetSportTargetRsp失败");

				if (ShakeAndVibrate.checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
					ShakeAndVibrate.sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorString);
				}
			}

			return super.respond(ios);
		}

		@Override
		protected Packet dup() {
			return this;
		}

	}

	public interface IPalySaveBytes {
		public void palyStart(int totalBytes);

		public void palyingPress(int writeBytes);

		public void palyEnd();
	}

	interface IConnect {
		void success(Object... params);
	}

	/** 获取报警区域(响应) */
	public static class GetAlertAreaRsp extends Packet {

		/**
		 * Success is sent as orderId + "#" + "update@" + json: order id "77" with body "{}" gives
		 * "77#update@{}".
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetAlertAreaRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_ALERT_AREA";
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = "update@" + s[i++];
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ActivityPager)) {
					// 消息内容为 orderId#update
					sendHandler2Activity(ConstansHandler.HANDLER_Get_Alert_Area_Rsp, orderId + "#" + jsonStr);
				}
			} else if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ActivityPager)) {
				sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorStr);
			}
			return super.respond(sav);
		}
	}

	/** 获取穿戴者头像(请求) */
	public static class GetWearerAvatarReq extends Packet {
		/**
		 * Body is "&orderId&trackerId". The image comes back as the payload of R_G_WEARER_AVATAR.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerAvatarReq() {
			super(CMD);
		}

		protected static final String CMD = "G_WEARER_AVATAR";
		private String orderId;
		private String trackerId;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, trackerId);
		}

		public GetWearerAvatarReq(String order, String tracker) {
			super(CMD);
			orderId = order;
			trackerId = tracker;
		}
	}

	/** 获取穿戴者头像(响应)，图片数据在 payload 中 */
	public static class GetWearerAvatarRsp extends Packet {

		/**
		 * decode cuts the image bytes after the fourth text field only when the code is "0".
		 * respond builds a PhotoBean from the JSON and those bytes, tagged with the order id.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerAvatarRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_WEARER_AVATAR";
		private byte[] bitmap;
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = s[i++];
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				bitmap = payload;
				Log.d(HTAG, "bitmap>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + bitmap.length);
				if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_ActivityPager)) {
					PhotoBean photo = PhotoBean.jsonStrAndPayload2Bean(jsonStr, bitmap);
					if (photo != null) {
						Log.i(HTAG, "图片对象 photo不为空，正常发送handler");
						photo.childOrderId = orderId;
						sendHandler2Activity(ConstansHandler.HANDLER_RECEIVE_Get_Wearer_Avatar_Rsp, photo);
					} else {
						Log.d(HTAG, "图片对象photo为空。。。");
					}
				}
			}
			return super.respond(sav);
		}
	}

	/** 获取穿戴者信息(请求) */
	public static class GetWearerReq extends Packet {
		/**
		 * Body is "&orderId&imei". The constructor takes the IMEI first.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerReq() {
			super(CMD);
		}

		protected static final String CMD = "G_WEARER";
		private String imei;
		private String orderId;

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId, imei);
		}

		public GetWearerReq(String imei2, String order) {
			super(CMD);
			imei = imei2;
			orderId = order;
		}
	}

	/** 获取穿戴者信息(响应) */
	public static class GetWearerRsp extends Packet {

		/**
		 * Decodes code, order id and one result string, and answers nothing.
		 */
		@Override
		protected Packet dup() {
			return this;
		}

		public GetWearerRsp() {
			super(CMD);
		}

		protected static final String CMD = "R_G_WEARER";
		private String orderId;
		private String resultCode;
		private String jsonStr;
		private String errorStr;

		@Override
		protected void decodeArgs(String[] s, int i, int limit) {
			super.decodeArgs(s, i, limit);
			resultCode = s[i++];
			orderId = s[i++];
			if (resultCode.equals("0")) {// 成功
				jsonStr = s[i++];
			} else {// 失败
				errorStr = s[i++];
			}
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}
	
	/**
	 * Base of every frame. On the wire a frame is "CWT", a 4-byte little-endian length, then the
	 * command, the '&'-led arguments and any binary payload, with the length covering everything
	 * after the header.
	 */
	public static abstract class Packet {
		protected static final String TITLE = "CWT";
		
		protected static final byte[] SEP = new byte[]{'&'};
		
		/**
		 * Not final: decode overwrites it with the received command text.
		 */
		protected String cmd;
		
		protected byte[] payload ;
		
		public Packet(String cmd) {
			this(cmd , NULL_BUF);
		}
		
		/**
		 * A null command is rejected at once. An empty command is allowed and used only by
		 * heartbeats and NULL_PACKET.
		 */
		public Packet(String cmd , byte[] payload) {
			if (cmd == null){
				throw new NullPointerException("cmd can not be null");
			}
			this.cmd = cmd;
			this.payload = payload;
		}
		
		/**
		 * 把数据包写入输出流，发送给服务器
		 */
		public final void encode(OutputStream os) throws IOException {
			// With no stream, nothing is written and no error is raised, so the packet is silently
			// lost.
			if (os == null){
				Log.e(HTAG , os == null ? "true" : "false");
				return;
			}
			// Holding the stream's lock across all the writes keeps the reader's replies and the
			// writer's packets from interleaving.
			synchronized (os) {
				os.write(TITLE.getBytes());
				String args = encodeArgs();
				// The length counts argument bytes, command characters and payload bytes. A chunk
				// packet with id "12", part "0" and 10,240 bytes gives 6 + 3 + 10,240 = 10,249
				// (0x2809), written as 0x09, 0x28, 0x00, 0x00.
				int length = args.getBytes().length + cmd.length() + payload.length;
				os.write(int0(length));
				os.write(int1(length));
				os.write(int2(length));
				os.write(int3(length));
				// A heartbeat's empty command writes no bytes, leaving just the 7-byte header.
				if ( !"".equals(cmd) ){
					os.write(cmd.getBytes());
				}
				Log.i("tag",length+"");
				Log.i("tag",int3(length)+"");
				Log.i("tag",int2(length)+"");
				Log.i("tag",int1(length)+"");
				Log.i("tag",int0(length)+"");
				Log.e("tag", "发送的命令：" + TITLE +int0(length) + int1(length) + int2(length) + int3(length)+
				cmd + args.toString() + (payload.length == 0 ? "" : payload.length + "个语音字节"));
				if ( args != null && !"".equals(args) ){
					os.write(args.getBytes());
				}
				if (payload.length > 0){
					os.write(payload);
				}
			}
			// Flushed outside the lock, after the whole frame is written.
			os.flush();
		}
		/**
		 * 从输入流中读取并解析一个数据包，返回对应的Packet
		 */
		public static final Packet decode(InputStream is) throws NullPointerException, IOException {
			// Reads one frame and returns the shared factory instance filled from it. It returns
			// NULL_PACKET for an empty body or an unknown command.
			if (is == null){
				throw new NullPointerException("InputStream can not be null");
			}
			// Title:3 length:4
			byte[] buf = new byte[7];
			// Bytes are stored until i reaches 6. The next successful read sets flag and leaves
			// the loop, and that byte is not stored. If the stream ends first, flag stays false.
			boolean flag = false;
			int i = 0;
			int b;
			while ((b = is.read()) != -1){
				if (i == 6){// 读取头部针
					flag = true;
					break;
				}
				buf[i++] = (byte) b;
			}
			// 收到头部针
			if (!flag){
				// Raised when the stream ends before the header is complete; processPackets treats
				// it as a closed connection.
				throw new IOException("header too long or reset by peer, length="+ i);
			}
			// buf[6] is never written, so it contributes 0 to getCount; the value comes from
			// buf[3], buf[4] and buf[5] as low to high bytes.
			int length = getCount(buf[3] , buf[4] , buf[5] , buf[6]);
			
			Log.e("tag","收到命令头" + new String(buf,0,i));
			Log.e("tag","命令的长度："+ length);
			
			// A zero length means a header with no body, such as a heartbeat, and yields
			// NULL_PACKET.
			if (length != 0){//在命令中长度！=0的情况下，对多余部分的命令解析
				byte[] temp = new byte[length];
				i = 0;
				// Keeps reading until the body is full, since a single read may return fewer
				// bytes. If the stream ends early, only the bytes read so far are used.
				while (i < temp.length){
					int m = is.read(temp , i , temp.length - i);
					if (m == -1){
						break;
					}
					i += m;
				}
				String pdu = new String(temp,0,i);
				// Splitting on '&' gives the command at index 0 and the arguments after it.
				// String.split drops trailing empty fields.
				String[] sa = pdu.split("[&]");
				
				Log.e("tag","命令的文本："+ pdu);
				
				Packet p = PACKET_FACTORY.get(sa[0]);
				if (p != null){
					p.cmd = sa[0];
					p.decodeArgs(sa , 1 , sa.length);
					if (p.cmd.equals("SAU")){
						// append media data, e.g. voice
						length = (new StringBuilder().append(sa[0]).append(sa[1]).append(sa[2]).toString()).length() + 3;
						byte[] tempVoice = new byte[temp.length-length];
						System.arraycopy(temp, length, tempVoice, 0, tempVoice.length);
						p.payload = tempVoice;
					}else if (p.cmd.equals("R_G_WEARER_AVATAR")) {
						String gw_Res = sa[1];
						if("0".equals(gw_Res)){
							// Only a successful avatar reply ("0") has binary data. It starts
							// after four fields and four '&', and the failure form keeps the
							// previous payload.
							length = (new StringBuilder().append(sa[0]).append(sa[1]).append(sa[2]).
							append(sa[3]).toString()).length() + 4;
							byte[] tempVoice = new byte[temp.length-length];
							System.arraycopy(temp, length, tempVoice, 0, tempVoice.length);
							p.payload = tempVoice;
						}
					}else{
						// Every other command has its payload reset, so bytes from an earlier
						// chunk do not stick to the shared instance.
						p.payload = NULL_BUF;
					}
					return p;
				}else{
					Log.e("tag",sa[0] + ",命令不存在，不处理此命令...");
					return NULL_PACKET;
				}
			}
			return NULL_PACKET;
		}
		
		/**
		 * 处理收到的命令，由子类重写
		 */
		public Packet respond(ShakeAndVibrate sav) {
			// Default: no reply. processPackets never queues NULL_PACKET.
			return NULL_PACKET;
		}
		
		protected abstract Packet dup();
		
		/**
		 * 给子类重写
		 */
		protected String encodeArgs() {
			// Default: no arguments, so the body is the command alone.
			return "";
		}
        /**
         * 给子类重写，解析命令的参数
         */
		protected void decodeArgs(String[] sa, int from, int end) {}
	}
	
	/**
	 * Would decode one JSON field, but it answers nothing.
	 */
	public static class PushWearerRsp extends Packet {
		protected static final String CMD = "P_WEARER";
		private String jsonStr;

		public PushWearerRsp() {
			super(CMD);
		}

		protected Packet dup() {
        	return this;
        }
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			jsonStr = sa[from++];
		}

		public Packet respond(ShakeAndVibrate sav) {
			return super.respond(sav);
		}
	}
	
	/**
	 * Body is '&orderId&{"imei":"…","page":N,"pageSize":M}', with page and pageSize as bare
	 * numbers.
	 */
	public static class QueryLocationReq extends Packet {
		protected static final String CMD = "Q_LOCATION";
		private String orderId;
		private String imei;
		private int page;
		private int pageSize;

		public QueryLocationReq() {
			super(CMD);
		}

		public QueryLocationReq(String orderId , String imei , int page , int pageSize) {
			super(CMD);
			this.orderId = orderId;
			this.imei = imei;
			this.page = page;
			this.pageSize = pageSize;
		}
		
		protected Packet dup() {
        	return this;
        }
		
		protected String encodeArgs() {
			return String.format("&%s&{\"imei\":\"%s\",\"page\":%d,\"pageSize\":%d}", orderId, imei , page , pageSize);
		}
	}
	/**
	 *  获取历史位置
	 */
	public static class QueryLocationRsp extends Packet {
		/**
		 * A Utils flag chooses which of two history-location screens must be on top to receive the
		 * result or the error text.
		 */
		protected static final String CMD = "R_Q_LOCATION";
		private String resultCode;
		private String orderId;
		private String jsonStr;
		private String errorStr;

		public QueryLocationRsp() {
			super(CMD);
		}

		protected Packet dup() {
        	return this;
        }
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			resultCode = sa[from++];
			orderId = sa[from++];
			if(resultCode.equals("0")){
				jsonStr = sa[from++];
			}else{
				errorStr = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if(resultCode.equals("0")){
				if(Utils.isLoadBaidu){
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationBaidu)) {
						sendHandler2Activity(ConstansHandler.HANDLER_Query_Location, jsonStr);
					}
				}else{
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationGoogle)) {
						sendHandler2Activity(ConstansHandler.HANDLER_Query_Location, jsonStr);
					}
				}
			}else{
				if(Utils.isLoadBaidu){
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationBaidu)) {
						sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorStr);
					}
				}else{
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityHistoryLocationGoogle)) {
						sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorStr);
					}
				}
			}
			
			return super.respond(sav);
		}
	}
	
	/**
	 * Time id and message are read only for code "0", so other codes leave the shared instance's
	 * previous values, which respond does not use.
	 */
	public static class QueryQuiteTimesRes extends Packet{
		protected static final String CMD = "R_Q_MUTE_RANGE";
		private String code;
		private String timeId;
		private String message;
		public QueryQuiteTimesRes(){
			super(CMD);
		}

		protected Packet dup(){return this;}
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			code = sa[from++];
			if ("0".equals(code)) {
				timeId = sa[from++];
				message = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if ("0".equals(code)) {
				sav.onQuiteTimeReceiver(message,false);
			}
			return super.respond(sav);
		}
	}
	
	/**
	 * 收到踢掉本用户的连接
	 */
	public static class KotReq extends Packet {
		protected static final String CMD = "KOT";
		private String msg;
		private String msgJson;
		public KotReq() {
			super(CMD);
		}
		
		protected Packet dup() {
        	return this;
        }
		/**
		 * Only a packet with exactly one argument (sa length 2) is parsed. msg is that JSON's
		 * "msg" field, and unparsable JSON leaves msg with its earlier value.
		 */
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			if (sa.length == 2) {
				msgJson = sa[1];
				try {
					msg = new JSONObject(msgJson).optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		public Packet respond(ShakeAndVibrate sav) {
			Log.e("tag","收到踢掉本用户的连接包");
			if ("ktwangK".equals("ktwangK") || "ktwangK".equals("sdk")) {
				return super.respond(sav);
			}else{
				sav.onKot(msg);
				return super.respond(sav);
			}
		}
	}
	
	// 查询小孩信息：
	public static class QueryWearerReq extends Packet {
		/**
		 * Body is "&orderId". The reply goes to the login screen's Handler through QueryWearerRsp.
		 */
		protected static final String CMD = "Q_WEARER";
		private String orderId;

		public QueryWearerReq() {
			super(CMD);
		}

		public QueryWearerReq(String orderId) {
			super(CMD);
			this.orderId = orderId;
		}

		protected Packet dup() {
			return this;
		}

		protected String encodeArgs() {
			return String.format("&%s", orderId);
		}
	}
	
	/**
	 * Both outcomes go to the login screen; success carries the server's JSON.
	 */
	public static class QueryWearerRsp extends Packet {
		protected static final String CMD = "R_Q_WEARER";
		private String resultCode;
		private String orderId;
		private String errorStr;
		private String jsonStr;

		public QueryWearerRsp() {
			super(CMD);
		}

		protected Packet dup() {
			return this;
		}

		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			resultCode = sa[from++];
			orderId = sa[from++];
			if (resultCode.equals("0")) {
				jsonStr = sa[from++];
			} else {
				errorStr = sa[from++];
			}
			
		}

		public Packet respond(ShakeAndVibrate sav) {
			if (resultCode.equals("0")) {
				if (checkHandlerAndActivity(
						ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					sendHandler2Activity(
							ConstansHandler.HANDLER_Query_Wearer_RspRsp,
							jsonStr);
				}
			} else {
				if (checkHandlerAndActivity(
						ActivityTaskUtil.ACTIVITY_TASK_LogInActivity)) {
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR,
							errorStr);
				}
			}
			return super.respond(sav);
		}
	}
	/**
	 * 查询小孩的当前状态：
	 */
	public static class QueryWearerStatusReq extends Packet{
		/**
		 * The constructor takes the IMEI first. The R_Q_TRACKER_INFO reply fills
		 * Utils.trackerState.
		 */
		protected static final String CMD = "Q_TRACKER_INFO";
		private String orderId;
		private String imei;
		public QueryWearerStatusReq(){
			super(CMD);
		}

		public QueryWearerStatusReq(String imei,String orderId){
			super(CMD);
			this.orderId = orderId;
			this.imei = imei;
		}
		
		@Override
		protected Packet dup() {return this;}
		
		protected String encodeArgs() {
			Log.i(HTAG, "添加小孩成功后，发送的命令----" + orderId + "/" +imei+ "/" +String.format("&%s&{\"imei\":\"%s\"}", orderId,imei));
			return String.format("&%s&{\"imei\":\"%s\"}", orderId,imei);
		}
	}
	/**
	 * 查询亲情号设置
	 */
	public static class QueryFamliyNumbersRes extends Packet{
		
		/**
		 * Same decoding as QueryQuiteTimesRes. Stored data passes isUpdate false, so no update
		 * broadcast fires.
		 */
		protected static final String CMD = "R_Q_FN";
		private String code;
		private String timeId;
		private String message;
		public QueryFamliyNumbersRes(){
			super(CMD);
		}

		protected Packet dup(){return this;}
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			code = sa[from++];
			if ("0".equals(code)) {
				timeId = sa[from++];
				message = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if ("0".equals(code)) {
				sav.onFamiyNumbersReceiver(message,false);
			}
			return super.respond(sav);
		}
	}
	/**
	 * A success is parsed into tracker positions first. Then whichever all-tracker map screen is
	 * on top gets what HANDLER_Query_Last_Location with object 0.
	 */
	public static class QueryLastNewPotionRes extends Packet{
		protected static final String CMD = "R_Q_TLL";
		private String code;
		private String timeId;
		private String message;
		public QueryLastNewPotionRes(){
			super(CMD);
		}

		protected Packet dup(){return this;}
		
		protected void decodeArgs(String[] sa, int from, int end) {
			super.decodeArgs(sa, from, end);
			code = sa[from++];
			timeId = sa[from++];
			if ("0".equals(code)) {
				message = sa[from++];
			}
		}

		public Packet respond(ShakeAndVibrate sav) {
			if ("0".equals(code)) {
				try {
					JSONArray jsonArray = new JSONArray(message);
					LoveRoundService.parseQueryLastNewPotions(context, jsonArray);
					
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityAllTrackerLocationGoogle)) {
						sendHandler2Activity(
								ConstansHandler.HANDLER_Query_Last_Location,
								0);
					}
					if (checkHandlerAndActivity(
							ActivityTaskUtil.ACTIVITY_TASK_ActivityAllTrackerLocationBaidu)) {
						sendHandler2Activity(
								ConstansHandler.HANDLER_Query_Last_Location,
								0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return super.respond(sav);
		}
	}
	
	/**
	 * Heartbeat: with an empty command and no arguments it encodes to the 7-byte header alone.
	 * sending() creates it whenever outQ stays empty for the poll interval.
	 */
	public static class PingReq extends Packet{
		protected static final String CMD = "";
		public PingReq(){
			super(CMD);
		}
		protected Packet dup() { return this;}
	}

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
            // The message is sent unchanged. The same text is kept in the delay entry so the reply
            // handler can recover the IMEI and numbers.
            return String.format("&%s&%s", timeId, message);
        }

        @Override
        protected Packet dup() {
            return this;
        }

    }

    /**
     * Three fields are always read: code, time id and message. For code "0" the message is the
     * update stamp, parsed as a long.
     */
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
            // Only a reply that finds its pending delay entry is acted on. A reply arriving after
            // the entry expired gets null and is ignored.
            DelayTimeBean delayTimeBean = action.removeDelayQ(timeId);
            if (delayTimeBean != null) {
                Log.e("tag", "延时包中的信息：" + delayTimeBean.getId() + ";" + delayTimeBean.getMessage());//debug
                String imei = null;
                String famliyNumber = null;
                try {
                    // Recovers "imei" and the "fns" array from the original request kept in the
                    // delay entry. If that JSON does not parse, nothing more is done.
                    JSONObject tempJson = new JSONObject(delayTimeBean.getMessage());
                    imei = tempJson.getString("imei");
                    famliyNumber = tempJson.getJSONArray("fns").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return super.respond(action);
                }
                if ("0".equals(code)) {
                    // A non-numeric message here throws NumberFormatException, which ends the
                    // session through processPackets.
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
        /**
         * Body is "&timeId&message", with the same message stored in the paired delay entry.
         */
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
            // Mirrors SetFamliyNumbersRes but reads the "mrs" array and uses the quiet-time
            // broadcasts.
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
            // A null IMEI asks about every tracker with "&timeId" only.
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

    /**
     * Only code "0" carries a JSON array. Each element is stored as a query reply (type 1), which
     * sends no broadcast.
     */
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
        /**
         * Body is "&timeId&imei". The reply is handled by RestSetRes.
         */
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

    /**
     * Decodes code and time id and only logs them.
     */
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

    /**
     * A success creates a new tracker state with the reported versions, product id (default
     * "KT01S", upper-cased), enabled and online. For a known IMEI, the JSON is wrapped in a
     * one-element array and merged through ToJson.parseContectMessage.
     */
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

    /**
     * Start of a clip transfer, used both ways. Sent, it announces target, id, total bytes, chunk
     * count, record time and source type. Received, it prepares the buffer and answers ARA code 0.
     */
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
                // The incoming record time is in seconds and stored in ms: "12" becomes 12,000.
                // Text that does not parse gives 0.
                recordTime = Long.parseLong(packets[off++]) * 1000;
            } catch (Exception e) {
                recordTime = 0;
            }
            // The source type is optional, and a missing one stays null in the buffer.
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
            // targetMyImei folds grouped IMEIs, so the clip is stored under the group's first
            // IMEI.
            action.onStartReceiverRecord(targetMyImei(target), id, fileLength, packages, recordTime, type);
            return new RecordSendStartRes(0, id);
        }

    }

    /**
     * The server's reply to a start packet. An extra trailing argument after the id is read as an
     * offline target only when the code is 0 and exactly one argument remains.
     */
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
            // For "ARA&0&12&T123", off is 3 after the id, equal to length - 1, so the target
            // becomes "123".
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
            // An offline target is recorded and broadcast, but the chunks are still sent. A
            // non-zero code sends nothing.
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

    /**
     * End marker of a clip transfer. Received, it answers with whatever onReceiveVoiceEnd decides:
     * a code 0 confirmation or a code 1 resend list.
     */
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

    /**
     * The receiver's verdict on a clip. Code 0 means complete; otherwise need lists the missing
     * parts as '-'-separated numbers.
     */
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
                // Removing the stored clip first means a duplicate confirmation finds nothing and
                // is ignored. Alarm clips ("AM" ids) skip the chat-state update.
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
                // Code 1 triggers resends of only the listed parts, followed by a new end marker.
                action.repertSendVoice(id, need);
            }
            return super.respond(action);
        }
    }

    /**
     * One chunk of a clip. encodeArgs ends with '&' so the receiver can find where the binary
     * payload starts.
     */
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
            // payload is set by decode after this method returns, so the length logged here is
            // from the shared instance's previous use.
            Log.e("tag", "接收到RecordSendVoice：" + "target=" + ";id=" + part + ";length=" + payload.length);
            super.decodeArgs(packets, off, packetsLen);
        }

        @Override
        protected Packet dup() {
            return this;
        }

        @Override
        public Packet respond(ShakeAndVibrate action) {
            // Stores the chunk in the "R" buffer, and no reply is sent per chunk.
            action.onReceiverRecord(id, part, payload);
            return super.respond(action);
        }
    }

    /**
     * Success has no result text, so a fixed local message is sent on what HANDLER_SET_TARGET.
     */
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
                    sendHandler2Activity(ConstansHandler.HANDLER_SET_TARGET, jsonString);
                }
            } else {
                Log.i("tag", "SetSportTargetRsp失败");
                if (checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TAST_SPORTACTIVITY)) {
                    sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorString);
                }
            }
            return super.respond(action);
        }
    }

	/**
	 * Marks the IMEI online, creating a state entry for an IMEI not seen before. Nothing is
	 * broadcast.
	 */
	public static class TrackerOnLineReq extends Packet {

		protected static final String CMD = "MOL";
		private String imei;

		public TrackerOnLineReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {

			super.decodeArgs(sa, offset, length);
			imei = receiverTarget(sa[offset++]);
		}


		/**
		 * 手表上线
		 * 状态0：离线 1：在线
		 * 
		 */
		@Override
		public 	Packet respond(ShakeAndVibrate sav) {
            
			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				ts.setOnLineCode(1);
			} else {
				Utils.trackerState.put(imei, new TrackerState(imei,0 ,1 ,1));
			}
			
			return super.respond(sav);

		}

	}

	/**
	 * Marks the IMEI offline, creating a state entry for an IMEI not seen before.
	 */
	public static class TrackerOffLineReq extends Packet {

		protected static final String CMD = "MFL";
		private String imei;

		public TrackerOffLineReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			imei = receiverTarget(sa[offset++]);
		}

		/**
		 * 手表离线
		 * 状态0：离线 1：在线
		 * 
		 */
		@Override
		public Packet respond(ShakeAndVibrate sav) {

			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				ts.setOnLineCode(0);
			} else {
				TrackerState ts1 = new TrackerState(imei,0 ,0 ,1);
				Utils.trackerState.put(imei, ts1);
			}
			return super.respond(sav);
		}
	}

	/**
	 * Only an IMEI that already has a state entry is disabled and broadcast; unknown IMEIs are
	 * ignored.
	 */
	public static class TrackerDisableReq extends Packet {

		protected static final String CMD = "DISIABLE_FUNCTION";
		private String imei;

		public TrackerDisableReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			imei = sa[offset++];
		}

		/**
		 * 手表功能禁用
		 */
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			Log.i("tag", "DISIABLE_FUNCTION");
			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				ts.setIsEnable(0);
				Log.i("tag", "----  sCODE_DISABLE");
				SendBroadcasts.sendTrackerIsSetEnable(context, imei, 0);
			}
			return super.respond(sav);
		}
	}

	/**
	 * Strips the "T" prefix, then enables and broadcasts only an IMEI that already has a state
	 * entry.
	 */
	public static class TrackerEnableReq extends Packet {

		protected static final String CMD = "ENABLE_FUNCTION";
		private String imei;

		public TrackerEnableReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			imei = receiverTarget(sa[offset++]);
		}

		/**
		 * 手表功能启用
		 */
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			TrackerState ts = Utils.trackerState.get(imei);
			if (ts != null) {
				Log.i("tag", " ---- CODE_ENABLE");
				ts.setIsEnable(1);
				SendBroadcasts.sendTrackerIsSetEnable(context, imei, 1);
			}
			return super.respond(sav);
		}
	}

	/**
	 * Sent with the target, the time and a '*'-separated text of longitude, latitude and two fixed
	 * fields. When one is received, respond answers with empty coordinates and a code of 0.
	 */
	public static class TogetherReq extends Packet {
		protected static final String CMD = "RGH";

		@Override
		protected Packet dup() {
			return this;
		}

		private String target;
		private String lat; // 纬度
		private String lon; // 经度
		private String time;

		public TogetherReq() {
			super(CMD);
		}

		public TogetherReq(String target, String lat, String lon, String time) {
			super(CMD);
			this.target = sendTarget(target);
			this.lat = lat;
			this.lon = lon;
			this.time = time;
		}

		/**
		 * 发送给手表
		 * 
		 * 消息参数：发送时间 手表IMEI kt*jh*经度*纬度*15*30*
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", time, target, "kt*jh*" + lon
					+ "*" + lat + "*" + 15 + "*" + "30" + "*");
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			
			target = receiverTarget(sa[offset++]);
			lat = sa[offset++]; // 纬度
			lon = sa[offset++]; // 经度
			time = sa[offset++];
			super.decodeArgs(sa, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			String lat = ""; // 纬度
			String lon = ""; // 经度
			String got_time = "";
			return new TogetherRes(0, target, lat, lon, got_time);
		}
	}

	/**
	 * Decodes only the code and target; respond sends nothing back.
	 */
	public static class TogetherRes extends Packet {
		protected static final String CMD = "SGH";

		@Override
		protected Packet dup() {
			return this;
		}

		private int code;
		private String tartget;
		private String lat; // 纬度
		private String lon; // 经度
		private String time;

		public TogetherRes() {
			super(CMD);
		}

		public TogetherRes(int code, String tartget, String lat, String lon,
				String time) {
			super(CMD);
			this.code = code;
			this.tartget = sendTarget(tartget);
			this.lat = lat;
			this.lon = lon;
			this.time = time;
		}

		/**
		 * 发送给平台
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%d&%s&%s&%s&%s", code, tartget, lat, lon,
					time);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			code = Integer.parseInt(sa[offset++]);
			tartget = receiverTarget(sa[offset++]);
			super.decodeArgs(sa, offset, length);
		}

		@Override
		public Packet respond(ShakeAndVibrate shakeAndVibrate) {
			return super.respond(shakeAndVibrate);
		}
	}

	/**
	 * The friend list is optional, and a missing one is caught and left null.
	 */
	public static class TrackerQueryFriendsReq extends Packet {
		protected static final String CMD = "LAF";
		private int code;
		@SuppressWarnings("unused")
		private String friendsMessage;

		public TrackerQueryFriendsReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected String encodeArgs() {
			return super.encodeArgs();
		}

		/**
		 * 接收到手表查询请求
		 */
		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			code = Integer.parseInt(sa[offset++]);
			try {
				friendsMessage = sa[offset++];
			} catch (Exception e) {
				
				friendsMessage = null;

			}

		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {
			
			return super.respond(sav);
		}
	}

	/**
	 * Outgoing, it carries "T"-prefixed IMEIs. Incoming, it carries an online list and an optional
	 * disabled list (empty when absent), which ToJson.parseAddOnLineMessage merges into
	 * Utils.trackerState.
	 */
	public static class TrackerQueryOnLineReq extends Packet {
		protected static final String CMD = "QOL";
		private String imeis;
		private String onLineMessage;
		private String onDisableMessage;
		public TrackerQueryOnLineReq() {
			super(CMD);
		}

		public TrackerQueryOnLineReq(String imeis) {
			super(CMD);
			this.imeis = sendTarget(imeis);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		/**
		 * 发送给手表
		 * 
		 * SENDER| RECEIVER| 消息参数：发送时间 10 手表IMEI*（多个用*隔开） 响应给平台或对端 SENDER| RECEIVER|
		 * 消息参数：发送时间 1 手表IMEI*0/1*0/1*0/1*（多个用*隔开）
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%s", imeis);
		}

		/**
		 *解析在线手表传递的信息 SENDER|RECEIVER|消息参数：发送时间1手表IMEI*0/1*0/1*0/1*（多个用*隔开）
		 */
		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
            super.decodeArgs(sa, offset, length);
            onLineMessage = sa[offset++];
            if(offset<=length-1){
            	onDisableMessage=sa[offset++];
            }else{
            	onDisableMessage="";
            }
            
		}
		
		
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			ToJson.parseAddOnLineMessage(onLineMessage, Utils.trackerState, onDisableMessage);
			return super.respond(sav);
		}
	}

	/**
	 * The first field is an order id made of LongSocketCmd.CMD_TITLE, the key, CMD_SEPARATOR and
	 * the current time. SmsReceiverReq uses that prefix to match replies.
	 */
	public static class SmsSendReq extends Packet {
		protected static final String CMD = "CMD";
		private String cmdKey;
		private String imei;
		private String message;
		public SmsSendReq() {
			super(CMD);
		}

		public SmsSendReq(String cmdKey, String imei, String message) {
			super(CMD);
			this.cmdKey = cmdKey;
			this.imei = imei;
			this.message = message;
		}

		@Override
		protected Packet dup() {
			return this;
		}

		/**
		 * 发送给平台
		 * 
		 * 消息参数：命令ID||收件人||文本短信
		 */
		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s&%s", LongSocketCmd.CMD_TITLE + cmdKey + LongSocketCmd.CMD_SEPARATOR
					+ Utils.getCurrentTime(), imei, message);
		}
	}

	/**
	 * Codes 0 and 2 carry an order id and an optional IMEI. Other codes blank the order id so
	 * respond ignores them.
	 */
	public static class SmsReceiverReq extends Packet {
		protected static final String CMD = "ACM";
		private String orderId;
		private int code;
		private String message;
		private String imei;

		public SmsReceiverReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			code = Integer.parseInt(sa[offset++]);	
		
			if(code == 0|| 2==code){
				orderId = sa[offset++];
				if(offset<=length-1){
					imei = receiverTarget(sa[offset++]);
				}else{
					imei="";
				}
				
			}else{
				orderId = "";
			}
			
		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			// Only order ids made by SmsSendReq (starting with CMD_TITLE) are reported: code 0 as
			// done, and code 2 together with the IMEI.
			if (!"".equals(orderId) && orderId.startsWith(LongSocketCmd.CMD_TITLE)) {
				
				if (code == 0) {
					LongSocketCmd.sendCmdResultOk(ShakeAndVibrate.context, orderId);
				} else if(2==code) {
					LongSocketCmd.sendCmdResult(ShakeAndVibrate.context, orderId,imei);
				}
			}

			return super.respond(sav);
		}

	}

	/**
	 * Incoming read receipt: the id and the IMEI with its "T" stripped mark that chat clip as
	 * read.
	 */
	public static class VoiceReadReq extends Packet {
		protected static final String CMD = "ARD";
		private String id;
		private String target;

		public VoiceReadReq() {
			super(CMD);
		}

		@Override
		protected Packet dup() {
			return this;
		}

		public VoiceReadReq(String id, String target) {
			super(CMD);
			this.id = id;
			this.target = sendTarget(target);
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", id, target);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			id = sa[offset++];
			target = receiverTarget(sa[offset++]);
			super.decodeArgs(sa, offset, length);
		}

		// 响应
		@Override
		public Packet respond(ShakeAndVibrate sav) {
			sav.onUpdateVoiceRead(id, target);
			return super.respond(sav);
		}
	}

	public static class SetWorkModeReq extends Packet {

		protected static final String CMD = "S_WORK_MODE";

		@Override
		protected Packet dup() {
			return this;
		}

		private String timeId;
		private String message;

		public SetWorkModeReq() {
			super(CMD);

		}

		public SetWorkModeReq(String timeId, String message) {
			super(CMD);
			this.timeId = timeId;
			this.message = message;
		}

		@Override
		protected String encodeArgs() {
			// Body is "&timeId&message", where message is the work mode's own serialised form.
			return String.format("&%s&%s", timeId, message);
		}

	}

	public static class SetWorkModeRes extends Packet {

		protected static final String CMD = "R_S_WORK_MODE";

		@Override
		protected Packet dup() {
			return this;
		}

		private String code;
		private String timeId;
		private String message;

		public SetWorkModeRes() {
			super(CMD);

		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			code = sa[offset++];
			timeId = sa[offset++];
			// A message is present only for "0" (the new mode as JSON) and "E500" (error text).
			if ("0".equals(code)) {
				message = sa[offset++];
			} else if("E500".equals(code)){
				message=sa[offset++];
			}

		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			// The pending entry must still be queued; its message holds the IMEI used for the
			// not-online and error broadcasts.
			DelayTimeBean delayTime = sav.removeDelayQ(timeId);	
			if (delayTime != null) {
				if("0".equals(code)){
					JSONObject msg;
					try {
						
						msg = new JSONObject(message);
						sav.onSetWorkModeSucceed(msg,0);
						
					} catch (JSONException e) {
						
						e.printStackTrace();
						return super.respond(sav);
					}
					
				}else if("W001".equals(code)){
					SendBroadcasts.sendBoastcastsByImei("com.example.utils.setWorkModeNotLine", delayTime.getMessage(), context);
				}else if("E500".equals(code)){
					SendBroadcasts.sendBoastcastsByImeiByMesasge("com.example.utils.setWorkModeSetErr",delayTime.getMessage(),message,context);
				}
			}

			return super.respond(sav);

		}

	}

	public static class SetTrackTimeReq extends Packet {
		protected static final String CMD = "S_DATETIME";

		@Override
		protected Packet dup() {
			return this;
		}

		private String timeId;
		private String imei;
		private String time;
		private String zoon;

		public SetTrackTimeReq() {
			super(CMD);
		}

		public SetTrackTimeReq(String timeId, String imei, String time,
				String zoon) {
			super(CMD);

			this.timeId = timeId;
			this.imei = imei;
			this.time = time;
			this.zoon = zoon;
		}

		@Override
		protected String encodeArgs() {
			// Fields are time id, IMEI, time and zone, in that order.
			return String.format("&%s&%s&%s&%s", timeId, imei, time, zoon);
		}

	}

	public static class SetTrackTimeRes extends Packet {
		protected static final String CMD = "R_S_DATETIME";

		@Override
		protected Packet dup() {
			return this;
		}

		public SetTrackTimeRes() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);

		}

		@Override
		public Packet respond(ShakeAndVibrate sav) {

			return super.respond(sav);
		}
	}
	
	
	/**
	 * Body is "&orderId&json". Its reply reuses the create-area Handler code on success.
	 */
	public static class UpdateAlertAreaReq extends Packet {
		protected static final String CMD = "U_ALERT_AREA";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;

		public UpdateAlertAreaReq() {
			super(CMD);
		}

		public UpdateAlertAreaReq(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId,jsonStr);
		}

	}

	
	
	
	public static class UpdateAlertAreaRsp extends Packet {
		protected static final String CMD = "R_U_ALERT_AREA";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;
		private String resultCode;
		private String errorStr;

		public UpdateAlertAreaRsp() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			resultCode=sa[offset++];
			orderId=sa[offset++];
			// 返回码 + CMD ID + 结果字符串（成功则为结果JSON字符串，失败则为错误描述字符串）
			if(resultCode.equals("0")){
				// On success the JSON from the server replaces the placeholder, so the screen
				// always receives the server's text.
				jsonStr="update";
				jsonStr=sa[offset++];
			}else{
				errorStr=sa[offset++];
			}
		}


		@Override
		public Packet respond(ShakeAndVibrate sav) {
			if(resultCode.equals("0")){	//修改成功			

				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					Log.i(HTAG, "修改的json:"+jsonStr);
					sendHandler2Activity(ConstansHandler.HANDLER_RECIEIVE_Create_Alert_Area_Rsp, jsonStr);
				}
			}else{
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AreaSetActivityBaidu)){
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorStr);
				}
			}
			return super.respond(sav);
		}
	}
	
	
	/**
	 * Body is "&orderId&json". UpdateWearerRsp reports the result to the add-child screen.
	 */
	public static class UpdateWearerReq extends Packet {
		protected static final String CMD = "U_WEARER";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;

		public UpdateWearerReq() {
			super(CMD);
		}

		public UpdateWearerReq(String orderId, String jsonStr) {
			super(CMD);
			this.orderId = orderId;
			this.jsonStr = jsonStr;
		}

		@Override
		protected String encodeArgs() {
			return String.format("&%s&%s", orderId,jsonStr);
		}

	}
	
	
	
	public static class UpdateWearerRsp extends Packet {
		protected static final String CMD = "R_U_WEARER";

		@Override
		protected Packet dup() {
			return this;
		}

		private String orderId;
		private String jsonStr;
		private String resultCode;
		private String errorStr;

		public UpdateWearerRsp() {
			super(CMD);
		}

		@Override
		protected void decodeArgs(String[] sa, int offset, int length) {
			super.decodeArgs(sa, offset, length);
			resultCode=sa[offset++];
			orderId=sa[offset++];
			if(resultCode.equals("0")){
				jsonStr=sa[offset++];
			}else{
				errorStr=sa[offset++];
			}
		}


		@Override
		public Packet respond(ShakeAndVibrate sav) {
		
			// Both outcomes go to the add-child screen only while it is on top with a Handler
			// registered.
			if(resultCode.equals("0")){	//修改成功			
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(ConstansHandler.HANDLER_RECEIVE_Update_Wearer_Rsp, jsonStr);
				}
			}else{
				if(checkHandlerAndActivity(ActivityTaskUtil.ACTIVITY_TASK_AddChildActivity)){
					sendHandler2Activity(ConstansHandler.HANDLER_CODE_SERVICE_ERROR, errorStr);
				}
			}
			return super.respond(sav);
		}
	}
}
