package server.kids;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The file port: the children's avatars. A request is a 4-byte big-endian length, then 0x01
 * (download) or 0x02 (upload), the 32-byte userkey and the 16-byte userterminalid; an upload
 * adds a 256-byte path and the file. An upload is answered with the byte 2; a download with
 * 1, 256 bytes and the file, or 1 alone when the watch has no avatar.
 */
final class FileService {
	private final KidsData data;
	private ServerSocket serverSocket;

	FileService(KidsData data) {
		this.data = data;
	}

	void start() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try (Socket socket = serverSocket.accept()) {
					serve(socket);
				} catch (IOException e) {
					// next connection
				}
			}
		}, "kids-file-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	int port() {
		return serverSocket.getLocalPort();
	}

	void stop() throws IOException {
		serverSocket.close();
	}

	private void serve(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		int length = in.readInt();
		byte[] request = new byte[length];
		in.readFully(request);
		String userkey = new String(request, 1, 32, StandardCharsets.UTF_8);
		String userterminalid = new String(request, 33, 16, StandardCharsets.UTF_8).trim();
		JsonObject terminal;
		synchronized (data) {
			JsonObject user = data.userByKey(userkey);
			JsonObject binding = data.bindingById(userterminalid);
			terminal = user == null || binding == null || !binding.get("userid").equals(user.get("userid"))
					? null : data.terminal(binding.get("terminalid").getAsString());
		}
		byte[] reply;
		if (request[0] == 2) {
			reply = new byte[] { (byte) (terminal == null ? 0 : 2) };
			if (terminal != null) {
				byte[] file = new byte[length - 305];
				System.arraycopy(request, 305, file, 0, file.length);
				data.avatars.put(terminal.get("terminalid").getAsString(), file);
			}
		} else {
			byte[] file = terminal == null ? null : data.avatars.get(terminal.get("terminalid").getAsString());
			if (terminal == null) {
				reply = new byte[] { 0 };
			} else if (file == null) {
				reply = new byte[] { 1 };
			} else {
				reply = new byte[257 + file.length];
				reply[0] = 1;
				System.arraycopy(file, 0, reply, 257, file.length);
			}
		}
		byte[] frame = new byte[4 + reply.length];
		frame[0] = (byte) (reply.length >> 24);
		frame[1] = (byte) (reply.length >> 16);
		frame[2] = (byte) (reply.length >> 8);
		frame[3] = (byte) reply.length;
		System.arraycopy(reply, 0, frame, 4, reply.length);
		out.write(frame);
		out.flush();
	}
}
