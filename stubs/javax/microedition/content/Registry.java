/*
 * Stand-in for the JSR 211 content handler registry of the phone, which this machine lacks. It
 * keeps the registered handlers in memory and plays the launcher's side through invoke.
 */
package javax.microedition.content;

import java.util.HashMap;
import java.util.Map;

public class Registry {
	private static final Registry registry = new Registry();
	private final Map<String, ContentHandlerServer> handlers = new HashMap<>();

	public static Registry getRegistry(String classname) {
		return registry;
	}

	public synchronized ContentHandlerServer register(String classname, String[] types, String[] suffixes,
			String[] actions, ActionNameMap[] actionnames, String ID, String[] accessAllowed) {
		for (String type : types) {
			ContentHandlerServer old = handlers.get(type);
			if (old != null && !old.classname.equals(classname)) {
				throw new IllegalArgumentException(type + " is registered by " + old.classname);
			}
		}
		ContentHandlerServer server = new ContentHandlerServer(classname);
		for (String type : types) {
			handlers.put(type, server);
		}
		return server;
	}

	public void invoke(Invocation invocation) {
		ContentHandlerServer server;
		synchronized (this) {
			server = handlers.get(invocation.getType());
		}
		if (server != null) {
			server.queue(invocation);
		}
	}
}
