package com.valsafen.android.internal.playback.bridge;

/**
 * Needs to run on the Main thread. Responsible for changing the view hierarchy
 * to include the video surfaceView and the subtitle renderer.
 */
class SurfaceAttachTask implements Runnable {
	final PlayerBridge bridge;

	SurfaceAttachTask(PlayerBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		if (bridge.chromeless && bridge.nativeUiRendering) {
			bridge.textTrackRenderer.enable();
		}
		// Index 0 puts the surface first in drawing order, behind the container's other children.
		// It is attached before the player is bound to it.
		bridge.playerContainer.addView(bridge.surfaceView, 0);
		bridge.player.setVideoSurfaceView(bridge.surfaceView);
	}

}
