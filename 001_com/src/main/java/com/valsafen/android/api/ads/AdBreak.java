package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

/**
 * A group of ads that play at the same time offset.
 */
public interface AdBreak {

    List<Ad> getAds();

    int getTimeOffset();

    AdIntegrationKind getIntegration();

}
