package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** A watch's alarms ("alarms") and silence periods ("silences"), kept as the app sets them. */
final class Schedules {

	/** queryalarm: [{alarmid,time,ringid,isopen,week}] */
	static Object alarms(Request request) throws Failure {
		return request.data.list(request.terminal(), "alarms");
	}

	/** savealarm and updatealarm (with its alarmid) */
	static Object saveAlarm(Request request) throws Failure {
		return save(request, "alarms", "alarmid", "time", "ringid", "isopen", "week");
	}

	/** deletealarm */
	static Object deleteAlarm(Request request) throws Failure {
		return delete(request, "alarms", "alarmid");
	}

	/** 1025 querysilence: [{silenceid,begintime,endtime,isopen,week}] */
	static Object silences(Request request) throws Failure {
		return request.data.list(request.terminal(), "silences");
	}

	/** 1026 savesilence and 1027 updatesilence (with its silenceid) */
	static Object saveSilence(Request request) throws Failure {
		return save(request, "silences", "silenceid", "begintime", "endtime", "isopen", "week");
	}

	/** 1028 deletesilence */
	static Object deleteSilence(Request request) throws Failure {
		return delete(request, "silences", "silenceid");
	}

	static Object save(Request request, String name, String idField, String... fields) throws Failure {
		JsonArray items = request.data.list(request.terminal(), name);
		String id = request.str(idField);
		JsonObject item = KidsData.find(items, idField, id);
		if (item == null) {
			if (id != null) {
				throw new Failure(4, "no such " + idField);
			}
			item = new JsonObject();
			item.addProperty(idField, request.data.newId());
			items.add(item);
		}
		for (String field : fields) {
			item.add(field, request.params.get(field));
		}
		return null;
	}

	static Object delete(Request request, String name, String idField) throws Failure {
		JsonArray items = request.data.list(request.terminal(), name);
		JsonObject item = KidsData.find(items, idField, request.str(idField));
		if (item == null) {
			throw new Failure(4, "no such " + idField);
		}
		items.remove(item);
		return null;
	}
}
