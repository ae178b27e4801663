package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

public class AdBreakImpl implements AdBreak {

    private final List<Ad> ads;
    private final int maxDuration;
    private final int maxRemainingDuration;
    private final int timeOffset;
    private final AdIntegrationKind integration;

    public AdBreakImpl(List<Ad> ads, int maxDuration, int maxRemainingDuration, int timeOffset, AdIntegrationKind integration) {
        this.ads = ads;
        this.maxDuration = maxDuration;
        this.maxRemainingDuration = maxRemainingDuration;
        this.timeOffset = timeOffset;
        this.integration = integration;
    }

    @Override
    public List<Ad> getAds() {
        return ads;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public int getMaxRemainingDuration() {
        return maxRemainingDuration;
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
