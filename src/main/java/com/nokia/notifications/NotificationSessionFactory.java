package com.nokia.notifications;

import teldetec.microedition.lcdui.MIDhack;

import napi.Enabler;
import napi.Session;

public final class NotificationSessionFactory {
	/**
	 * This private constructor is never called.
	 */
	private NotificationSessionFactory() {}
	/**
	 * Returns the version of the Notifications Enabler installed in the device.
	 *
	 * @return		Notifications Enabler version.
	 */
	public static String getNotificationsEnablerVersion() {
		return Enabler.getVersion();
	}
	
	/**
	 * Opens a {@code NotificationSession} to the Notifier Service.
	 *
	 * @param midlet  Midlet opening the session.
	 * @param serviceId  Identifier of the service to get notifications from.
	 * @param applicationId  Identifier of the application.
	 * @param listener  Listener to the notification events to be reported to the
	 *   midlet.
	 *
	 * @return NotificationSession  The created session.
	 *
	 * @throws NotificationException when the session cannot be opened.
	 *
	 * @throws NullPointerException when any of the parameters is {@code null}.
	 *
	 * @throws IllegalArgumentException when {@code serviceId} or
	 *   {@code applicationId} is empty.
	 */
	public static synchronized NotificationSession openSession(MIDhack midlet,
			String serviceId, String applicationId,
			NotificationSessionListener listener) throws NotificationException {
		// All null checks run before the empty checks, so a null serviceId throws
		// NullPointerException even when applicationId is empty.
		if (midlet == null) {
			throw new NullPointerException("Null midlet parameter.");
		}
		if (serviceId == null) {
			throw new NullPointerException("Null serviceId parameter.");
		}
		if (applicationId == null) {
			throw new NullPointerException("Null applicationId parameter.");
		}
		if (listener == null) {
			throw new NullPointerException("Null listener parameter.");
		}
		if (serviceId.length() == 0) {
			throw new IllegalArgumentException("Empty serviceId parameter.");
		}
		if (applicationId.length() == 0) {
			throw new IllegalArgumentException("Empty applicationId parameter.");
		}
		
		// The method is synchronized, so concurrent callers open sessions one at a time. The
		// listener is attached before the session is returned.
		Session session = new Session();
		session.open(midlet, serviceId, applicationId, listener);
		return session;
	}
}
