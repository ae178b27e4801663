/*
 * Base of the analytics entries of a player configuration; each subclass fixes its integration
 * through the protected constructor.
 */
package com.valsafen.android.api.source.analytics;

/**
 * An analytics integration of the player configuration.
 */
public abstract class AnalyticsDescription {

    private final AnalyticsIntegration integration;

    protected AnalyticsDescription(AnalyticsIntegration integration) {
        this.integration = integration;
    }

    public AnalyticsIntegration getIntegration() {
        return integration;
    }
}
