/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMSmartStreamingNowtilusSSAIPlugin (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

import java.util.ArrayList;
import java.util.List;

/** Server-side ad insertion client: keeps its listeners and settings; no ad server is contacted. */
public class MMSmartStreamingNowtilusSSAIPlugin {
    private final List<MMSSAIEventsListeners> listeners = new ArrayList<>();
    private String serviceId;
    private String vastUrl;

    public void addListener(MMSSAIEventsListeners listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void mmSSAIClientInit(String serviceId, String vastUrlForMidAndPostRoll, boolean bypassAd, boolean dumpAdRequestUrl) {
        this.serviceId = serviceId;
        this.vastUrl = bypassAd ? null : vastUrlForMidAndPostRoll;
    }
}
