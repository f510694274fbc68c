/*
 * Session commands; Session writes each one to the enabler, throwing NotificationException when
 * the write fails.
 */
package com.nokia.notifications;

public interface NotificationSession {
	void registerApplication() throws NotificationException;

	void unregisterApplication() throws NotificationException;

	void getNotificationInformation() throws NotificationException;

	void setAudioAlertEnabled(boolean enabled) throws NotificationException;
}
