/*
 * Turns the Yospace session-creation event into one of two callbacks, chosen by the state of the
 * event's session. INITIALISED passes the session, cast to the expected subtype, to doneCallback.
 * Every other state is logged and its state is passed to errorCallback.
 */
package com.valsafen.android.internal.playback.state;

import android.util.Log;

import com.valsafen.android.api.player.RequestCallback;
import com.yospace.android.hls.analytic.Session;
import com.yospace.util.event.Event;
import com.yospace.util.event.EventListener;

public class SessionEventListener<T extends Session> implements EventListener<Session> {
    private static final String TAG = "f";

    private final RequestCallback<T> doneCallback;
    private final RequestCallback<Session.State> errorCallback;

    public SessionEventListener(RequestCallback<T> doneCallback, RequestCallback<Session.State> errorCallback) {
        this.doneCallback = doneCallback;
        this.errorCallback = errorCallback;
    }

    // overriding the abstract handler method of EventListener
    @Override
    public void handle(Event<Session> e) {
        // get the session state
        Session payload = e.getPayload();
        // handle session creation events
        switch (payload.getState()) {
            case INITIALISED:
                Log.i(TAG, "initialiseYospace - Yospace analytics session initialised");
                // The unchecked cast relies on the creating call matching T, for example
                // SessionLive.create for a LiveSessionManager.
                doneCallback.handleResult((T) payload);
                break;

            case NO_ANALYTICS:
                Log.w(TAG, "initialiseYospace - Video URL does not refer to a Yospace stream, no analytics session created");
                errorCallback.handleResult(Session.State.NO_ANALYTICS);
                break;

            case NOT_INITIALISED:
                Log.w(TAG, "initialiseYospace - Failed to initialise analytics session");
                errorCallback.handleResult(Session.State.NOT_INITIALISED);
                break;
            // Any state not listed above is still reported as an error, with the actual state
            // passed on.
            default:
                Log.w(TAG, "Unknown session state: " + payload.getState());
                errorCallback.handleResult(payload.getState());
                break;
        }
    }
}
