/*
 * Represents a change of the target audio qualities and carries a list of them. FACTORY resolves
 * the JSON "qualities" array by uid against the media track through the shared parser and wraps
 * the result in a quality list; create takes a ready list and uses the current time.
 */
package com.valsafen.android.internal.event.track.quality.audio;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.AudioTrackEventTypes;
import com.valsafen.android.api.event.track.mediatrack.audio.TargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.track.quality.QualitiesChangedEvent;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.track.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.DateParser;

import java.util.Date;

public class AudioTargetQualityChangedEvent
        extends QualitiesChangedEvent<AudioQuality>
        implements TargetQualityChangedEvent {

    /**
     * The event type comes from the caller, unlike create, which always uses the target-quality
     * type.
     */
    public static final EventFactory<AbstractTargetQualityChangedEvent<AudioQuality>, MediaTrackImpl<AudioQuality>> FACTORY =
            (bridge, type, jsonObject, mediaTrack) -> {
                // Entries that the parser skips are absent here, and an empty array gives an event
                // whose single quality is null.
                QualityListImpl<AudioQuality> qualities =
                        new QualityListImpl<>(QualitiesChangedEvent.parseQualities(jsonObject, mediaTrack));
                return new AudioTargetQualityChangedEvent(type, DateParser.extractEventDate(jsonObject), qualities);
            };

    private AudioTargetQualityChangedEvent(@NonNull EventType<AbstractTargetQualityChangedEvent<AudioQuality>> type,
                                           @NonNull Date timeStamp,
                                           @NonNull QualityList<AudioQuality> qualities) {
        super(type, timeStamp, qualities);
    }

    /**
     * The list is not copied; the caller's list object becomes the event's list.
     */
    @NonNull
    public static AudioTargetQualityChangedEvent create(
            @NonNull QualityList<AudioQuality> qualities) {
        return new AudioTargetQualityChangedEvent(AudioTrackEventTypes.TARGETQUALITYCHANGEDEVENT, new Date(), qualities);
    }

    @NonNull
    public String toString() {
        // Entries are joined with commas and no spaces, and each is rendered by its own toString.
        String str = "audio.TargetQualityChangedEvent{qualities=" + TextUtils.join(",", qualities);
        return str + super.toString() + " }";
    }


}
