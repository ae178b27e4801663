/*
 * Tracks the most recently resumed activity for code that has no activity reference; it registers
 * for lifecycle callbacks when built and holds only a weak reference, so the activity can still be
 * collected.
 */
package com.valsafen.android.internal.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities and keeps the one resumed last (weakly).
 */
class LastResumedActivityHolder implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> lastResumed = new WeakReference<>(null);

    /**
     * Any context works, because registration goes through its application and one holder sees
     * every activity of the app.
     */
    LastResumedActivityHolder(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Null before any resume, after the held activity is destroyed, or once it has been collected.
     */
    Activity getActivity() {
        return lastResumed.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastResumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one held: if A and then B resume,
        // destroying A keeps B.
        if (lastResumed.get() == activity) {
            lastResumed = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
