package com.valsafen.android.internal.playback.state;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.track.texttrack.ExitCueEvent;
import com.valsafen.android.api.event.track.texttrack.TextTrackEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackKind;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.util.SimpleList;
import com.valsafen.android.internal.ads.yospace.TrackingEntry;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.track.AbstractTrack;
import com.valsafen.android.internal.texttrack.TextTrackImpl;
import com.valsafen.android.internal.u.d.d.tracklist.TextTrackListImpl;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.yospace.hls.TimedMetadata;
import com.yospace.util.event.EventSourceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Turns ID3 metadata cues from player text tracks into Yospace TimedMetadata. On each exit cue it
 * gathers the later cues that end at the same time. Once a full advert tag set or a program tag is
 * present, it notifies metadataSource. It then marks the contributing cues so their own exit
 * events are not reported again.
 */
public class Id3MetadataHandler {

    // cues whose metadata has already been reported
    private List<TextTrackCue> markedCues = new ArrayList<>();
    // the text track list whose add and remove track events are observed
    private final TextTrackListImpl textTrackList;
    private String TAG = "b";

    private final EventSourceImpl<TimedMetadata> metadataSource;

    /**
     * Holds the exit-cue processor of the most recently added metadata track. Each track's own
     * processor is kept in exitCueProcessors, from which it is detached.
     */
    private EventProcessor<ExitCueEvent> exitEventEventProcessor;

    // exit-cue processors of the metadata tracks currently present, by track
    private final Map<TextTrackImpl, EventProcessor<ExitCueEvent>> exitCueProcessors = new HashMap<>();

    public Id3MetadataHandler(TextTrackListImpl textTrackList, EventSourceImpl<TimedMetadata> metadataSource) {
        this.textTrackList = textTrackList;
        this.metadataSource = metadataSource;
    }

    /**
     * Keeps the track the processor was created for, so the exit-cue handler can search that
     * track's cues.
     */
    abstract class TrackEventHandler<E extends Event> implements EventProcessor<E> {
        protected final TextTrack track;

        TrackEventHandler(TextTrack track) {
            this.track = track;
        }

        @Override
        public abstract void handle(E event, JsonObjectWrapper eventJsonObject);
    }

    private EventProcessor<AddTrackEvent> addTrackEventEventProcessor = new EventProcessor<AddTrackEvent>() {
        @Override
        public void handle(AddTrackEvent event, JsonObjectWrapper eventJsonObject) {
            // Only tracks of the metadata kind get an exit-cue processor. Other text tracks are
            // ignored.
            if (event.getTrack().getKind().equals(TextTrackKind.METADATA.getType()) && event.getTrack() != null) {
                final TextTrackImpl textTrack = (TextTrackImpl) event.getTrack();
                exitEventEventProcessor = new TrackEventHandler<ExitCueEvent>(textTrack) {
                @Override
                public void handle(ExitCueEvent event, JsonObjectWrapper json) {
                    handleExitCue(Id3MetadataHandler.this, track, event.getCue());
                }
                };

                textTrack.getPlayerEventDispatcher().addEventProcessor(textTrack, TextTrackEventTypes.EXITCUE, exitEventEventProcessor);
                exitCueProcessors.put(textTrack, exitEventEventProcessor);
            }
        }
    };

    private EventProcessor<RemoveTrackEvent> removeTrackEventEventProcessor = new EventProcessor<RemoveTrackEvent>() {
        @Override
        public void handle(RemoveTrackEvent event, JsonObjectWrapper eventJsonObject) {
            if (event.getTrack().getKind().equals(TextTrackKind.METADATA.getType()) && event.getTrack() != null) {
                AbstractTrack textTrack = (TextTrackImpl) event.getTrack();
                EventProcessor<ExitCueEvent> trackProcessor = exitCueProcessors.remove(textTrack);
                if(trackProcessor != null) {
                    textTrack.getPlayerEventDispatcher().removeEventProcessor(textTrack, TextTrackEventTypes.EXITCUE, trackProcessor);
                }
            }
        }
    };

    // connects to the add and remove track events of the text track list
    void register() {
        textTrackList.getPlayerEventDispatcher().addEventProcessor(textTrackList, TextTrackListEventTypes.ADDTRACK, addTrackEventEventProcessor);
        textTrackList.getPlayerEventDispatcher().addEventProcessor(textTrackList, TextTrackListEventTypes.REMOVETRACK, removeTrackEventEventProcessor);
        for (Map.Entry<TextTrackImpl, EventProcessor<ExitCueEvent>> entry : exitCueProcessors.entrySet()) {
            entry.getKey().getPlayerEventDispatcher().addEventProcessor(entry.getKey(), TextTrackEventTypes.EXITCUE, entry.getValue());
        }
    }

    /**
     * Dropping the marked cues means nothing reported before is skipped after a later register.
     */
    void unregister() {
        markedCues.clear();
        textTrackList.getPlayerEventDispatcher().removeEventProcessor(textTrackList, TextTrackListEventTypes.ADDTRACK, addTrackEventEventProcessor);
        textTrackList.getPlayerEventDispatcher().removeEventProcessor(textTrackList, TextTrackListEventTypes.REMOVETRACK, removeTrackEventEventProcessor);
        for (Map.Entry<TextTrackImpl, EventProcessor<ExitCueEvent>> entry : exitCueProcessors.entrySet()) {
            entry.getKey().getPlayerEventDispatcher().removeEventProcessor(entry.getKey(), TextTrackEventTypes.EXITCUE, entry.getValue());
        }
    }

    // handleExitCue callback looks up the player cue events on exit cue for metadata notification
    static void handleExitCue(Id3MetadataHandler handler, TextTrack track, TextTrackCue exitCue) {
        // this exit cue was already processed ?
        boolean isExit = exitCue != null;
        // A cue already folded into an earlier report is consumed here. It is removed from the
        // marked list, so each mark suppresses one exit event.
        if (isExit && handler.markedCues.contains(exitCue)) {
            // marked as played, i.e. remove cue here and nothing else to do
            handler.markedCues.remove(exitCue);
        } else {
            // find the metadata for this cue
            Map<TrackingEntry.TrackingKey, Pair<TrackingEntry, TextTrackCue>> trackingEntries = new HashMap<>();
            // Without a cue or a track, exitTime stays 0 and the map stays empty, so emitMetadata
            // reports nothing.
            double exitTime = 0;
            if (isExit && track != null && track.getCues() != null) {
                exitTime = exitCue.getEndTime();
                // search for the current cue in the tracks list of cues
                boolean found = false;
                SimpleList<TextTrackCue> cues = track.getCues();
                TrackingEntry trackingEntryForExitCue = null;
                if (cues != null) {
                    // The exit cue's content is parsed once, before the scan.
                    TrackingEntry currentEntry = handler.parseContent(exitCue);
                    for (int i = 0; i < cues.length(); ++i) {
                        TextTrackCue currentCue = cues.getItem(i);
                        if (!found) {
                            // Cues before the exit cue in list order are never considered, even if
                            // they end at the same time.
                            if (cues.getItem(i).getId().equals(exitCue.getId())) {
                                found = true;
                                if (currentEntry != null) {
                                    trackingEntryForExitCue = currentEntry;
                                    trackingEntries.put(trackingEntryForExitCue.getId(), new Pair<>(trackingEntryForExitCue, currentCue));
                                }
                            }
                        } else {
                            // iterate all other cues and test if their end timings
                            // match the current cues end timing, ignoring small differences
                            final double cueEndTime = currentCue.getEndTime();
                            // End times match within a 0.0001 tolerance to absorb floating-point
                            // rounding. For example, 12.00004 matches 12.0, but 12.0002 does not.
                            if (Math.abs(cueEndTime - exitTime) < 0.0001) {
                                // found another cue at the same end time, now parse the cue content to identify id
                                TrackingEntry tk = handler.parseContent(currentCue);
                                if (tk != null) {
                                    // Scanning stops at a later cue with the same key as the exit
                                    // cue, so a repeated tag set is not merged into this group.
                                    if (trackingEntryForExitCue != null && trackingEntryForExitCue.getId() == tk.getId()){
                                    break;
                                    }
                                    // A later cue with a key already in the map replaces the
                                    // earlier entry.
                                    trackingEntries.put(tk.getId(), new Pair<>(tk, currentCue));
                                }
                            }
                        }
                    }
                }
            }
            // This is also called with an empty map, in which case no tag is found and nothing is
            // emitted.
            handler.emitMetadata(trackingEntries);
        }
    }

    private void emitMetadata(Map<TrackingEntry.TrackingKey, Pair<TrackingEntry, TextTrackCue>> trackingEntries) {
        // now send metadata entry with id and timing if both matching cues could be found
        TimedMetadata metadata = null;
        // Advert metadata needs all four of YMID, YSEQ, YTYP and YDUR. Without them, a YPRG tag
        // alone yields program metadata with 0.0. If both sets are present, the advert wins.
        TrackingEntry ymidTK = findEventInMap(TrackingEntry.TrackingKey.YMID, trackingEntries);
        TrackingEntry yseqTK = findEventInMap(TrackingEntry.TrackingKey.YSEQ, trackingEntries);
        TrackingEntry ytypTK = findEventInMap(TrackingEntry.TrackingKey.YTYP, trackingEntries);
        TrackingEntry ydurTK = findEventInMap(TrackingEntry.TrackingKey.YDUR, trackingEntries);
        TrackingEntry yprgTK = findEventInMap(TrackingEntry.TrackingKey.YPRG, trackingEntries);

        // Type of metadata timed event should match the metadata tags
        // e.g. YPRG -> program timed event, YMID|YSEQ|ADTYPE -> advert timed event etc.
        if (ymidTK != null && yseqTK != null && ytypTK != null && ydurTK != null) {
            // for adverts
            metadata = TimedMetadata.createFromId3Tags(ymidTK.getText(), yseqTK.getText(), ytypTK.getText(), ydurTK.getText());
        } else
        if(yprgTK != null) {
            // for programs
            metadata = TimedMetadata.createFromId3Tags(yprgTK.getText(), 0.0F);
        }
        if (metadata != null) {
            // Cues are marked only when metadata was actually emitted. Incomplete groups are
            // examined again on later exit events.
            metadataSource.notify(metadata);
            // Every contributing cue is marked, including the exit cue, so each later exit event
            // skips re-reporting.
            for (Map.Entry<TrackingEntry.TrackingKey, Pair<TrackingEntry, TextTrackCue>> trackingEntryPairEntry : trackingEntries.entrySet()) {
                TextTrackCue value = trackingEntryPairEntry.getValue().second;
                if (value != null) {
                    markedCues.add(value);
                }
            }
        }
    }
    // parse the content of the cue and return the tracking key
    private TrackingEntry parseContent(TextTrackCue cue) {
        // Returns null for a cue without content or with content that fails to parse. Callers
        // treat null as "no tag".
        if (cue.getContent() != null) {
            try {
                return new Gson().fromJson(cue.getContent().get("content").toString(), TrackingEntry.class);
            } catch (JsonSyntaxException ignore) {
            } catch (JSONException ignore) {
            }
        }
        return null;
    }

    // return the event object for given tracking key
    private TrackingEntry findEventInMap(TrackingEntry.TrackingKey key, Map<TrackingEntry.TrackingKey, Pair<TrackingEntry, TextTrackCue>> trackingEntries) {
        Pair<TrackingEntry, TextTrackCue> trackingEntryPair = trackingEntries.get(key);
        return trackingEntryPair != null ? trackingEntryPair.first : null;
    }
}
