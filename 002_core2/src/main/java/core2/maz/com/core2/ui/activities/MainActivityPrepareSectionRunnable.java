/*
 * Wraps one call to MainActivity.markVisibleIfCurrentSection for a fixed fragment so that the call
 * can run later wherever a Runnable is accepted; both references are captured at construction.
 */
package core2.maz.com.core2.ui.activities;

import androidx.fragment.app.Fragment;

/**
 * Runs MainActivity.markVisibleIfCurrentSection for the given fragment.
 */
public final class MainActivityPrepareSectionRunnable implements Runnable {
    private final MainActivity activity;
    private final Fragment fragment;

    public MainActivityPrepareSectionRunnable(MainActivity mainActivity, Fragment fragment) {
        this.activity = mainActivity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.activity.markVisibleIfCurrentSection(this.fragment);
    }
}
