package com.valsafen.android.api.hesp;

/**
 * The HESP API of a player; this build has no HESP feature, so PlayerImpl returns none.
 */
public interface HespApi {
}
