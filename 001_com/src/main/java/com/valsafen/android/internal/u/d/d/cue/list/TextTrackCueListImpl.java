/*
 * Ordered list of text-track cues, exposed through the public TextTrackCueList API and changed in
 * place by the player internals. It keeps the list it is given rather than a copy, so addCue,
 * removeCue and updateTo also change the caller's list.
 */
package com.valsafen.android.internal.u.d.d.cue.list;

import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;
import com.valsafen.android.internal.texttrack.cue.TextTrackCueImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextTrackCueListImpl implements TextTrackCueList {

    private List<TextTrackCueImpl> textTrackCueList;

    public TextTrackCueListImpl(List<TextTrackCueImpl> list) {
        this.textTrackCueList = list;
    }

    public void addCue(TextTrackCueImpl cue) {
        textTrackCueList.add(cue);
    }

    @Override
    public TextTrackCueImpl getItem(int index) {
        return textTrackCueList.get(index);
    }

    /**
     * Membership is tested with equals against the updates, and the matching cues come back in
     * this list's order.
     */
    public List<TextTrackCueImpl> getMatchingCues(List<TextTrackCue> updates) {
        List<TextTrackCueImpl> intersection = new ArrayList<>();
        for (TextTrackCueImpl cue : textTrackCueList) {
            if (updates.contains(cue)) {
                intersection.add(cue);
            }
        }
        return intersection;
    }

    @Override
    public Iterator<TextTrackCue> iterator() {
        // Iterates over a copy, so cues added or removed meanwhile do not disturb the caller's
        // loop.
        return new ArrayList<TextTrackCue>(textTrackCueList).iterator();
    }

    @Override
    public int length() {
        return textTrackCueList.size();
    }

    public void removeCue(TextTrackCue cue) {
        // indexOf gives -1 for an absent cue, remove(-1) then throws, and the catch turns that
        // into a no-op. A cue that is actually removed is reset.
        int indexOf = textTrackCueList.indexOf(cue);
        try {
            TextTrackCueImpl removedCue = textTrackCueList.remove(indexOf);
            removedCue.reset();
        } catch (IndexOutOfBoundsException e) {
            // nothing to do
        }
    }

    public void reset() {
        for (TextTrackCueImpl cue : textTrackCueList) {
            cue.reset();
        }
    }

    @Override
    public String toString() {
        return "TextTrackCueListImpl{" +
            "textTrackCueList=" + textTrackCueList +
            '}';
    }

    public void updateTo(List<TextTrackCueImpl> list) {
        textTrackCueList.clear();
        textTrackCueList.addAll(list);
    }
}
