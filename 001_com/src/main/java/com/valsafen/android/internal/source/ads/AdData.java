/*
 * Copies an IMA ad's values into final fields when it is constructed, so later serialization sees
 * only these values. There are no getters, so the field names themselves become the JSON keys the
 * page reads.
 */
package com.valsafen.android.internal.source.ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

/**
 * A native IMA ad as the page's ad handler reads it (written with Gson).
 */
public class AdData {

    private final String id;
    private final String adSystem;
    private final String title;
    private final String description;
    private final String contentType;
    private final String creativeId;
    private final double duration;
    private final double skipTimeOffset;
    private final boolean skippable;
    private final boolean linear;
    private final int width;
    private final int height;
    private final int podIndex;
    private final int adPosition;
    private final int totalAds;
    private final double timeOffset;

    /**
     * Each getter of the ad is read once here. A null ad fails at the first call with a
     * NullPointerException.
     */
    public AdData(Ad ad) {
        this.id = ad.getAdId();
        this.adSystem = ad.getAdSystem();
        this.title = ad.getTitle();
        this.description = ad.getDescription();
        this.contentType = ad.getContentType();
        this.creativeId = ad.getCreativeId();
        this.duration = ad.getDuration();
        this.skipTimeOffset = ad.getSkipTimeOffset();
        this.skippable = ad.isSkippable();
        this.linear = ad.isLinear();
        this.width = ad.getWidth();
        this.height = ad.getHeight();
        // An ad without pod info gets the defaults of a standalone ad: pod index 0, position 1 of
        // 1 total ad, and time offset 0.
        AdPodInfo podInfo = ad.getAdPodInfo();
        this.podIndex = podInfo != null ? podInfo.getPodIndex() : 0;
        this.adPosition = podInfo != null ? podInfo.getAdPosition() : 1;
        this.totalAds = podInfo != null ? podInfo.getTotalAds() : 1;
        this.timeOffset = podInfo != null ? podInfo.getTimeOffset() : 0;
    }
}
