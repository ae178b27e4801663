/*
 * Base for events that concern a single cue: BaseEvent keeps the type and timestamp, and this
 * class adds the cue that getCue returns.
 */
package com.valsafen.android.internal.event.texttrack.cue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.BaseEvent;

import java.util.Date;

public abstract class CueEvent<E extends TextTrackCueEvent<E>> extends BaseEvent<E> implements TextTrackCueEvent<E> {

    private final TextTrackCue cue;

    /**
     * Package-private, so only classes in this package can extend and construct it.
     */
    CueEvent(EventType<E> type, Date timeStamp, TextTrackCue cue) {
        super(type, timeStamp);
        this.cue = cue;
    }

    @Override
    public TextTrackCue getCue() {
        return cue;
    }

}
