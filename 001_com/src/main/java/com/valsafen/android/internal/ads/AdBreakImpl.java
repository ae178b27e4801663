/*
 * Holds one ad break's ads, time offset and integration kind, and returns each exactly as the
 * constructor received it.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

public class AdBreakImpl implements AdBreak {

    private final List<Ad> ads;
    private final int timeOffset;
    private final AdIntegrationKind integration;

    public AdBreakImpl(List<Ad> ads, int maxDuration, int maxRemainingDuration, int timeOffset, AdIntegrationKind integration) {
        this.ads = ads;
        this.timeOffset = timeOffset;
        this.integration = integration;
    }

    @Override
    public List<Ad> getAds() {
        // Returns the list given to the constructor, not a copy, so later changes to that list
        // show here.
        return ads;
    }

    @Override
    public int getTimeOffset() {
        return timeOffset;
    }

    @Override
    public AdIntegrationKind getIntegration() {
        return integration;
    }
}
