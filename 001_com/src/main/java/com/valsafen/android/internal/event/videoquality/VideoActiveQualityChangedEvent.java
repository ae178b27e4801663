/*
 * Represents a change of the active quality of a video track, storing the new quality through
 * QualityChangedEventBase. FACTORY reads the nested "quality" object from the JavaScript event
 * data, takes its "uid", and resolves it against the qualities the emitting track already holds,
 * so the event refers to an existing VideoQuality object rather than a new one built from the
 * payload. create takes a quality already on the Java side with the ACTIVEQUALITYCHANGEDEVENT type
 * and the current time.
 */
package com.valsafen.android.internal.event.videoquality;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.video.ActiveQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.video.VideoTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.track.quality.audio.QualityChangedEventBase;
import com.valsafen.android.internal.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateParser;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when current active quality changed.
 */
public class VideoActiveQualityChangedEvent extends QualityChangedEventBase<VideoQuality, ActiveQualityChangedEvent> implements ActiveQualityChangedEvent {


    /**
     * Converts a raw JavaScript active-quality event on a video MediaTrackImpl into an
     * ActiveQualityChangedEvent.
     */
    public static final EventFactory<ActiveQualityChangedEvent, MediaTrackImpl<VideoQuality>> FACTORY = new EventFactory<ActiveQualityChangedEvent, MediaTrackImpl<VideoQuality>>() {
        @Override
        public ActiveQualityChangedEvent createEvent(JavaScriptBridge javaScriptBridge, JsEventType<ActiveQualityChangedEvent, MediaTrackImpl<VideoQuality>> type, JSONObject eventData, MediaTrackImpl<VideoQuality> emitter) {
            // Date is read first from the top level of the payload, independent of the nested
            // quality object.
            final Date date = DateParser.extractEventDate(eventData);
            // Two wrapper steps: the outer wrapper pulls the "quality" object out of eventData,
            // and a second wrapper is then needed to read fields inside it.
            final JSONObject qualityJSONObject = new JsonObjectWrapper(eventData).getJSONObject("quality");
            final JsonObjectWrapper qualityJsonObjectWrapper = new JsonObjectWrapper(qualityJSONObject);
            // Only the uid is used; for a payload with "quality": {"uid": 3}, id is 3.
            final int id = qualityJsonObjectWrapper.getInt("uid");
            // With id 3, the emitter is asked for its quality with that uid, so the event holds
            // the track's own quality instance.
            final VideoQuality activeQuality = emitter.getMatchingQuality(id);

            return new VideoActiveQualityChangedEvent(type, date, activeQuality);
        }
    };

    /**
     * Private, so instances come only from FACTORY or create; the quality goes to the base class,
     * which holds it as the quality field.
     */
    private VideoActiveQualityChangedEvent(EventType<ActiveQualityChangedEvent> type, Date date, VideoQuality activeQuality) {
        super(type, date, activeQuality);
    }

    /**
     * Builds the event from a known quality with the ACTIVEQUALITYCHANGEDEVENT type and a
     * timestamp taken at the call.
     */
    public static VideoActiveQualityChangedEvent create(VideoQuality activeQuality) {
        return new VideoActiveQualityChangedEvent(VideoTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT, new Date(), activeQuality);
    }

    /**
     * Uses the inherited quality field, so the printed value is whatever the base class stored
     * from the constructor.
     */
    @Override
    public String toString() {
        return "video.ActiveQualityChangedEvent{" +
                "quality=" + quality +
                super.toString() +
                " }";
    }
}
