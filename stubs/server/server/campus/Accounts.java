/*
 * Campus server replacement: SMS code, log in, register, forgotten and changed password.
 */
package server.campus;

import static server.campus.CampusData.str;
import static server.campus.CampusServer.error;
import static server.campus.CampusServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Accounts {

	static JsonObject sendCode(CampusServer.Request r) {
		if (r.get("mobile").isEmpty()) {
			return error("010005");
		}
		r.data.issueCode(r.get("mobile"));
		return ok(null);
	}

	/** account is a mobile (account_type "mobile") or a user id; data: session_key, guardian, student. */
	static JsonObject login(CampusServer.Request r) {
		JsonObject g = r.data.find("guardians", "mobile".equals(r.get("account_type")) ? "mobile" : "user_id",
				r.get("account"));
		if (g == null) {
			return error("010005");
		}
		if (!str(g, "password").equals(r.get("password"))) {
			return error("010007");
		}
		JsonObject guardian = new JsonObject();
		String fields = r.get("fields", "user_id,user_name,user_avatar,user_defined_avatar,mobile,mail,address");
		for (String field : fields.split(",")) {
			if (g.has(field)) {
				guardian.add(field, g.get(field));
			}
		}
		JsonObject body = new JsonObject();
		body.addProperty("session_key", r.data.session(str(g, "user_id")));
		body.add("guardian", guardian);
		body.add("student", student(r.data, str(g, "user_id")));
		return ok(body);
	}

	/** The guardian's child with its class and school, or null; class fields only once it joined a class. */
	static JsonElement student(CampusData data, String guardianId) {
		JsonObject s = data.find("students", "guardian_id", guardianId);
		if (s == null) {
			return JsonNull.INSTANCE;
		}
		JsonObject student = s.deepCopy();
		student.remove("guardian_id");
		JsonObject c = data.find("classes", "class_id", str(s, "class_id"));
		if (c == null) {
			student.remove("class_id");
		} else {
			student.addProperty("class_name", str(c, "class_name"));
			student.addProperty("school_id", str(c, "school_id"));
			student.addProperty("school_name", str(data.find("schools", "school_id", str(c, "school_id")), "school_name"));
		}
		return student;
	}

	static JsonObject register(CampusServer.Request r) {
		String mobile = r.get("mobile");
		if (r.data.find("guardians", "mobile", mobile) != null) {
			return error("010009");
		}
		String code = r.data.useCode(mobile, r.get("verify_code"));
		if (!"0".equals(code)) {
			return error(code);
		}
		JsonObject g = new JsonObject();
		g.addProperty("user_id", r.data.nextId("guardians", "user_id"));
		for (String field : new String[] { "user_name", "user_avatar", "user_defined_avatar", "mail", "address" }) {
			g.addProperty(field, "");
		}
		g.addProperty("mobile", mobile);
		g.addProperty("password", r.get("password"));
		r.data.list("guardians").add(g);
		JsonObject body = new JsonObject();
		body.addProperty("user_id", str(g, "user_id"));
		return ok(body);
	}

	static JsonObject retrievePassword(CampusServer.Request r) {
		JsonObject g = r.data.find("guardians", "mobile", r.get("mobile"));
		if (g == null) {
			return error("010005");
		}
		String code = r.data.useCode(r.get("mobile"), r.get("verify_code"));
		if (!"0".equals(code)) {
			return error(code);
		}
		g.addProperty("password", r.get("new_password"));
		return ok(null);
	}

	static JsonObject modifyPassword(CampusServer.Request r) {
		if (!str(r.guardian, "user_id").equals(r.get("account"))) {
			return error("010005");
		}
		if (!str(r.guardian, "password").equals(r.get("now_password"))) {
			return error("010007");
		}
		r.guardian.addProperty("password", r.get("new_password"));
		return ok(null);
	}
}
