/*
 * Video form of MediaTrackImpl: it uses itself as the dispatcher key and returns the video event
 * types, so the base class processors react to video quality events.
 */
package com.valsafen.android.internal.track.mediatrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.video.ActiveQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.video.VideoTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.track.AbstractTrack;
import com.valsafen.android.internal.track.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;

public class VideoTrackImpl extends MediaTrackImpl {
    /**
     * Package-private constructor; VideoTrackFactory in this package builds the instances.
     */
    VideoTrackImpl(JavaScriptBridge javaScriptBridge, String jsObjectRef, BaseJsEventDispatcher playerEventDispatcher, boolean enabled, String kind, String id, int uid, String label, String language, VideoQuality activeQuality, QualityListImpl<VideoQuality> qualityList, QualityListImpl<VideoQuality> targetQualityList) {
        super(javaScriptBridge, jsObjectRef, playerEventDispatcher, enabled, kind, id, uid, label, language, activeQuality, qualityList, targetQualityList);
    }

    @Override
    protected AbstractTrack getEventTarget() {
        // Keys listeners and processors to this object, the same key that MediaTrackImpl.reset
        // uses to remove them.
        return this;
    }

    @Override
    protected EventType<ActiveQualityChangedEvent> getActiveQualityChangeEventType() {
        // Dispatcher events of this type set the active quality through
        // processActiveQualityChange.
        return VideoTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT;
    }

    @Override
    protected EventType<AbstractTargetQualityChangedEvent<VideoQuality>> getTargetQualityChangeEventType() {
        // Dispatcher events of this type overwrite the full target quality list.
        return VideoTrackEventTypes.TARGETQUALITYCHANGEDEVENT;
    }
}
