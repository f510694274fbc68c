/*
 * Gives a notification id; Message answers it from an INFO message.
 */
package com.nokia.notifications;

public interface NotificationInfo {
	String getNotificationId();
}
