/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMOverridableMetric (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

/** Metrics whose value the application may override; the adapter only passes them on. */
public enum MMOverridableMetric {
}
