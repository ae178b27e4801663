/*
 * Holds the fields shared by every ad and returns them unchanged; the linear and non-linear
 * wrappers are built around an instance of it. It is package-private and, in the code shown, is
 * constructed only by AdBuilder.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

class AdImpl implements Ad {

    private AdBreak adBreak;
    private List<CompanionAd> companions;
    private String id;
    private String type;
    private final int skipOffset;
    private final AdIntegrationKind integration;

    /**
     * The arguments are stored as given, with no copying and no null checks.
     */
    AdImpl(String type,
                  List<CompanionAd> companions,
                  AdBreak adBreak,
                  String id,
                  int skipOffset,
                  AdIntegrationKind integration) {
        this.type = type;
        this.companions = companions;
        this.adBreak = adBreak;
        this.id = id;
        this.skipOffset = skipOffset;
        this.integration = integration;
    }

    @Override
    public AdBreak getAdBreak() {
        return adBreak;
    }

    @Override
    public List<CompanionAd> getCompanions() {
        // Returns the stored list itself, so changes made by a caller are visible through this ad.
        return companions;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public AdIntegrationKind getIntegration() {
        return integration;
    }

    @Override
    public int getSkipOffset() {
        return skipOffset;
    }

    @Override
    public String getType() {
        return type;
    }
}
