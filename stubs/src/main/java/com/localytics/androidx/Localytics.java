/*
 * Stand-in for the Localytics analytics SDK (com.localytics.androidx), which no registry serves.
 * Only what the app calls: Localytics.autoIntegrate(Application). MyApplication calls it only when
 * AppConfig.KLOCALYTICS_APP_KEY is set, and the app has no key, so it is skipped. Here it records the
 * integrated application and sends nothing anywhere.
 */
package com.localytics.androidx;

import android.app.Application;

public final class Localytics {

    private static Application integratedApplication;

    private Localytics() {
    }

    /** Remembers the application as integrated; no session data leaves the device. */
    public static synchronized void autoIntegrate(Application application) {
        integratedApplication = application;
    }

    static synchronized boolean isIntegrated() {
        return integratedApplication != null;
    }
}
