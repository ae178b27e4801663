/*
 * Exposes one Cast media session to page script: the page drives playback through the annotated
 * methods, and receiver status is reported back by running calls on the upward bridge object.
 * Playback commands and most reports are dropped until initialize has received a status from the
 * receiver. Its result sends the current source, sets initialized, starts the progress listener
 * and sends a full status snapshot, after which progress ticks send the stream position. unload
 * clears initialized and stops the ticks, while the host's onPause and onResume stop and restart
 * them and resend source and status after a pause.
 */
package com.valsafen.android.internal.cast2;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.ThreadUtils;
import com.valsafen.android.internal.util.gson.GsonProvider;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastMediaSessionBridge {

	private static final String CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE = "chromecastMediaSessionUpwardBridge";
	/**
	 * Interval in milliseconds passed to addProgressListener; at 250 the page gets up to four
	 * notifyTimeChange calls per second.
	 */
	private static final long PROGRESS_INTERVAL = 250L;

	private final RemoteMediaClient remoteMediaClient;
	private final JavaScriptBridge javaScript;
	private final ProgressUpdateListener progressListener;
	/**
	 * Set by the page. A value above zero makes sendSourceChange read the receiver's custom status
	 * data, while null or zero falls back to the media content id.
	 */
	private Integer receiverVersion = null;
	/**
	 * Gates both directions: commands from the page and scripts sent to it are dropped while
	 * false. It is set only in the initialize callback and cleared by unload.
	 */
	private boolean initialized = false;
	/**
	 * Prevents a second registration of the progress listener when initialize and onResume both
	 * attach it.
	 */
	private boolean listenersAttached = false;
	/**
	 * Set in onPause; onResume uses it to decide whether a fresh status must be requested and
	 * resent.
	 */
	private boolean isPlayerPaused = false;

	public ChromecastMediaSessionBridge(RemoteMediaClient remoteMediaClient, JavaScriptBridge javaScript) {
		ThreadUtils.assertMainThread();
		this.remoteMediaClient = remoteMediaClient;
		this.javaScript = javaScript;
		this.progressListener = new ProgressUpdateListener();
	}

	private void attachProgressListener() {
		ThreadUtils.assertMainThread();
		if (!listenersAttached) {
			remoteMediaClient.addProgressListener(progressListener, PROGRESS_INTERVAL);
			listenersAttached = true;
		}
	}

	/**
	 * Same check as executeScript, taking the instance as an argument; the seek callback uses it
	 * so initialized is read when the result arrives.
	 */
	static void executeIfInitialized(ChromecastMediaSessionBridge bridge, String script) {
		if (bridge.initialized) {
			bridge.javaScript.execute(script);
		}
	}

	private void executeScript(String script) {
		if (initialized) {
			javaScript.execute(script);
		}
	}

	/**
	 * Converts milliseconds to seconds, e.g. 90500 becomes 90.5; live streams get no duration key
	 * at all.
	 */
	private void putDuration(JSONObject status) {
		if (!remoteMediaClient.isLiveStream()) {
			putSafely(status, "duration", remoteMediaClient.getStreamDuration() / 1000.0);
		}
	}

	/**
	 * Ids are narrowed to int before going into the array; a missing id array leaves the
	 * activeTracks key out, while an empty one sends an empty array.
	 */
	private void putActiveTracks(JSONObject status, MediaStatus mediaStatus) {
		JSONArray enabledTracksArray = new JSONArray();
		long[] activeTrackIds = mediaStatus.getActiveTrackIds();
		if (activeTrackIds != null) {
			for (long id : activeTrackIds) {
				int trackId = Long.valueOf(id).intValue();
				enabledTracksArray.put(trackId);
			}
			putSafely(status, "activeTracks", enabledTracksArray);
		}
	}

	/**
	 * JSONObject.put throws for NaN or infinite numbers; the failure is logged and only that key
	 * is left out, so the rest of the status is still sent.
	 */
	private void putSafely(JSONObject status, String key, Object value) {
		try {
			status.put(key, value);
		} catch (JSONException e) {
			Log.e("ChromecastMediaSession", "JSONException from JSONObject.put while" +
			                                "constructing media status update", e);
		}
	}

	private void detachProgressListener() {
		ThreadUtils.assertMainThread();
		if (listenersAttached) {
			remoteMediaClient.removeProgressListener(progressListener);
			listenersAttached = false;
		}
	}

	private void putPaused(JSONObject status) {
		putSafely(status, "paused", remoteMediaClient.isPaused());
	}

	/**
	 * Buffer ranges come only from the receiver's custom data under "buffers" and are copied
	 * through unchanged.
	 */
	private void putBuffers(JSONObject status, MediaStatus mediaStatus) {
		JSONObject customData = mediaStatus.getCustomData();

		if (customData != null) {
			JSONObject buffers = customData.optJSONObject("buffers");

			if (buffers != null) {
				putSafely(status, "buffers", buffers);
			}
		}
	}

	/**
	 * With a positive receiverVersion both values come from the custom data keys
	 * "sourceDescription" and "currentSource"; otherwise sources wraps only the content id and
	 * currentSource stays null. Each is stringified, so a missing one reaches the page as the
	 * string "null". Unlike executeScript, this sends whether or not initialized is set.
	 */
	private void sendSourceChange() {
		JSONObject sources = null;
		JSONObject currentSource = null;
		if (receiverVersion != null && receiverVersion > 0) {
			MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
			if (mediaStatus != null) {
				JSONObject customData = mediaStatus.getCustomData();
				if (customData != null) {
					sources = customData.optJSONObject("sourceDescription");
					currentSource = customData.optJSONObject("currentSource");
				}
			}
		} else {
			MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
			if (mediaInfo != null) {
				try {
					sources = new JSONObject();
					sources.put("sources", mediaInfo.getContentId());
				} catch (JSONException e) {
					sources = null;
				}
			}
		}
		// Quoted as JS string literals so receiver data cannot break out of the script
		javaScript.execute("if (" + CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE +
		                   ") {" + CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE +
		                   ".notifySourceChange(" + JSONObject.quote(String.valueOf(currentSource)) + ", "
		                   + JSONObject.quote(String.valueOf(sources)) + ");}");
	}

	/**
	 * Each track is serialized by Gson and reparsed into a JSONObject; a parse failure here throws
	 * out of onMediaStatusUpdate instead of being caught by putSafely.
	 */
	private void putTracks(JSONObject status) throws JSONException {
		MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
		if (mediaInfo == null) {
			return;
		}
		List<MediaTrack> mediaTracks = mediaInfo.getMediaTracks();
		if (mediaTracks == null) {
			return;
		}

		JSONArray tracks = new JSONArray();
		for (MediaTrack mediaTrack : mediaTracks) {
			String trackJson = GsonProvider.toJson(mediaTrack);
			JSONObject trackJsonObj = new JSONObject(trackJson);
			tracks.put(trackJsonObj);
		}
		putSafely(status, "tracks", tracks);
	}

	private void putPlaybackRate(JSONObject status, MediaStatus mediaStatus) {
		putSafely(status, "playbackRate", mediaStatus.getPlaybackRate());
	}

	/**
	 * Position in milliseconds is sent as seconds, e.g. 12345 becomes 12.345, and dropped unless
	 * initialized.
	 */
	private void sendTimeChange() {
		executeScript(CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE +
		              ".notifyTimeChange(" + remoteMediaClient.getApproximateStreamPosition() / 1000.0 + ")");
	}

	/**
	 * The status request is sent first so the snapshot reflects the receiver. Inside the callback,
	 * order matters: the source change does not check the flag, and initialized must be true
	 * before onMediaStatusUpdate or its script would be dropped.
	 */
	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void initialize() {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				remoteMediaClient.requestStatus().setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
					@Override
					public void onResult(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
						sendSourceChange();
						initialized = true;
						attachProgressListener();
						try {
							onMediaStatusUpdate();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Main thread only. Keys whose source value is missing are left out rather than sent as null,
	 * and "ended" is added only when the player is idle because playback finished, not after a
	 * stop or an error. The JSON text is quoted, so the page receives a string to parse.
	 */
	public void onMediaStatusUpdate() throws JSONException {
		ThreadUtils.assertMainThread();
		JSONObject status = new JSONObject();

		MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();

		putDuration(status);
		putPaused(status);
		putTracks(status);
		if (mediaStatus != null) {
			putBuffers(status, mediaStatus);
			putPlaybackRate(status, mediaStatus);
			putActiveTracks(status, mediaStatus);
		}
		if (remoteMediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE
		    && remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
			putSafely(status, "ended", true);
		}

		executeScript(CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifyMediaStatusUpdate(" + JSONObject.quote(status.toString()) + ")");
	}

	/**
	 * Stops progress ticks on the main thread and marks the pause; initialized is kept, so
	 * commands from the page still go through.
	 */
	public void onPause() {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				detachProgressListener();
				isPlayerPaused = true;
			}
		});
	}

	public void onResume() {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				// Progress updates resume here while initialized. After a pause, a fresh status is
				// requested so source and status changes missed while paused are resent.
				if (initialized) {
					attachProgressListener();
				}
				if (isPlayerPaused) {
					remoteMediaClient.requestStatus().setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
						@Override
						public void onResult(RemoteMediaClient.MediaChannelResult result) {
							sendSourceChange();
							try {
								onMediaStatusUpdate();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
				// Cleared after the check so only the first resume after a pause requests a new
				// status.
				isPlayerPaused = false;
			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void pause() {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					remoteMediaClient.pause();
				}
			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void play() {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					remoteMediaClient.play();
				}
			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void seek(final double time) {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					// Seconds become rounded milliseconds, e.g. 12.3456 becomes 12346;
					// RESUME_STATE_UNCHANGED leaves the play or pause state as it was.
					long timeMillis = Math.round(time * 1000);
					MediaSeekOptions seekOptions = new MediaSeekOptions.Builder()
							.setPosition(timeMillis).setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED).build();
					remoteMediaClient.seek(seekOptions).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
						@Override
						public void onResult(RemoteMediaClient.MediaChannelResult result) {
							if (result.getStatus().isSuccess()) {
								executeIfInitialized(ChromecastMediaSessionBridge.this,
													 CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifySeekSuccess()");
							} else {
								// A failed seek sends the status message, or a fixed text when
								// there is none, quoted as a script string literal.
								String message = result.getStatus().getStatusMessage();
								if (message == null) {
									message = "Error while seeking";
								}
								executeIfInitialized(ChromecastMediaSessionBridge.this,
													 CHROMECAST_MEDIA_SESSION_UPWARD_BRIDGE + ".notifySeekError(" + JSONObject.quote(message) + ")");
							}
						}
					});
				}
			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setActiveTracks(String activeTracks) {
		// Parsing happens on the calling thread, and malformed JSON or a non-numeric entry throws
		// JSONException so the whole request is ignored. The id array is complete before posting,
		// so the runnable only checks initialized.
		try {
			JSONArray trackIdArray = new JSONArray(activeTracks);
			final long[] trackIds = new long[trackIdArray.length()];
			for (int i = 0; i < trackIdArray.length(); ++i) {
				trackIds[i] = trackIdArray.getLong(i);
			}
			ThreadUtils.runOrPostToMainThread(new Runnable() {
				@Override
				public void run() {
					if (initialized) {
						remoteMediaClient.setActiveMediaTracks(trackIds);
					}
				}
			});
		} catch (JSONException e) {
			// malformed message; do nothing.
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setPlaybackRate(final double playbackRate) {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					// Clamped to the range 0.5 to 2.0, e.g. 3.0 becomes 2.0 and 0.25 becomes 0.5.
					double clampedPlaybackRate = Math.max(Math.min(playbackRate, 2.0), 0.5);
					remoteMediaClient.setPlaybackRate(clampedPlaybackRate);
				}
			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setReceiverVersion(int receiverVersion) {
		// Written directly on the calling thread, unlike the posted commands; sendSourceChange
		// reads it the next time a status result arrives.
		this.receiverVersion = receiverVersion;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void stop() {
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					remoteMediaClient.stop();
				}
			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void unload() {
		// Cleared at once on the calling thread, so scripts and commands stop before the posted
		// detach runs.
		initialized = false;
		ThreadUtils.runOrPostToMainThread(new Runnable() {
			@Override
			public void run() {
				detachProgressListener();
			}
		});
	}

	/**
	 * Each tick ignores the values passed in and sends the client's approximate stream position
	 * instead.
	 */
	private class ProgressUpdateListener implements RemoteMediaClient.ProgressListener {
		@Override
		public void onProgressUpdated(long progressMs, long durationMs) {
			ThreadUtils.assertMainThread();
			sendTimeChange();
		}
	}

}
