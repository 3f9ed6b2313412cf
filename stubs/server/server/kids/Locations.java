package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Positions: the watch's stored last position, its stored track, locating now on the long
 * connection (the stored position is pushed as the watch's answer), time sync and remote
 * listening (acknowledged when the watch is on).
 */
final class Locations {

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** The watch's stored position as the app reads it, at the server's current time. */
	static JsonObject position(KidsData data, JsonObject terminal) {
		JsonObject location = data.object(terminal, "location").deepCopy();
		location.add("terminalid", terminal.get("terminalid"));
		location.addProperty("curdatetime", now());
		return location;
	}

	/** 1008 and 1039: the positions of the comma list of watches. */
	static Object location(Request request) throws Failure {
		JsonArray result = new JsonArray();
		for (String terminalid : request.str("terminalid").split(",")) {
			result.add(position(request.data, request.terminal(terminalid)));
		}
		return result;
	}

	/**
	 * 1009: the track between begintime and endtime; positiontype 0 is every kind of fix. The
	 * watch's points are kept as {"day":days before today,"time":"HHmmss",...}.
	 */
	static Object locus(Request request) throws Failure {
		JsonObject terminal = request.terminal();
		String begin = request.str("begintime");
		String end = request.str("endtime");
		int positiontype = request.num("positiontype");
		JsonArray result = new JsonArray();
		for (JsonElement e : request.data.list(terminal, "locus")) {
			JsonObject point = e.getAsJsonObject().deepCopy();
			String time = Steps.day(point.remove("day").getAsInt(), "yyyyMMdd") + point.remove("time").getAsString();
			point.addProperty("dateTime", time);
			if (time.compareTo(begin) >= 0 && time.compareTo(end) <= 0
					&& (positiontype == 0 || point.get("positiontype").getAsInt() == positiontype)) {
				result.add(point);
			}
		}
		return result;
	}

	/** {"code":0,..,"result":{"state":s,"content":position}}: 2 interim, 0/1 final, 3 off. */
	static String locatePush(KidsData data, String terminalid, int state) {
		JsonObject result = new JsonObject();
		result.addProperty("state", state);
		result.add("content", position(data, data.terminal(terminalid)));
		JsonObject envelope = new JsonObject();
		envelope.addProperty("code", 0);
		envelope.addProperty("desc", "ok");
		envelope.add("result", result);
		return envelope.toString();
	}

	private static boolean online(JsonObject terminal) {
		return !terminal.has("online") || terminal.get("online").getAsBoolean();
	}

	/**
	 * 1057: a watch that is off answers state 3 at once; one that is on answers its stored
	 * position as interim (state 2), and as final (state 1) at the app's next heartbeat.
	 */
	static Object locationActive(Request request) throws Failure {
		JsonObject terminal = request.terminal();
		String terminalid = terminal.get("terminalid").getAsString();
		if (!online(terminal)) {
			request.push(locatePush(request.data, terminalid, 3));
		} else {
			request.push(locatePush(request.data, terminalid, 2));
			request.data.locating.put(terminalid, request.connection);
		}
		return KidsServer.NO_REPLY;
	}

	/** 1060: the long connection's heartbeat; the watches located on it answer finally. */
	static Object heart(Request request) throws Failure {
		request.user();
		for (String terminalid : request.data.locating.keySet().toArray(new String[0])) {
			if (request.data.locating.get(terminalid) == request.connection) {
				request.data.locating.remove(terminalid);
				request.push(locatePush(request.data, terminalid, 1));
			}
		}
		return KidsServer.NO_REPLY;
	}

	/** 1062: the watch takes the server's time and reports where it is (interim answer). */
	static Object syncTime(Request request) throws Failure {
		JsonObject terminal = request.terminal();
		terminal.addProperty("synctime", now());
		request.push(locatePush(request.data, terminal.get("terminalid").getAsString(), 2));
		return KidsServer.NO_REPLY;
	}

	/** 1061: the watch calls phonenumber back; state 0 when it is on, 1 when it is off. */
	static Object setMonitor(Request request) throws Failure {
		JsonObject terminal = request.terminal();
		JsonObject result = new JsonObject();
		if (online(terminal)) {
			terminal.addProperty("monitor", request.str("phonenumber"));
			result.addProperty("state", 0);
		} else {
			result.addProperty("state", 1);
		}
		return result;
	}
}
