package com.valsafen.android.api;

public interface ValsaFenSettings {
    boolean isFullScreenOrientationCoupled();
    void setFullScreenOrientationCoupled(boolean coupled);
}
