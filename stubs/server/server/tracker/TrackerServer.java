/*
 * Replacement of the LoveRound tracker's server (its own server cannot be had), on 127.0.0.1:
 * HTTP (/api/registration, /api/authentication, /api/member/tracker/data/latest) and the long
 * socket ("CWT" + 4-byte little-endian length + "CMD&args" + payload). Users, wearers and trackers
 * are kept in memory, seeded from stubs/data/tracker.json; each request is answered from that
 * state. The watches are not simulated: device commands are acknowledged (ACM), and a test may
 * push any frame (TLD, ACM, P_FN...) to a user's connection with push().
 */
package server.tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class TrackerServer {

	/** One client connection; user is set once REQ succeeds. */
	final class Conn {
		final Socket socket;
		final OutputStream out;
		volatile String user;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(byte[] body) {
			byte[] frame = new byte[7 + body.length];
			frame[0] = 'C';
			frame[1] = 'W';
			frame[2] = 'T';
			for (int i = 0; i < 4; i++) {
				frame[3 + i] = (byte) (body.length >> (8 * i));
			}
			System.arraycopy(body, 0, frame, 7, body.length);
			synchronized (out) {
				try {
					out.write(frame);
					out.flush();
				} catch (IOException e) {
					close();
				}
			}
		}

		/** A frame of a text head and a binary payload (an avatar, a voice part). */
		void send(String head, byte[] payload) {
			byte[] text = head.getBytes(StandardCharsets.UTF_8);
			byte[] body = Arrays.copyOf(text, text.length + payload.length);
			System.arraycopy(payload, 0, body, text.length, payload.length);
			send(body);
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	final List<JSONObject> wearers = new ArrayList<JSONObject>();
	final Map<String, JSONObject> trackers = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private final List<String> received = new ArrayList<String>();
	private final AtomicLong ids = new AtomicLong(1000);
	private final File dataFile;
	/** The settings, management and voice requests (TrackerSettings). */
	public final TrackerSettings settings = new TrackerSettings(this);
	private ServerSocket http;
	private ServerSocket server;

	public TrackerServer(File dataFile) {
		this.dataFile = dataFile;
	}

	public synchronized void start() throws IOException {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			JSONArray a = data.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				users.put(a.getJSONObject(i).getString("loginName"), a.getJSONObject(i));
			}
			a = data.getJSONArray("wearers");
			for (int i = 0; i < a.length(); i++) {
				wearers.add(a.getJSONObject(i));
			}
			a = data.getJSONArray("trackers");
			for (int i = 0; i < a.length(); i++) {
				trackers.put(a.getJSONObject(i).getString("imei"), a.getJSONObject(i));
			}
			settings.load(data);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		InetAddress local = InetAddress.getByName("127.0.0.1");
		http = new ServerSocket(0, 50, local);
		Thread web = new Thread(() -> {
			while (!http.isClosed()) {
				try {
					final Socket socket = http.accept();
					new Thread(() -> http(socket), "tracker-http").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "tracker-http-accept");
		web.setDaemon(true);
		web.start();
		server = new ServerSocket(0, 50, local);
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Conn conn = new Conn(server.accept());
					conns.add(conn);
					new Thread(() -> read(conn), "tracker-conn").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "tracker-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public synchronized void stop() {
		try {
			if (http != null) {
				http.close();
			}
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
		}
		for (Conn c : conns) {
			c.close();
		}
	}

	/** The value for LoveSdk.setUrl: "127.0.0.1:port" of the HTTP side. */
	public String url() {
		return "127.0.0.1:" + http.getLocalPort();
	}

	public int socketPort() {
		return server.getLocalPort();
	}

	public synchronized JSONObject user(String loginName) {
		return users.get(loginName);
	}

	public synchronized List<JSONObject> wearers(String user) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject w : wearers) {
			if (user.equals(w.optString("user"))) {
				list.add(w);
			}
		}
		return list;
	}

	public synchronized JSONObject tracker(String imei) {
		return trackers.get(imei);
	}

	/** Waits for the next frame that the app sent with this command, returns its text. */
	public String await(String cmd, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (received) {
			while (true) {
				for (int i = 0; i < received.size(); i++) {
					String body = received.get(i);
					if (body.equals(cmd) || body.startsWith(cmd + "&")) {
						received.remove(i);
						return body;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				received.wait(left);
			}
		}
	}

	/** Sends a frame to every connection logged in as this user; returns how many got it. */
	public int push(String user, String body) {
		int n = 0;
		for (Conn c : conns) {
			if (user.equals(c.user)) {
				c.send(body.getBytes(StandardCharsets.UTF_8));
				n++;
			}
		}
		return n;
	}

	/** Pushes a tracker's latest data (TLD), as the platform does when a watch reports. */
	public synchronized int pushLatest(String user, String imei) {
		try {
			return push(user, "TLD&" + latest(user, imei));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------- long socket ----------------

	private void read(Conn conn) {
		try {
			DataInputStream in = new DataInputStream(conn.socket.getInputStream());
			byte[] head = new byte[7];
			while (true) {
				in.readFully(head);
				if (head[0] != 'C' || head[1] != 'W' || head[2] != 'T') {
					break;
				}
				int length = 0;
				for (int i = 0; i < 4; i++) {
					length |= (head[3 + i] & 0xff) << (8 * i);
				}
				byte[] body = new byte[length];
				in.readFully(body);
				frame(conn, body);
			}
		} catch (IOException e) {
		} finally {
			conns.remove(conn);
			conn.close();
		}
	}

	private void frame(Conn conn, byte[] body) {
		String text = new String(body, StandardCharsets.UTF_8);
		String reply;
		if (body.length == 0) {
			reply = "";
		} else {
			String[] a = text.split("&", -1);
			synchronized (this) {
				try {
					reply = TrackerCommands.handle(this, conn, a, body);
				} catch (JSONException | RuntimeException e) {
					reply = a[0].length() > 0 ? "R_" + a[0] + "&E500&" + (a.length > 1 ? a[1] : "") + "&" + e : null;
				}
			}
		}
		synchronized (received) {
			received.add(text);
			received.notifyAll();
		}
		if (reply != null) {
			conn.send(reply.getBytes(StandardCharsets.UTF_8));
		}
	}

	long nextId() {
		return ids.incrementAndGet();
	}

	boolean owns(String user, String imei) {
		for (JSONObject w : wearers(user)) {
			if (imei.equals(w.optString("imei"))) {
				return true;
			}
		}
		return false;
	}

	// ---------------- HTTP ----------------

	/** One HTTP/1.1 request per connection: GET or a url-encoded POST, answered with JSON. */
	private void http(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			String h;
			while (!(h = readLine(in)).isEmpty()) {
				int colon = h.indexOf(':');
				headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
			}
			String uri = line[1];
			String path = uri.contains("?") ? uri.substring(0, uri.indexOf('?')) : uri;
			Map<String, String> form = parse(uri.contains("?") ? uri.substring(uri.indexOf('?') + 1) : null);
			if (headers.containsKey("content-length")) {
				byte[] body = new byte[Integer.parseInt(headers.get("content-length"))];
				in.readFully(body);
				form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			}
			String cookie = "";
			JSONObject result;
			synchronized (this) {
				if ("/api/registration".equals(path)) {
					result = register(form);
				} else if ("/api/authentication".equals(path)) {
					result = authenticate(form);
					if (result.getInt("ret") == 0) {
						String token = "S" + nextId();
						sessions.put(token, form.get("loginName"));
						cookie = "Set-Cookie: SESSION=" + token + "; Path=/\r\n";
					}
				} else if (path.startsWith("/tracker/")) {
					result = settings.upload(form);
				} else {
					String user = sessions.get(cookie(headers.get("cookie")));
					if (user == null) {
						result = new JSONObject().put("ret", 100401);
					} else if ("/api/member/tracker/data/latest".equals(path)) {
						result = latest(user, form.get("imei"));
					} else {
						result = new JSONObject().put("ret", 100001).put("msg", "no page " + path);
					}
				}
			}
			byte[] out = result.toString().getBytes(StandardCharsets.UTF_8);
			String head = "HTTP/1.1 200 OK\r\nContent-Type: application/json;charset=UTF-8\r\n" + cookie
					+ "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
			OutputStream os = socket.getOutputStream();
			os.write(head.getBytes(StandardCharsets.UTF_8));
			os.write(out);
			os.flush();
		} catch (IOException | JSONException | RuntimeException e) {
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private JSONObject register(Map<String, String> form) throws JSONException {
		String name = value(form, "loginName");
		String password = value(form, "password");
		JSONObject errors = new JSONObject();
		if (name.isEmpty()) {
			errors.put("loginName", "loginName is required");
		}
		if (password.isEmpty()) {
			errors.put("password", "password is required");
		} else if (!password.equals(value(form, "confirmPassword"))) {
			errors.put("confirmPassword", "passwords differ");
		}
		if (errors.length() > 0) {
			return new JSONObject().put("ret", 200000).put("fieldErrors", errors);
		}
		if (users.containsKey(name)) {
			return new JSONObject().put("ret", 200001).put("msg", "user " + name + " already exists");
		}
		JSONObject user = new JSONObject().put("loginName", name).put("password", password)
				.put("email", value(form, "email")).put("id", String.valueOf(nextId()));
		users.put(name, user);
		return new JSONObject().put("ret", 0).put("data", new JSONObject().put("id", user.getString("id")));
	}

	private JSONObject authenticate(Map<String, String> form) throws JSONException {
		JSONObject user = users.get(value(form, "loginName"));
		if (user == null || !user.getString("password").equals(value(form, "password"))) {
			return new JSONObject().put("ret", 100001).put("msg", "wrong user name or password");
		}
		return new JSONObject().put("ret", 0).put("data", new JSONObject().put("id", user.getString("id")));
	}

	/** Latest data of one tracker: steps, collision, location and state string. */
	private JSONObject latest(String user, String imei) throws JSONException {
		JSONObject t = imei == null ? null : trackers.get(imei);
		if (t == null || !owns(user, imei)) {
			return new JSONObject().put("ret", 100001).put("msg", "no tracker " + imei);
		}
		JSONObject lct = new JSONObject();
		if (t.has("lat")) {
			lct.put("u", t.getDouble("lat")).put("o", t.getDouble("lon")).put("i", t.optString("time"))
					.put("t", t.optInt("t", 1));
		}
		JSONObject item = new JSONObject().put("imei", imei).put("act", t.optJSONObject("act") == null
				? new JSONObject() : t.getJSONObject("act")).put("hit", t.optString("hit")).put("lct", lct)
				.put("st", t.optString("st"));
		return new JSONObject().put("ret", 0).put("data", new JSONArray().put(item));
	}

	private static String cookie(String header) {
		if (header != null) {
			for (String part : header.split(";")) {
				part = part.trim();
				if (part.startsWith("SESSION=")) {
					return part.substring(8);
				}
			}
		}
		return "";
	}

	private static String value(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v;
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}
}
