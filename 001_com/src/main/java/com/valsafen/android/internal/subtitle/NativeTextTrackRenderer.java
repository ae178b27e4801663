/*
 * Draws the cues of one TTML text track into an ExoPlayer SubtitleView, driven by the track's
 * enter-cue and exit-cue events. The enter handler turns each internal cue into an ExoPlayer Cue
 * sized to the view's width and stores it in a map, the exit handler removes it, and after either
 * change the map's full contents are pushed to the view. handleTrackModeChange subscribes both
 * handlers while the track is SHOWING and otherwise calls destroy, which empties the view and
 * unsubscribes them.
 */
package com.valsafen.android.internal.subtitle;

import com.valsafen.android.api.event.track.texttrack.EnterCueEvent;
import com.valsafen.android.api.event.track.texttrack.ExitCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.texttrack.cue.TextCue;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeTextTrackRenderer extends TextTrackRenderer {

    private static final String TAG = "NativeTextTrackRenderer";

    private final SubtitleView textOutput;
    /**
     * Keyed by the internal cue so an exit event removes exactly the Cue built on entry; entering
     * the same cue again replaces its earlier Cue. HashMap keeps no order, so the view gets the
     * active cues in no set order.
     */
    private Map<TextCue, Cue> renderedCues = new HashMap<>();

    private final EventProcessor<EnterCueEvent> enterCueEventEventProcessor = new EventProcessor<EnterCueEvent>() {
        @Override
        public void handle(EnterCueEvent enterCueEvent, JsonObjectWrapper jsonObjectWrapper) {

            // Only cues of the internal cue type can be rendered
            TextCue cue = null;
            try {
                // A cue of another class throws ClassCastException, which is swallowed so cue
                // stays null and the event is dropped; a null cue passes the cast and is dropped
                // by the check below.
                cue = (TextCue) enterCueEvent.getCue();
            } catch (ClassCastException ignored) {
            }

            if (cue == null) {
                return;
            }
            // The width is read when the cue enters, so the Cue reflects the view's size at that
            // moment; a null result leaves both the map and the view untouched.
            Cue exoCue = cue.toExoCue(textOutput.getWidth());
            if (exoCue == null) {
                return;
            }

            renderedCues.put(cue, exoCue);
            // setCues replaces the view's whole list, so every still-active cue is passed, not
            // just the new one.
            textOutput.setCues(getRenderedCues());
        }
    };

    private ArrayList<Cue> getRenderedCues() {
        return new ArrayList<>(renderedCues.values());
    }

    private final EventProcessor<ExitCueEvent> exitCueEventEventProcessor = new EventProcessor<ExitCueEvent>() {
        @Override
        public void handle(ExitCueEvent exitCueEvent, JsonObjectWrapper jsonObjectWrapper) {
            TextCue cue = null;
            try {
                cue = (TextCue) exitCueEvent.getCue();
            } catch (ClassCastException ignored) {
            }

            if (cue == null) {
                return;
            }

            // A cue that was never stored, for example because its conversion gave null, leaves
            // the map unchanged, but the view is still redrawn.
            renderedCues.remove(cue);
            textOutput.setCues(getRenderedCues());
        }
    };

    public NativeTextTrackRenderer(TextTrackImpl track, SubtitleView subtitleView) {
        super(track);
        this.textOutput = subtitleView;
    }

    private void clearCues() {
        // Skips the redraw when nothing is stored; otherwise setCues(null) empties the view.
        if (renderedCues.isEmpty()) {
            return;
        }
        renderedCues.clear();
        textOutput.setCues(null);
    }

    @Override
    public void destroy() {
        clearCues();
        BaseJsEventDispatcher playerEventDispatcher = track.getPlayerEventDispatcher();
        playerEventDispatcher.removeEventProcessor(track, TextTrackEventTypes.ENTERCUE, enterCueEventEventProcessor);
        playerEventDispatcher.removeEventProcessor(track, TextTrackEventTypes.EXITCUE, exitCueEventEventProcessor);
    }

    @Override
    public void handleTrackModeChange() {
        if (track.getType() != TextTrackType.TTML) {
            return;
        }

        // SHOWING subscribes to enter/exit cue events. Every other mode goes through destroy(),
        // which also clears this track's cues from the view.
        if (track.getMode() == TextTrackMode.SHOWING) {
            BaseJsEventDispatcher playerEventDispatcher = track.getPlayerEventDispatcher();
            playerEventDispatcher.addEventProcessor(track, TextTrackEventTypes.ENTERCUE, enterCueEventEventProcessor);
            playerEventDispatcher.addEventProcessor(track, TextTrackEventTypes.EXITCUE, exitCueEventEventProcessor);
        } else {
            destroy();
        }
    }
}
