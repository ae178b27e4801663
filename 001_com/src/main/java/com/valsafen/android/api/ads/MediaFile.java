package com.valsafen.android.api.ads;

public interface MediaFile {
    String getDelivery();
    int getHeight();
    String getResourceURI();
    String getType();
    int getWidth();
}
