package com.valsafen.android.api.source.addescription;

import com.valsafen.android.api.source.AdIntegration;

/**
 * <code>ValsaFenAdDescription</code> is an <code>AdDescription</code> for the standard ad integration.
 */
public class ValsaFenAdDescription extends AdDescription {

    /**
     * Has no explicit constructor, so new Builder() works as well as the adDescription factories.
     * Every unset field reaches the description as null.
     */
    public static class Builder {
        private String sources;
        private String skipOffset;
        private String timeOffset;

        public static Builder adDescription() {
            return new Builder();
        }

        /**
         * Shortcut for adDescription().source(sources).
         */
        public static Builder adDescription(String sources) {
            return adDescription().source(sources);
        }

        /**
         * Argument order matches the three-string constructor. All three are String, so a swap
         * would still compile.
         */
        public ValsaFenAdDescription build() {
            return new ValsaFenAdDescription(sources, skipOffset, timeOffset);
        }

        /**
         * Defines at which time the ad can be skipped.
         *
         * @param skipOffset The time where the ad can be skipped by the viewer.
         * @return The builder.
         */
        public Builder skipOffset(String skipOffset) {
            this.skipOffset = skipOffset;
            return this;
        }

        /**
         * Defines the ad url.
         *
         * @param sources The url to the ad.
         * @return The builder.
         */
        public Builder source(String sources) {
            this.sources = sources;
            return this;
        }

        /**
         * Defines the time offset of the ad.
         *
         * @param timeOffset The time offset of the ad.
         * @return The builder.
         */
        public Builder timeOffset(String timeOffset) {
            this.timeOffset = timeOffset;
            return this;
        }
    }

    private final String sources;
    private final String skipOffset;
    private final String timeOffset;

    /**
     * Creates a ValsaFenAdDescription.
     *
     * @param source A source url.
     */
    public ValsaFenAdDescription(String source) {
        // Leaves skipOffset and timeOffset null.
        this(source, null, null);
    }

    /**
     * Creates a ValsaFenAdDescription.
     *
     * @param sources    A source url.
     * @param skipOffset When the advertisement is allowed to be skipped.
     * @param timeOffset The time offset of the ad.
     */
    public ValsaFenAdDescription(String sources, String skipOffset, String timeOffset) {
        // Fixes the integration to STANDARD, whichever constructor or builder path is used.
        super(AdIntegration.STANDARD);
        this.sources = sources;
        this.skipOffset = skipOffset;
        this.timeOffset = timeOffset;
    }

    public String getSkipOffset() {
        return skipOffset;
    }

    public String getSources() {
        return sources;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

}
