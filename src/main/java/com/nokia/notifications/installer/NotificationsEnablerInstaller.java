package com.nokia.notifications.installer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import teldetec.microedition.lcdui.MIDhack;

/**
 * Results arrive through InstallListener.installResult, not through return values.
 */
public interface NotificationsEnablerInstaller {
	/**
	 * Checks the Notifications Enabler installation and updates it if needed.
	 * The result is reported to the given {@code InstallListener}.
	 *
	 * @param listener  Listener to the installation progress.
	 * @param d  The current {@code Displayable}.
	 * @param midlet  Midlet making the request.
	 */
	void checkAndUpdateNapiEnabler(final InstallListener listener, Displayable d, MIDhack midlet);

	/**
	 * Checks the installed Notifications Enabler. The result is reported to the
	 * given {@code InstallListener}.
	 *
	 * @param listener  Listener to the installation progress.
	 * @param midlet  Midlet making the request.
	 */
	void checkNapiEnabler(final InstallListener listener, MIDhack midlet);

	/**
	 * Cancels an ongoing {@code checkNapiEnabler} or
	 * {@code checkAndUpdateNapiEnabler} request.
	 */
	void cancel();

	/**
	 * Updates the Notifications Enabler installation. The result is reported to
	 * the given {@code InstallListener}.
	 *
	 * @param listener  Listener to the installation progress.
	 * @param d  The current {@code Displayable}.
	 * @param midlet  Midlet making the request.
	 */
	void updateNapiEnabler(final InstallListener listener, Displayable d, MIDhack midlet);

	/**
	 * Shows the installer notification.
	 *
	 * @param display  Display to show the notification on.
	 */
	public void showInstallerSoftNotification(Display display);
}
