package com.valsafen.android.api.ads;

/**
 * How a player view plays ads; made with {@link Builder}.
 */
public class AdsConfiguration {

    private final GoogleImaConfiguration googleImaConfiguration;

    private AdsConfiguration(GoogleImaConfiguration googleImaConfiguration) {
        this.googleImaConfiguration = googleImaConfiguration;
    }

    /**
     * The Google IMA setup, or null when the page's own ad handling is used.
     */
    public GoogleImaConfiguration googleImaConfiguration() {
        return googleImaConfiguration;
    }

    public static class Builder {
        private GoogleImaConfiguration googleImaConfiguration;

        public Builder googleImaConfiguration(GoogleImaConfiguration googleImaConfiguration) {
            this.googleImaConfiguration = googleImaConfiguration;
            return this;
        }

        public AdsConfiguration build() {
            return new AdsConfiguration(googleImaConfiguration);
        }
    }
}
