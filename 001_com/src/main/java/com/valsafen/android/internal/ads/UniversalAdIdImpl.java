package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.UniversalAdId;

public class UniversalAdIdImpl implements UniversalAdId {

    private final String adIdRegistry;
    private final String adIdValue;

    public UniversalAdIdImpl(String adIdRegistry, String adIdValue) {
        this.adIdRegistry = adIdRegistry;
        this.adIdValue = adIdValue;
    }

    @Override
    public String getAdIdRegistry() {
        return adIdRegistry;
    }

    @Override
    public String getAdIdValue() {
        return adIdValue;
    }
}
