/*
 * Represents a change in the set of target qualities of a video track, carrying them as a
 * QualityList through QualitiesChangedEvent. FACTORY parses the qualities from the JavaScript
 * event data with the emitting track at hand, wraps them in a QualityListImpl and reads the event
 * date from the payload. create takes a QualityList already on the Java side, with the
 * TARGETQUALITYCHANGEDEVENT type and the current time. The event holds a list of qualities, unlike
 * the active-quality event, which holds a single quality.
 */
package com.valsafen.android.internal.event.videoquality;

import android.text.TextUtils;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.video.TargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.video.VideoTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.track.quality.QualitiesChangedEvent;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.track.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Fired when the target qualities of a video track changed.
 */
public class VideoTargetQualityChangedEvent extends QualitiesChangedEvent<VideoQuality> implements TargetQualityChangedEvent {
    /**
     * Declared with the AbstractTargetQualityChangedEvent type while createEvent returns the
     * narrower TargetQualityChangedEvent, which Java allows as a covariant return.
     */
    public static final EventFactory<AbstractTargetQualityChangedEvent<VideoQuality>, MediaTrackImpl<VideoQuality>> FACTORY = new EventFactory<AbstractTargetQualityChangedEvent<VideoQuality>, MediaTrackImpl<VideoQuality>>() {
        @Override
        public TargetQualityChangedEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<AbstractTargetQualityChangedEvent<VideoQuality>, MediaTrackImpl<VideoQuality>> type, JSONObject eventData, MediaTrackImpl<VideoQuality> emitter) {
            // The emitter is passed along with eventData, so parsing can refer to the qualities of
            // the track that raised the event.
            final List<VideoQuality> qualities = parseQualities(eventData, emitter);
            // Wraps the parsed list so the event exposes the QualityList type its constructor
            // requires.
            final QualityListImpl<VideoQuality> qualityList = new QualityListImpl<>(qualities);

            // The date is taken from eventData, not from the clock.
            return new VideoTargetQualityChangedEvent(type, DateParser.extractEventDate(eventData), qualityList);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create; the list is handed to
     * QualitiesChangedEvent, which holds it as the qualities field.
     */
    private VideoTargetQualityChangedEvent(EventType<AbstractTargetQualityChangedEvent<VideoQuality>> type, Date date, QualityList<VideoQuality> qualities) {
        super(type, date, qualities);
    }

    /**
     * Builds the event from an existing QualityList with the TARGETQUALITYCHANGEDEVENT type and a
     * timestamp taken at the call.
     */
    public static VideoTargetQualityChangedEvent create(QualityList<VideoQuality> qualities) {
        return new VideoTargetQualityChangedEvent(VideoTrackEventTypes.TARGETQUALITYCHANGEDEVENT, new Date(), qualities);
    }

    /**
     * Joins the inherited qualities with commas and no spaces, so two qualities print as their two
     * strings separated by a single comma.
     */
    @Override
    public String toString() {
        return "video.TargetQualityChangedEvent{" +
                "qualities=" + TextUtils.join(",", qualities) +
                super.toString() +
                " }";
    }
}
