package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

/**
 * A boundary (C3, C7 or halftime) in a Verizon Media asset, in seconds.
 */
public interface Boundary {

    double getOffset();

    double getDuration();

}
