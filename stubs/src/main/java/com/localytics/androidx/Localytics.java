/*
 * Stand-in for the Localytics analytics SDK (com.localytics.androidx), which no registry serves.
 * Only what the app calls: Localytics.autoIntegrate(Application). MyApplication calls it only when
 * AppConfig.KLOCALYTICS_APP_KEY is set, and the app has no key, so it is skipped. Here it sends
 * nothing anywhere.
 */
package com.localytics.androidx;

import android.app.Application;

public final class Localytics {

    private Localytics() {
    }

    /** Integrates nothing: no session data leaves the device. */
    public static synchronized void autoIntegrate(Application application) {
    }
}
