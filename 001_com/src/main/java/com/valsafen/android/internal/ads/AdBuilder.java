/*
 * Fluent builder for the fields shared by every ad; it produces the AdImpl that AdFactory then
 * wraps in a linear or non-linear form. Integration kind and type are fixed when the builder is
 * created. The other fields default to an empty id, an empty companion list, a skip offset of 0
 * and no ad break.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.ArrayList;
import java.util.List;

public class AdBuilder {

    private AdBreak adBreak;
    private String id = "";
    private List<CompanionAd> companionAds = new ArrayList<>();
    private int skipOffset = 0;
    private AdIntegrationKind integration;
    private String type;

    /**
     * Private, so instances come only from newAdBuilder.
     */
    private AdBuilder(AdIntegrationKind integration, String type) {
        this.integration = integration;
        this.type = type;
    }

    public static AdBuilder newAdBuilder(AdIntegrationKind integration, String type) {
        return new AdBuilder(integration, type);
    }

    public AdBuilder adBreak(AdBreak adBreak) {
        this.adBreak = adBreak;
        return this;
    }

    public Ad build() {
        // The list held by the builder is passed on as the same reference, so the built ad shares
        // it.
        return new AdImpl(
                this.type,
                this.companionAds,
                this.adBreak,
                this.id,
                this.skipOffset,
                this.integration
        );
    }

    public AdBuilder companionAds(List<CompanionAd> companionAds) {
        this.companionAds = companionAds;
        return this;
    }

    public AdBuilder id(String id) {
        this.id = id;
        return this;
    }

    public AdBuilder skipOffset(int skipOffset) {
        this.skipOffset = skipOffset;
        return this;
    }
}
