package com.nokia.notifications.installer;

import napi.Installer;

/**
 * The {@code com.nokia.notifications.installer.InstallerFactory} class is
 * used to create Notifications Enabler installer objects.
 *
 */
public final class InstallerFactory {
    /**
     * This private constructor is never called.
     */
    private InstallerFactory() {}

    /**
     * Creates a {@code NotificationsEnablerInstaller} object.
     *
     * @return  Created installer object.
     */
    public static NotificationsEnablerInstaller getInstaller() {
        // Each call builds a new installer instance; nothing is cached between calls.
        return new Installer();
    }
}
