package napi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import teldetec.microedition.lcdui.MIDhack;

/**
 * Talks to the Notifications Enabler at the JAD's Notifications-Enabler-URL, one writeUTF string a
 * message.
 */
public final class Enabler {
	private Enabler() {}

	/** @return the enabler's version, null when it cannot be reached */
	public static String getVersion() {
		String r = ask("VERSION");
		return r == null ? null : r.substring(8);
	}

	static StreamConnection open() throws IOException {
		return (StreamConnection) Connector.open(MIDhack.midlet.getAppProperty("Notifications-Enabler-URL"));
	}

	/** Sends one command on a connection of its own; null when no answer comes. */
	static String ask(String command) {
		try {
			StreamConnection c = open();
			DataOutputStream o = c.openDataOutputStream();
			o.writeUTF(command);
			o.flush();
			DataInputStream i = c.openDataInputStream();
			String r = i.readUTF();
			i.close();
			o.close();
			c.close();
			return r;
		} catch (Exception e) {
			return null;
		}
	}
}
