package com.valsafen.android.api;

/**
 * The settings of a view.
 */
public interface ValsaFenSettings {

    boolean isFullScreenOrientationCoupled();

    void setFullScreenOrientationCoupled(boolean coupled);

}
