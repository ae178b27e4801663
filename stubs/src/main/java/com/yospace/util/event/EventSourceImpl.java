/*
 * Stand-in for the Yospace SDK (server-side ad insertion analytics; not served by any registry).
 * The service is not rebuilt: a session never reaches it, so creating one always reports
 * NO_ANALYTICS (the stream is played as it is, without ad tracking).
 */
package com.yospace.util.event;

/**
 * Takes the values the player reports (player states, timed metadata). Without the Yospace
 * service nothing consumes them; the latest is kept.
 */
public class EventSourceImpl<T> {

    private T latest;

    public void notify(T payload) {
        latest = payload;
    }
}
