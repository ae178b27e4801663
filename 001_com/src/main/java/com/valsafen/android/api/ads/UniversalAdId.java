package com.valsafen.android.api.ads;

/**
 * A universal ad id of an ad: the registry and the id within it.
 */
public interface UniversalAdId {
}
