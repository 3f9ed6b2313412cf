package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * The messages waiting for a user, kept under the user as {"type":..,"terminalid":..,fields}
 * (see {@link KidsData#notify}); each read hands them over once.
 */
final class Messages {
	private static final List<String> USER_TYPES = Arrays.asList("authpass", "authphone", "ownerchange", "kickuser");
	private static final List<String> TERMINAL_TYPES = Arrays.asList("ischager", "islowbat", "pushfencing", "sosmsg");

	/** Moves the user's waiting messages of these types about this watch into result, by type. */
	private static JsonObject take(Request request, List<String> types) throws Failure {
		JsonObject user = request.user();
		String terminalid = request.str("terminalid");
		JsonObject result = new JsonObject();
		for (String type : types) {
			result.add(type, new JsonArray());
		}
		JsonArray waiting = request.data.list(user, "messages");
		for (int i = waiting.size() - 1; i >= 0; i--) {
			JsonObject message = waiting.get(i).getAsJsonObject();
			String type = message.get("type").getAsString();
			if (types.contains(type) && terminalid.equals(message.get("terminalid").getAsString())) {
				result.getAsJsonArray(type).add(message);
				waiting.remove(i);
			}
		}
		for (String type : types) {
			JsonArray list = result.getAsJsonArray(type);
			JsonArray ordered = new JsonArray();
			for (int i = list.size() - 1; i >= 0; i--) {
				ordered.add(list.get(i));
			}
			result.add(type, ordered);
		}
		result.addProperty("terminalid", terminalid);
		return result;
	}

	/** 1041: follow requests and their answers, owner changes and kicks. */
	static Object userRead(Request request) throws Failure {
		return take(request, USER_TYPES);
	}

	/** 1042: charging, low battery, fence in/out and SOS of the watch. */
	static Object terminalRead(Request request) throws Failure {
		JsonObject result = take(request, TERMINAL_TYPES);
		JsonObject binding = request.data.binding(request.user(), request.str("terminalid"));
		if (binding != null) {
			JsonElement name = request.data.object(binding, "info").get("name");
			result.add("userterminalname", name);
		}
		return result;
	}
}
