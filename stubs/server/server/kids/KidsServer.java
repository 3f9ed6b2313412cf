package server.kids;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the kids-watch SDK's backend, which can't be had: a small server on 127.0.0.1
 * that speaks the SDK's protocol (a 4-byte big-endian length, then UTF-8 JSON
 * {"cmd":...}) on the command port and the avatar file protocol on the file port. It keeps
 * users, watches and their settings in memory ({@link KidsData}, seeded from
 * stubs/data/kids.json) and answers from that state; it commands no watch: device commands
 * are acknowledged, and a locate request is answered with the watch's stored position.
 * <p>
 * Each command is one {@link Command} registered in {@link #register()}.
 */
public final class KidsServer {

	/** One backend command: answers the request's result, or throws {@link Failure}. */
	public interface Command {
		Object handle(Request request) throws Failure;
	}

	/** Returned by a command that answered through {@link Request#push} itself. */
	public static final Object NO_REPLY = new Object();

	public final KidsData data;
	/** every request received, in order (what the app sent) */
	public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<JsonObject>());
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Gson gson = new Gson();
	private ServerSocket commandSocket;
	private FileService fileService;

	public KidsServer(KidsData data) {
		this.data = data;
		register();
	}

	private void register() {
		commands.put("getaccesstoken", Account::accessToken);
		commands.put("terminallist", Account::terminalList);
		commands.put("queryuserterminainfolist", Account::terminalInfoList);
		commands.put("updateuserterminainfo", Account::updateTerminalInfo);
		commands.put("addterminal", Account::addTerminal);
		commands.put("location", Locations::location);
		commands.put("locus", Locations::locus);
		commands.put("locationactive", Locations::locationActive);
		commands.put("heart", Locations::heart);
		commands.put("synctime", Locations::syncTime);
		commands.put("setmonitor", Locations::setMonitor);
		commands.put("querystepcount", Steps::stepCount);
		commands.put("querystephourlist", Steps::hourList);
		commands.put("querystepdaylist", Steps::dayList);
		commands.put("userread", Messages::userRead);
		commands.put("terminalread", Messages::terminalRead);
		commands.put("getfencinglist", Fences::list);
		commands.put("savefencing", Fences::save);
		commands.put("updatefencing", Fences::update);
		commands.put("deletefencing", Fences::delete);
		commands.put("queryfencingrelation", Fences::relations);
		commands.put("queryalarm", Schedules::alarms);
		commands.put("savealarm", Schedules::saveAlarm);
		commands.put("updatealarm", Schedules::saveAlarm);
		commands.put("deletealarm", Schedules::deleteAlarm);
		commands.put("querysilence", Schedules::silences);
		commands.put("savesilence", Schedules::saveSilence);
		commands.put("updatesilence", Schedules::saveSilence);
		commands.put("deletesilence", Schedules::deleteSilence);
		commands.put("querywatcherlist", Family::watchers);
		commands.put("querywhitelist", Family::whiteList);
		commands.put("savewhitelist", Family::saveWhiteList);
		commands.put("updatewhitelist", Family::saveWhiteList);
		commands.put("deletewhitelist", Family::deleteWhiteList);
		commands.put("updateuserterminalinfo2", Family::updateRelation);
		commands.put("changeterminalowner", Family::changeOwner);
		commands.put("kickterminaluser", Family::kick);
		commands.put("deleteterminal", Family::unfollow);
		commands.put("terminalconfig", WatchSettings::config);
		commands.put("getuserterminallist", WatchSettings::followers);
		commands.put("shutdown", WatchSettings::command);
		commands.put("search", WatchSettings::command);
		commands.put("setsmsopen", WatchSettings::smsOpen);
		commands.put("updateconfirmstate", WatchSettings::confirmState);
	}

	/** Starts both ports on 127.0.0.1 at free port numbers. */
	public void start() throws IOException {
		commandSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		fileService = new FileService(data);
		fileService.start();
		Thread acceptor = new Thread(() -> {
			while (!commandSocket.isClosed()) {
				try {
					Socket socket = commandSocket.accept();
					Thread t = new Thread(() -> serve(new Connection(socket)), "kids-server-conn");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "kids-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int commandPort() {
		return commandSocket.getLocalPort();
	}

	public int filePort() {
		return fileService.port();
	}

	public void stop() throws IOException {
		commandSocket.close();
		fileService.stop();
	}

	/** Pushes the watch's stored position with the given state to the app that is locating it. */
	public void pushLocation(String terminalid, int state) {
		synchronized (data) {
			Connection connection = data.locating.remove(terminalid);
			if (connection != null) {
				connection.send(Locations.locatePush(data, terminalid, state));
			}
		}
	}

	private void serve(Connection connection) {
		try {
			DataInputStream in = new DataInputStream(connection.socket.getInputStream());
			while (true) {
				int length;
				try {
					length = in.readInt();
				} catch (IOException eof) {
					break;
				}
				byte[] body = new byte[length];
				in.readFully(body);
				String text = new String(body, StandardCharsets.UTF_8);
				Object reply = dispatch(text, connection);
				if (reply != NO_REPLY) {
					connection.send(envelope(reply));
				}
			}
		} catch (IOException e) {
			// the app closed the connection
		} finally {
			data.forget(connection);
			connection.close();
		}
	}

	private Object dispatch(String text, Connection connection) {
		JsonObject params;
		try {
			params = JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			return new Failure(400, "bad request");
		}
		received.add(params);
		String cmd = params.has("cmd") ? params.get("cmd").getAsString() : "";
		Command command = commands.get(cmd);
		if (command == null) {
			return new Failure(404, "unknown cmd " + cmd);
		}
		synchronized (data) {
			try {
				Object result = command.handle(new Request(params, data, connection));
				return result == null ? new JsonObject() : result;
			} catch (Failure failure) {
				return failure;
			}
		}
	}

	/** {"code":..,"desc":..,"result":..} with result the last key, as NetClient parses it. */
	String envelope(Object reply) {
		JsonObject envelope = new JsonObject();
		if (reply instanceof Failure) {
			Failure failure = (Failure) reply;
			envelope.addProperty("code", failure.code);
			envelope.addProperty("desc", failure.getMessage());
			envelope.add("result", failure.result == null ? new JsonObject() : gson.toJsonTree(failure.result));
		} else {
			envelope.addProperty("code", 0);
			envelope.addProperty("desc", "ok");
			envelope.add("result", reply instanceof JsonElement ? (JsonElement) reply : gson.toJsonTree(reply));
		}
		return envelope.toString();
	}

	/** One app connection; replies and pushes go out as one write each. */
	static final class Connection {
		final Socket socket;

		Connection(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String json) {
			try {
				byte[] body = json.getBytes(StandardCharsets.UTF_8);
				byte[] frame = new byte[body.length + 4];
				frame[0] = (byte) (body.length >> 24);
				frame[1] = (byte) (body.length >> 16);
				frame[2] = (byte) (body.length >> 8);
				frame[3] = (byte) body.length;
				System.arraycopy(body, 0, frame, 4, body.length);
				OutputStream out = socket.getOutputStream();
				out.write(frame);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
