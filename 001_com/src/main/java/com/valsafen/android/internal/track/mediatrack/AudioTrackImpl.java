/*
 * Audio form of MediaTrackImpl: it names itself as the dispatcher key and supplies the audio event
 * types under which the base class registers its active-quality and target-quality processors.
 */
package com.valsafen.android.internal.track.mediatrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.ActiveQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.AudioTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.AbstractTrack;
import com.valsafen.android.internal.track.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class AudioTrackImpl extends MediaTrackImpl {

    /**
     * Package-private, so instances are built inside this package, for example by
     * AudioTrackFactory.
     */
    AudioTrackImpl(JavaScriptBridge javaScriptBridge, String jsObjectRef, BaseJsEventDispatcher playerEventDispatcher, boolean enabled, String kind, String id, int uid, String label, String language, AudioQuality activeQuality, QualityListImpl<AudioQuality> qualityList, QualityListImpl<AudioQuality> targetQualityList) {
        super(javaScriptBridge, jsObjectRef, playerEventDispatcher, enabled, kind, id, uid, label, language, activeQuality, qualityList, targetQualityList);
    }

    @Override
    protected AbstractTrack getEventTarget() {
        // Listeners and processors are stored per track object, and MediaTrackImpl.reset removes
        // them using this same key.
        return this;
    }

    @Override
    protected EventType<ActiveQualityChangedEvent> getActiveQualityChangeEventType() {
        // Events of this type replace the track's active quality through
        // processActiveQualityChange.
        return AudioTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT;
    }

    @Override
    protected EventType<AbstractTargetQualityChangedEvent<AudioQuality>> getTargetQualityChangeEventType() {
        // Events of this type replace the whole target quality list.
        return AudioTrackEventTypes.TARGETQUALITYCHANGEDEVENT;
    }
}
