/*
 * Base for drawing one text track: it holds the track and leaves teardown and reacting to mode
 * changes to subclasses.
 */
package com.valsafen.android.internal.subtitle;

import com.valsafen.android.internal.texttrack.TextTrackImpl;

public abstract class TextTrackRenderer {
    protected final TextTrackImpl track;

    public TextTrackRenderer(TextTrackImpl track) {
        this.track = track;

    }

    public abstract void destroy();

    public abstract void handleTrackModeChange();
}
