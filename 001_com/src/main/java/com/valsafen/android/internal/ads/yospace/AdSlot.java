package com.valsafen.android.internal.ads.yospace;

/**
 * What the page's Yospace UI shows for one ad: "linear" or "nonlinear", where a click goes, and
 * for a non-linear ad its resource and creative type (written with Gson).
 */
public class AdSlot {

    private final String type;
    private final String clickThrough;
    private final String resourceUrl;
    private final String creativeType;

    public AdSlot(String type, String clickThrough, String resourceUrl, String creativeType) {
        this.type = type;
        this.clickThrough = clickThrough;
        this.resourceUrl = resourceUrl;
        this.creativeType = creativeType;
    }
}
