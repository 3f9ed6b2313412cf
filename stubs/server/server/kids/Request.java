package server.kids;

import com.google.gson.JsonObject;

/** One command as the app sent it, with the server's state. */
public final class Request {
	public final JsonObject params;
	public final KidsData data;
	final KidsServer.Connection connection;

	Request(JsonObject params, KidsData data, KidsServer.Connection connection) {
		this.params = params;
		this.data = data;
		this.connection = connection;
	}

	public String str(String name) {
		return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : null;
	}

	public int num(String name) {
		return params.has(name) ? params.get(name).getAsInt() : 0;
	}

	/** The user whose userkey the request carries; code 7 (login expired) for an unknown key. */
	public JsonObject user() throws Failure {
		JsonObject user = data.userByKey(str("userkey"));
		if (user == null) {
			throw new Failure(7, "userkey invalid");
		}
		return user;
	}

	/** The user's watch named by the request's terminalid; code 4 if the user doesn't follow it. */
	public JsonObject terminal() throws Failure {
		return terminal(str("terminalid"));
	}

	public JsonObject terminal(String terminalid) throws Failure {
		JsonObject user = user();
		if (data.binding(user, terminalid) == null) {
			throw new Failure(4, "no such terminal");
		}
		return data.terminal(terminalid);
	}

	/** Sends a frame on this connection now (for commands that answer more than once). */
	public void push(String json) {
		connection.send(json);
	}
}
