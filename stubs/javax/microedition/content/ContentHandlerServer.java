/*
 * Stand-in for the JSR 211 content handler server, which this machine lacks (see Registry).
 */
package javax.microedition.content;

import java.util.LinkedList;

/**
 * Queues invocations for polling; getRequest ignores wait and returns null when empty, whereas JSR
 * 211 blocks when wait is true.
 */
public class ContentHandlerServer {
	final String classname;
	private final LinkedList<Invocation> requests = new LinkedList<>();
	private RequestListener listener;

	ContentHandlerServer(String classname) {
		this.classname = classname;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public synchronized Invocation getRequest(boolean wait) {
		return requests.poll();
	}

	void queue(Invocation invocation) {
		synchronized (this) {
			requests.add(invocation);
		}
		if (listener != null) {
			listener.invocationRequestNotify(this);
		}
	}
}
