/*
 * Stand-in for the JSR 211 request listener, which this machine lacks (see Registry).
 */
package javax.microedition.content;

public interface RequestListener {
	void invocationRequestNotify(ContentHandlerServer handler);
}
