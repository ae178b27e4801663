package com.valsafen.android.api.player.track.texttrack.cue;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;

import org.json.JSONObject;

/**
 * A cue of a text track; its content is the page's JSON for the cue.
 */
public interface TextTrackCue extends EventDispatcher<TextTrackCueEvent> {

    JSONObject getContent();

    double getEndTime();

    String getId();

    double getStartTime();

    long getUid();

}
