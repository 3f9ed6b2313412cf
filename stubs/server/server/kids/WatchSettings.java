package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A watch's settings ("config" under the watch) and the commands the app sends it: shutdown and
 * ring are acknowledged and kept (no watch is commanded here).
 */
final class WatchSettings {

	/** 1005 terminalconfig: {confirmstate,machinetype,terminalname,mobile,imei,smsopen,...} */
	static Object config(Request request) throws Failure {
		return request.data.object(request.terminal(), "config");
	}

	/** 1046 getuserterminallist: {terminaluserlist:[the phone numbers of the other followers]} */
	static Object followers(Request request) throws Failure {
		String terminalid = request.terminal().get("terminalid").getAsString();
		String userid = request.user().get("userid").getAsString();
		JsonArray phones = new JsonArray();
		for (JsonElement e : request.data.bindingsWhere("terminalid", terminalid)) {
			String follower = e.getAsJsonObject().get("userid").getAsString();
			if (!follower.equals(userid)) {
				phones.add(request.data.userById(follower).get("phonenumber"));
			}
		}
		JsonObject result = new JsonObject();
		result.add("terminaluserlist", phones);
		return result;
	}

	/** 1048 shutdown and 1049 search (ring): acknowledged, and kept under the watch ("commands"). */
	static Object command(Request request) throws Failure {
		request.data.list(request.terminal(), "commands").add(request.str("cmd"));
		return null;
	}

	/** 1053 setsmsopen */
	static Object smsOpen(Request request) throws Failure {
		request.data.object(request.terminal(), "config").addProperty("smsopen", request.num("smsopen"));
		return null;
	}

	/** 1059 updateconfirmstate: whether others may add the watch */
	static Object confirmState(Request request) throws Failure {
		request.data.object(request.terminal(), "config").addProperty("confirmstate", request.num("confirmstate"));
		return null;
	}
}
