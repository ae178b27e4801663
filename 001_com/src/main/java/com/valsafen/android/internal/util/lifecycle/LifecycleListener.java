package com.valsafen.android.internal.util.lifecycle;

/**
 * Told when the activity holding the player pauses or resumes.
 */
public interface LifecycleListener {

    void onTPVActivityPause();

    void onTPVActivityResume();
}
