package com.valsafen.android.internal.source.ads;

import com.google.ads.interactivemedia.v3.api.AdError;

/**
 * A native IMA ad error as the page's ad handler reads it (written with Gson).
 */
public class AdErrorData {

    private final int code;
    private final String type;
    private final String message;

    public AdErrorData(AdError error) {
        this.code = error.getErrorCodeNumber();
        this.type = error.getErrorType() != null ? error.getErrorType().name() : null;
        this.message = error.getMessage();
    }
}
