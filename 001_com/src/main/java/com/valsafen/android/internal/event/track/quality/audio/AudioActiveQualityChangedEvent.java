/*
 * Represents a change of the audio quality in use, carrying one quality looked up on the media
 * track. FACTORY decodes it from JSON, while create builds one locally with the current time; both
 * end in the private constructor.
 */
package com.valsafen.android.internal.event.track.quality.audio;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.audio.ActiveQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.AudioTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

public class AudioActiveQualityChangedEvent
        extends QualityChangedEventBase<AudioQuality, ActiveQualityChangedEvent>
        implements ActiveQualityChangedEvent {

    public final static EventFactory<ActiveQualityChangedEvent, MediaTrackImpl<AudioQuality>> FACTORY =
            (bridge, type, jsonObject, mediaTrack) -> {
                // Reads the nested "quality" object and takes only its uid; the object's other
                // fields are ignored.
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(jsonObject);
                JsonObjectWrapper qualityJSON =
                        new JsonObjectWrapper(jsonObjectWrapper.getJSONObject("quality"));
                // The uid is resolved against the track's known qualities instead of building a
                // new quality.
                AudioQuality q = mediaTrack.getMatchingQuality(qualityJSON.getInt("uid"));
                return new AudioActiveQualityChangedEvent(type, DateParser.extractEventDate(jsonObject), q);
            };

    private AudioActiveQualityChangedEvent(@NonNull EventType<ActiveQualityChangedEvent> type,
                                           @NonNull Date timeStamp,
                                           @NonNull AudioQuality quality) {
        super(type, timeStamp, quality);
    }

    /**
     * Uses the fixed active-quality event type and stamps the event with the moment of the call.
     */
    @NonNull
    public static AudioActiveQualityChangedEvent create(
            @NonNull AudioQuality quality) {
        return new AudioActiveQualityChangedEvent(AudioTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT, new Date(), quality);
    }

    @NonNull
    public String toString() {
        // String.valueOf prints "null" when no quality is set, instead of throwing.
        String str = "audio.ActiveQualityChangedEvent{quality="+String.valueOf(getQuality());
        return str + super.toString() + " }";
    }


}
