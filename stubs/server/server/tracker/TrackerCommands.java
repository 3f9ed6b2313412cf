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
		case "CMD":
			// a[1] order id, a[2] imei, a[3] the SMS command text for the watch
			JSONObject t = s.trackers.get(a[2]);
			boolean online = t != null && t.optBoolean("online") && s.owns(user, a[2]);
			return "ACM&" + (online ? 0 : 2) + "&" + a[1] + "&T" + a[2];
		default:
			return s.settings.handle(conn, a, body);
		}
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
			if (!copy.has("areas")) {
				copy.put("areas", new JSONArray());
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

	static JSONArray array(JSONObject o, String key) throws JSONException {
		if (!o.has(key)) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}
}
