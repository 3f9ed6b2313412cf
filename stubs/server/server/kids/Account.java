package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Login, the user's watches with the children's profiles, and adding a watch. */
final class Account {

	/** 1065: the host's user (phone + channel) gets an id and a key; a new phone is a new user. */
	static Object accessToken(Request request) throws Failure {
		String phone = request.str("phonenumber");
		if (phone == null || phone.isEmpty()) {
			throw new Failure(1, "phonenumber missing");
		}
		JsonObject user = request.data.userByPhone(phone);
		if (user == null) {
			user = new JsonObject();
			user.addProperty("userid", request.data.newId());
			user.addProperty("phonenumber", phone);
			user.addProperty("userkey", KidsData.token(32));
			request.data.users.add(user);
		}
		user.addProperty("channel", request.str("channel"));
		JsonObject result = new JsonObject();
		result.add("userid", user.get("userid"));
		result.add("userkey", user.get("userkey"));
		return result;
	}

	/** 1004: [{isowner,terminalid,userterminalid}] of the user's watches. */
	static Object terminalList(Request request) throws Failure {
		JsonObject user = request.user();
		JsonArray result = new JsonArray();
		for (JsonElement e : request.data.bindingsWhere("userid", user.get("userid").getAsString())) {
			JsonObject binding = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.add("isowner", binding.get("isowner"));
			item.add("terminalid", binding.get("terminalid"));
			item.add("userterminalid", binding.get("userterminalid"));
			result.add(item);
		}
		return result;
	}

	/** 1036: the child's profile of each userterminalid of the comma list, in that order. */
	static Object terminalInfoList(Request request) throws Failure {
		JsonObject user = request.user();
		JsonArray result = new JsonArray();
		for (String id : request.str("userterminalid").split(",")) {
			JsonObject binding = request.data.bindingById(id);
			if (binding == null || !binding.get("userid").equals(user.get("userid"))) {
				throw new Failure(4, "no such userterminalid " + id);
			}
			result.add(request.data.object(binding, "info"));
		}
		return result;
	}

	/** 1037: stores the child's profile of one binding; gender 0 ("not given") keeps the stored one. */
	static Object updateTerminalInfo(Request request) throws Failure {
		JsonObject user = request.user();
		JsonObject binding = request.data.bindingById(request.str("userterminalid"));
		if (binding == null || !binding.get("userid").equals(user.get("userid"))) {
			throw new Failure(4, "no such userterminalid");
		}
		JsonObject info = request.data.object(binding, "info");
		for (String field : new String[] { "name", "relation", "mobile", "birthday", "grade", "weight",
				"height", "gender" }) {
			if (request.params.has(field) && !(field.equals("gender") && request.num(field) == 0)) {
				info.add(field, request.params.get(field));
			}
		}
		return null;
	}

	/**
	 * 1006: binds the watch with this IMEI to the user. Code 5 if already bound, 101 when the
	 * watch has as many followers as it may; a watch whose owner closed "allow adding" answers
	 * confirmstate 0 with the owner's phone. The first follower becomes the owner (isowner 1).
	 */
	static Object addTerminal(Request request) throws Failure {
		JsonObject user = request.user();
		KidsData data = request.data;
		JsonObject terminal = data.terminalByImei(request.str("imei"));
		if (terminal == null) {
			throw new Failure(3, "unknown imei");
		}
		String terminalid = terminal.get("terminalid").getAsString();
		if (data.binding(user, terminalid) != null) {
			throw new Failure(5, "already added");
		}
		JsonArray followers = data.bindingsWhere("terminalid", terminalid);
		if (followers.size() >= data.root.get("bindlimit").getAsInt()) {
			throw new Failure(101, "bind limit reached");
		}
		JsonObject result = new JsonObject();
		JsonObject owner = null;
		for (JsonElement e : followers) {
			if (e.getAsJsonObject().get("isowner").getAsInt() == 1) {
				owner = data.userById(e.getAsJsonObject().get("userid").getAsString());
			}
		}
		if (owner != null) {
			result.add("ownerphone", owner.get("phonenumber"));
		}
		int confirmstate = followers.size() == 0 ? 1 : data.object(terminal, "config").get("confirmstate").getAsInt();
		result.addProperty("confirmstate", confirmstate);
		if (confirmstate != 1) {
			return result;
		}
		JsonObject binding = new JsonObject();
		binding.add("userid", user.get("userid"));
		binding.addProperty("terminalid", terminalid);
		binding.addProperty("userterminalid", KidsData.token(16));
		binding.addProperty("isowner", followers.size() == 0 ? 1 : 0);
		JsonObject info = new JsonObject();
		info.addProperty("name", request.str("terminalname"));
		info.addProperty("mobile", request.str("mobile"));
		binding.add("info", info);
		data.bindings.add(binding);
		result.add("userterminalid", binding.get("userterminalid"));
		result.add("isOwner", binding.get("isowner"));
		return result;
	}
}
