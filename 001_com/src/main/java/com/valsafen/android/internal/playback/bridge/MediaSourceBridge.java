/*
 * Exposes an MSE-style media source to script. Each add call turns a JSON list of formats into a
 * track group, wraps it in a TrackWrapper registered on the BridgeMediaSource, and returns a
 * SourceBufferBridge that script then feeds. prepare installs the prepared callback and prepares
 * the player on the first call only. Later calls just invalidate track selection so newly added
 * buffers are picked up. endOfStream and unload fan out to every buffer added so far.
 */
package com.valsafen.android.internal.playback.bridge;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valsafen.android.internal.callback.JsCallbackSender;
import com.valsafen.android.internal.playback.BridgeMediaSource;
import com.valsafen.android.internal.playback.NativePlayer;
import com.valsafen.android.internal.playback.SampleStreamsListener;
import com.valsafen.android.internal.playback.TrackInfo;
import com.valsafen.android.internal.playback.TrackWrapper;
import com.valsafen.android.internal.playback.VideoTrackFormat;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class MediaSourceBridge {

	private final BridgeMediaSource mediaSource;
	private final NativePlayer player;
	private final List<SourceBufferBridge> sourceBuffers;
	/**
	 * Set by the first prepare and never cleared, so after unload a prepare call only invalidates
	 * selection.
	 */
	private boolean prepared;
	private boolean ended;

	private JsCallbackSender exoJSCallbackHandler;

	MediaSourceBridge(BridgeMediaSource mediaSource, NativePlayer player, JsCallbackSender exoJSCallbackHandler) {
		this.mediaSource = mediaSource;
		this.player = player;
		this.exoJSCallbackHandler = exoJSCallbackHandler;
		// Filled by the add methods and emptied by unload.
		this.sourceBuffers = new ArrayList<>(2);
		this.prepared = false;
		this.ended = false;
	}

	private Format[] parseAudioFormats(String sourceBufferId, String initialAudioFormats) {
		// Each TrackInfo becomes one format tagged with the source buffer id, so the group has as
		// many formats as the array has entries.
		TrackInfo[] trackInfos = new Gson().fromJson(initialAudioFormats, TrackInfo[].class);
		Format[] audioFormats = new Format[trackInfos.length];
		for (int i = 0; i < trackInfos.length; i++) {
			audioFormats[i] = trackInfos[i].toExoFormat(sourceBufferId);
		}
		return audioFormats;
	}

	private Format[] parseVideoFormats(String sourceBufferId, String initialVideoFormats) {
		VideoTrackFormat[] trackInfos = new Gson().fromJson(initialVideoFormats, VideoTrackFormat[].class);
		Format[] videoFormats = new Format[trackInfos.length];
		for (int i = 0; i < trackInfos.length; i++) {
			videoFormats[i] = trackInfos[i].toExoFormat(sourceBufferId);
		}
		return videoFormats;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public SourceBufferBridge addAudioSourceBuffer(String sourceBufferId, String initialAudioFormats) {
		Format[] audioFormats = parseAudioFormats(sourceBufferId, initialAudioFormats);
		TrackGroup audioTrackGroup = new TrackGroup(audioFormats);
		TrackWrapper trackWrapper = new TrackWrapper(sourceBufferId, C.TRACK_TYPE_AUDIO, audioTrackGroup, this.player.getBridgeTrackSelector());
		SourceBufferBridge sourceBufferBridge = new SourceBufferBridge(trackWrapper, mediaSource);
		// The track is registered on the media source before the bridge is kept, so the source
		// knows it before any append arrives.
		mediaSource.addTrack(trackWrapper);
		sourceBuffers.add(sourceBufferBridge);
		return sourceBufferBridge;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public SourceBufferBridge addVideoSourceBuffer(String sourceBufferId, String initialVideoFormats) {
		Format[] videoFormats = parseVideoFormats(sourceBufferId, initialVideoFormats);
		TrackGroup videoTrackGroup = new TrackGroup(videoFormats);
		TrackWrapper trackWrapper = new TrackWrapper(sourceBufferId, C.TRACK_TYPE_VIDEO, videoTrackGroup, this.player.getBridgeTrackSelector());
		SourceBufferBridge sourceBufferBridge = new SourceBufferBridge(trackWrapper, mediaSource);
		mediaSource.addTrack(trackWrapper);
		sourceBuffers.add(sourceBufferBridge);
		return sourceBufferBridge;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void endOfStream(long durationUs) {
		// The duration is set first, so the update each buffer triggers in its own endOfStream
		// already sees it.
		mediaSource.setDuration(durationUs);
		for (SourceBufferBridge sourceBuffer : sourceBuffers) {
			sourceBuffer.endOfStream();
		}
		this.ended = true;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public boolean isEnded() {
		return this.ended;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void prepare(long durationUs, int preparedCallback) {
		// Prepare callback
		mediaSource.setTrackSelectedCallback(new SampleStreamsListener() {
			@Override
			public void onSampleStreamsInitialised() {
				exoJSCallbackHandler.handle(preparedCallback);

				// Update the source duration once the sample streams have been created
				mediaSource.setDuration(durationUs);
			}
		});

		if (!prepared) {
			// Prepare the source
			player.prepare(mediaSource, false, true);
			prepared = true;
		} else {
			// Indicate a change has been made that requires track selection
			player.getBridgeTrackSelector().invalidateSelection();
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void retryMediaSource(int preparedCallback) {
		// Prepare callback
		mediaSource.setTrackSelectedCallback(new SampleStreamsListener() {
			@Override
			public void onSampleStreamsInitialised() {
				exoJSCallbackHandler.handle(preparedCallback);
			}
		});

		// Prepare the source
		player.prepare(mediaSource, false, false);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void unload() {
		// The source is released before its buffers unload, and the list is cleared so a later
		// endOfStream or unload loops over nothing.
		mediaSource.releaseSource();
		for (SourceBufferBridge sourceBuffer : sourceBuffers) {
			sourceBuffer.unload();
		}
		sourceBuffers.clear();
	}

}
