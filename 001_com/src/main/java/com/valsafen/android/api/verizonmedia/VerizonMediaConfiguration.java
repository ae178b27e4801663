package com.valsafen.android.api.verizonmedia;

import java.util.Objects;

public class VerizonMediaConfiguration {

    private final int defaultSkipOffset;
    private final SkippedAdStrategy onSeekOverAd;
    private final VerizonMediaUiConfiguration ui;

    private VerizonMediaConfiguration(int defaultSkipOffset, SkippedAdStrategy onSeekOverAd, VerizonMediaUiConfiguration ui) {
        this.defaultSkipOffset = defaultSkipOffset;
        this.onSeekOverAd = onSeekOverAd;
        this.ui = ui;
    }

    public int getDefaultSkipOffset() {
        return defaultSkipOffset;
    }

    public SkippedAdStrategy getOnSeekOverAd() {
        return onSeekOverAd;
    }

    public VerizonMediaUiConfiguration getUI() {
        return ui;
    }

    /**
     * Only defaultSkipOffset and onSeekOverAd take part, so configurations that differ only in ui
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so subclass instances are never equal to this class.
        if (o == null || VerizonMediaConfiguration.class != o.getClass()) return false;
        VerizonMediaConfiguration that = (VerizonMediaConfiguration) o;
        return defaultSkipOffset == that.defaultSkipOffset &&
                onSeekOverAd == that.onSeekOverAd;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares; a field added to one must be added to the
        // other.
        return Objects.hash(defaultSkipOffset, onSeekOverAd);
    }

    public static class Builder {

        /**
         * Defaults: offset -1 unless set, PLAY_NONE strategy, and a UI configuration with every
         * option enabled.
         */
        private int defaultSkipOffset = -1;
        private SkippedAdStrategy skippedAdStrategy = SkippedAdStrategy.PLAY_NONE;
        /**
         * Each builder creates its own default UI configuration.
         */
        private VerizonMediaUiConfiguration ui = new VerizonMediaUiConfiguration.Builder().build();

        public VerizonMediaConfiguration build() {
            return new VerizonMediaConfiguration(  defaultSkipOffset, skippedAdStrategy, ui );
        }

        /**
         * Set the default skip offset.
         * @param defaultSkipOffset Default offset
         * @return This {@link Builder} object to chain calls
         */
        public Builder defaultSkipOffset(int defaultSkipOffset) {
            this.defaultSkipOffset = defaultSkipOffset;
            return this;
        }

        /**
         * Set the strategy to apply when seeking over an ad.
         * @param skippedAdStrategy Strategy to execute
         * @return This {@link Builder} object to chain calls
         */
        public Builder skippedAdStrategy(SkippedAdStrategy skippedAdStrategy) {
            this.skippedAdStrategy = skippedAdStrategy;
            return this;
        }

        /**
         * Set the UI configuration.
         * @param ui UI configuration to apply
         * @return This {@link Builder} object to chain calls
         */
        public Builder ui(VerizonMediaUiConfiguration ui) {
            // Any value, including null, is stored as given and passed unchanged to the built
            // configuration.
            this.ui = ui;
            return this;
        }
    }

}
