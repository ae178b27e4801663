/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.android.hls.analytic;

import com.yospace.hls.player.PlayerState;
import com.yospace.util.event.Event;
import com.yospace.util.event.EventListener;
import com.yospace.util.event.EventSourceImpl;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public enum State {
        INITIALISED, NO_ANALYTICS, NOT_INITIALISED, SHUT_DOWN
    }

    public static class SessionProperties {

        private final String url;
        private int debugFlags;

        public SessionProperties(String url) {
            this.url = url;
        }

        public void addDebugFlags(int flags) {
            debugFlags |= flags;
        }

        public String getUrl() {
            return url;
        }
    }

    private final SessionProperties properties;
    private final List<AnalyticEventListener> analyticListeners = new ArrayList<>();
    private State state;
    private EventSourceImpl<PlayerState> playerStateSource;

    protected Session(SessionProperties properties) {
        this.properties = properties;
        this.state = State.NO_ANALYTICS;
    }

    /**
     * Without the Yospace service no analytics session is set up: the listener is told
     * NO_ANALYTICS at once.
     */
    protected static void initialise(Session session, EventListener<Session> listener) {
        listener.handle(new Event<>(session));
    }

    public State getState() {
        return state;
    }

    /**
     * The URL the player plays: the stream's own, since no session rewrote it.
     */
    public String getPlayerUrl() {
        return properties.getUrl();
    }

    public void setPlayerStateSource(EventSourceImpl<PlayerState> playerStateSource) {
        this.playerStateSource = playerStateSource;
    }

    public void addAnalyticListener(AnalyticEventListener listener) {
        analyticListeners.add(listener);
    }

    public void onLinearClickThrough() {
    }

    public void onNonlinearClickThrough(String url) {
    }

    public void shutdown() {
        state = State.SHUT_DOWN;
        analyticListeners.clear();
        playerStateSource = null;
    }
}
