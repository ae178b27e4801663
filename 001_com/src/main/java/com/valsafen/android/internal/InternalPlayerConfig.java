/*
 * Gathers player settings into one object whose fields are all final. The static factory reads
 * each value from a ValsaFenConfig getter and passes it, with a cast app id supplied separately,
 * to the constructor. The constructor stores most values as given and fixes the library location.
 * It folds the cast app id and cast strategy into a nested cast object that exists only when at
 * least one of them is provided.
 */
package com.valsafen.android.internal;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.ui.UIConfiguration;
import com.valsafen.android.api.verizonmedia.VerizonMediaConfiguration;

import java.util.List;

/**
 * Internal player configuration built from a {@link ValsaFenConfig}.
 */
public class InternalPlayerConfig {

    private final String libraryLocation;
    private final List<AnalyticsDescription> analytics;
    private final CastConfig cast;
    private final AdsConfiguration ads;
    private final UIConfiguration ui;
    private final Double liveOffset;
    private final Boolean hlsDateRange;
    private final VerizonMediaConfiguration verizonMedia;
    private final String license;
    private final String licenseUrl;

    public InternalPlayerConfig(List<AnalyticsDescription> analytics, String castAppId, AdsConfiguration ads, UIConfiguration ui, CastStrategy castStrategy, Double liveOffset, Boolean hlsDateRange, VerizonMediaConfiguration verizonMedia, String license, String licenseUrl) {
        // The library location is always "valsafen/" and no constructor argument changes it.
        this.libraryLocation = "valsafen/";
        this.analytics = analytics;
        this.cast = createCastConfig(castAppId, castStrategy);
        this.ads = ads;
        this.ui = ui;
        this.liveOffset = liveOffset;
        this.hlsDateRange = hlsDateRange;
        this.verizonMedia = verizonMedia;
        this.license = license;
        this.licenseUrl = licenseUrl;
    }

    private CastConfig createCastConfig(String castAppId, CastStrategy castStrategy) {
        // A cast object is made when the app id is non-empty or a strategy is set; for example a
        // null id with a non-null strategy still builds one, holding a ChromecastAppId whose value
        // is null.
        if ((castAppId != null && !castAppId.equals("")) || castStrategy != null) {
            return new CastConfig(new CastConfig.ChromecastAppId(castAppId), castStrategy);
        }
        // With no usable app id (null or empty) and no strategy, the cast field stays null, so
        // code reading it must allow for its absence.
        return null;
    }

    /**
     * The cast app id is taken as its own argument rather than read from playerConfig; every other
     * value comes straight from a playerConfig getter.
     */
    public static InternalPlayerConfig fromValsaFenConfig(ValsaFenConfig playerConfig, String castAppId) {
        return new InternalPlayerConfig(
                playerConfig.getAnalytics(),
                castAppId,
                playerConfig.getAds(),
                playerConfig.getUi(),
                playerConfig.getCastStrategy(),
                playerConfig.getLiveOffset(),
                playerConfig.isHlsDateRange(),
                playerConfig.getVerizonMediaConfiguration(),
                playerConfig.getLicense(),
                playerConfig.getLicenseUrl());
    }

    /**
     * Private class meant to represent the internal chromecast configuration.
     */
    private static class CastConfig {

        private final ChromecastAppId chromecast;
        private final CastStrategy strategy;

        private CastConfig(ChromecastAppId chromecast, CastStrategy castStrategy) {
            this.chromecast = chromecast;
            this.strategy = castStrategy;
        }

        /**
         * The custom chromecast application id.
         */
        private static class ChromecastAppId {

            private final String appID;

            private ChromecastAppId(String castAppId) {
                this.appID = castAppId;
            }
        }

    }

}
