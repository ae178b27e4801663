package com.valsafen.android.api.source.addescription;

import com.valsafen.android.api.source.AdIntegration;

/**
 * An ad to schedule; its integration decides which ad system plays it.
 */
public abstract class AdDescription {

    private final AdIntegration integration;

    protected AdDescription(AdIntegration integration) {
        this.integration = integration;
    }

    public AdIntegration getIntegration() {
        return integration;
    }
}
