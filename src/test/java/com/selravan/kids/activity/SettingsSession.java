package com.selravan.kids.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.frontia.FrontiaApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selravan.kids.EQCServer;
import com.selravan.kids.KidsHost;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.GetAccessTokenParams;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.kids.KidsServer;

/**
 * The state the settings screens are opened in: the kids server replacement on 127.0.0.1, the SDK
 * pointed at it, and the user logged in with the watch list and profiles loaded from it (1065,
 * 1004, 1036), as MyMainActivity's start leaves AppConfig.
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
		AppConfig.terminals = NetClient.parseResultType(new TypeToken<List<TerminalListResult>>() {}.getType(),
				NetClient.sendRequest(app, new TerminalListParams(AppConfig.userKey, AppConfig.userId)));
		String[] ids = new String[AppConfig.terminals.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = AppConfig.terminals.get(i).userterminalid;
		}
		List<QueryUserTerminalInfoResult> infos = NetClient.parseResultType(
				new TypeToken<List<QueryUserTerminalInfoResult>>() {}.getType(),
				NetClient.sendRequest(app, new QueryUserTerminalInfoParams(AppConfig.userKey, ids)));
		AppConfig.terminalInfos.clear();
		AppConfig.terminalConfigs.clear();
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

	static void waitFor(BooleanSupplier condition) {
		KidsHost.waitFor(condition);
	}

	/** The text of the SDK's last toast (ToastUtil shows a ToastPage: an icon and the text). */
	static String latestToast() {
		ViewGroup page = (ViewGroup) ShadowToast.getLatestToast().getView();
		return ((TextView) page.getChildAt(1)).getText().toString();
	}

	void close() throws Exception {
		server.stop();
	}
}
