package com.valsafen.android.api.source.addescription;

import com.valsafen.android.api.source.AdIntegration;

/**
 * An ad (VAST, VMAP or VPAID tag) that the Google IMA integration plays.
 */
public class GoogleImaAdDescription extends AdDescription {

    private final String sources;
    private final String timeOffset;

    public GoogleImaAdDescription(String sources, String timeOffset) {
        super(AdIntegration.GOOGLE_IMA);
        this.sources = sources;
        this.timeOffset = timeOffset;
    }

    public String getSources() {
        return sources;
    }

    /**
     * When the ad plays: "start", "end", seconds, or a percentage; null plays it at the start.
     */
    public String getTimeOffset() {
        return timeOffset;
    }

    public static class Builder {
        private String sources;
        private String timeOffset;

        public Builder source(String sources) {
            this.sources = sources;
            return this;
        }

        public Builder timeOffset(String timeOffset) {
            this.timeOffset = timeOffset;
            return this;
        }

        public GoogleImaAdDescription build() {
            return new GoogleImaAdDescription(sources, timeOffset);
        }
    }
}
