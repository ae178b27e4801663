/*
 * Answers whether a codec string, with optional DRM init data, can be decoded on this device. It
 * builds a sample format from the codecs and any parsed scheme data, picks the video or the audio
 * renderer by MIME type, and reads that renderer's support level. Both renderers are built once in
 * the constructor, share the DRM session manager passed in, and are reused for every query.
 */
package com.valsafen.android.internal.playback.bridge;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormatSupportChecker {

	private final MediaCodecRenderer videoRenderer;
	private final MediaCodecRenderer audioRenderer;
	private final Gson gson;

	public FormatSupportChecker(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
		this.gson = new Gson();
		this.videoRenderer = new media.renderer.video.codec.VideoCodecRenderer(context, MediaCodecSelector.DEFAULT, 0L, drmSessionManager, false, null, null, -1);
		this.audioRenderer = new MediaCodecAudioRenderer(MediaCodecSelector.DEFAULT, drmSessionManager, true);
	}

	/**
	 * Expects a JSON array of objects with pssh (Base64 with default flags) and schemeId (a UUID,
	 * optionally with a urn:uuid: prefix). Any failure returns null, so the format is checked
	 * without DRM: Gson gives null for null or empty input, and reading its length then throws
	 * inside the try; a bad UUID or Base64 string also lands in the catch.
	 */
	private DrmInitData parseDrmInitData(String mimeType, String initData) {
		try {
			// Parse multiple scheme data entries from json
			List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();
			DrmSchemeEntry[] entries = gson.fromJson(initData, DrmSchemeEntry[].class);
			// An empty array also means no DRM, not a DrmInitData with no entries.
			if (entries.length == 0) {
				return null;
			}
			for (DrmSchemeEntry entry : entries) {
				// For example, urn:uuid:<uuid> becomes <uuid> before parsing; a value without the
				// prefix is parsed as it stands.
				UUID schemeId = UUID.fromString(entry.schemeId.replace("urn:uuid:", ""));
				byte[] data = Base64.decode(entry.pssh, 0);
				schemeDatas.add(new DrmInitData.SchemeData(schemeId, mimeType, data));
			}
			return new DrmInitData(schemeDatas);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Returns false for any type that is neither video nor audio, such as text, without asking a
	 * renderer.
	 */
	public boolean supportsFormat(String sourceBufferId, String codecs, String initData) {
		String mimeType = MimeTypes.getMediaMimeType(codecs);
		if (mimeType == null) {
			// When the codecs don't map to a MIME type, the sourceBufferId is used as the MIME
			// type instead.
			mimeType = sourceBufferId;
		}
		DrmInitData drmInitData = parseDrmInitData(mimeType, initData);

		// Check if the format is supported
		Format format = Format.createSampleFormat(null, mimeType, codecs, 0, drmInitData);
		boolean formatIsSupported = false;

		// Pick the right renderer for the formats type
		MediaCodecRenderer renderer = null;
		if (MimeTypes.isVideo(mimeType)) {
			renderer = videoRenderer;
		} else if (MimeTypes.isAudio(mimeType)) {
			renderer = audioRenderer;
		}
		if (renderer == null) {
			return false;
		}

		try {
			// The mask drops the adaptive and tunneling bits so only the plain support level is
			// compared.
			int supportLevel = renderer.supportsFormat(format) & RendererCapabilities.FORMAT_SUPPORT_MASK;
			// Exceeding capabilities still counts as supported, so a stream above the decoder's
			// advertised limits is not rejected here.
			if (supportLevel == RendererCapabilities.FORMAT_HANDLED
					|| supportLevel == RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES) {
				formatIsSupported = true;
			}
		} catch (ExoPlaybackException ex) {
			// Treated as unsupported
		}

		return formatIsSupported;
	}

	/**
	 * Gson fills these fields by reflection from the JSON keys pssh and schemeId, so renaming them
	 * changes the expected input.
	 */
	private static class DrmSchemeEntry {
		private String pssh;
		private String schemeId;
	}
}
