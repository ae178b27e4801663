package com.valsafen.android.api.player.track;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.TrackEvent;

/**
 * A track of the player.
 */
public interface Track extends EventDispatcher<TrackEvent> {

    String getId();

    String getKind();

    String getLabel();

    String getLanguage();

    int getUid();

}
