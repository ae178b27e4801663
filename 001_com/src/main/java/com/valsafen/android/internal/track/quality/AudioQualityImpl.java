/*
 * Adds an audio sampling rate to the shared quality fields. Equality and hashing stay inherited,
 * so two audio qualities with the same uid are equal whatever their rates.
 */
package com.valsafen.android.internal.track.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;

public class AudioQualityImpl extends QualityImpl implements AudioQuality {

    private long audioSamplingRate;

    /**
     * Package private constructor
     */
    /* package */
    AudioQualityImpl(long bandwidth, String codecs, String id, int uid, String name, long audioSamplingRate) {
        // The constructor is package-private, and AudioQualityFactory, which sits in the same
        // package, builds these objects.
        super(bandwidth, codecs, id, uid, name);
        this.audioSamplingRate = audioSamplingRate;
    }

    @Override
    public long getAudioSamplingRate() {
        return audioSamplingRate;
    }


    @Override
    public String toString() {
        return "AudioQualityImpl{" +
                "audioSamplingRate=" + audioSamplingRate +
                ", bandwidth=" + getBandwidth() +
                ", codecs='" + getCodecs() +
                ", id=" + getId() +
                ", uid=" + getUid() +
                ", name='" + getName() +
                '}';
    }
}
