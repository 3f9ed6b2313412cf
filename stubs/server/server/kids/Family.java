package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * A watch's family: its followers (the users bound to it, one the owner, isowner 1) and its white
 * list of phone numbers ("whitelist" under the watch).
 */
final class Family {

	/** 1058 querywatcherlist: [{isowner,phone:{phonenumber,phonename}}], phonename the follower's relation, "" if none. */
	static Object watchers(Request request) throws Failure {
		JsonObject terminal = request.terminal();
		JsonArray result = new JsonArray();
		for (JsonElement e : request.data.bindingsWhere("terminalid", terminal.get("terminalid").getAsString())) {
			JsonObject binding = e.getAsJsonObject();
			JsonObject phone = new JsonObject();
			phone.add("phonenumber", request.data.userById(binding.get("userid").getAsString()).get("phonenumber"));
			JsonElement relation = request.data.object(binding, "info").get("relation");
			phone.add("phonename", relation == null ? new JsonPrimitive("") : relation);
			JsonObject watcher = new JsonObject();
			watcher.add("isowner", binding.get("isowner"));
			watcher.add("phone", phone);
			result.add(watcher);
		}
		return result;
	}

	/** 1021 querywhitelist: [{phoneid,phone:{phonenumber,phonename}}] */
	static Object whiteList(Request request) throws Failure {
		return request.data.list(request.terminal(), "whitelist");
	}

	/** 1022 savewhitelist and 1023 updatewhitelist (with its phoneid) */
	static Object saveWhiteList(Request request) throws Failure {
		return Schedules.save(request, "whitelist", "phoneid", "phone");
	}

	/** 1024 deletewhitelist */
	static Object deleteWhiteList(Request request) throws Failure {
		return Schedules.delete(request, "whitelist", "phoneid");
	}

	/** The binding of the follower with this phone number (the request's username) to the request's watch. */
	private static JsonObject follower(Request request) throws Failure {
		request.terminal();
		JsonObject user = request.data.userByPhone(request.str("username"));
		JsonObject binding = user == null ? null : request.data.binding(user, request.str("terminalid"));
		if (binding == null) {
			throw new Failure(4, "no such follower");
		}
		return binding;
	}

	/** 1063 updateuserterminalinfo2: a follower's relation to the child. */
	static Object updateRelation(Request request) throws Failure {
		request.data.object(follower(request), "info").addProperty("relation", request.str("relation"));
		return null;
	}

	/** 1038 changeterminalowner: the follower becomes the owner, who is told (ownerchange). */
	static Object changeOwner(Request request) throws Failure {
		JsonObject binding = follower(request);
		request.data.binding(request.user(), request.str("terminalid")).addProperty("isowner", 0);
		binding.addProperty("isowner", 1);
		JsonObject fields = new JsonObject();
		fields.addProperty("imei", request.str("imei"));
		request.data.notify(binding.get("userid").getAsString(), request.str("terminalid"), "ownerchange", fields);
		return null;
	}

	/** 1051 kickterminaluser: the follower no longer follows the watch and is told (kickuser). */
	static Object kick(Request request) throws Failure {
		JsonObject binding = follower(request);
		request.data.bindings.remove(binding);
		JsonObject fields = new JsonObject();
		fields.add("imei", request.terminal().get("imei"));
		request.data.notify(binding.get("userid").getAsString(), request.str("terminalid"), "kickuser", fields);
		return null;
	}

	/** 1007 deleteterminal: the user no longer follows the watch. */
	static Object unfollow(Request request) throws Failure {
		request.terminal();
		request.data.bindings.remove(request.data.binding(request.user(), request.str("terminalid")));
		return null;
	}
}
