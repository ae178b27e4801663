/*
 * Builds TextTrackCueListImpl instances from JSON arrays sent by the JS player.
 * createTextTrackCues makes full cues, each bound to a JS reference and the event dispatcher.
 * createActiveTextTrackCues instead narrows an existing list to the cues the JSON names, so
 * callers keep the same cue objects.
 */
package com.valsafen.android.internal.u.d.d.cue.list;

import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.CueJsUtils;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TextTrackCueListFactory {

    /**
     * The dummies serve only as equality keys: the result holds the matching cues of
     * originalCueList in that list's order, never the dummies. A null array yields an empty list.
     */
    public static TextTrackCueListImpl createActiveTextTrackCues(
        JSONArray cues, TextTrackCueListImpl originalCueList) {

        List<TextTrackCue> updatedCues = new ArrayList<>();
        JsonArrayWrapper cueListObject = new JsonArrayWrapper(cues);
        if (cues != null) {
            for (int i = 0; i < cues.length(); i++) {
                updatedCues.add(TextTrackCueFactory
                    .createTextTrackCueDummy(cueListObject.getJSONObject(i)));
            }
        }
        return new TextTrackCueListImpl(originalCueList.getMatchingCues(updatedCues));
    }

    public static TextTrackCueListImpl createTextTrackCues(
        JSONArray cueObjects,
        JSONArray cueDatas, BaseJsEventDispatcher eventDispatcher,
        String parentJsRef, TextTrackType type) {
        List<TextTrackCueImpl> cues = new ArrayList<>();
        if (cueDatas != null) {
            JsonArrayWrapper cueDataWrapper = new JsonArrayWrapper(cueDatas);
            // Entries pair by index, so the i-th cue object supplies the JS reference for the i-th
            // cue data, and cueObjects must have at least as many entries as cueDatas. A null
            // cueDatas gives an empty list.
            for (int i = 0; i < cueDatas.length(); i++) {
                String jsRef = CueJsUtils.extractJsCueObjectRef(new JsonArrayWrapper(cueObjects).getJSONObject(i));
                cues.add(TextTrackCueFactory
                    .createTextTrackCue(eventDispatcher, jsRef,
                        cueDataWrapper.getJSONObject(i), type));
            }
        }
        return new TextTrackCueListImpl(cues);
    }
}
