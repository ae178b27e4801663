/*
 * Extends the shared quality fields with picture height, width and frame rate. Identity is still
 * the inherited uid, so qualities that differ only in resolution but share a uid compare equal.
 */
package com.valsafen.android.internal.track.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;

/**
 * Internal implementation class to access video quality properties.
 *
 * @see VideoQuality
 */
public class VideoQualityImpl extends QualityImpl implements VideoQuality {

    private int height;
    private int width;
    /**
     * Frame rate is a double so that fractional rates survive, and it holds NaN when the factory
     * found no frameRate key.
     */
    private double frameRate;

    /**
     * Package private constructor
     */
    /* package */
    VideoQualityImpl(long bandwidth, String codecs, String id, int uid, String name, int height, int width, double frameRate) {
        // The constructor is package-private, and VideoQualityFactory in the same package builds
        // these objects.
        super(bandwidth, codecs, id, uid, name);
        this.height = height;
        this.width = width;
        this.frameRate = frameRate;
    }

    @Override
    public double getFrameRate() {
        return frameRate;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }


    @Override
    public String toString() {
        return "VideoQualityImpl{" +
                "height=" + height +
                ", width=" + width +
                ", frameRate=" + frameRate +
                ", bandwidth=" + getBandwidth() +
                ", codecs='" + getCodecs() +
                ", id=" + getId() +
                ", uid=" + getUid() +
                ", name='" + getName() +
                '}';
    }
}
