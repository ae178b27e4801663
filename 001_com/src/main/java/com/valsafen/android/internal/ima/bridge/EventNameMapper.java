/*
 * Translates an ad event type name into the event name the page-side handler expects. Most names
 * go from upper snake case to camel case, such as FIRST_QUARTILE to firstQuartile, and some are
 * shortened, such as STARTED to start and VOLUME_MUTED to mute.
 */
package com.valsafen.android.internal.ima.bridge;

class EventNameMapper {
    /**
     * Matching is exact and case-sensitive, and a null type throws NullPointerException from the
     * string switch. AdManagerBridge looks up AD_CAN_PLAY for the event it synthesizes before
     * start.
     */
    static String toJsEventName(String type) {
        switch (type) {
            case "LOADED":
                return "loaded";
            case "CONTENT_PAUSE_REQUESTED":
                return "contentPauseRequested";
            case "STARTED":
                return "start";
            case "AD_BUFFERING":
                return "adBuffering";
            case "FIRST_QUARTILE":
                return "firstQuartile";
            case "MIDPOINT":
                return "midpoint";
            case "THIRD_QUARTILE":
                return "thirdQuartile";
            case "COMPLETED":
                return "complete";
            case "PAUSED":
                return "pause";
            case "RESUMED":
                return "resume";
            case "SKIPPED":
                return "skip";
            case "CLICKED":
                return "click";
            case "SKIPPABLE_STATE_CHANGED":
                return "skippableStateChanged";
            case "VOLUME_CHANGED":
                return "volumeChange";
            case "VOLUME_MUTED":
                return "mute";
            case "AD_PROGRESS":
                return "adProgress";
            case "AD_CAN_PLAY":
                return "adCanPlay";
            case "LOG":
                return "log";
            case "DURATION_CHANGE":
                return "durationChange";
            case "AD_BREAK_READY":
                return "adBreakReady";
            case "ALL_ADS_COMPLETED":
                return "allAdsCompleted";
            case "CONTENT_RESUME_REQUESTED":
                return "contentResumeRequested";
            // Callers treat null as "do not forward", so adding a case here makes that event reach
            // the page.
            default:
                // Not handlable events
                return null;
        }
    }
}
