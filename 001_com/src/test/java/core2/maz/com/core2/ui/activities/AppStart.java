package core2.maz.com.core2.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The app's start as a user makes it, shared by the tests that begin on the main screen. */
public final class AppStart {

    private AppStart() {
    }

    /**
     * Opens the splash screen (again while it restarts itself, e.g. after the feed was fetched) and
     * answers the intent that it hands to MainActivity; each splash screen opened is added to opened.
     */
    public static Intent mainScreenIntent(List<ActivityController<?>> opened) throws InterruptedException {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        do {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next).setup();
            opened.add(splash);
            next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash.get()).getNextStartedActivity();
                Thread.sleep(50);
            }
        } while (next.getComponent().getClassName().endsWith("SplashActivity"));
        return next;
    }
}
