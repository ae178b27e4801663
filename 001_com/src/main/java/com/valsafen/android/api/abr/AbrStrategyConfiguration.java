package com.valsafen.android.api.abr;

/**
 * The adaptive bitrate strategy; AbrImpl sends it to the page as JSON ({"type": ...}).
 */
public class AbrStrategyConfiguration {

    private final AbrStrategyType type;

    private AbrStrategyConfiguration(AbrStrategyType type) {
        this.type = type;
    }

    public AbrStrategyType getType() {
        return type;
    }

    /**
     * Builds a configuration; the default type is BANDWIDTH.
     */
    public static class Builder {
        private AbrStrategyType type = AbrStrategyType.BANDWIDTH;

        public Builder type(AbrStrategyType type) {
            this.type = type;
            return this;
        }

        public AbrStrategyConfiguration build() {
            return new AbrStrategyConfiguration(type);
        }
    }
}
