/*
 * Campus server replacement: the chat with the app's team (messages and photos), the upload
 * token and the upload that the Qiniu stand-in posts (multipart key, token and file, answered
 * {success, download_url} like Qiniu's callback; the file is then served at /files/KEY).
 */
package server.campus;

import static server.campus.CampusData.str;
import static server.campus.CampusServer.error;
import static server.campus.CampusServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Team {
	/** The team's own account in the messages. */
	static final String TEAM = "0";

	/** 20001: the guardian's messages with the team, newest first, page_size older than last_notification_id. */
	static JsonObject messages(CampusServer.Request r) {
		String account = str(r.guardian, "user_id");
		long last = Long.parseLong(r.get("last_notification_id", "0"));
		int size = Integer.parseInt(r.get("page_size", "10"));
		JsonArray page = new JsonArray();
		JsonArray all = r.data.list("team");
		for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
			JsonObject m = all.get(i).getAsJsonObject();
			boolean mine = str(m, "sender").equals(account) || str(m, "receiver").equals(account);
			if (mine && (last == 0 || Long.parseLong(str(m, "id")) < last)) {
				page.add(m);
			}
		}
		return ok(page);
	}

	/** 20005 (content) and 20004 (attachment, a JSON array of urls): a message to the team. */
	static JsonObject send(CampusServer.Request r) {
		if (!str(r.guardian, "user_id").equals(r.get("sender"))) {
			return error("010005");
		}
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject m = new JsonObject();
		m.addProperty("id", r.data.nextId("team", "id"));
		m.addProperty("sender", r.get("sender"));
		m.addProperty("sender_name", str(r.guardian, "user_name"));
		m.addProperty("receiver", TEAM);
		m.addProperty("receiver_name", "助学通团队");
		m.addProperty("content", r.get("content"));
		m.addProperty("create_time", now);
		m.addProperty("update_time", now);
		m.addProperty("attachments", r.get("attachment", "[]"));
		r.data.list("team").add(m);
		return ok(null);
	}

	/** 20003: a key (the file's name here) and the token that the upload must carry. */
	static JsonObject uploadToken(CampusServer.Request r) {
		JsonObject tokens = tokens(r.data);
		String key = str(r.guardian, "user_id") + "-" + (tokens.size() + 1) + "-" + r.get("filename") + ".jpg";
		String token = CampusData.md5(key + System.nanoTime());
		tokens.addProperty(token, key);
		JsonObject body = new JsonObject();
		body.addProperty("key", key);
		body.addProperty("upload_token", token);
		return ok(body);
	}

	private static JsonObject tokens(CampusData data) {
		if (!data.root.has("upload_tokens")) {
			data.root.add("upload_tokens", new JsonObject());
		}
		return data.root.getAsJsonObject("upload_tokens");
	}

	/** The Qiniu stand-in's multipart upload. */
	static JsonObject upload(CampusServer.Request r) {
		Map<String, String> parts = multipart(r.body, r.contentType);
		JsonObject tokens = tokens(r.data);
		String key = parts.get("key");
		JsonObject reply = new JsonObject();
		JsonElement expected = tokens.remove(String.valueOf(parts.get("token")));
		if (key == null || expected == null || !expected.getAsString().equals(key) || parts.get("file") == null) {
			reply.addProperty("success", false);
			return reply;
		}
		r.data.files.put(key, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
		reply.addProperty("success", true);
		reply.addProperty("download_url", r.data.url + "/files/" + key);
		return reply;
	}

	/** The parts of a multipart/form-data body by name, each as ISO-8859-1 text (bytes kept). */
	private static Map<String, String> multipart(byte[] body, String contentType) {
		Map<String, String> parts = new HashMap<String, String>();
		if (contentType == null || !contentType.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
			if (m.find()) {
				String content = part.substring(split + 4);
				parts.put(m.group(1), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
			}
		}
		return parts;
	}
}
