/*
 * Provides the video surface, centred in a wrap-content FrameLayout slot, and sizes itself to keep
 * the video's aspect ratio inside the space it is offered. A listener on the player stores each
 * reported video size and asks for a new layout. onMeasure then fits the stored size into the
 * given width and height. Until both dimensions are nonzero, no aspect fitting happens.
 */
package com.valsafen.android.internal.playback.bridge;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

class VideoSurfaceView extends SurfaceView {

	private final SimpleExoPlayer player;
	private int videoWidth;
	private int videoHeight;

	VideoSurfaceView(Context context, SimpleExoPlayer player) {
		super(context);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		setLayoutParams(layoutParams);

		this.player = player;
		this.player.addVideoListener(new SimpleExoPlayer.VideoListener() {
			@Override
			public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
				// Rotation and pixel aspect ratio are ignored; only the raw width and height drive
				// the layout.
				videoWidth = width;
				videoHeight = height;
				requestLayout();
				invalidate();
			}

			@Override
			public void onRenderedFirstFrame() {

			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (videoWidth == 0 || videoHeight == 0) {
			super.onMeasure(
					View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.EXACTLY));
		} else {
			int preferredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int preferredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

			// Fit the video aspect ratio inside the available space
			int calculatedHeight = preferredWidth * videoHeight / videoWidth;
			int calculatedWidth;
			if (calculatedHeight > preferredHeight) {
				calculatedHeight = preferredHeight;
				// When the height overflows, fit to height: with 1920x1000 available, 1080 exceeds
				// 1000, so the width becomes 1280*1000/720 = 1777 after integer division.
				calculatedWidth = videoWidth * preferredHeight / videoHeight;
			} else {
				calculatedWidth = preferredWidth;
			}

			super.onMeasure(
					View.MeasureSpec.makeMeasureSpec(calculatedWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(calculatedHeight, View.MeasureSpec.EXACTLY));
		}
	}

}
