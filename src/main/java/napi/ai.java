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
public final class ai {
	private ai() {}

	/** @return the enabler's version, null when it cannot be reached */
	public static String a_6() {
		String r = a("VERSION");
		return r == null ? null : r.substring(8);
	}

	/** Opens a connection to the enabler. */
	static StreamConnection a() throws IOException {
		return (StreamConnection) Connector.open(MIDhack.m.getAppProperty("Notifications-Enabler-URL"));
	}

	/** Sends one command on a connection of its own; the answer, null when none comes. */
	static String a(String command) {
		try {
			StreamConnection c = a();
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
