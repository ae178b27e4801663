/*
 * Supplies ExoPlayer chunks from segments that callers append directly. getNextChunk looks up the
 * segment covering the next load time and returns an initialization chunk when that segment's
 * initializer URI differs from the last one loaded; otherwise it returns a media chunk.
 * onChunkLoadCompleted records which initializer finished loading, and unload forgets it. remove
 * and clear drop segments, and endLastSegment marks the final one so lookups past it report end of
 * stream. Every chunk reads through one TheoDataSource.
 */
package com.valsafen.android.internal.playback;

import android.net.Uri;

import com.valsafen.android.internal.timerange.RationalTimeRange;
import com.valsafen.android.internal.timerange.TimeRangeList;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.chunk.ChunkExtractorWrapper;
import com.google.android.exoplayer2.source.chunk.ChunkHolder;
import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.source.chunk.ContainerMediaChunk;
import com.google.android.exoplayer2.source.chunk.InitializationChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Chunk source fed by appended segments. The timeline and the map are keyed by the same RationalTimeRange
 * and must stay in step.
 */
public class SegmentChunkSource implements ChunkSource {

    /**
     * 100,000 µs, that is 0.1 s, passed as the tolerance when finding the range for the next load
     * time.
     */
    private static final int SEGMENT_GAP_START_TOLERANCE_IN_US = 100000;

    private final ChunkExtractorWrapper extractorWrapper;
    private final TimeRangeList timeLine = new TimeRangeList();
    private final HashMap<RationalTimeRange, Segment> segments = new HashMap<>();
    private SegmentTrackSelection trackSelection;

    /**
     * Promoted from loadingInitializerUri when its chunk completes; compared against each
     * segment's initializer to decide whether initialization data must be loaded first.
     */
    private Uri loadedInitializerUri;
    private Uri loadingInitializerUri;

    private final TheoDataSource dataSource;

    public static final class Factory {
        private final TheoDataSource.Factory dataSourceFactory;

        public Factory(TheoDataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        SegmentChunkSource createChunkSource(int trackType, Format format) {
            // Each chunk source gets its own extractor, wrapped once and shared by its
            // initialization and media chunks.
            FragmentedMp4Extractor extractor = new FragmentedMp4Extractor();

            ChunkExtractorWrapper extractorWrapper = new ChunkExtractorWrapper(extractor, trackType, format);
            Objects.requireNonNull(this.dataSourceFactory);
            TheoDataSource dataSource = new TheoDataSource();

            return new SegmentChunkSource(dataSource, extractorWrapper);
        }
    }

    private SegmentChunkSource(TheoDataSource dataSource, ChunkExtractorWrapper extractorWrapper) {
        this.dataSource = dataSource;
        this.extractorWrapper = extractorWrapper;
    }

    private Chunk createInitializationChunk(Segment segment) {
        return new InitializationChunk(
                this.dataSource,
                segment.getInitializationDataSpec(),
                segment.getFormat(),
                0,
                null,
                this.extractorWrapper
        );
    }

    private Chunk createMediaChunk(Segment segment) {

        // The chunk's start and end come from the segment's range converted to microseconds, and
        // its sample offset comes from the segment.
        return new ContainerMediaChunk(
                this.dataSource,
                segment.getMediaDataSpec(),
                segment.getFormat(),
                0,
                null,
                segment.getTimeRange().getStartUsInLong(),
                segment.getTimeRange().getEndUsInLong(),
                -1,
                1,
                segment.getSampleOffsetUs(),
                this.extractorWrapper
        );
    }

    ArrayList<RationalTimeRange> getTimeRanges() {
        return this.timeLine.getTimeRangesList();
    }

    void setTrackSelection(SegmentTrackSelection trackSelection) {
        this.trackSelection = trackSelection;
    }

    /**
     * Updates timeline and map together; a later segment with an equal range replaces the earlier
     * one in the map.
     */
    public void append(Segment segment) {
        RationalTimeRange timeRange = segment.getTimeRange();
        this.timeLine.insert(timeRange);
        this.segments.put(timeRange, segment);
    }

    void clear() {
        this.timeLine.clear();
        this.segments.clear();
    }

    /**
     * Requires at least one appended segment.
     */
    void endLastSegment() {
        RationalTimeRange timeRange = this.timeLine.getLastTimeRange();
        Segment segment = this.segments.get(timeRange);
        segment.markEndOfStream();
    }

    public TheoDataSource getDataSource() {
        return this.dataSource;
    }

    @Override
    public void getNextChunk(MediaChunk previous, long playbackPositionUs, long loadPositionUs, ChunkHolder out) {

        // Continues from the end of the previous chunk so consecutive chunks are contiguous; the
        // first request starts at loadPositionUs.
        long timeUsToLookFor;
        if (previous != null) {
            timeUsToLookFor = previous.endTimeUs;
        } else {
            timeUsToLookFor = loadPositionUs;
        }

        RationalTimeRange timeRange = this.timeLine.get(timeUsToLookFor, SEGMENT_GAP_START_TOLERANCE_IN_US);
        Segment segment = this.segments.get(timeRange);

        // With nothing to load, out is left empty. End of stream is reported only when the
        // previous chunk's segment was marked by endLastSegment.
        if (segment == null) {
            if (previous == null) {
                return;
            }
            RationalTimeRange previousTimeRange = this.timeLine.get(previous.startTimeUs);
            Segment previousSegment = this.segments.get(previousTimeRange);
            if (previousSegment != null && previousSegment.isEndOfStream()) {
                out.endOfStream = true;
            }

            return;
        }

        // trackSelection must be set before the first segment is found.
        this.trackSelection.setSelectedFormat(segment.getFormat());
        // Example: segments A and B share initializer U. The first call for A returns U's
        // initialization chunk, and once that completes, the same lookup returns A's media chunk,
        // because the previous media chunk is unchanged. B then goes straight to a media chunk.
        if (!segment.getInitializerUri().equals(this.loadedInitializerUri)) {
            this.loadingInitializerUri = segment.getInitializerUri();
            out.chunk = createInitializationChunk(segment);
        } else {
            out.chunk = createMediaChunk(segment);
        }
    }

    @Override
    public int getPreferredQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
        return 0;
    }

    /**
     * A live view of the map's values, not a copy.
     */
    public Collection<Segment> getSegments() {
        return this.segments.values();
    }

    @Override
    public void maybeThrowError() throws IOException {
    }

    @Override
    public void onChunkLoadCompleted(Chunk chunk) {
        Uri uri = chunk.dataSpec.uri;

        // Completions of media chunks, or of an initializer no longer pending, leave the loaded
        // initializer unchanged.
        if (uri.equals(this.loadingInitializerUri)) {
            this.loadedInitializerUri = uri;
            this.loadingInitializerUri = null;
        }
    }

    @Override
    public boolean onChunkLoadError(Chunk chunk, boolean cancelable, Exception e) {
        // Never handles a load error itself.
        return false;
    }

    /**
     * Asks the timeline which ranges the given range makes removable, removes each one by its key,
     * and returns the matching segments in ascending key order.
     */
    public List<Segment> remove(RationalTimeRange timeRange) {
        TreeMap<Long, RationalTimeRange> tree = this.timeLine.getRemovableRange(timeRange);

        List<Segment> removedSegments = new ArrayList<>();
        for (Map.Entry<Long, RationalTimeRange> entry : tree.entrySet()) {
            RationalTimeRange removedRanged = this.timeLine.remove(entry.getKey());
            removedSegments.add(this.segments.remove(removedRanged));
        }
        return removedSegments;
    }

    @Override
    public void unload() {
        // Forgetting the loaded initializer makes the next getNextChunk emit an initialization
        // chunk again.
        this.loadedInitializerUri = null;
    }
}
