/*
 * Checks the enabler's version on a new thread for each request, and for the update calls asks the
 * enabler to update, with a progress alert over the given screen while the check runs. start
 * stores the listener, screen and midlet under the lock and numbers the request. answer delivers a
 * result only for the latest number and only once, then shows the given screen again. cancel
 * answers the latest request with 6, so the result its thread reports later is dropped.
 */
package napi;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;

import com.nokia.notifications.installer.InstallListener;
import com.nokia.notifications.installer.NotificationsEnablerInstaller;

import teldetec.microedition.lcdui.MIDhack;

/**
 * Checks, and where asked updates, the Notifications Enabler in a thread of its own. Only the
 * latest request is answered, once, through installResult.
 */
public final class Installer implements NotificationsEnablerInstaller {
	/** The enabler version this library needs; string order is version order for its one-digit parts. */
	static final String VERSION = "1.1";

	private InstallListener listener;
	private Displayable d;
	private MIDhack midlet;
	/**
	 * Number of the latest request; a result that carries an older number is ignored.
	 */
	private int request;

	public void checkAndUpdateNapiEnabler(InstallListener listener, Displayable d, MIDhack midlet) {
		start(listener, d, midlet, true);
	}

	public void checkNapiEnabler(InstallListener listener, MIDhack midlet) {
		start(listener, null, midlet, false);
	}

	public void updateNapiEnabler(InstallListener listener, Displayable d, MIDhack midlet) {
		start(listener, d, midlet, true);
	}

	public void cancel() {
		int n;
		synchronized (this) {
			n = request;
		}
		answer(n, 6);
	}

	public void showInstallerSoftNotification(Display display) {
		Alert a = new Alert("Notifications", "Install or update the Notifications Enabler.", null, AlertType.INFO);
		a.setTimeout(3000);
		display.setCurrent(a);
	}

	private void start(InstallListener listener, Displayable d, MIDhack midlet, final boolean update) {
		final int n;
		synchronized (this) {
			this.listener = listener;
			this.d = d;
			this.midlet = midlet;
			n = ++request;
		}
		// Without a screen, as for checkNapiEnabler, no alert is shown and answer restores
		// nothing.
		if (d != null) {
			Alert a = new Alert("Notifications", "Checking the Notifications Enabler...", null, null);
			a.setTimeout(Alert.FOREVER);
			try {
				a.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
			} catch (IllegalArgumentException e) {
				// MicroEmulator refuses every gauge here: no indicator
			}
			Display.getDisplay(midlet).setCurrent(a);
		}
		new Thread() {
			public void run() {
				answer(n, check(update));
			}
		}.start();
	}

	/**
	 * Compares the version strings. With "1.0" against "1.1" and update set, it sends "UPDATE
	 * 1.1". The reply "VERSION 1.1" gives 2; any other reply, or none, gives 3.
	 */
	private static int check(boolean update) {
		String v = Enabler.getVersion();
		if (v == null) {
			return 3;
		} else if (v.compareTo(VERSION) >= 0) {
			return 1;
		} else if (!update) {
			return 4;
		}
		return ("VERSION " + VERSION).equals(Enabler.ask("UPDATE " + VERSION)) ? 2 : 3;
	}

	private void answer(int n, int code) {
		InstallListener l;
		Displayable d;
		synchronized (this) {
			// This also drops a second answer for the same request, such as the thread's answer
			// after cancel, because the first answer clears listener.
			if (n != request || listener == null) {
				return;
			}
			l = listener;
			listener = null;
			d = this.d;
		}
		if (d != null) {
			Display.getDisplay(midlet).setCurrent(d);
		}
		// Called outside the lock.
		l.installResult(code);
	}
}
