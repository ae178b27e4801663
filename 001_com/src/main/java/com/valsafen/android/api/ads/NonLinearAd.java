package com.valsafen.android.api.ads;

/**
 * An ad shown over the content while it plays.
 */
public interface NonLinearAd extends Ad {

    String getClickThrough();

    String getResourceURI();

}
