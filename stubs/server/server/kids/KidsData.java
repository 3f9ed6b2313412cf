package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * The kids server replacement's state, kept in memory: users, watches ("terminals"), the
 * user-watch bindings with the child's profile, and whatever each command keeps under a
 * watch. Seeded from stubs/data/kids.json.
 */
public final class KidsData {
	public final JsonObject root;
	public final JsonArray users;
	public final JsonArray terminals;
	public final JsonArray bindings;
	/** terminalid -> the connection of the app that is locating that watch now */
	final Map<String, KidsServer.Connection> locating = new HashMap<String, KidsServer.Connection>();
	/** terminalid -> the child's avatar (file port) */
	public final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private int nextId = 5000;

	public KidsData(JsonObject root) {
		this.root = root;
		this.users = root.getAsJsonArray("users");
		this.terminals = root.getAsJsonArray("terminals");
		this.bindings = root.getAsJsonArray("bindings");
	}

	public static KidsData load(String path) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		return new KidsData(JsonParser.parseString(text).getAsJsonObject());
	}

	/** The seed data of the project, stubs/data/kids.json. */
	public static KidsData load() throws IOException {
		return load("stubs/data/kids.json");
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** A token of the given length (the file protocol needs 32-byte keys and 16-byte ids). */
	public static String token(int length) {
		return UUID.randomUUID().toString().replace("-", "").substring(0, length);
	}

	public JsonObject userByKey(String userkey) {
		return find(users, "userkey", userkey);
	}

	public JsonObject userByPhone(String phonenumber) {
		return find(users, "phonenumber", phonenumber);
	}

	public JsonObject userById(String userid) {
		return find(users, "userid", userid);
	}

	public JsonObject terminal(String terminalid) {
		return find(terminals, "terminalid", terminalid);
	}

	public JsonObject terminalByImei(String imei) {
		return find(terminals, "imei", imei);
	}

	public JsonObject binding(JsonObject user, String terminalid) {
		for (JsonElement e : bindings) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("userid").getAsString().equals(user.get("userid").getAsString())
					&& b.get("terminalid").getAsString().equals(terminalid)) {
				return b;
			}
		}
		return null;
	}

	public JsonObject bindingById(String userterminalid) {
		return find(bindings, "userterminalid", userterminalid);
	}

	/** The bindings of one watch (its followers), or of one user (field "userid"). */
	public JsonArray bindingsWhere(String field, String value) {
		JsonArray result = new JsonArray();
		for (JsonElement e : bindings) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				result.add(e);
			}
		}
		return result;
	}

	/** The array kept under a watch by name (alarms, fences, ...), created empty on first use. */
	public JsonArray list(JsonObject terminal, String name) {
		if (!terminal.has(name)) {
			terminal.add(name, new JsonArray());
		}
		return terminal.getAsJsonArray(name);
	}

	/** The object kept under a watch by name (config, location, ...), created empty on first use. */
	public JsonObject object(JsonObject terminal, String name) {
		if (!terminal.has(name)) {
			terminal.add(name, new JsonObject());
		}
		return terminal.getAsJsonObject(name);
	}

	/**
	 * Leaves a message for a user about a watch, handed over at the user's next
	 * userread/terminalread: type is authpass, authphone, ownerchange, kickuser, ischager,
	 * islowbat, pushfencing or sosmsg, fields as the app reads them ("time" yyyy-MM-dd HH:mm:ss).
	 */
	public void notify(String userid, String terminalid, String type, JsonObject fields) {
		JsonObject message = fields.deepCopy();
		message.addProperty("type", type);
		message.addProperty("terminalid", terminalid);
		if (!message.has("time")) {
			message.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		list(userById(userid), "messages").add(message);
	}

	public static JsonObject find(JsonArray array, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		return null;
	}

	synchronized void forget(KidsServer.Connection connection) {
		Iterator<KidsServer.Connection> it = locating.values().iterator();
		while (it.hasNext()) {
			if (it.next() == connection) {
				it.remove();
			}
		}
	}
}
