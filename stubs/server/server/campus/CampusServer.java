/*
 * Replacement of the campus app's server (its own server cannot be had): HTTP POST forms on
 * 127.0.0.1 answered with {"status":..,"msg":..,"data":..} (data "" when there is none, as the
 * app's parser expects) from state kept in memory, seeded
 * from stubs/data/campus.json. A request is handled by one method registered in register() under
 * its Path name; all but the open ones need a known _session_key, else they are answered "-1".
 * GET /files/NAME serves the files that the state holds (seeded, or uploaded).
 */
package server.campus;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CampusServer {

	/** One request: its form fields, the logged-in guardian (null on open requests) and the state. */
	public static final class Request {
		public final Map<String, String> params;
		public final JsonObject guardian;
		public final CampusData data;
		/** The raw body and its type (form fields are parsed only from url-encoded bodies). */
		public final byte[] body;
		public final String contentType;

		Request(Map<String, String> params, JsonObject guardian, CampusData data, byte[] body, String contentType) {
			this.params = params;
			this.guardian = guardian;
			this.data = data;
			this.body = body;
			this.contentType = contentType;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The field, or otherwise when it is not sent or empty. */
		public String get(String name, String otherwise) {
			return get(name).isEmpty() ? otherwise : get(name);
		}
	}

	public interface Handler {
		JsonObject handle(Request request);
	}

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Set<String> open = new HashSet<String>();
	private final String dataFile;
	private HttpServer http;
	private CampusData data;

	public CampusServer(String dataFile) {
		this.dataFile = dataFile;
		register();
	}

	private void register() {
		// campus2: contacts, people, team chat and upload, child and profile, school join, version, push
		on("getRelationInfoByClassid", People::classTeachers);
		on("getClassStudentWithStudentInfoByClassId", People::classStudents);
		on("getTeacherDetails", People::teacher);
		on("getStudentDetail", People::student);
		on("getGuardianInfoChat", People::guardian);
		on("Teamquery", Team::messages);
		on("sendToZhuxuetongTeam", Team::send);
		on("UploadToken", Team::uploadToken);
		open("upload", Team::upload);
		on("createAndBindStudent", Profile::createChild);
		on("modifyStudentInfo", Profile::modifyChild);
		on("modifyGuardianInfo", Profile::modifyGuardian);
		on("searchSchool", Profile::searchSchool);
		on("getStudentAllClassInfo", Profile::schoolClasses);
		on("apply", Profile::apply);
		on("guardianLatestVersion", Profile::version);
		on("bindAccountFromApp", Profile::bindPush);
		// end campus2

		open("getVerifyCode", Accounts::sendCode);
		open("guardianAccountLogin", Accounts::login);
		open("getuserRegister", Accounts::register);
		open("retrieveTeacherPassword", Accounts::retrievePassword);
		on("modifyGuardianPassword", Accounts::modifyPassword);
		on("guardianSchool", Notices::school);
		on("guardianOthers", Notices::others);
		on("getGroupMembersByGuardian", Notices::classGroup);
		on("guardianQuery", Notices::homework);
		on("guardianQuerys", Notices::parents);
		on("receiverQuery", Notices::schoolNews);
		on("queryHistoryAsc", Notices::history);
		on("queryByNotification", Notices::detail);
		on("queryBySenderNotification", Notices::detail);
		on("query", Notices::messageCentre);
		on("getSchoolInfo", Notices::schoolInfo);
		on("getTeamInfo", Notices::teamInfo);
	}

	private void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	private void open(String path, Handler handler) {
		handlers.put(path, handler);
		open.add(path);
	}

	/** Starts on a free port of 127.0.0.1 and loads the seed data; returns the base address. */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
		reset();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Back to the seed data. */
	public synchronized void reset() {
		data = CampusData.load(dataFile, url());
	}

	public synchronized CampusData data() {
		return data;
	}

	public void stop() {
		http.stop(0);
	}

	public static JsonObject reply(String status, JsonElement body) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty("msg", "0".equals(status) ? "ok" : "error " + status);
		reply.add("data", body == null ? new JsonPrimitive("") : body);
		return reply;
	}

	public static JsonObject ok(JsonElement body) {
		return reply("0", body);
	}

	public static JsonObject error(String status) {
		return reply(status, null);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		synchronized (this) {
			if (path.startsWith("files/")) {
				body = data.files.get(path.substring(6));
				type = "application/octet-stream";
			} else {
				Handler handler = handlers.get(path);
				if (handler == null) {
					body = null;
				} else {
					byte[] raw = read(exchange.getRequestBody());
					String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
					Map<String, String> params = contentType != null && contentType.startsWith("multipart/")
							? new HashMap<String, String>() : form(raw);
					JsonObject guardian = data.guardianOfSession(params.get("_session_key"));
					JsonObject reply = !open.contains(path) && guardian == null ? error("-1")
							: handler.handle(new Request(params, guardian, data, raw, contentType));
					body = reply.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		}
		if (body == null) {
			code = 404;
			body = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static Map<String, String> form(byte[] body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
