/*
 * Media track mirror that adds an enabled flag, an active quality, the available qualities and a
 * target quality list to the base track. State flows in two directions: the public setters only
 * send JavaScript and leave local fields untouched, while local fields change only through the
 * processors registered in registerEventProcessors or through the internal setters. As a result,
 * isEnabled returns the old value after setEnabled until setEnabledInternal is called.
 * Target-quality setters resolve each caller quality against the available list and send its uid.
 */
package com.valsafen.android.internal.track.mediatrack;

import android.text.TextUtils;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.QualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.track.AbstractTrack;
import com.valsafen.android.internal.track.quality.QualityImpl;
import com.valsafen.android.internal.track.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MediaTrackImpl<Q extends Quality> extends AbstractTrack<MediaTrackImpl<Q>> implements MediaTrack<Q> {

    /**
     * Static helper used by the target-quality processor; it replaces the whole list reference
     * rather than merging into it.
     */
    static void setTargetQualitiesInternal(MediaTrackImpl mediaTrack, QualityList targetQualities) {
        mediaTrack.targetQualities = targetQualities;
    }

    private boolean enabled;
    /**
     * May be null when the JSON had no active quality.
     */
    private Q activeQuality = null;
    private QualityListImpl<Q> qualities;
    /**
     * Its first item is what getTargetQuality reports.
     */
    private QualityList<Q> targetQualities;


    MediaTrackImpl(JavaScriptBridge javaScriptBridge, String jsObjectRef, BaseJsEventDispatcher playerEventDispatcher, boolean enabled, String kind, String id, int uid, String label, String language, Q activeQuality, QualityListImpl<Q> qualities, QualityListImpl<Q> targetQualities) {
        super(javaScriptBridge, jsObjectRef, playerEventDispatcher, kind, id, uid, label, language);
        this.enabled = enabled;
        this.activeQuality = activeQuality;
        this.qualities = qualities;
        this.targetQualities = targetQualities;
        this.enabled = enabled;
    }

    @Override
    protected void registerEventProcessors() {
        // Both processors are keyed on this track, and the dispatcher uses the event types that
        // the subclass getters return.
        playerEventDispatcher.addEventProcessor(this,
                getActiveQualityChangeEventType(),
                new EventProcessor<QualityChangedEvent<Q, ?>>() {
                    @Override
                    public void handle(QualityChangedEvent<Q, ?> event, JsonObjectWrapper eventSourceJson) {
                        MediaTrackImpl.this.processActiveQualityChange(event.getQuality());
                    }
                });
        playerEventDispatcher.addEventProcessor(
                this,
                getTargetQualityChangeEventType(),
                new EventProcessor<AbstractTargetQualityChangedEvent<Q>>() {
                    @Override
                    public void handle(AbstractTargetQualityChangedEvent<Q> event, JsonObjectWrapper eventSourceJson) {
                        setTargetQualitiesInternal(MediaTrackImpl.this, event.getQualities());
                    }
                });
    }

    protected abstract EventType<? extends QualityChangedEvent<Q, ?>> getActiveQualityChangeEventType();

    protected abstract EventType<AbstractTargetQualityChangedEvent<Q>> getTargetQualityChangeEventType();

    @Override
    public Q getActiveQuality() {
        return activeQuality;
    }

    public Q getMatchingQuality(int uid) {
        // Linear scan of the available qualities, returning the first one with this uid, or null.
        for (Q quality : qualities) {
            if (quality.getUid() == uid) return quality;
        }
        return null;
    }

    @Override
    public QualityList<Q> getQualities() {
        return qualities;
    }

    @Override
    public QualityList<Q> getTargetQualities() {
        return targetQualities;
    }

    @Override
    public Q getTargetQuality() {
        // An empty target list yields null instead of throwing from getItem(0).
        if (targetQualities.length() == 0) return null;
        return this.targetQualities.getItem(0);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void processActiveQualityChange(Q quality) {
        this.activeQuality = quality;
    }

    @Override
    public void reset() {
        // Removes every listener the dispatcher holds under this track's key.
        this.playerEventDispatcher.removeAllEventListeners(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Sends "<ref>.enabled = true" or "false"; the local flag changes only when
        // setEnabledInternal is called.
        executeJs(TRACK_REPLACE_STR + ".enabled = " + enabled);
    }

    public void setEnabledInternal(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setTargetQualities(QualityList<Q> targetQualities) throws IllegalArgumentException {
        if (targetQualities == null) {
            // Null clears the target in JavaScript with "<ref>.targetQuality = undefined".
            executeJs(TRACK_REPLACE_STR + ".targetQuality = undefined");
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            for (Q targetQuality : targetQualities) {
                // Maps each caller quality to the track's own quality object. An unknown quality
                // throws before any script is sent, so a partly valid list changes nothing.
                QualityImpl targetQualityImpl = qualities.getMatchingQualityImpl(targetQuality);
                if (targetQualityImpl == null) {
                    throw new IllegalArgumentException("Given quality object is not in the list of available qualities");
                }
                ids.add(targetQualityImpl.getUid());
            }
            // With uids 3 and 7 this builds "[3,7]" and runs
            // "valsafenSdkUtils.setTargetQuality(<ref>,[3,7])"; an empty list sends "[]".
            String serializedIds = "[" + TextUtils.join(",", ids) + "]";
            executeJs("valsafenSdkUtils.setTargetQuality(" + TRACK_REPLACE_STR + "," + serializedIds + ")");
        }
    }

    @Override
    @Deprecated
    public void setTargetQualities(List<Q> targetQualities) throws IllegalArgumentException {
        // Wraps the list for the QualityList overload; null is passed through and clears the
        // target.
        this.setTargetQualities(targetQualities != null ? new QualityListImpl<>(targetQualities) : null);
    }

    @Override
    public void setTargetQuality(Q targetQuality) throws IllegalArgumentException {
        if (targetQuality == null) {
            // The cast picks the QualityList overload, since a bare null would fit both that
            // overload and the List one.
            this.setTargetQualities((QualityList<Q>) null);
        } else {
            // A single quality becomes a one-element target list.
            this.setTargetQualities(new QualityListImpl<>(Collections.singletonList(targetQuality)));
        }
    }

    @Override
    public String toString() {
        // getEventTarget returns the subclass instance, so the prefix reads AudioTrackImpl or
        // VideoTrackImpl.
        return this.getEventTarget().getClass().getSimpleName() + "{" +
                "enabled=" + enabled +
                ", activeQuality=" + activeQuality +
                ", qualities=" + qualities +
                ", targetQuality=" + targetQualities +
                "}" + super.toString();
    }
}
