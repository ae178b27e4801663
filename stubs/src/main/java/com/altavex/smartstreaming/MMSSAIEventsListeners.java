/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMSSAIEventsListeners (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

public interface MMSSAIEventsListeners {
    void onAdStarted(mmAd ad);

    void onAdImpression(mmAd ad);

    void onAdComplete(mmAd ad);

    void onAdFirstQuartile(mmAd ad);

    void onAdProgress(mmAd ad);

    void onAdThirdQuartile(mmAd ad);

    void onAdMidpoint(mmAd ad);
}
