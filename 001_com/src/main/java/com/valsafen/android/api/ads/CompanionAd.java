package com.valsafen.android.api.ads;

public interface CompanionAd {
    String getAdSlotId();
    String getAltText();
    String getClickThrough();
    int getHeight();
    String getResourceURI();
    String getType();
    int getWidth();
}
