/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMSmartStreamingInitializationStatus (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

public enum MMSmartStreamingInitializationStatus {
    Success
}
