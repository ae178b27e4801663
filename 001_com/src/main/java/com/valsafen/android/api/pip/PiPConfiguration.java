package com.valsafen.android.api.pip;

/**
 * Turns on picture-in-picture support for a player view (API 26 and higher).
 */
public class PiPConfiguration {
}
