package com.valsafen.android.api.ads;

/**
 * The Open Measurement API of the ads; the player page does the measuring.
 */
public interface Omid {
}
