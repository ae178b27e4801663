/*
 * Combines reads of casting state, error and receiver name with session commands.
 * setConnectionCallback installs the hook that can swap the source on start, join, leave and stop.
 */
package com.valsafen.android.api.cast.chromecast;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.api.source.SourceDescription;

/**
 * The Chromecast API of a view.
 */
public interface Chromecast extends EventDispatcher<ChromecastEvent> {

    CastError getError();

    String getReceiverName();

    PlayerCastState getState();

    boolean isCasting();

    void join();

    void leave();

    void setConnectionCallback(ChromecastConnectionCallback callback);

    void setSource(SourceDescription sourceDescription);

    void start();

    void stop();

}
