/*
 * Part of the tracker server replacement: the settings and management requests (family numbers,
 * quiet times, work mode, watch clock, reset, wearers with their avatars and bind codes, password),
 * the voice relay (RAU/SAU/SAE with ARA/ASA), and the HTTP upload of the positions that watches send
 * by SMS. Each request is answered from, or changes, what TrackerServer holds; the watches are not
 * simulated: a setting is kept for its tracker and pushed to the other users who share it.
 */
package server.tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class TrackerSettings {

	/** How long a bind code stays valid, in seconds. */
	static final int CODE_SURVIVAL = 300;
	/** Voice parts go in 10 KB pieces, as the app sends them. */
	static final int VOICE_PART = 10 * 1024;

	/** A voice on its way: its tracker and its parts. */
	static final class Voice {
		final String imei;
		final String user;
		final byte[][] parts;

		Voice(String imei, String user, int count) {
			this.imei = imei;
			this.user = user;
			this.parts = new byte[count][];
		}

		String missing() {
			StringBuilder need = new StringBuilder();
			for (int i = 0; i < parts.length; i++) {
				if (parts[i] == null) {
					need.append(need.length() > 0 ? "-" : "").append(i);
				}
			}
			return need.toString();
		}

		byte[] bytes() {
			int length = 0;
			for (byte[] p : parts) {
				length += p.length;
			}
			byte[] all = new byte[length];
			int at = 0;
			for (byte[] p : parts) {
				System.arraycopy(p, 0, all, at, p.length);
				at += p.length;
			}
			return all;
		}
	}

	private final TrackerServer s;
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	/** Voices that the app is sending, and those sent to the app, by voice id. */
	private final Map<String, Voice> incoming = new HashMap<String, Voice>();
	private final Map<String, Voice> outgoing = new HashMap<String, Voice>();
	/** Voices that reached the server (for the watch) or the app, by tracker. */
	private final Map<String, List<byte[]>> toWatch = new LinkedHashMap<String, List<byte[]>>();
	private final Map<String, List<byte[]>> toApp = new LinkedHashMap<String, List<byte[]>>();
	/** Base station cells ("mcc-mnc-lac-cell" in hex, as watches send them) with their position. */
	private final Map<String, double[]> cells = new HashMap<String, double[]>();
	private final Random random = new Random();

	TrackerSettings(TrackerServer s) {
		this.s = s;
	}

	void load(JSONObject data) throws JSONException {
		JSONObject c = data.optJSONObject("cells");
		if (c != null) {
			for (Iterator<String> keys = c.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONArray p = c.getJSONArray(key);
				cells.put(key, new double[] { p.getDouble(0), p.getDouble(1) });
			}
		}
	}

	/** Returns the reply to one frame of a logged-in user, or null when there is none. */
	String handle(TrackerServer.Conn conn, String[] a, byte[] body) throws JSONException {
		String user = conn.user;
		switch (a[0]) {
		case "S_FN":
			return set("FN", "fns", "fnLut", user, a[1], new JSONObject(a[2]));
		case "S_MUTE_RANGE":
			return set("MUTE_RANGE", "mrs", "mrLut", user, a[1], new JSONObject(a[2]));
		case "Q_FN":
			return "R_Q_FN&0&" + a[1] + "&" + lists(user, new JSONObject(a[2]).getString("imei"), "fns", "fnLut");
		case "Q_MUTE_RANGE":
			return "R_Q_MUTE_RANGE&0&" + a[1] + "&" + lists(user, new JSONObject(a[2]).getString("imei"), "mrs", "mrLut");
		case "S_WORK_MODE":
			return setWorkMode(user, a[1], new JSONObject(a[2]));
		case "Q_WORK_MODE":
			return "R_Q_WORK_MODE&0&" + a[1] + "&" + workModes(user, a.length > 2 ? new JSONObject(a[2]).getString("imei") : null);
		case "S_DATETIME":
			// a[2] imei, a[3] yyyyMMddHHmmss, a[4] zone
			if (!s.owns(user, a[2])) {
				return "R_S_DATETIME&E404&" + a[1] + "&no tracker " + a[2];
			}
			s.trackers.get(a[2]).put("clock", a[3]).put("zone", a[4]);
			return "R_S_DATETIME&0&" + a[1];
		case "RESET_TRACKER":
			return reset(user, a[1], a[2]);
		case "G_TRACKER_VALIDATION_CODE":
			return validationCode(a[1], new JSONObject(a[2]).getString("imei"));
		case "C_WEARER":
			return createWearer(user, a[1], new JSONObject(a[2]));
		case "U_WEARER":
			return updateWearer(user, a[1], new JSONObject(a[2]));
		case "D_WEARER":
			return deleteWearer(user, a[1], a[2]);
		case "C_WEARER_AVATAR":
			return avatar(user, a[1], new JSONObject(a[2]), payload(body, 3));
		case "U_PASSWORD":
			return password(user, a[1], new JSONObject(a[2]));
		case "RAU":
			return voiceStart(user, a);
		case "SAU":
			Voice v = incoming.get(a[1]);
			int part = Integer.parseInt(a[2]);
			if (v != null && part >= 0 && part < v.parts.length) {
				v.parts[part] = payload(body, 3);
			}
			return null;
		case "SAE":
			return voiceEnd(a[1]);
		case "ARA":
			// the app is ready for a voice: its parts, then the end
			Voice out = outgoing.get(a[2]);
			if (out != null && "0".equals(a[1])) {
				sendParts(conn, a[2], out, null);
			}
			return null;
		case "ASA":
			Voice sent = outgoing.get(a[2]);
			if (sent != null) {
				if ("0".equals(a[1])) {
					outgoing.remove(a[2]);
					list(toApp, sent.imei).add(sent.bytes());
				} else {
					sendParts(conn, a[2], sent, a[3]);
				}
			}
			return null;
		default:
			return null;
		}
	}

	// ---------------- settings kept for the tracker ----------------

	private JSONObject owned(String user, String imei) {
		return imei != null && s.owns(user, imei) ? s.trackers.get(imei) : null;
	}

	/** S_FN and S_MUTE_RANGE: keep the list, push it to the tracker's other users. */
	private String set(String what, String key, String lutKey, String user, String id, JSONObject msg)
			throws JSONException {
		String imei = msg.optString("imei");
		JSONObject t = owned(user, imei);
		if (t == null) {
			return "R_S_" + what + "&E500&" + id + "&no tracker " + imei;
		}
		if (!t.optBoolean("online")) {
			return "R_S_" + what + "&W001&" + id + "&" + imei;
		}
		long lut = System.currentTimeMillis();
		t.put(key, msg.getJSONArray(key)).put(lutKey, String.valueOf(lut)).put(lutKey + "By", user);
		pushToOthers(user, imei, "P_" + what + "&" + lists(user, imei, key, lutKey));
		return "R_S_" + what + "&0&" + id + "&" + lut;
	}

	/** The family numbers or quiet times of one tracker as the pushes and queries carry them. */
	private JSONArray lists(String user, String imei, String key, String lutKey) throws JSONException {
		JSONArray list = new JSONArray();
		JSONObject t = owned(user, imei);
		if (t != null) {
			String by = t.optString(lutKey + "By");
			JSONObject u = s.users.get(by);
			list.put(new JSONObject().put("imei", imei).put("lut", t.optString(lutKey, "0"))
					.put("userName", by).put("userId", u == null ? "" : u.optString("id"))
					.put(key, TrackerCommands.array(t, key)));
		}
		return list;
	}

	private String setWorkMode(String user, String id, JSONObject mode) throws JSONException {
		String imei = mode.optString("imei");
		JSONObject t = owned(user, imei);
		if (t == null) {
			return "R_S_WORK_MODE&E500&" + id + "&no tracker " + imei;
		}
		if (!t.optBoolean("online")) {
			return "R_S_WORK_MODE&W001&" + id;
		}
		long lut = System.currentTimeMillis();
		mode.put("id", t.optLong("workModeId", s.nextId())).put("lut", String.valueOf(lut)).put("lastUpdatedBy", user);
		t.put("workMode", mode).put("workModeId", mode.getLong("id")).put("wmLut", String.valueOf(lut));
		pushToOthers(user, imei, "P_WORK_MODE&" + new JSONArray().put(mode));
		return "R_S_WORK_MODE&0&" + id + "&" + mode;
	}

	private JSONArray workModes(String user, String imei) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject w : s.wearers(user)) {
			JSONObject t = s.trackers.get(w.getString("imei"));
			if (t != null && t.has("workMode") && (imei == null || imei.equals(w.getString("imei")))) {
				list.put(t.getJSONObject("workMode"));
			}
		}
		return list;
	}

	/** RESET_TRACKER: the tracker forgets its settings. */
	private String reset(String user, String id, String imei) throws JSONException {
		JSONObject t = owned(user, imei);
		if (t == null) {
			return "R_RESET_TRACKER&E404&" + id + "&no tracker " + imei;
		}
		if (!t.optBoolean("online")) {
			return "R_RESET_TRACKER&W001&" + id;
		}
		String lut = String.valueOf(System.currentTimeMillis());
		t.put("fns", new JSONArray()).put("mrs", new JSONArray()).put("fnLut", lut).put("mrLut", lut);
		t.remove("workMode");
		t.remove("clock");
		return "R_RESET_TRACKER&0&" + id;
	}

	private void pushToOthers(String user, String imei, String body) throws JSONException {
		List<String> others = new ArrayList<String>();
		for (JSONObject w : s.wearers) {
			String u = w.optString("user");
			if (imei.equals(w.optString("imei")) && !user.equals(u) && !others.contains(u)) {
				others.add(u);
				s.push(u, body);
			}
		}
	}

	// ---------------- wearers ----------------

	/** G_TRACKER_VALIDATION_CODE: a new bind code, shown on the watch. */
	private String validationCode(String id, String imei) throws JSONException {
		JSONObject t = s.trackers.get(imei);
		if (t == null) {
			return "R_G_TRACKER_VALIDATION_CODE&E404&" + id + "&no tracker " + imei;
		}
		String code = String.format(Locale.US, "%04d", random.nextInt(10000));
		t.put("validationCode", code).put("validationTime", System.currentTimeMillis());
		return "R_G_TRACKER_VALIDATION_CODE&0&" + id + "&" + new JSONObject()
				.put("createdTime", new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date()))
				.put("survival", CODE_SURVIVAL);
	}

	private static final String[] WEARER_FIELDS = { "name", "gender", "dob", "height", "weight", "mobile",
			"userMobile", "markPicId", "relationship", "relationshipPic" };

	private static void copy(JSONObject from, JSONObject to) throws JSONException {
		for (String f : WEARER_FIELDS) {
			if (from.has(f)) {
				to.put(f, from.get(f));
			}
		}
	}

	private static JSONObject shown(JSONObject w) throws JSONException {
		JSONObject copy = new JSONObject(w.toString());
		copy.remove("user");
		return copy;
	}

	/** C_WEARER: binds the tracker to a new wearer of this user, with the code that the watch shows. */
	private String createWearer(String user, String id, JSONObject msg) throws JSONException {
		String imei = msg.optString("imei");
		JSONObject t = s.trackers.get(imei);
		if (t == null) {
			return "R_C_WEARER&E404&" + id + "&no tracker " + imei;
		}
		if (s.owns(user, imei)) {
			return "R_C_WEARER&E409&" + id + "&tracker " + imei + " is already bound";
		}
		boolean valid = t.has("validationCode") && t.getString("validationCode").equals(msg.optString("validationCode"))
				&& System.currentTimeMillis() - t.getLong("validationTime") < CODE_SURVIVAL * 1000L;
		if (!valid) {
			return "R_C_WEARER&E401&" + id + "&wrong bind code";
		}
		t.remove("validationCode");
		JSONObject w = new JSONObject().put("user", user).put("id", String.valueOf(s.nextId())).put("imei", imei)
				.put("productId", t.optString("productId", "kt01")).put("avatarLut", "").put("avatarType", "jpg")
				.put("areas", new JSONArray());
		copy(msg, w);
		s.wearers.add(w);
		return "R_C_WEARER&0&" + id + "&" + shown(w);
	}

	private String updateWearer(String user, String id, JSONObject msg) throws JSONException {
		JSONObject w = TrackerCommands.wearerById(s, user, msg.optString("id"));
		if (w == null) {
			return "R_U_WEARER&E404&" + id + "&no wearer " + msg.optString("id");
		}
		copy(msg, w);
		return "R_U_WEARER&0&" + id + "&" + shown(w);
	}

	/** D_WEARER: the user's wearer goes, with its binding. */
	private String deleteWearer(String user, String id, String wearerId) {
		JSONObject w = TrackerCommands.wearerById(s, user, wearerId);
		if (w == null) {
			return "R_D_WEARER&E404&" + id + "&no wearer " + wearerId;
		}
		s.wearers.remove(w);
		avatars.remove(wearerId);
		return "R_D_WEARER&0&" + id;
	}

	private String avatar(String user, String id, JSONObject msg, byte[] image) throws JSONException {
		JSONObject w = TrackerCommands.wearerById(s, user, msg.optString("wearerId"));
		if (w == null || image.length == 0) {
			return "R_C_WEARER_AVATAR&E404&" + id + "&no wearer " + msg.optString("wearerId");
		}
		String lut = String.valueOf(System.currentTimeMillis());
		avatars.put(w.getString("id"), image);
		w.put("avatarLut", lut).put("avatarType", msg.optString("type", "jpg"));
		return "R_C_WEARER_AVATAR&0&" + id + "&" + new JSONObject().put("lut", lut);
	}

	/** The avatar last uploaded for a wearer, or null. */
	public byte[] avatar(String wearerId) {
		synchronized (s) {
			return avatars.get(wearerId);
		}
	}

	private String password(String user, String id, JSONObject msg) throws JSONException {
		JSONObject u = s.users.get(user);
		if (!u.getString("password").equals(msg.optString("oldPassword"))) {
			return "R_U_PASSWORD&E101&" + id + "&wrong password";
		}
		u.put("password", msg.getString("newPassword"));
		return "R_U_PASSWORD&0&" + id;
	}

	// ---------------- voice ----------------

	/** RAU&T<imei>&id&length&parts&seconds&type: the app starts sending a voice to a watch. */
	private String voiceStart(String user, String[] a) {
		String imei = a[1].startsWith("T") ? a[1].substring(1) : a[1];
		JSONObject t = owned(user, imei);
		if (t == null) {
			return "ARA&1&" + a[2];
		}
		incoming.put(a[2], new Voice(imei, user, Integer.parseInt(a[4])));
		// an offline watch gets it later: the app is told so
		return "ARA&0&" + a[2] + (t.optBoolean("online") ? "" : "&T" + imei);
	}

	private String voiceEnd(String id) {
		Voice v = incoming.get(id);
		if (v == null) {
			return null;
		}
		String need = v.missing();
		if (!need.isEmpty()) {
			return "ASA&1&" + id + "&" + need;
		}
		incoming.remove(id);
		list(toWatch, v.imei).add(v.bytes());
		return "ASA&0&" + id;
	}

	private void sendParts(TrackerServer.Conn conn, String id, Voice v, String need) {
		for (int i = 0; i < v.parts.length; i++) {
			if (need == null || ("-" + need + "-").contains("-" + i + "-")) {
				conn.send("SAU&" + id + "&" + i + "&", v.parts[i]);
			}
		}
		conn.send(("SAE&" + id).getBytes(StandardCharsets.UTF_8));
	}

	/** A watch's voice for the app: offered with RAU; the parts follow when the app answers ARA. */
	public String sendVoice(String user, String imei, byte[] voice, int seconds) {
		String id = "V" + s.nextId();
		int count = (voice.length + VOICE_PART - 1) / VOICE_PART;
		Voice v = new Voice(imei, user, count);
		for (int i = 0; i < count; i++) {
			int from = i * VOICE_PART;
			v.parts[i] = Arrays.copyOfRange(voice, from, Math.min(voice.length, from + VOICE_PART));
		}
		synchronized (s) {
			outgoing.put(id, v);
		}
		s.push(user, "RAU&T" + imei + "&" + id + "&" + voice.length + "&" + count + "&" + seconds + "&DF");
		return id;
	}

	/** The voices that the app sent to a watch, and those that the app received from it. */
	public List<byte[]> voicesToWatch(String imei) {
		synchronized (s) {
			return new ArrayList<byte[]>(list(toWatch, imei));
		}
	}

	public List<byte[]> voicesToApp(String imei) {
		synchronized (s) {
			return new ArrayList<byte[]>(list(toApp, imei));
		}
	}

	private static List<byte[]> list(Map<String, List<byte[]>> map, String imei) {
		List<byte[]> list = map.get(imei);
		if (list == null) {
			list = new ArrayList<byte[]>();
			map.put(imei, list);
		}
		return list;
	}

	/** The bytes after the n-th '&' of a frame: the binary payload of SAU and C_WEARER_AVATAR. */
	private static byte[] payload(byte[] body, int n) {
		int at = 0;
		for (int seen = 0; at < body.length && seen < n; at++) {
			if (body[at] == '&') {
				seen++;
			}
		}
		return Arrays.copyOfRange(body, at, body.length);
	}

	// ---------------- positions sent by SMS ----------------

	/**
	 * GET /tracker/tracker/kt01/upload?prd=&i=imei&p=power&r=&lct=[{"i":time,"t":"1","lbs":"x=..."}]: the
	 * base stations that a watch saw, as its SMS link gives them. The first known cell places the
	 * watch; the answer is {"c":"S101","u":lat,"o":lon}.
	 */
	JSONObject upload(Map<String, String> form) throws JSONException {
		String imei = form.get("i");
		JSONObject t = imei == null ? null : s.trackers.get(imei);
		JSONArray lct = new JSONArray(form.containsKey("lct") ? form.get("lct") : "[]");
		for (int i = 0; t != null && i < lct.length(); i++) {
			String lbs = lct.getJSONObject(i).optString("lbs");
			String[] f = lbs.substring(lbs.indexOf('=') + 1).split("&")[0].split("-");
			// imei part, imei part, imei part, mcc, mnc, then lac-cell-signal for each station
			for (int k = 5; k + 1 < f.length; k += 3) {
				double[] p = cells.get(f[3] + "-" + f[4] + "-" + f[k] + "-" + f[k + 1]);
				if (p != null) {
					t.put("lat", p[0]).put("lon", p[1]).put("time", lct.getJSONObject(i).optString("i")).put("t", 2);
					return new JSONObject().put("c", "S101").put("u", p[0]).put("o", p[1]);
				}
			}
		}
		return new JSONObject().put("c", "E404").put("msg", "no position for " + imei);
	}
}
