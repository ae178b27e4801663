/*
 * Represents a change in an audio track list that is tied to one track. FACTORY gets the track uid
 * from the JSON through a helper and resolves it against the list, while create wraps a given
 * track with the current time; both use the private constructor.
 */
package com.valsafen.android.internal.event.track.quality.audio.list;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AudioTrackListEventTypes;
import com.valsafen.android.api.event.track.mediatrack.audio.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.DateParser;

import java.util.Date;

public class AudioTrackListChangeEvent extends AbstractTrackListEvent<TrackListChangeEvent, MediaTrack<AudioQuality>>
        implements TrackListChangeEvent {

    /**
     * Holds the dotted name of a JavaScript processor function, for use by code outside this
     * class.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.mediatrack_list_ChangeEvent_processor";

    public final static EventFactory<TrackListChangeEvent, AbstractTrackList<MediaTrackImpl<AudioQuality>>> FACTORY = (bridge, type, jsonObject, audioTrackList) -> {
        // The uid is read by a helper, not from a nested "track" object as in the remove event, so
        // the layout of this payload is left to that helper.
        int trackUID = CueJsUtils.extractLiteEventTrackUid(jsonObject);
        MediaTrackImpl<AudioQuality> matchingTrack = audioTrackList.getMatchingTrack(trackUID);
        return new AudioTrackListChangeEvent(type, DateParser.extractEventDate(jsonObject), matchingTrack);
    };

    private AudioTrackListChangeEvent(@NonNull EventType<TrackListChangeEvent> type,
                                      @NonNull Date timeStamp,
                                      @NonNull MediaTrack<AudioQuality> track) {
        super(type, timeStamp, track);
    }

    /**
     * Always uses the track-list-change type, with the moment of the call as the timestamp.
     */
    @NonNull
    public static AudioTrackListChangeEvent create(@NonNull MediaTrack<AudioQuality> track) {
        return new AudioTrackListChangeEvent(AudioTrackListEventTypes.TRACKLISTCHANGE, new Date(), track);
    }

    @NonNull
    @Override
    public String toString() {
        String str = "audio.list.TrackListChangeEvent{ ";
        return str + super.toString() + " }";
    }
}
