package com.valsafen.android.api.source.ssai;

/**
 * The server-side ad insertion of a source. SsaiDescriptionDeserializer reads the concrete class
 * back from the "integration" name.
 */
public abstract class SsaiDescription {

    private final SsaiIntegration integration;

    protected SsaiDescription(SsaiIntegration integration) {
        this.integration = integration;
    }

    public SsaiIntegration getIntegration() {
        return integration;
    }
}
