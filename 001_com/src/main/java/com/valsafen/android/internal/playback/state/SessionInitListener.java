package com.valsafen.android.internal.playback.state;

import com.yospace.android.hls.analytic.Session;

/**
 * Callback contract for the outcome of a Yospace session initialisation attempt.
 */
public interface SessionInitListener {

    /**
     * Callback function which is called after a Yospace session initialisation attempt completes.
     *
     * @param status the resulting state of the session.
     */
    void onSessionInitDone(Session.State status);
}
