/*
 * UniversalAdId implementation built from an ad id registry and an ad id value.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.UniversalAdId;

public class UniversalAdIdImpl implements UniversalAdId {

    public UniversalAdIdImpl(String adIdRegistry, String adIdValue) {
    }
}
