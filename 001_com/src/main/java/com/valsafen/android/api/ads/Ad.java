package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

/**
 * An ad of an ad break.
 */
public interface Ad {

    AdBreak getAdBreak();

    List<CompanionAd> getCompanions();

    String getId();

    AdIntegrationKind getIntegration();

    int getSkipOffset();

    /**
     * "linear" or "nonlinear".
     */
    String getType();

}
