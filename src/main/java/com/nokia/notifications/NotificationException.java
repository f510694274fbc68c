/*
 * Exception carrying a numeric reason, read with getReason, next to its message; toString shows
 * both.
 */
package com.nokia.notifications;

public class NotificationException extends Exception {
	private final int reason;
	
	public NotificationException(int _reason, String message) {
		super(message);
		// Bounds are inclusive, so 0 and 18 pass while -1 or 19 throw IllegalArgumentException.
		if (_reason < 0 || _reason > 18) {
			throw new IllegalArgumentException("NotificationException: Illegal reason: " + _reason);
		}
		reason = _reason;
	}
	
	public NotificationException(int reason) {
		this(reason, null);
	}
		
	public int getReason() {
		return reason;
	}
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("NotificationException[");
		
		s.append("reason=").append(reason).append(",");
		s.append("msg=").append(getMessage());
		
		s.append(']');
		return s.toString();
	}
}
