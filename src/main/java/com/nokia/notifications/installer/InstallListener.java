package com.nokia.notifications.installer;

/**
 * Result codes: 1 up to date, 2 updated, 3 not reached, 4 too old and not updated, 6 cancelled.
 */
public interface InstallListener {
	void installResult(int code);
}
