package com.valsafen.android.api.source.addescription;

import com.valsafen.android.api.source.AdIntegration;

import java.util.Objects;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return integration == ((AdDescription) o).integration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(integration);
    }
}
