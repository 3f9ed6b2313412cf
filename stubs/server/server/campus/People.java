/*
 * Campus server replacement: the contacts page (teachers and classmates of a class) and the
 * details of a teacher, a student and a guardian.
 */
package server.campus;

import static server.campus.CampusData.str;
import static server.campus.CampusServer.error;
import static server.campus.CampusServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class People {

	/** 10005: the teachers of class, one entry a course. */
	static JsonObject classTeachers(CampusServer.Request r) {
		return ok(Notices.teachers(r.data, r.get("class")));
	}

	/** 10006: the students of class_id. */
	static JsonObject classStudents(CampusServer.Request r) {
		JsonArray students = new JsonArray();
		for (JsonElement e : r.data.list("students")) {
			JsonObject s = e.getAsJsonObject();
			if (str(s, "class_id").equals(r.get("class_id"))) {
				JsonObject m = new JsonObject();
				m.addProperty("user_id", str(s, "student_id"));
				m.addProperty("user_name", str(s, "user_name"));
				m.addProperty("user_defined_avatar", str(s, "user_defined_avatar"));
				students.add(m);
			}
		}
		return ok(students);
	}

	/** 20013: teach (classes and courses), personal and school (department, position) of a teacher. */
	static JsonObject teacher(CampusServer.Request r) {
		JsonObject t = r.data.find("teachers", "user_id", r.get("account"));
		if (t == null) {
			return error("010005");
		}
		JsonArray teach = new JsonArray();
		for (JsonElement e : t.getAsJsonArray("classes")) {
			JsonObject course = e.getAsJsonObject();
			JsonObject m = new JsonObject();
			m.addProperty("class_name", str(r.data.find("classes", "class_id", str(course, "class_id")), "class_name"));
			m.addProperty("course_name", str(course, "course_name"));
			teach.add(m);
		}
		JsonObject personal = new JsonObject();
		for (String field : new String[] { "user_id", "user_name", "user_defined_avatar", "mobile" }) {
			personal.addProperty(field, str(t, field));
		}
		JsonObject department = new JsonObject();
		department.addProperty("department_name", str(t, "department_name"));
		department.addProperty("position", str(t, "position_lang"));
		JsonArray school = new JsonArray();
		school.add(department);
		JsonObject body = new JsonObject();
		body.add("teach", teach);
		body.add("personal", personal);
		body.add("school", school);
		return ok(body);
	}

	/** 20014: guardian, class and personal of a student. */
	static JsonObject student(CampusServer.Request r) {
		JsonObject s = r.data.find("students", "student_id", r.get("account"));
		if (s == null) {
			return error("010005");
		}
		JsonObject g = r.data.find("guardians", "user_id", str(s, "guardian_id"));
		JsonObject guardian = new JsonObject();
		guardian.addProperty("guardian_id", str(g, "user_id"));
		guardian.addProperty("user_name", str(g, "user_name"));
		guardian.addProperty("user_defined_avatar", str(g, "user_defined_avatar"));
		guardian.addProperty("mobile", str(g, "mobile"));
		guardian.addProperty("family_role_name", str(s, "family_role_name"));
		guardian.addProperty("family_role_customer", str(s, "family_role_customer"));
		JsonArray guardians = new JsonArray();
		guardians.add(guardian);
		JsonObject c = new JsonObject();
		c.addProperty("class_name", str(r.data.find("classes", "class_id", str(s, "class_id")), "class_name"));
		JsonArray classes = new JsonArray();
		classes.add(c);
		JsonObject personal = new JsonObject();
		personal.addProperty("user_name", str(s, "user_name"));
		personal.addProperty("user_defined_avatar", str(s, "user_defined_avatar"));
		JsonObject body = new JsonObject();
		body.add("guardian", guardians);
		body.add("class", classes);
		body.add("personal", personal);
		return ok(body);
	}

	/** 30002: a guardian and the guardian's child. */
	static JsonObject guardian(CampusServer.Request r) {
		JsonObject g = r.data.find("guardians", "user_id", r.get("account"));
		JsonElement student = Accounts.student(r.data, r.get("account"));
		if (g == null || !student.isJsonObject()) {
			return error("010005");
		}
		JsonObject guardian = new JsonObject();
		for (String field : new String[] { "user_id", "user_name", "mobile", "address", "user_defined_avatar" }) {
			guardian.addProperty(field, str(g, field));
		}
		JsonObject body = new JsonObject();
		body.add("guardian", guardian);
		body.add("student", student);
		return ok(body);
	}
}
