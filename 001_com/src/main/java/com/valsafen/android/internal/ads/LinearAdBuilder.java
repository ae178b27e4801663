/*
 * Adds a duration and media files to a common ad and wraps it as a LinearAdWrapper; AdFactory uses
 * it for ads of type "linear". If the setters are not called, duration stays 0 and the media file
 * list stays empty.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class LinearAdBuilder {

    private Ad wrappedAd;
    private int duration = 0;
    /**
     * Package-private rather than private, so other classes in this package can set it directly.
     */
    List<MediaFile> mediaFiles = new ArrayList<>();

    private LinearAdBuilder(Ad wrappedAd) {
        this.wrappedAd = wrappedAd;
    }

    public static LinearAdBuilder newAdBuilder(Ad wrappedAd) {
        return new LinearAdBuilder(wrappedAd);
    }

    public LinearAd build() {
        // The wrapped ad and the media file list are passed on as the same references.
        return new LinearAdWrapper(wrappedAd, duration, mediaFiles);
    }

    public LinearAdBuilder duration(int duration) {
        this.duration = duration;
        return this;
    }

    public LinearAdBuilder mediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
        return this;
    }
}
