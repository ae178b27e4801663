/*
 * Three boolean switches for ping features, set once in the constructor; the class offers no
 * getters, so the flags are carried only as fields.
 */
package com.valsafen.android.api.source.verizonmedia;

/**
 * Which Verizon Media ping features the player uses.
 */
public class VerizonMediaPingConfiguration {

    private final boolean adImpressions;
    private final boolean freeWheelVideoViews;
    private final boolean linearAdData;

    public VerizonMediaPingConfiguration(boolean adImpressions, boolean freeWheelVideoViews, boolean linearAdData) {
        this.adImpressions = adImpressions;
        this.freeWheelVideoViews = freeWheelVideoViews;
        this.linearAdData = linearAdData;
    }
}
