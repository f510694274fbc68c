/*
 * Callbacks that Session's reading thread makes for STATE, INFO and MESSAGE messages.
 */
package com.nokia.notifications;

public interface NotificationSessionListener {
	void stateChanged(NotificationState state);

	void infoReceived(NotificationInfo info);

	void messageReceived(NotificationMessage message);
}
