package com.nokia.notifications;

/**
 * A session with the Notifications Enabler; answers come to the listener given to openSession.
 */
public interface NotificationSession {
	void registerApplication() throws NotificationException;

	void unregisterApplication() throws NotificationException;

	void getNotificationInformation() throws NotificationException;

	void setAudioAlertEnabled(boolean enabled) throws NotificationException;
}
