/*
 * Gives a message's data; Message returns the text after the timestamp field.
 */
package com.nokia.notifications;

public interface NotificationPayload {
	String getData();
}
