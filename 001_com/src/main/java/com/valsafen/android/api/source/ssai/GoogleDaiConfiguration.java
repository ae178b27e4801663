package com.valsafen.android.api.source.ssai;

/**
 * A Google DAI stream. GoogleDaiConfigurationDeserializer reads the concrete class back from
 * "availabilityType".
 */
public abstract class GoogleDaiConfiguration extends SsaiDescription {

    private final StreamType availabilityType;
    private final String apiKey;

    protected GoogleDaiConfiguration(StreamType availabilityType, String apiKey) {
        super(SsaiIntegration.GOOGLE);
        this.availabilityType = availabilityType;
        this.apiKey = apiKey;
    }
}
