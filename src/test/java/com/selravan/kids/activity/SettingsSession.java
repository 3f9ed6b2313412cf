package com.selravan.kids.activity;

import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selravan.kids.EQCServer;
import com.selravan.kids.KidsHost;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.GetAccessTokenParams;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.kids.KidsServer;

/**
 * The state the settings screens are opened in: the kids server replacement on 127.0.0.1, the SDK
 * pointed at it, and the user logged in with the watch list and profiles loaded from it (1065,
 * 1004, 1036), as MyMainActivity's start leaves AppConfig and the user's phone in the preferences.
 */
final class SettingsSession {
	final KidsServer server;
	final Context app = RuntimeEnvironment.getApplication();

	SettingsSession(String phone) throws Exception {
		server = KidsHost.startServer();
		EQCServer.getInstance().start((FrontiaApplication) app);

		LoginResult login = NetClient.parseResult(LoginResult.class,
				NetClient.sendRequest(app, new GetAccessTokenParams(phone, "kids2test")));
		AppConfig.userId = login.userid;
		AppConfig.userKey = login.userkey;
		ConfigPrefs.putString2(app, "phonenumber", phone);
		AppConfig.terminals = NetClient.parseResultType(new TypeToken<List<TerminalListResult>>() {}.getType(),
				NetClient.sendRequest(app, new TerminalListParams(AppConfig.userKey, AppConfig.userId)));
		String[] ids = new String[AppConfig.terminals.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = AppConfig.terminals.get(i).userterminalid;
		}
		List<QueryUserTerminalInfoResult> infos = NetClient.parseResultType(
				new TypeToken<List<QueryUserTerminalInfoResult>>() {}.getType(),
				NetClient.sendRequest(app, new QueryUserTerminalInfoParams(AppConfig.userKey, ids)));
		for (int i = 0; i < ids.length; i++) {
			AppConfig.terminalInfos.put(AppConfig.terminals.get(i).terminalid, infos.get(i));
		}
	}

	/** What the server keeps under the watch by name (fences, alarms, silences, ...). */
	JsonArray kept(String terminalid, String name) {
		synchronized (server.data) {
			return server.data.list(server.data.terminal(terminalid), name).deepCopy();
		}
	}

	/** Stores an item under the watch on the server, as if another phone had set it. */
	void keep(String terminalid, String name, String json) {
		synchronized (server.data) {
			server.data.list(server.data.terminal(terminalid), name).add(new Gson().fromJson(json, JsonObject.class));
		}
	}

	/** A message the server keeps for the user until the app reads it (userread, terminalread). */
	void notify(String userid, String terminalid, String type, String json) {
		synchronized (server.data) {
			server.data.notify(userid, terminalid, type, new Gson().fromJson(json, JsonObject.class));
		}
	}

	/** The watch's settings on the server (a copy). */
	JsonObject config(String terminalid) {
		synchronized (server.data) {
			return server.data.object(server.data.terminal(terminalid), "config").deepCopy();
		}
	}

	/** Sets one of the watch's settings on the server. */
	void configure(String terminalid, String field, int value) {
		synchronized (server.data) {
			server.data.object(server.data.terminal(terminalid), "config").addProperty(field, value);
		}
	}

	/** userid -> isowner of the watch's followers on the server. */
	Map<String, Integer> followers(String terminalid) {
		Map<String, Integer> result = new TreeMap<String, Integer>();
		synchronized (server.data) {
			for (JsonElement e : server.data.bindingsWhere("terminalid", terminalid)) {
				result.put(e.getAsJsonObject().get("userid").getAsString(), e.getAsJsonObject().get("isowner").getAsInt());
			}
		}
		return result;
	}

	/** The watch's entry of the user's list (the "terminal" extra of the family and settings screens). */
	static TerminalListResult terminal(String terminalid) {
		for (TerminalListResult result : AppConfig.terminals) {
			if (result.terminalid.equals(terminalid)) {
				return result;
			}
		}
		return null;
	}

	void close() throws Exception {
		KidsHost.settle();
		server.stop();
	}
}
