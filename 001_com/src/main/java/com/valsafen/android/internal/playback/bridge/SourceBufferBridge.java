/*
 * Exposes one MSE-style source buffer to script, backed by a single TrackWrapper. Media segments
 * arrive as JSON and are appended with an interval given in microseconds. Init segments, removals,
 * quality switches and timestamp offsets go straight to the track, and buffered ranges come back
 * as JSON. Only append and endOfStream call update on the shared media source, so the player
 * notices new data or the end after those two calls. The ended flag is set by endOfStream and
 * cleared only by reset.
 */
package com.valsafen.android.internal.playback.bridge;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valsafen.android.internal.playback.BridgeMediaSource;
import com.valsafen.android.internal.playback.TrackInfo;
import com.valsafen.android.internal.playback.TrackWrapper;
import com.valsafen.android.internal.playback.VideoTrackFormat;
import com.valsafen.android.internal.timerange.RationalTimeRange;
import com.valsafen.android.internal.util.MediaSegmentData;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

public class SourceBufferBridge {

	private static final String TAG = "ExoSourceBuffer";

	private final TrackWrapper trackWrapper;
	private final BridgeMediaSource theoMediaSource;
	private boolean ended;

	SourceBufferBridge(TrackWrapper trackWrapper, BridgeMediaSource theoMediaSource) {
		this.trackWrapper = trackWrapper;
		this.theoMediaSource = theoMediaSource;
		this.ended = false;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void append(String segmentData, long outsideIntervalStartUs, long outsideIntervalEndUs, boolean fromWorker) {
		try {
			MediaSegmentData mediaSegmentData = MediaSegmentData.fromJson(segmentData);
			RationalTimeRange outsideInterval = RationalTimeRange.fromMicroSeconds(outsideIntervalStartUs, outsideIntervalEndUs);
			trackWrapper.append(mediaSegmentData, outsideInterval, fromWorker);
			theoMediaSource.update();
		} catch (Exception ex) {
			throw ex;
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void appendInitializer(String segmentData) {
		try {
			MediaSegmentData mediaSegmentData = MediaSegmentData.fromJson(segmentData);
			trackWrapper.appendInitializer(mediaSegmentData);
		} catch (Throwable th) {
			throw th;
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public String buffered() {
		// The buffered ranges are serialized by the shared Gson setup, so script sees their JSON
		// shape.
		return GsonProvider.toJson(trackWrapper.getBuffered());
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void endOfStream() {
		trackWrapper.endOfStream();
		this.ended = true;
		// The flag is set before update runs, so any isEnded call that update leads to already
		// returns true.
		theoMediaSource.update();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public long getTimestampOffsetInUs() {
		// The track stores the negated offset, so this negates it back: setting 5000000 stores
		// -5000000 and reads back as 5000000.
		return -trackWrapper.getSampleOffsetUs();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public boolean isEnded() {
		return ended;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void remove(long interlStart, long interlEnd) {
		try {
			RationalTimeRange interval = RationalTimeRange.fromMicroSeconds(interlStart, interlEnd);
			trackWrapper.remove(interval);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void reset() {
		this.trackWrapper.resetData();
		// Clearing the flag lets the buffer take appends again after endOfStream.
		this.ended = false;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setActiveFormat(String bandwidthInfo) {
		Format newFormat;
		String trackId = trackWrapper.getTrackId();
		// Video tracks parse the JSON as a video format; every other type, audio here, parses it
		// as TrackInfo, and both are tagged with this track's id.
		if (trackWrapper.getTrackType() == C.TRACK_TYPE_VIDEO) {
			newFormat = new Gson().fromJson(bandwidthInfo, VideoTrackFormat.class).toExoFormat(trackId);
		} else {
			newFormat = new Gson().fromJson(bandwidthInfo, TrackInfo.class).toExoFormat(trackId);
		}
		trackWrapper.switchQuality(newFormat);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setTimestampOffsetInUs(long timestampOffsetInUs) {
		// The sample offset is the negated timestamp offset
		trackWrapper.setSampleOffsetUs(-timestampOffsetInUs);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void unload() {
		trackWrapper.unload();
	}

}
