/*
 * State and error numbers, which Message parses from a STATE message.
 */
package com.nokia.notifications;

public interface NotificationState {
	int getSessionState();

	int getSessionError();
}
