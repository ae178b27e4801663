/*
 * Extends a cue with the attributes of an HLS date range: its class, custom attributes, dates,
 * durations, raw SCTE-35 bytes and the end-on-next flag.
 */
package com.valsafen.android.api.player.track.texttrack.cue;

import com.valsafen.android.internal.texttrack.cue.CustomAttributes;

import java.util.Date;

/**
 * A cue made from an HLS date range tag.
 */
public interface DateRangeCue extends TextTrackCue {

    String getAttributeClass();

    CustomAttributes getCustomAttributes();

    /**
     * Both durations are boxed Doubles and can therefore be null, unlike the double times of
     * TextTrackCue.
     */
    Double getDuration();

    Date getEndDate();

    Double getPlannedDuration();

    byte[] getScte35Cmd();

    byte[] getScte35In();

    byte[] getScte35Out();

    Date getStartDate();

    boolean isEndOnNext();

}
