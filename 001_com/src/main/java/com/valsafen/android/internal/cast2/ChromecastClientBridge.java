/*
 * Connects the web player's script with the Cast framework. It exposes itself to the page under a
 * script name, keeps the framework's cast state in its own state field, and reports each change by
 * running calls on the upward bridge object. With the AUTO strategy the cast, session and route
 * listeners are attached at construction. With MANUAL they are attached only when the page calls
 * startSession and removed on stopSession, and destroy removes them in either case. On a
 * transition to CONNECTED a ChromecastSessionBridge is built over the current cast session and
 * handed to the page through getCurrentSession; any other state drops it.
 */
package com.valsafen.android.internal.cast2;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.cast.chromecast.ChromecastConnectionCallback;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.cast.chromecast.GlobalChromecastImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.ThreadUtils;
import com.valsafen.android.internal.util.gson.GsonProvider;

public class ChromecastClientBridge {

    /**
     * Name under which this object is exposed to page script; the page calls getState,
     * startSession and the other annotated methods through it.
     */
    private static final String CHROMECAST_CLIENT_BRIDGE = "chromecastClientBridge";
    /**
     * Global script object that receives every notification sent back to the page, such as
     * notifySessionStateChange and notifyOnJoined.
     */
    private static final String CHROMECAST_CLIENT_UPWARD_BRIDGE = "chromecastClientUpwardBridge";
    private final CastStrategy castStrategy;
    private final CastContext castContext;
    private final SessionManager sessionManager;
    private final CastStateChangeListener castStateListener;
    private final MediaRouter mediaRouter;
    private final SessionListener sessionManagerListener;
    private final MediaRouter.Callback mediaRouterCallback;

    private final ChromecastImpl chromecast;
    private final JavaScriptBridge javaScript;

    /**
     * Set by the constructor or CastStateChangeListener when state becomes CONNECTED, and cleared
     * by exit or any other state; the page reads it through getCurrentSession, so null means no
     * active session.
     */
    private ChromecastSessionBridge chromecastSessionBridge = null;
    /**
     * Holds a framework CastState constant, not a PlayerCastState; getState maps it to the name
     * the page expects, and the starting NOT_CONNECTED is reported as AVAILABLE.
     */
    private int state = CastState.NOT_CONNECTED;

    /**
     * Guards attachListeners and detachListeners so that repeated startSession or stopSession
     * calls in MANUAL mode register each listener at most once and remove it only if it was
     * registered.
     */
    private boolean listenersAttached = false;
    /**
     * Set by onPause and cleared by onResume; when the session is left or lost while this is set,
     * the page player is paused again after the state notification.
     */
    private boolean isPlayerPaused = false;

    /**
     * Must run on the main thread, which the first line asserts.
     */
    public ChromecastClientBridge(ChromecastImpl chromecast, Context context, JavaScriptBridge javaScript, CastStrategy castStrategy) {
        ThreadUtils.assertMainThread();
        this.chromecast = chromecast;
        this.javaScript = javaScript;
        this.castStrategy = castStrategy;
        this.castContext = CastContext.getSharedInstance(context);
        this.mediaRouter = MediaRouter.getInstance(context);
        this.sessionManager = castContext.getSessionManager();
        this.castStateListener = new CastStateChangeListener();
        this.sessionManagerListener = new SessionListener();
        this.mediaRouterCallback = new MediaRouterCallback();
        // Only AUTO listens from the start; MANUAL waits for the page to call startSession.
        if (castStrategy == CastStrategy.AUTO) {
            attachListeners();
        }
        // Registering before the first notification lets the page's handler call back into
        // getState and getCurrentSession.
        javaScript.addJavaScriptInterface(this, CHROMECAST_CLIENT_BRIDGE);
        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()");
        // A session that already exists when this bridge is created in AUTO mode is adopted at
        // once, with the same success and state-change notifications that CastStateChangeListener
        // sends on a transition to CONNECTED.
        if (castContext.getCastState() == CastState.CONNECTED && castStrategy == CastStrategy.AUTO) {
            state = CastState.CONNECTED;
            chromecastSessionBridge = new ChromecastSessionBridge(sessionManager.getCurrentCastSession(), javaScript, castStrategy);

            javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStartSucceeded()");
            javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()");
        }
    }

    private void attachListeners() {
        if (!listenersAttached) {
            listenersAttached = true;
            ThreadUtils.assertMainThread();
            castContext.addCastStateListener(castStateListener);
            sessionManager.addSessionManagerListener(sessionManagerListener);
            MediaRouteSelector mergedSelector = castContext.getMergedSelector();
            mediaRouter.addCallback(mergedSelector, mediaRouterCallback);
        }
    }

    private void detachListeners() {
        if (listenersAttached) {
            listenersAttached = false;
            ThreadUtils.assertMainThread();
            castContext.removeCastStateListener(castStateListener);
            sessionManager.removeSessionManagerListener(sessionManagerListener);
            mediaRouter.removeCallback(mediaRouterCallback);
        }
    }

    /**
     * May be called from any thread; the detach is posted to the main thread, where
     * detachListeners asserts it runs. State and the session bridge are left unchanged.
     */
    public void destroy() {
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                detachListeners();
            }
        });
    }

    /**
     * Resets to the disconnected state without calling the session manager: the page hears of it
     * through notifySessionStateChange, getState now returns AVAILABLE, and a paused host player
     * makes the script player pause again.
     */
    public void exit() {
        state = CastState.NOT_CONNECTED;
        chromecastSessionBridge = null;
        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()");
        if (isPlayerPaused) {
            javaScript.execute("player.pause()");
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public ChromecastSessionBridge getCurrentSession() {
        return chromecastSessionBridge;
    }

    /**
     * NOT_CONNECTED becomes AVAILABLE, and any value other than the three listed, such as
     * NO_DEVICES_AVAILABLE, becomes UNAVAILABLE.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public String getState() {
        switch (state) {
            case CastState.CONNECTED:
                return PlayerCastState.CONNECTED.name();
            case CastState.CONNECTING:
                return PlayerCastState.CONNECTING.name();
            case CastState.NOT_CONNECTED:
                return PlayerCastState.AVAILABLE.name();
            default:
                return PlayerCastState.UNAVAILABLE.name();
        }
    }

    /**
     * Takes a JSON source description or the string "undefined" from page script. With a
     * connection callback registered, the parsed description, or null for "undefined", goes to its
     * onJoin and the return value replaces it; without one, null is sent. The result is serialized
     * back through notifyOnJoined.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onJoin(String sourceDescription) {
        ChromecastConnectionCallback chromecastConnectionCallback = chromecast.getChromecastConnectionCallback();
        SourceDescription sourceDescriptionObj = null;
        if (chromecastConnectionCallback != null) {
            if (!"undefined".equals(sourceDescription)) {
                sourceDescriptionObj = GsonProvider.fromJson(sourceDescription, SourceDescription.class);
            }
            sourceDescriptionObj = chromecast.getChromecastConnectionCallback().onJoin(sourceDescriptionObj);
        }
        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE +
                           ".notifyOnJoined(" + GsonProvider.toJson(sourceDescriptionObj) + ")");
    }

    /**
     * Same flow as onJoin, routed to the callback's onLeave and answered with notifyOnLeft.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onLeave(String sourceDescription) {
        ChromecastConnectionCallback chromecastConnectionCallback = chromecast.getChromecastConnectionCallback();
        SourceDescription sourceDescriptionObj = null;
        if (chromecastConnectionCallback != null) {
            if (!"undefined".equals(sourceDescription)) {
                sourceDescriptionObj = GsonProvider.fromJson(sourceDescription, SourceDescription.class);
            }
            sourceDescriptionObj = chromecast.getChromecastConnectionCallback().onLeave(sourceDescriptionObj);
        }
        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE +
                           ".notifyOnLeft(" + GsonProvider.toJson(sourceDescriptionObj) + ")");
    }

    /**
     * Called by the host, not the page; records the pause and forwards it to the session bridge if
     * one exists.
     */
    public void onPause() {
        isPlayerPaused = true;
        if (chromecastSessionBridge != null) {
            chromecastSessionBridge.onPause();
        }
    }

    /**
     * Clears the pause flag and forwards the resume to the session bridge if one exists.
     */
    public void onResume() {
        isPlayerPaused = false;
        if (chromecastSessionBridge != null) {
            chromecastSessionBridge.onResume();
        }
    }

    /**
     * Same flow as onJoin, routed to the callback's onStart and answered with notifyOnStarted.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onStart(String sourceDescription) {
        ChromecastConnectionCallback chromecastConnectionCallback = chromecast.getChromecastConnectionCallback();
        SourceDescription sourceDescriptionObj = null;
        if (chromecastConnectionCallback != null) {
            if (!"undefined".equals(sourceDescription)) {
                sourceDescriptionObj = GsonProvider.fromJson(sourceDescription, SourceDescription.class);
            }
            sourceDescriptionObj = chromecast.getChromecastConnectionCallback().onStart(sourceDescriptionObj);
        }
        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE +
                           ".notifyOnStarted(" + GsonProvider.toJson(sourceDescriptionObj) + ")");
    }

    /**
     * Same flow as onJoin, routed to the callback's onStop and answered with notifyOnStopped.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onStop(String sourceDescription) {
        ChromecastConnectionCallback chromecastConnectionCallback = chromecast.getChromecastConnectionCallback();
        SourceDescription sourceDescriptionObj = null;
        if (chromecastConnectionCallback != null) {
            if (!"undefined".equals(sourceDescription)) {
                sourceDescriptionObj = GsonProvider.fromJson(sourceDescription, SourceDescription.class);
            }
            sourceDescriptionObj = chromecast.getChromecastConnectionCallback().onStop(sourceDescriptionObj);
        }
        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE +
                           ".notifyOnStopped(" + GsonProvider.toJson(sourceDescriptionObj) + ")");
    }

    /**
     * Posted to the main thread. If the framework already reports CONNECTED, no new session is
     * requested and the state listener is invoked directly so this bridge picks up the existing
     * session. Otherwise GlobalChromecastImpl starts a session, and the runnable handed to it
     * sends notifySessionStartFailed('abort') to the page.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void startSession() {
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                if (castStrategy == CastStrategy.MANUAL) {
                    attachListeners();
                }
                if (castContext.getCastState() == CastState.CONNECTED) {
                    // When this player reports CONNECTING while the device is already connected,
                    // exitConnectedManualPlayers is called before the state listener runs.
                    if (chromecast.getState() == PlayerCastState.CONNECTING) {
                        GlobalChromecastImpl.getInstance().exitConnectedManualPlayers();
                    }
                    // The direct call follows the listener's usual rules: in AUTO it may only call
                    // chromecast.start, and if state is already CONNECTED nothing changes.
                    castStateListener.onCastStateChanged(CastState.CONNECTED);
                } else {
                    GlobalChromecastImpl.getInstance().startSession(new Runnable() {
                        @Override
                        public void run() {
                            javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStartFailed('abort')");
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void stopSession(final boolean killSession) {
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                if (castStrategy == CastStrategy.MANUAL) {
                    detachListeners();
                }
                sessionManager.endCurrentSession(killSession);
            }
        });
    }

    /**
     * In AUTO mode, CONNECTED while this player is neither connecting nor connected only calls
     * chromecast.start and returns without updating state. Otherwise a repeated state is ignored;
     * a new CONNECTED builds the session bridge and reports success, and any other state clears
     * the bridge and reports the change.
     */
    private class CastStateChangeListener implements CastStateListener {
        @Override
        public void onCastStateChanged(int castState) {
            if (castState == CastState.CONNECTED
                    && castStrategy == CastStrategy.AUTO
                    && chromecast.getState() != PlayerCastState.CONNECTING
                    && chromecast.getState() != PlayerCastState.CONNECTED) {
                chromecast.start();
                return;
            } else if (state == castState) {
                return;
            }
            // For example, CONNECTING then CONNECTED gives one state notification for each, plus a
            // success notification for the second; a further CONNECTED stops at the check above.
            state = castState;
            if (state == CastState.CONNECTED) {
                // State is updated at once, but the bridge is built in the runnable, so when this
                // callback arrives off the main thread getState can report CONNECTED while
                // getCurrentSession still returns null.
                ThreadUtils.runOrPostToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        chromecastSessionBridge = new ChromecastSessionBridge(sessionManager.getCurrentCastSession(), javaScript, castStrategy);
                        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStartSucceeded()");
                        javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()");
                    }
                });
            } else {
                chromecastSessionBridge = null;
                javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStateChange()");
                if (isPlayerPaused) {
                    javaScript.execute("player.pause()");
                }
            }
        }
    }

    /**
     * Of the session events, only a failed start is reported to the page, as
     * notifySessionStartFailed with the status code name; connection changes reach the page
     * through CastStateChangeListener instead.
     */
    private class SessionListener implements SessionManagerListener {
        @Override
        public void onSessionStarted(Session session, String s) {

        }

        @Override
        public void onSessionStarting(Session session) {

        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
            // getStatusCodeString turns the integer code into its constant name, which is embedded
            // in a single-quoted script literal.
            String statusCodeString = CastStatusCodes.getStatusCodeString(i);
            javaScript.execute(CHROMECAST_CLIENT_UPWARD_BRIDGE + ".notifySessionStartFailed('" + statusCodeString + "')");
        }

        @Override
        public void onSessionEnded(Session session, int i) {

        }

        @Override
        public void onSessionEnding(Session session) {

        }

        @Override
        public void onSessionResumed(Session session, boolean b) {

        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {

        }

        @Override
        public void onSessionSuspended(Session session, int i) {

        }

        @Override
        public void onSessionResuming(Session session, String s) {

        }
    }

    private class MediaRouterCallback extends MediaRouter.Callback {
    }

}
