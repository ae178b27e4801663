/*
 * Adds a click-through and a resource URI to a common ad and wraps it as a NonLinearAdWrapper;
 * AdFactory uses it for ads of type "nonlinear". Both strings default to empty, but a null passed
 * to a setter replaces that default.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.NonLinearAd;

public class NonLinearAdBuilder {

    private Ad wrappedAd;
    private String clickThrough = "";
    private String resourceURI = "";

    private NonLinearAdBuilder(Ad wrappedAd) {
        this.wrappedAd = wrappedAd;
    }

    public static NonLinearAdBuilder newAdBuilder(Ad wrappedAd) {
        return new NonLinearAdBuilder(wrappedAd);
    }

    public NonLinearAd build() {
        return new NonLinearAdWrapper(wrappedAd, clickThrough, resourceURI);
    }

    public NonLinearAdBuilder clickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
        return this;
    }

    public NonLinearAdBuilder resourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
        return this;
    }
}
