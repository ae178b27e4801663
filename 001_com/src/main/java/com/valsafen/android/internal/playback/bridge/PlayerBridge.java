/*
 * Serves as the top-level script interface that drives a native ExoPlayer-based player under a web
 * view. Playback calls go to a PlaybackController, size queries read the container or the current
 * video format, and DRM setters install a license callback and session mode on the player.
 * prepareMediaSource tears down any earlier source, queues the surface to be attached, and hands
 * script a fresh MediaSourceBridge. Script interface calls run off the UI thread, so every view
 * change is posted to the main thread. The one surface view is reused across sources, added on
 * prepare and removed on unload.
 */
package com.valsafen.android.internal.playback.bridge;

import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.internal.callback.JsCallbackSender;
import com.valsafen.android.internal.contentprotection2.DefaultContentProtectionRegistry;
import com.valsafen.android.internal.playback.BridgeDataSource;
import com.valsafen.android.internal.playback.BridgeMediaSource;
import com.valsafen.android.internal.playback.NativePlayer;
import com.valsafen.android.internal.playback.SegmentChunkSource;
import com.valsafen.android.internal.playback2.PlaybackController;
import com.valsafen.android.internal.playback2.PlayerControl;
import com.valsafen.android.internal.drm.callback.DrmCallbackFactory;
import com.valsafen.android.internal.subtitle.SubtitleManager;
import com.valsafen.android.internal.util.ThreadUtils;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.webview.PlayerWebView;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

public class PlayerBridge {

	final ViewGroup playerContainer;
	private final PlayerControl mediaController;
	final NativePlayer player;
	final SubtitleManager textTrackRenderer;

	private final PlayerWebView webView;

	/**
	 * This and nativeUiRendering are package-visible so SurfaceAttachTask can read them; together
	 * they decide whether the web view is hidden while video shows.
	 */
	final boolean chromeless;
	boolean nativeUiRendering;

	private final DefaultContentProtectionRegistry initProvider;
	private final FormatSupportChecker compatibilityChecker;
	private final BridgeMediaSource.Factory mediaSourceFactory;


	/**
	 * Holds the bridge from the last prepareMediaSource; unload releases it and sets it to null.
	 */
	private MediaSourceBridge currentMediaSource;

	final SurfaceView surfaceView;


	/**
	 * The last online DRM config and offline license key are cached so that repeating the same
	 * value skips rebuilding the DRM callback.
	 */
	private String currentDrmConfiguration;

	private TextView nativeView;

	private String userAgent;

	private String currentLicenseKey;

	private TextView debugView;

	public PlayerBridge(ViewGroup playerContainer,
						NativePlayer player,
						SubtitleManager textTrackRenderer,
						PlayerWebView webView,
						boolean chromeless,
						DefaultContentProtectionRegistry initProvider) {
		this.playerContainer = playerContainer;
		this.player = player;
		this.textTrackRenderer = textTrackRenderer;
		this.mediaController = new PlaybackController(player);
		// Read once here and passed to every DRM callback built later.
		this.userAgent = webView.getUserAgentString();
		this.webView = webView;
		this.chromeless = chromeless;
		this.initProvider = initProvider;
		this.mediaSourceFactory = createMediaSourceFactory();
		this.surfaceView = new VideoSurfaceView(playerContainer.getContext(), player);
		// The checker shares the player's DRM session manager, so support checks see the same DRM
		// setup as playback.
		this.compatibilityChecker = new FormatSupportChecker(playerContainer.getContext(), player.getDrmSessionManager());
	}

	private BridgeMediaSource.Factory createMediaSourceFactory() {
		// Segment data flows from the data source factory through the chunk source factory into
		// each media source this factory makes.
		BridgeDataSource.Factory upstreamDataSourceFactory = new BridgeDataSource.Factory();
		SegmentChunkSource.Factory chunkSourceFactory = new SegmentChunkSource.Factory(upstreamDataSourceFactory);
		return new BridgeMediaSource.Factory(chunkSourceFactory);
	}

	private void applyDrmConfiguration(DRMPreIntegrationConfiguration drmConfig,
									   byte[] licenseKey) {
		// The certificate is set only when a Widevine section with a certificate is present;
		// otherwise the session manager keeps whatever it had.
		if (drmConfig.getWidevine() != null && drmConfig.getWidevine().getCertificate() != null) {
			player.getDrmSessionManager().setCertificate(drmConfig.getWidevine().getCertificate());
		}

		// Mode 1 when an offline license key is given, mode 0 otherwise
		int mode = (licenseKey != null) ? 1 : 0;
		player.getDrmSessionManager().setMode(mode, licenseKey);
	}

	public void destroy() {
		// unload stops the player and clears its surface, so it must run before release.
		unload();
		player.release();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void destroyMediaSource() {
		// Does nothing when no source exists, so the stop and surface removal in unload are
		// skipped.
		if (currentMediaSource != null) {
			unload();
		}
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public long getCurrentTimeInMs() {
		return mediaController.getCurrentTimeInMs();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public long getDuration() {
		return mediaController.getDuration();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public int getHeight() {
		return playerContainer.getHeight();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public int getVideoHeight() {
		// Returns 0 until the player reports a video format; getVideoWidth works the same way.
		return player.getVideoFormat() != null ? player.getVideoFormat().height : 0;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public int getVideoWidth() {
		return player.getVideoFormat() != null ? player.getVideoFormat().width : 0;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public float getVolume() {
		return mediaController.getVolume();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public int getWidth() {
		return playerContainer.getWidth();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void hide() {
		ThreadUtils.postToMainThread(new Runnable() {
			@Override
			public void run() {
				surfaceView.setVisibility(View.INVISIBLE);
				// Shows the web view again only in chromeless mode with native UI, undoing what
				// show did.
				if (chromeless && nativeUiRendering) {
					webView.show();
				}

			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public boolean isEnded() {
		return mediaController.isEnded();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public boolean isPlaying() {
		return mediaController.isPlaying();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void onSourceSelected(final String source) {
		// Must run before show, hide or prepareMediaSource for the flag to affect them; until then
		// it is false.
		nativeUiRendering = GsonProvider.fromJson(source, TypedSource.class).isNativeUiRenderingEnabled();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void pause() {
		mediaController.pause();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void play() {
		mediaController.play();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public MediaSourceBridge prepareMediaSource() {
		// Clear a previously used media source that was not cleared
		destroyMediaSource();

		// Always prepare a surfaceView
		ThreadUtils.postToMainThread(new SurfaceAttachTask(this));

		// Create a media source
		BridgeMediaSource bridgeMediaSource = mediaSourceFactory.createTheoMediaSource();
		JsCallbackSender eventHandler = player.getExoJsCallbackHandler();
		MediaSourceBridge mediaSourceBridge = new MediaSourceBridge(bridgeMediaSource, player, eventHandler);
		currentMediaSource = mediaSourceBridge;

		return mediaSourceBridge;
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void seek(long ms) {
		mediaController.seek(ms);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setDrmOffline(String drmConfig, String licenseKeyB64) {
		// An identical key returns early even if drmConfig differs; setDrmOnline does not clear
		// this cache, but unload does.
		if (licenseKeyB64.equals(currentLicenseKey))
			return;

		currentLicenseKey = licenseKeyB64;
		DRMPreIntegrationConfiguration drmPreIntegrationConfig = GsonProvider.fromJson(drmConfig, DRMPreIntegrationConfiguration.class);
		MediaDrmCallback drmCallback;
		drmCallback = DrmCallbackFactory.createMediaDrmCallback(drmPreIntegrationConfig, userAgent, initProvider);
		// The license callback is installed before the session mode, so the offline key is applied
		// with the new config's callback in place.
		player.getMediaDrmCallbackHolder().setCallbackHandler(drmCallback);

		byte[] licenseKey = Base64.decode(licenseKeyB64, 0);
		applyDrmConfiguration(drmPreIntegrationConfig, licenseKey);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setDrmOnline(String drmConfig) {
		// A null config never matches the cache, so it is always applied.
		if (drmConfig != null && drmConfig.equals(currentDrmConfiguration))
			return;

		currentDrmConfiguration = drmConfig;
		DRMPreIntegrationConfiguration drmPreIntegrationConfig = GsonProvider.fromJson(drmConfig, DRMPreIntegrationConfiguration.class);
		MediaDrmCallback drmCallback;
		drmCallback = DrmCallbackFactory.createMediaDrmCallback(drmPreIntegrationConfig, userAgent, initProvider);
		player.getMediaDrmCallbackHolder().setCallbackHandler(drmCallback);

		applyDrmConfiguration(drmPreIntegrationConfig, null);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setPlaybackRate(float rate) {
		mediaController.setPlaybackRate(rate);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void setVolume(float volume) {
		mediaController.setVolume(volume);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void show() {
		ThreadUtils.postToMainThread(new Runnable() {
			@Override
			public void run() {
				surfaceView.setVisibility(View.VISIBLE);
				if (chromeless && nativeUiRendering) {
					webView.hide();
				}
			}
		});
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void startForwardingEvents(int nativeEventCallback) {
		// The int is a callback handle for script; the controller forwards all player events to it
		// until stopForwardingEvents.
		this.mediaController.setAllEventListener(nativeEventCallback);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void stopForwardingEvents() {
		this.mediaController.clearAllEventListener();
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public boolean supportsFormat(String sourceBufferId, String codecs, String initData) {
		return compatibilityChecker.supportsFormat(sourceBufferId, codecs, initData);
	}

	@JavascriptInterface
	@org.xwalk.core.JavascriptInterface
	public void unload() {
		// Clearing the key lets the same offline key be applied again after a reload, while the
		// online config cache is kept.
		currentLicenseKey = null;
		player.stop();
		// The player is stopped and detached from the surface before the view is removed on the
		// main thread.
		player.clearVideoSurface();
		if (currentMediaSource != null) {
			currentMediaSource.unload();
			currentMediaSource = null;
		}
		ThreadUtils.postToMainThread(new Runnable() {
			@Override
			public void run() {
				playerContainer.removeView(surfaceView);
				textTrackRenderer.disable();
			}
		});
	}

}
