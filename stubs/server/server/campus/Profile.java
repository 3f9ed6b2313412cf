/*
 * Campus server replacement: the child (create and bind, profile), the guardian's profile,
 * the school search and the application to join a class, the version check and the push bind.
 */
package server.campus;

import static server.campus.CampusData.str;
import static server.campus.CampusServer.error;
import static server.campus.CampusServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Profile {

	/** 10004: the guardian's child, created on the first call; data {family_role_name, student_id}. */
	static JsonObject createChild(CampusServer.Request r) {
		String guardianId = str(r.guardian, "user_id");
		if (!guardianId.equals(r.get("account"))) {
			return error("010005");
		}
		JsonObject s = r.data.find("students", "guardian_id", guardianId);
		if (s == null) {
			s = new JsonObject();
			String id = r.data.nextId("students", "student_id");
			s.addProperty("id", id);
			s.addProperty("student_id", id);
			s.addProperty("guardian_id", guardianId);
			for (String field : new String[] { "user_name", "user_sex", "birthday", "address", "province", "city",
					"district", "family_role_customer", "user_avatar", "user_defined_avatar", "class_id" }) {
				s.addProperty(field, "");
			}
			s.addProperty("family_role_name", r.get("family_role"));
			r.data.list("students").add(s);
		}
		JsonObject body = new JsonObject();
		body.addProperty("family_role_name", str(s, "family_role_name"));
		body.addProperty("student_id", str(s, "student_id"));
		return ok(body);
	}

	/** 20016: sets the fields sent for the guardian's own child. */
	static JsonObject modifyChild(CampusServer.Request r) {
		JsonObject s = r.data.find("students", "student_id", r.get("account"));
		if (s == null || !str(s, "guardian_id").equals(str(r.guardian, "user_id"))) {
			return error("010005");
		}
		copy(r, s, "user_name", "user_sex", "birthday", "address", "province", "city", "district", "family_role_name",
				"family_role_customer", "user_defined_avatar");
		return ok(null);
	}

	/** 20002: sets the fields sent for the guardian. */
	static JsonObject modifyGuardian(CampusServer.Request r) {
		if (!str(r.guardian, "user_id").equals(r.get("account"))) {
			return error("010005");
		}
		copy(r, r.guardian, "user_name", "user_defined_avatar");
		return ok(null);
	}

	private static void copy(CampusServer.Request r, JsonObject target, String... fields) {
		for (String field : fields) {
			if (r.params.containsKey(field)) {
				target.addProperty(field, r.get(field));
			}
		}
	}

	/** 20022: the schools whose name holds condition. */
	static JsonObject searchSchool(CampusServer.Request r) {
		JsonArray schools = new JsonArray();
		for (JsonElement e : r.data.list("schools")) {
			if (str(e.getAsJsonObject(), "school_name").contains(r.get("condition"))) {
				schools.add(e);
			}
		}
		return ok(schools);
	}

	/** 20023: a school's classes by grade, {list: [{name, class: [{class_name, class_id, school_id}]}]}. */
	static JsonObject schoolClasses(CampusServer.Request r) {
		Map<String, JsonArray> grades = new LinkedHashMap<String, JsonArray>();
		for (JsonElement e : r.data.list("classes")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "school_id").equals(r.get("school_id"))) {
				if (!grades.containsKey(str(c, "grade"))) {
					grades.put(str(c, "grade"), new JsonArray());
				}
				JsonObject m = new JsonObject();
				m.add("class_name", c.get("class_name"));
				m.add("class_id", c.get("class_id"));
				m.add("school_id", c.get("school_id"));
				grades.get(str(c, "grade")).add(m);
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonArray> grade : grades.entrySet()) {
			JsonObject m = new JsonObject();
			m.addProperty("name", grade.getKey());
			m.add("class", grade.getValue());
			list.add(m);
		}
		JsonObject body = new JsonObject();
		body.add("list", list);
		return ok(body);
	}

	/** 20024: the guardian's application for the child to join a class, kept for the class teacher. */
	static JsonObject apply(CampusServer.Request r) {
		JsonObject s = r.data.find("students", "student_id", r.get("student_id"));
		JsonObject c = r.data.find("classes", "class_id", r.get("class_id"));
		if (s == null || c == null || !str(s, "guardian_id").equals(str(r.guardian, "user_id"))) {
			return error("010005");
		}
		if (!r.data.root.has("applies")) {
			r.data.root.add("applies", new JsonArray());
		}
		JsonObject apply = new JsonObject();
		for (String field : new String[] { "guardian_id", "student_id", "school_id", "class_id", "apply_msg" }) {
			apply.addProperty(field, r.get(field));
		}
		r.data.list("applies").add(apply);
		JsonObject body = new JsonObject();
		body.addProperty("desc", "已申请加入" + str(c, "class_name") + ",请等待老师审核");
		return ok(body);
	}

	/** 10003: the latest version and the address of its package. */
	static JsonObject version(CampusServer.Request r) {
		return ok(r.data.root.getAsJsonObject("version"));
	}

	/** 10001: keeps the push service's user and channel of the guardian's device. */
	static JsonObject bindPush(CampusServer.Request r) {
		if (!str(r.guardian, "user_id").equals(r.get("account"))) {
			return error("010005");
		}
		r.guardian.addProperty("push_user_id", r.get("user_id"));
		r.guardian.addProperty("push_channel_id", r.get("channel_id"));
		r.guardian.addProperty("device", r.get("device"));
		return ok(null);
	}
}
