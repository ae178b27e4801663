/*
 * Wraps an ad that is already linear or non-linear with ad-server metadata: system, creative id,
 * wrapper chains, universal ids and media bitrate. AdFactory fills it through the setters and
 * calls build once. build picks the concrete class from the wrapped ad's type string. Fields that
 * are never set stay null, except the bitrate, which stays 0.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.GoogleImaAd;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.NonLinearAd;
import com.valsafen.android.api.ads.UniversalAdId;

import java.util.List;

public class GoogleImaAdBuilder {

    /**
     * The typed ad that the built object extends; this builder does not change it.
     */
    private Ad wrappedAd;
    private int vastMediaBitrate;
    private String adSystem;
    private String creativeId;
    private List<UniversalAdId> universalAdIds;
    private List<String> wrapperAdIds;
    private List<String> wrapperAdSystems;
    private List<String> wrapperCreativeIds;

    private GoogleImaAdBuilder(Ad wrappedAd) {
        this.wrappedAd = wrappedAd;
    }

    public static GoogleImaAdBuilder newAdBuilder(Ad wrappedAd) {
        return new GoogleImaAdBuilder(wrappedAd);
    }

    /**
     * The type string decides the cast, so an ad of type "linear" must implement LinearAd and one
     * of type "nonlinear" must implement NonLinearAd, or a ClassCastException follows. Ads coming
     * from LinearAdBuilder and NonLinearAdBuilder in AdFactory meet this.
     */
    public GoogleImaAd build() {
        if ("linear".equals(wrappedAd.getType())) {
            return new LinearGoogleImaAd((LinearAd) wrappedAd,
                                         adSystem,
                                         creativeId,
                                         wrapperAdIds,
                                         wrapperAdSystems,
                                         wrapperCreativeIds,
                                         vastMediaBitrate,
                                         universalAdIds);
        }
        if ("nonlinear".equals(wrappedAd.getType())) {
            return new NonLinearGoogleImaAd((NonLinearAd) wrappedAd,
                                            adSystem,
                                            creativeId,
                                            wrapperAdIds,
                                            wrapperAdSystems,
                                            wrapperCreativeIds,
                                            vastMediaBitrate,
                                            universalAdIds);
        }
        // Any other type string gives null instead of an ad.
        return null;
    }

    public GoogleImaAdBuilder setAdSystem(String adSystem) {
        this.adSystem = adSystem;
        return this;
    }

    public GoogleImaAdBuilder setCreativeId(String creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public GoogleImaAdBuilder setUniversalAdIds(List<UniversalAdId> universalAdIds) {
        this.universalAdIds = universalAdIds;
        return this;
    }

    public GoogleImaAdBuilder setVastMediaBitrate(int vastMediaBitrate) {
        this.vastMediaBitrate = vastMediaBitrate;
        return this;
    }

    public GoogleImaAdBuilder setWrapperAdIds(List<String> wrapperAdIds) {
        this.wrapperAdIds = wrapperAdIds;
        return this;
    }

    public GoogleImaAdBuilder setWrapperAdSystems(List<String> wrapperAdSystems) {
        this.wrapperAdSystems = wrapperAdSystems;
        return this;
    }

    public GoogleImaAdBuilder setWrapperCreativeIds(List<String> wrapperCreativeIds) {
        this.wrapperCreativeIds = wrapperCreativeIds;
        return this;
    }
}
