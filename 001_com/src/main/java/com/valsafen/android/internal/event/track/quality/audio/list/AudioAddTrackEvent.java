/*
 * Represents an audio track being added to a track list. FACTORY builds a new audio track object
 * from the JSON payload, wires it to the bridge, the list's player event dispatcher and the list
 * itself, and then wraps it; create wraps an existing track and stamps it with the current time.
 */
package com.valsafen.android.internal.event.track.quality.audio.list;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AddTrackEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AudioTrackListEventTypes;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.AudioTrackFactory;
import com.valsafen.android.internal.track.mediatrack.AudioTrackImpl;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

public class AudioAddTrackEvent extends AbstractTrackListEvent<AddTrackEvent, MediaTrack<AudioQuality>>
        implements AddTrackEvent {

    /**
     * Unlike the remove and change events, this factory creates a new track from the payload
     * instead of looking one up in the list.
     */
    public final static EventFactory<AddTrackEvent, AbstractTrackList<MediaTrackImpl<AudioQuality>>> FACTORY =
            (bridge, type, jsonObject, audioTrackList) -> {
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(jsonObject);
                // The whole event payload is passed to the track factory, not a nested part of it.
                AudioTrackImpl audioTrackImpl = AudioTrackFactory.createAudioTrack(
                        bridge,
                        audioTrackList.getPlayerEventDispatcher(),
                        audioTrackList,
                        jsonObjectWrapper
                );
                return new AudioAddTrackEvent(type, DateParser.extractEventDate(jsonObject), audioTrackImpl);
            };

    private AudioAddTrackEvent(@NonNull EventType<AddTrackEvent> type,
                               @NonNull Date timeStamp,
                               @NonNull MediaTrack<AudioQuality> track) {
        super(type, timeStamp, track);
    }

    /**
     * Always uses the add-track type, whereas FACTORY keeps whatever type it is given.
     */
    @NonNull
    public static AudioAddTrackEvent create(
            @NonNull MediaTrack<AudioQuality> track) {
        return new AudioAddTrackEvent(AudioTrackListEventTypes.ADDTRACK, new Date(), track);
    }

    @NonNull
    public String toString() {
        // Puts the event name in front of the base class's description and wraps it in braces.
        String str = "audio.list.AddTrackEvent{ ";
        return str + super.toString() + " }";
    }
}
