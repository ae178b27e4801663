/*
 * Stand-in for the AltaVex SmartStreaming SDK's MMSmartStreaming (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps the registration and the session's last
 * reported states locally, and sends nothing anywhere.
 */
package com.altavex.smartstreaming;

import android.util.Log;

import org.json.JSONObject;

public class MMSmartStreaming {
    private static final String TAG = "MMSmartStreaming";
    private static final String VERSION = "stand-in";
    private static MMSmartStreaming instance;
    private static boolean registrationStatus = false;
    private static boolean logTrace = false;
    private static boolean manifestsFetchDisabled = false;

    private MMPresentationInfo presentationInformation;
    private Integer locationUpdateInterval = 0;
    private int sessionId = 0;
    private String streamUrl;
    private MMPlayerState playerState;
    private MMAdState adState;
    private long playbackPosition;

    public static MMSmartStreaming getInstance() {
        if (instance == null) {
            instance = new MMSmartStreaming();
        }
        return instance;
    }

    public static void disableManifestsFetch(boolean disable) {
        manifestsFetchDisabled = disable;
    }

    public static void enableLogTrace(boolean enable) {
        logTrace = enable;
    }

    public static boolean getRegistrationStatus() {
        return registrationStatus;
    }

    /**
     * Always returns the fixed VERSION constant, while the real SDK reports its own release
     * version.
     */
    public static String getVersion() {
        return VERSION;
    }

    public static void registerMMSmartStreaming(String appKey, String appSecret, String component, String customerID, String userID) {
        register(customerID);
    }

    public static void registerMMSmartStreaming(String appKey, String appSecret, String component, String customerID, String userID, String regLocation) {
        register(customerID);
    }

    public static void registerMMSmartStreaming(String appKey, String appSecret, String component, String customerID, String userID, String regLocation, String regDomain) {
        register(customerID);
    }

    private static void register(String customerID) {
        registrationStatus = customerID != null && !customerID.isEmpty();
        trace("register " + customerID + " registered=" + registrationStatus);
    }

    public static void reportPlayerInfo(String name, String playerVersion, String playerType) {
        trace("player " + name + " " + playerVersion + " " + playerType);
    }

    public static void updateSubscriber(String userID, String userName) {
    }

    public static void updateSubscriberID(String userID) {
    }

    public static void reportDeviceInfo(String brand, String model, String os, String osVersion, String telecomOperator, Integer screenWidth, Integer screenHeight) {
        trace("device " + brand + " " + model + " " + os + " " + osVersion + " " + screenWidth + "x" + screenHeight);
    }

    private static void trace(String message) {
        if (logTrace) {
            Log.v(TAG, message);
        }
    }

    public void setPresentationInformation(MMPresentationInfo presentationInfo) {
        presentationInformation = presentationInfo;
    }

    public Integer getLocationUpdateInterval() {
        return locationUpdateInterval;
    }

    public void initializeSession(MMQBRMode mode, String url, String metaUrl, String assetId, String assetName, MMSmartStreamingObserver observer) {
        startSession(url, observer);
    }

    public void initializeSession(MMQBRMode mode, String url, String metaUrl, JSONObject contentMetadata, MMSmartStreamingObserver observer) {
        startSession(url, observer);
    }

    /** A new session starts locally; the observer hears at once that it is ready. */
    private void startSession(String url, MMSmartStreamingObserver observer) {
        sessionId++;
        streamUrl = url;
        playerState = null;
        adState = null;
        playbackPosition = 0;
        trace("session " + sessionId + " " + url);
        if (observer != null) {
            observer.sessionInitializationCompleted(sessionId, MMSmartStreamingInitializationStatus.Success, null);
        }
    }

    public void reportUserInitiatedPlayback() {
        trace("user initiated playback");
    }

    public void reportPlayerSeekCompleted(Long seekTime) {
        playbackPosition = seekTime;
    }

    public void reportABRSwitch(Integer fromBitrate, Integer toBitrate) {
        trace("abr " + fromBitrate + " -> " + toBitrate);
    }

    /**
     * This method and the other empty-bodied reports in this class drop their values without any
     * effect, while the real SDK uses such reports as metrics for the playback session.
     */
    public void reportDownloadRate(Long bandwidthInKbps) {
    }

    public void reportBufferLength(Long bufferLength) {
    }

    public void reportFrameLoss(int framesLost) {
    }

    public void reportPlaybackPosition(Long position) {
        playbackPosition = position;
    }

    public void reportWifiSSID(String ssid) {
    }

    public void reportWifiSignalStrengthPercentage(Double percentage) {
    }

    public void reportWifiDataRate(Integer rateInMbps) {
    }

    public void reportCustomMetadata(String key, String value) {
    }

    public void reportError(String message, Long detailedRootCauseCode) {
        trace("error " + message + " " + detailedRootCauseCode);
    }

    public void reportAdInfo(String adId, String adName, Long expectedAdDuration, String adProviderName, MMAdType adType, String adFormat, String adManagerTag, String location, int width, int advertisementHeight, int bitrate, boolean isSsaiType, double fileSize, String adDomain, String creativeId, String mediaUrl, int advertisementInfoCount) {
    }

    public void reportAdInfo(MMAdInfo adInfo) {
    }

    public void reportAdBufferingCompleted() {
    }

    public void reportAdBufferingStarted() {
    }

    public void reportAdError(String errorMessage, Long detailedRootCauseCode) {
        trace("ad error " + errorMessage);
    }

    public void reportAdPlaybackTime(Long adPlaybackTime) {
    }

    public void reportAdState(MMAdState state) {
        adState = state;
    }

    public void reportChunkRequest(MMChunkInformation chunkInformation) {
    }

    public void reportMetricValue(MMOverridableMetric metric, String value) {
    }

    public void reportBufferingStarted() {
    }

    public void reportBufferingCompleted() {
    }

    public void reportPlayerState(MMPlayerState state) {
        playerState = state;
        trace("state " + state);
    }

    public void blacklistRepresentation(Integer bitrate, boolean blacklisted) {
    }

    /** Without quality-based rendering the current bitrate stays. */
    public Integer getQBRBandwidth(Integer currentRepBitrateKbps, Integer curBuffLenMilli, Long netThroughtputKbps, Long bytesLoaded) {
        return currentRepBitrateKbps;
    }

    public MMChunkInformation getQBRChunk(MMChunkInformation chunkInfo) {
        return chunkInfo;
    }
}
