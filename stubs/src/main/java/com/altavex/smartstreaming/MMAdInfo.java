/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMAdInfo (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

public class MMAdInfo {
    public String adClient;
    public MMAdType adType;
    public String adID;
    public long adDuration;
    public String adCreativeType;
    public String adServer;
    public String adPosition;
    private boolean ssai;

    public void setSSAI(boolean ssai) {
        this.ssai = ssai;
    }
}
