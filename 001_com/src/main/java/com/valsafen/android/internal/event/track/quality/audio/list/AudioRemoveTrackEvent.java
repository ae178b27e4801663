/*
 * Represents an audio track being removed from a track list. FACTORY builds no track; it reads the
 * removed track's uid from the JSON and takes the track object from the list's lookup. create
 * wraps a given track and stamps it with the current time.
 */
package com.valsafen.android.internal.event.track.quality.audio.list;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.audio.list.AudioTrackListEventTypes;
import com.valsafen.android.api.event.track.mediatrack.audio.list.RemoveTrackEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.tracklist.AbstractTrackListEvent;
import com.valsafen.android.internal.track.AbstractTrackList;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

public class AudioRemoveTrackEvent extends AbstractTrackListEvent<RemoveTrackEvent, MediaTrack<AudioQuality>>
        implements RemoveTrackEvent {

    /**
     * The bridge argument is not used; only the JSON and the target list are read.
     */
    public final static EventFactory<RemoveTrackEvent, AbstractTrackList<MediaTrackImpl<AudioQuality>>> FACTORY =
            (bridge, type, jsonObject, audioTrackList) -> {
                // Transform the removed track (as JSONObject) to the actual track (in the target list)
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(jsonObject);
                // Only the uid of the nested "track" object is used; its other fields are not
                // read.
                JsonObjectWrapper trackJSON= new JsonObjectWrapper(jsonObjectWrapper.getJSONObject("track"));
                int trackUID = trackJSON.getInt("uid");
                // The track object comes from the list's lookup by uid, not from the payload.
                MediaTrackImpl<AudioQuality> track = audioTrackList.getMatchingTrack(trackUID);
                return new AudioRemoveTrackEvent(type, DateParser.extractEventDate(jsonObject), track);
            };

    private AudioRemoveTrackEvent(@NonNull EventType<RemoveTrackEvent> type,
                                  @NonNull Date timeStamp,
                                  @NonNull MediaTrack<AudioQuality> track) {
        super(type, timeStamp, track);
    }

    /**
     * Always uses the remove-track type; FACTORY instead keeps the type it is given.
     */
    @NonNull
    public static AudioRemoveTrackEvent create(
            @NonNull MediaTrack<AudioQuality> track) {
        return new AudioRemoveTrackEvent(AudioTrackListEventTypes.REMOVETRACK, new Date(), track);
    }

    @NonNull
    public String toString() {
        // The event name prefix and the closing brace wrap the base class's description.
        String str = "audio.list.RemoveTrackEvent{ ";
        return str + super.toString() + " }";
    }
}
