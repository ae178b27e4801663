/*
 * Describes an audio track by bitrate, channels, codecs, MIME types, language, sample rate and an
 * optional pssh. toExoFormat turns this description into an ExoPlayer audio Format.
 */
package com.valsafen.android.internal.playback;

import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

public class TrackInfo {

    private int bitrate;
    private int channelCount;
    private String codecs;
    private String containerMimeType;
    private String language;
    /**
     * Base64 text; when present, the track is given DRM init data.
     */
    private String pssh;
    private String sampleMimeType;
    private int sampleRate;

    public int getBitrate() {
        return bitrate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getCodecs() {
        return codecs;
    }

    public String getContainerMimeType() {
        return containerMimeType;
    }

    public String getLanguage() {
        return language;
    }

    public String getPssh() {
        return pssh;
    }

    public String getSampleMimeType() {
        return sampleMimeType;
    }

    public int getSampleRate() {
        return sampleRate;
    }


    /**
     * With a pssh, builds one Widevine scheme entry from the decoded bytes and the container MIME
     * type, marked as needing secure decryption. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException. Without a pssh, the format carries no DRM data, no max input size
     * and no initialization data.
     */
    public Format toExoFormat(String trackId) {

        DrmInitData drmInitData = null;
        if (pssh != null) {
            DrmInitData.SchemeData schemeData = new DrmInitData.SchemeData(
                    C.WIDEVINE_UUID, containerMimeType, Base64.decode(pssh, 0), true);

            drmInitData = new DrmInitData(schemeData);
        }

        return Format.createAudioSampleFormat(
                trackId,
                sampleMimeType,
                codecs,
                bitrate,
                Format.NO_VALUE,
                channelCount,
                sampleRate,
                null,
                drmInitData,
                C.SELECTION_FLAG_DEFAULT,
                language
        );
    }
}
