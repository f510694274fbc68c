/*
 * Holds one connection to the enabler for each session. open connects, keeps the service and
 * application ids, and starts a thread that runs run. The command methods write through send. run
 * reads each message, parses it into a Message and passes it to the listener according to its
 * first word. When reading fails, run reports state 0 with error CONNECTION. open must be called
 * first, since the streams are null until then.
 */
package napi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.StreamConnection;

import com.nokia.notifications.NotificationException;
import com.nokia.notifications.NotificationSession;
import com.nokia.notifications.NotificationSessionListener;

import teldetec.microedition.lcdui.MIDhack;

/**
 * A session on its own connection to the enabler. A thread reads the enabler's messages and hands
 * them to the listener.
 */
public final class Session implements NotificationSession, Runnable {
	/** Reason, or session error, of a connection that fails or is lost. */
	static final int CONNECTION = 1;

	private DataInputStream in;
	private DataOutputStream out;
	private NotificationSessionListener listener;
	private String service, application;

	public void open(MIDhack midlet, String serviceId, String applicationId,
			NotificationSessionListener listener) throws NotificationException {
		try {
			StreamConnection c = Enabler.open();
			in = c.openDataInputStream();
			out = c.openDataOutputStream();
		} catch (Exception e) {
			throw new NotificationException(CONNECTION, e.toString());
		}
		service = serviceId;
		application = applicationId;
		this.listener = listener;
		// The thread is started last, so it sees the listener already set.
		new Thread(this).start();
	}

	public void registerApplication() throws NotificationException {
		send("REGISTER " + service + " " + application);
	}

	public void unregisterApplication() throws NotificationException {
		send("UNREGISTER");
	}

	public void getNotificationInformation() throws NotificationException {
		send("INFO");
	}

	public void setAudioAlertEnabled(boolean enabled) throws NotificationException {
		send(enabled ? "AUDIO 1" : "AUDIO 0");
	}

	/**
	 * Synchronized so that commands from different threads don't interleave on the stream.
	 */
	private synchronized void send(String command) throws NotificationException {
		try {
			out.writeUTF(command);
			out.flush();
		} catch (IOException e) {
			throw new NotificationException(CONNECTION, e.toString());
		}
	}

	public void run() {
		try {
			while (true) {
				Message m = new Message(in.readUTF());
				// The first field picks the callback; any other first word is dropped.
				if ("STATE".equals(m.fields[0])) {
					listener.stateChanged(m);
				} else if ("INFO".equals(m.fields[0])) {
					listener.infoReceived(m);
				} else if ("MESSAGE".equals(m.fields[0])) {
					listener.messageReceived(m);
				}
			}
		} catch (IOException e) {
			// "STATE 0 1" parses to state 0 and error 1.
			listener.stateChanged(new Message("STATE 0 " + CONNECTION));
		}
	}
}
