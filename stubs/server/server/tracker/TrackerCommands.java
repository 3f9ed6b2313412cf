/*
 * The long-socket commands of the tracker server replacement: each answers from, or changes, the
 * state that TrackerServer holds. Replies are "R_<CMD>&<code>&<orderId>&<json>" as the app decodes.
 */
package server.tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrackerCommands {

	private TrackerCommands() {
	}

	/** Returns the reply to one frame (split on '&'), or null when there is none. */
	static String handle(TrackerServer s, TrackerServer.Conn conn, String[] a, byte[] body) throws JSONException {
		String cmd = a[0];
		if ("REQ".equals(cmd)) {
			return login(s, conn, a[3], a[4]);
		}
		String user = conn.user;
		if (user == null) {
			return null;
		}
		switch (cmd) {
		case "Q_WEARER":
			return "R_Q_WEARER&0&" + a[1] + "&" + wearers(s, user);
		case "Q_TLL":
			return "R_Q_TLL&0&" + a[1] + "&" + positions(s, user, a.length > 2 ? new JSONObject(a[2]).optString("imei") : null);
		case "G_WEARER_AVATAR":
			return avatar(s, conn, user, a[1], a[2]);
		case "Q_LOCATION":
			return history(s, user, a[1], new JSONObject(a[2]));
		case "D_TRACKER_LOCATION": {
			String imei = new JSONObject(a[2]).getString("imei");
			if (!s.owns(user, imei)) {
				return "R_D_TRACKER_LOCATION&E404&" + a[1] + "&no tracker " + imei;
			}
			s.trackers.get(imei).put("history", new JSONArray());
			return "R_D_TRACKER_LOCATION&0&" + a[1];
		}
		case "C_ALERT_AREA":
		case "U_ALERT_AREA":
			return saveArea(s, user, cmd, a[1], new JSONObject(a[2]));
		case "G_ALERT_AREA":
			return getArea(s, user, a[1], a[2]);
		case "CMD":
			// a[1] order id, a[2] imei, a[3] the SMS command text for the watch
			JSONObject t = s.trackers.get(a[2]);
			boolean online = t != null && t.optBoolean("online") && s.owns(user, a[2]);
			if (online) {
				apply(t, a[3]);
			}
			return "ACM&" + (online ? 0 : 2) + "&" + a[1] + "&T" + a[2];
		default:
			return s.settings.handle(conn, a, body);
		}
	}

	static JSONObject wearerById(TrackerServer s, String user, String id) {
		for (JSONObject w : s.wearers(user)) {
			if (id.equals(w.optString("id"))) {
				return w;
			}
		}
		return null;
	}

	/** The avatar image follows the JSON as the frame's payload. */
	private static String avatar(TrackerServer s, TrackerServer.Conn conn, String user, String orderId, String id)
			throws JSONException {
		JSONObject w = wearerById(s, user, id);
		byte[] image = w == null ? null : s.settings.avatar(id);
		if (image == null && w != null && w.has("avatar")) {
			image = android.util.Base64.decode(w.getString("avatar"), android.util.Base64.DEFAULT);
		}
		if (image == null) {
			return "R_G_WEARER_AVATAR&E404&" + orderId + "&no avatar";
		}
		conn.send("R_G_WEARER_AVATAR&0&" + orderId + "&" + new JSONObject().put("dataLength", image.length)
				.put("filename", id + "." + w.optString("avatarType", "jpg")) + "&", image);
		return null;
	}

	/** One page of a tracker's positions, newest first: {"list":[{lat,lon,time}],"count":n}. */
	private static String history(TrackerServer s, String user, String orderId, JSONObject q) throws JSONException {
		String imei = q.getString("imei");
		if (!s.owns(user, imei)) {
			return "R_Q_LOCATION&E404&" + orderId + "&no tracker " + imei;
		}
		JSONArray all = array(s.trackers.get(imei), "history");
		int page = q.optInt("page", 1);
		int size = q.optInt("pageSize", 10);
		JSONArray list = new JSONArray();
		for (int i = all.length() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
			list.put(all.get(i));
		}
		return "R_Q_LOCATION&0&" + orderId + "&" + new JSONObject().put("list", list).put("count", all.length());
	}

	/** Creates or updates the wearer's area of type 0 (home); replies its id and update time. */
	private static String saveArea(TrackerServer s, String user, String cmd, String orderId, JSONObject area)
			throws JSONException {
		JSONObject w = wearerById(s, user, area.optString("wearerId"));
		if (w == null) {
			return "R_" + cmd + "&E404&" + orderId + "&no wearer " + area.optString("wearerId");
		}
		String id = "C_ALERT_AREA".equals(cmd) ? String.valueOf(s.nextId()) : area.getString("id");
		String lut = String.valueOf(System.currentTimeMillis());
		area.put("id", id).put("lut", lut);
		JSONArray areas = array(w, "areas");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < areas.length(); i++) {
			if (!id.equals(areas.getJSONObject(i).optString("id"))) {
				kept.put(areas.get(i));
			}
		}
		kept.put(new JSONObject().put("type", area.optInt("type")).put("id", id).put("lut", lut).put("area", area));
		w.put("areas", kept);
		return "R_" + cmd + "&0&" + orderId + "&" + new JSONObject().put("id", id).put("lut", lut);
	}

	private static String getArea(TrackerServer s, String user, String orderId, String wearerId) throws JSONException {
		JSONObject w = wearerById(s, user, wearerId);
		JSONArray areas = w == null ? new JSONArray() : array(w, "areas");
		if (areas.length() == 0) {
			return "R_G_ALERT_AREA&E404&" + orderId + "&no area";
		}
		return "R_G_ALERT_AREA&0&" + orderId + "&" + new JSONObject().put("data", areas.getJSONObject(0).getJSONObject("area"));
	}

	private static String login(TrackerServer s, TrackerServer.Conn conn, String name, String password)
			throws JSONException {
		JSONObject user = s.users.get(name);
		if (user == null) {
			return "ARE&E105&0&no user " + name;
		}
		if (!user.getString("password").equals(password)) {
			return "ARE&E101&0&wrong password";
		}
		conn.user = name;
		JSONArray list = new JSONArray();
		for (JSONObject w : s.wearers(name)) {
			JSONObject t = s.trackers.get(w.getString("imei"));
			if (t == null) {
				continue;
			}
			list.put(new JSONObject().put("imei", w.getString("imei")).put("sVer", t.optString("sVer", "KT01S"))
					.put("bVer", t.optString("bVer", "1001")).put("fVer", t.optString("fVer", "1"))
					.put("productId", w.optString("productId", "kt01")).put("ref", 1)
					.put("online", t.optBoolean("online"))
					.put("functionStatus", new JSONObject().put("all", t.optBoolean("enabled", true)))
					.put("wmStatus", new JSONObject().put("lut", t.optString("wmLut", "0")))
					.put("fnStatus", new JSONObject().put("lut", t.optString("fnLut", "0"))
							.put("fns", array(t, "fns")))
					.put("mrStatus", new JSONObject().put("lut", t.optString("mrLut", "0"))
							.put("mrs", array(t, "mrs")))
					.put("userName", name).put("userId", user.getString("id")));
		}
		return "ARE&0&1.0&" + user.getString("id") + "&" + System.currentTimeMillis() + "&T" + s.nextId() + "&"
				+ list;
	}

	/** The user's wearers as R_Q_WEARER lists them, with their alert areas. */
	static JSONArray wearers(TrackerServer s, String user) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject w : s.wearers(user)) {
			JSONObject copy = new JSONObject(w.toString());
			copy.remove("user");
			copy.remove("avatar");
			JSONArray areas = array(copy, "areas");
			for (int i = 0; i < areas.length(); i++) {
				areas.getJSONObject(i).remove("area");
			}
			list.put(copy);
		}
		return list;
	}

	/** Last position of each of the user's trackers (or of one). */
	private static JSONArray positions(TrackerServer s, String user, String imei) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject w : s.wearers(user)) {
			JSONObject t = s.trackers.get(w.getString("imei"));
			if (t == null || !t.has("lat") || (imei != null && !imei.equals(w.getString("imei")))) {
				continue;
			}
			list.put(new JSONObject().put("imei", w.getString("imei")).put("lat", t.getDouble("lat"))
					.put("lon", t.getDouble("lon")).put("time", t.optString("time")).put("t", t.optInt("t", 1)));
		}
		return list;
	}

	/** A delivered SMS command changes the watch's switches, as its state string ("st") reports them. */
	private static void apply(JSONObject t, String sms) throws JSONException {
		String[] c = sms.split("\\*");
		StringBuilder st = new StringBuilder(t.optString("st"));
		if (st.length() < 25 || c.length < 3) {
			return;
		}
		String what = c[1] + "*" + c[2];
		int index = what.startsWith("wzgz") ? 15 : what.startsWith("pzjc") ? 18 : what.startsWith("bdjc") ? 21 : -1;
		if (what.equals("pzjc*dj")) {
			st.setCharAt(19, Character.forDigit(java.util.Arrays.asList("one", "two", "three", "four").indexOf(c[3]), 10));
		} else if (what.equals("wzgz*jg")) {
			st.replace(16, 18, String.format("%02d", Integer.parseInt(c[3]) % 100));
		} else if (index >= 0 && (c[2].equals("kq") || c[2].equals("gb"))) {
			st.setCharAt(index, c[2].equals("kq") ? '1' : '0');
		} else {
			return;
		}
		t.put("st", st.toString());
	}

	static JSONArray array(JSONObject o, String key) throws JSONException {
		if (!o.has(key)) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}
}
