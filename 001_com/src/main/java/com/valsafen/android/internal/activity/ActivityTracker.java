/*
 * Process-wide holder that reports the most recently resumed activity through a
 * LastResumedActivityHolder built from the context passed to initialize. getInstance returns null
 * until initialize has run with a non-null context, and later initialize calls leave the first
 * instance in place.
 */
package com.valsafen.android.internal.activity;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

public class ActivityTracker {
    private final LastResumedActivityHolder lastResumedActivityHolder;

    @Nullable
    private static ActivityTracker singleton;

    @Nullable
    public static ActivityTracker getInstance() {
        // Null before initialize has succeeded, so callers must check the result.
        return singleton;
    }

    private ActivityTracker(Context applicationContext) {
        lastResumedActivityHolder = new LastResumedActivityHolder(applicationContext);
    }

    public static void initialize(Context context) {
        // A null context is ignored, and once an instance exists further contexts are ignored too.
        if (singleton == null && context != null) {
            singleton = new ActivityTracker(context);
        }
    }

    public Activity getLastResumedActivity() {
        return lastResumedActivityHolder.getActivity();
    }
}
