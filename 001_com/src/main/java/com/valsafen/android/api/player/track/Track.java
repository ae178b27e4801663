package com.valsafen.android.api.player.track;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;

/**
 * A track of the player. The listener methods are declared here rather than inherited from
 * EventDispatcher: TextTrackImpl extends the raw AbstractTrack, which would then inherit
 * EventDispatcher with two different arguments.
 */
public interface Track {

    <T extends TrackEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener);

    <T extends TrackEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener);

    String getId();

    String getKind();

    String getLabel();

    String getLanguage();

    int getUid();

}
