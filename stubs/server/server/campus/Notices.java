/*
 * Campus server replacement: the messages home (unread counts by type), the notice feeds
 * (homework 1, parent notices 2, school news 4, message centre 11), a notice's detail, the school
 * and team introductions and the guardian's class group. A notice is the guardian's when it was
 * sent to the child's class (1, 2), to the child's school (4) or to the guardian (11); a notice
 * listed or opened is read by the guardian.
 */
package server.campus;

import static server.campus.CampusData.str;
import static server.campus.CampusServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Notices {

	/** The guardian's notices of a type, newest first. */
	static List<JsonObject> of(CampusData data, JsonObject guardian, String type) {
		String guardianId = str(guardian, "user_id");
		JsonObject c = childClass(data, guardianId);
		List<JsonObject> notices = new ArrayList<JsonObject>();
		for (JsonElement e : data.list("notices")) {
			JsonObject n = e.getAsJsonObject();
			if (!str(n, "type").equals(type)) {
				continue;
			}
			boolean mine = type.equals("11") ? str(n, "receiver").equals(guardianId)
					: c != null && (type.equals("4") ? str(n, "school_id").equals(str(c, "school_id"))
							: str(n, "class_id").equals(str(c, "class_id")));
			if (mine) {
				notices.add(n);
			}
		}
		notices.sort(Comparator.comparingLong((JsonObject n) -> Long.parseLong(str(n, "id"))).reversed());
		return notices;
	}

	/** The class of the guardian's child, or null. */
	private static JsonObject childClass(CampusData data, String guardianId) {
		JsonObject student = data.find("students", "guardian_id", guardianId);
		return student == null ? null : data.find("classes", "class_id", str(student, "class_id"));
	}

	static boolean read(JsonObject notice, JsonObject guardian) {
		return notice.getAsJsonArray("read_by").contains(new JsonPrimitive(str(guardian, "user_id")));
	}

	static JsonObject view(JsonObject notice, JsonObject guardian) {
		if (!read(notice, guardian)) {
			notice.getAsJsonArray("read_by").add(str(guardian, "user_id"));
		}
		JsonObject view = notice.deepCopy();
		view.remove("read_by");
		view.remove("receiver");
		return view;
	}

	private static JsonObject summary(String type, List<JsonObject> items, String unreadField, JsonObject guardian) {
		JsonObject s = new JsonObject();
		s.addProperty("type", type);
		int unread = 0;
		for (JsonObject n : items) {
			if (unreadField == null ? !read(n, guardian) : "0".equals(str(n, unreadField))) {
				unread++;
			}
		}
		JsonObject last = items.get(0);
		s.addProperty("last_notification_abbr", str(last, unreadField == null ? "title" : "content"));
		s.addProperty("last_notification_send_time",
				Long.parseLong(str(last, unreadField == null ? "send_time" : "create_time")));
		s.addProperty("unread_num", unread);
		return s;
	}

	/** 10008: homework, parent notices and school news. */
	static JsonObject school(CampusServer.Request r) {
		JsonArray list = new JsonArray();
		for (String type : new String[] { "1", "2", "4" }) {
			List<JsonObject> items = of(r.data, r.guardian, type);
			if (!items.isEmpty()) {
				list.add(summary(type, items, null, r.guardian));
			}
		}
		return ok(list);
	}

	/** 10009: message centre and the team's messages to the guardian. */
	static JsonObject others(CampusServer.Request r) {
		JsonArray list = new JsonArray();
		List<JsonObject> messages = of(r.data, r.guardian, "11");
		if (!messages.isEmpty()) {
			list.add(summary("11", messages, null, r.guardian));
		}
		List<JsonObject> team = new ArrayList<JsonObject>();
		for (JsonElement e : r.data.list("team")) {
			if (str(e.getAsJsonObject(), "receiver").equals(str(r.guardian, "user_id"))) {
				team.add(0, e.getAsJsonObject());
			}
		}
		if (!team.isEmpty()) {
			list.add(summary("12", team, "read", r.guardian));
		}
		return ok(list);
	}

	/** A page of a feed, newest first: page_size notices older than last_notification_id ("0" the newest). */
	private static JsonObject feed(CampusServer.Request r, String type) {
		long last = Long.parseLong(r.get("last_notification_id", "0"));
		int size = Integer.parseInt(r.get("page_size", "10"));
		JsonArray page = new JsonArray();
		for (JsonObject n : of(r.data, r.guardian, type)) {
			if (page.size() < size && (last == 0 || Long.parseLong(str(n, "id")) < last)) {
				page.add(view(n, r.guardian));
			}
		}
		return ok(page);
	}

	static JsonObject homework(CampusServer.Request r) {
		return feed(r, "1");
	}

	static JsonObject parents(CampusServer.Request r) {
		return feed(r, "2");
	}

	static JsonObject schoolNews(CampusServer.Request r) {
		return feed(r, "4");
	}

	static JsonObject messageCentre(CampusServer.Request r) {
		return feed(r, "11");
	}

	/** 20025: the school news newer than last_notification_id, oldest first. */
	static JsonObject history(CampusServer.Request r) {
		long last = Long.parseLong(r.get("last_notification_id", "0"));
		JsonArray list = new JsonArray();
		List<JsonObject> news = of(r.data, r.guardian, "4");
		for (int i = news.size() - 1; i >= 0; i--) {
			if (Long.parseLong(str(news.get(i), "id")) > last) {
				list.add(view(news.get(i), r.guardian));
			}
		}
		return ok(list);
	}

	/** 20018, 20026: the notice, as a list of one. */
	static JsonObject detail(CampusServer.Request r) {
		JsonArray list = new JsonArray();
		JsonObject n = r.data.find("notices", "id", r.get("notification_id"));
		if (n != null) {
			list.add(view(n, r.guardian));
		}
		return ok(list);
	}

	static JsonObject schoolInfo(CampusServer.Request r) {
		JsonObject s = r.data.find("schools", "school_id", r.get("school_id"));
		if (s == null) {
			return CampusServer.error("010005");
		}
		JsonObject info = new JsonObject();
		for (String field : new String[] { "school_id", "school_name", "school_description", "school_logourl" }) {
			info.add(field, s.get(field));
		}
		return ok(info);
	}

	static JsonObject teamInfo(CampusServer.Request r) {
		return ok(r.data.root.getAsJsonObject("team_info"));
	}

	/** 30001: the child's class with its guardians and teachers. */
	static JsonObject classGroup(CampusServer.Request r) {
		JsonObject body = new JsonObject();
		body.addProperty("version", "1");
		JsonArray list = new JsonArray();
		JsonObject c = childClass(r.data, str(r.guardian, "user_id"));
		if (c != null) {
			JsonObject group = new JsonObject();
			for (String field : new String[] { "class_id", "class_name", "huanxin_group_id" }) {
				group.add(field, c.get(field));
			}
			JsonArray guardians = new JsonArray();
			for (JsonElement e : r.data.list("students")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject g = r.data.find("guardians", "user_id", str(s, "guardian_id"));
				if (str(s, "class_id").equals(str(c, "class_id")) && g != null) {
					JsonObject m = new JsonObject();
					m.addProperty("student_id", str(s, "student_id"));
					m.addProperty("student_name", str(s, "user_name"));
					m.addProperty("guardian_id", str(g, "user_id"));
					m.addProperty("guardian_name", str(g, "user_name"));
					m.addProperty("guardian_avatar", str(g, "user_defined_avatar"));
					m.addProperty("guardian_mobile", str(g, "mobile"));
					m.addProperty("guardian_address", str(g, "address"));
					m.addProperty("family_role_name", str(s, "family_role_name"));
					m.addProperty("family_role_customer", str(s, "family_role_customer"));
					guardians.add(m);
				}
			}
			group.add("guardians", guardians);
			group.add("teachers", teachers(r.data, str(c, "class_id")));
			list.add(group);
		}
		body.add("list", list);
		return ok(body);
	}

	/** The teachers of a class, one entry a course. */
	static JsonArray teachers(CampusData data, String classId) {
		JsonArray teachers = new JsonArray();
		for (JsonElement e : data.list("teachers")) {
			JsonObject t = e.getAsJsonObject();
			for (JsonElement ce : t.getAsJsonArray("classes")) {
				JsonObject course = ce.getAsJsonObject();
				if (str(course, "class_id").equals(classId)) {
					JsonObject m = t.deepCopy();
					m.remove("classes");
					m.add("course_id", course.get("course_id"));
					m.add("course_name", course.get("course_name"));
					teachers.add(m);
				}
			}
		}
		return teachers;
	}
}
