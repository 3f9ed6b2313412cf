/*
 * The campus server replacement's state: the seed file's collections (guardians, students,
 * schools, classes, teachers, notices, ...) as JSON objects kept in memory, the sessions, the SMS
 * codes and the files. "/files/NAME" in the seed stands for this server's own address.
 */
package server.campus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class CampusData {
	/** How long an SMS code stays valid. */
	public static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

	public final JsonObject root;
	public final String url;
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** mobile -> {code, time} */
	public final Map<String, Object[]> codes = new HashMap<String, Object[]>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();

	private CampusData(JsonObject root, String url) {
		this.root = root;
		this.url = url;
	}

	static CampusData load(String file, String url) {
		try {
			String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
			CampusData data = new CampusData(JsonParser.parseString(text.replace("\"/files/", "\"" + url + "/files/"))
					.getAsJsonObject(), url);
			for (Map.Entry<String, JsonElement> e : data.root.getAsJsonObject("files").entrySet()) {
				data.files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
			}
			for (JsonElement g : data.list("guardians")) {
				JsonObject guardian = g.getAsJsonObject();
				guardian.addProperty("password", md5(guardian.get("password").getAsString()));
			}
			return data;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public JsonArray list(String name) {
		return root.getAsJsonArray(name);
	}

	/** The object of collection whose field has value, or null. */
	public JsonObject find(String collection, String field, String value) {
		for (JsonElement e : list(collection)) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public static String str(JsonObject o, String field) {
		JsonElement v = o.get(field);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** A new id: the largest numeric id of the collection plus one. */
	public String nextId(String collection, String field) {
		long max = 0;
		for (JsonElement e : list(collection)) {
			max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), field)));
		}
		return String.valueOf(max + 1);
	}

	/** The guardian's session key (one a guardian, kept across logins). */
	public String session(String guardianId) {
		for (Map.Entry<String, String> e : sessions.entrySet()) {
			if (e.getValue().equals(guardianId)) {
				return e.getKey();
			}
		}
		String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(key, guardianId);
		return key;
	}

	public JsonObject guardianOfSession(String key) {
		String id = key == null ? null : sessions.get(key);
		return id == null ? null : find("guardians", "user_id", id);
	}

	/** Issues a new 6-digit SMS code for mobile. */
	public String issueCode(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, new Object[] { code, System.currentTimeMillis() });
		return code;
	}

	/** "0" when code is the valid one for mobile (it is then used up), else 010036 or 010041. */
	public String useCode(String mobile, String code) {
		Object[] issued = codes.get(mobile);
		if (issued == null || !issued[0].equals(code)) {
			return "010036";
		}
		if (System.currentTimeMillis() - (Long) issued[1] > CODE_LIFETIME_MS) {
			return "010041";
		}
		codes.remove(mobile);
		return "0";
	}
}
