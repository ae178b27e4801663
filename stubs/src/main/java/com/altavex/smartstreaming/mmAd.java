/*
 * Stand-in for the AltaVex SmartStreaming SDK's mmAd (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

/** One server-side inserted ad as the SSAI plugin reports it. */
public class mmAd {
    public long adDuration;
    private String adId;
    private String streamType;
    private String adServer;
    private String position;
    private long adCurrentPlaybackTimeInSec;

    public String getAdId() {
        return adId;
    }

    public long getAdDuration() {
        return adDuration;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getAdServer() {
        return adServer;
    }

    public String getPosition() {
        return position;
    }

    public long getAdCurrentPlaybackTimeInSec() {
        return adCurrentPlaybackTimeInSec;
    }
}
