package com.valsafen.android.api.ads;

/**
 * A companion ad shown beside an ad.
 */
public interface CompanionAd {

    String getAdSlotId();

    String getAltText();

    String getClickThrough();

    int getHeight();

    String getResourceURI();

    String getType();

    int getWidth();

}
