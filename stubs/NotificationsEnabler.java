/*
 * Stand-in for the phone's Notifications Enabler and the push service behind it, which this
 * machine lacks. It serves the Notifications API on localhost, one writeUTF string a message:
 *   java NotificationsEnabler <port> [version]    serves (version 1.0)
 *   java NotificationsEnabler <port> send <notificationId> <time-ms|-> <payload...>    pushes one message
 */
import java.io.*;
import java.net.*;
import java.util.*;

/**
 * Serves enabler commands on a loopback port with one thread per connection, or, given send,
 * connects as a client and pushes one SEND. Commands run under the class lock, so the maps from
 * registration pair to id and from id to connection change together, and SEND forwards a MESSAGE
 * to the connection holding that id.
 */
public class NotificationsEnabler implements Runnable {
	private static String version = "1.0";
	private static int registered;
	private static final Map<String, String> ids = new HashMap<>();
	private static final Map<String, NotificationsEnabler> holders = new HashMap<>();

	private final Socket socket;
	private DataOutputStream out;
	private String id, service;
	private boolean audio = true;

	private NotificationsEnabler(Socket socket) {
		this.socket = socket;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		if (args.length > 1 && args[1].equals("send")) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				new DataOutputStream(s.getOutputStream()).writeUTF("SEND " + String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
				System.out.println(new DataInputStream(s.getInputStream()).readUTF());
			}
			return;
		}
		if (args.length > 1) {
			version = args[1];
		}
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("Notifications Enabler " + version + " on port " + port);
		while (true) {
			new Thread(new NotificationsEnabler(server.accept())).start();
		}
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				String[] words = in.readUTF().split(" ", 4);
				String answer;
				synchronized (NotificationsEnabler.class) {
					answer = answer(words);
				}
				if (answer != null) {
					send(answer);
				}
			}
		} catch (IOException e) {
			synchronized (NotificationsEnabler.class) {
				holders.remove(id, this);
			}
		}
	}

	private synchronized void send(String message) throws IOException {
		out.writeUTF(message);
		out.flush();
	}

	private String answer(String[] w) throws IOException {
		switch (w[0]) {
		case "UPDATE":
			version = w[1];
		case "VERSION":
			return "VERSION " + version;
		case "REGISTER":
			service = w[1];
			String pair = w[1] + " " + w[2];
			id = ids.get(pair);
			String error = id == null ? "0" : "14";
			if (id == null) {
				ids.put(pair, id = "NNAId:" + ++registered);
			}
			holders.put(id, this);
			return "STATE 2 " + error;
		case "INFO":
			return id == null ? "STATE 0 2" : "INFO " + id;
		case "AUDIO":
			audio = w[1].equals("1");
			return null;
		case "UNREGISTER":
			ids.values().remove(id);
			holders.remove(id);
			id = null;
			return "STATE 0 0";
		case "SEND":
			NotificationsEnabler to = holders.get(w[1]);
			if (to == null) {
				return "ERROR no connection holds " + w[1];
			}
			System.out.println("Alert " + (to.audio ? "with" : "without") + " sound for " + w[1] + ": " + w[3]);
			to.send("MESSAGE " + to.service + " " + w[2] + " " + w[3]);
			return "OK";
		default:
			return "ERROR unknown command " + w[0];
		}
	}
}
