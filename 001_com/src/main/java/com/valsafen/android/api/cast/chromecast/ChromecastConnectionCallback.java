package com.valsafen.android.api.cast.chromecast;

import com.valsafen.android.api.source.SourceDescription;

/**
 * Lets the app choose the source when a cast session starts, is joined, left or stopped. Each
 * method gets the source that would play (or null) and returns the one to play instead.
 */
public interface ChromecastConnectionCallback {

    SourceDescription onStart(SourceDescription sourceDescription);

    SourceDescription onStop(SourceDescription sourceDescription);

    SourceDescription onJoin(SourceDescription sourceDescription);

    SourceDescription onLeave(SourceDescription sourceDescription);

}
