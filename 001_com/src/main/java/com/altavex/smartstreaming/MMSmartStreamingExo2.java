package com.altavex.smartstreaming;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * This singleton wrapper forwards reports to MMSmartStreaming and attaches an analytics bridge to
 * an ExoPlayer. It also polls the playback position every 500 ms and maps SSAI ad events onto
 * player and ad states.
 */
public class MMSmartStreamingExo2 implements MMSmartStreamingObserver {
    /**
     * Disables manifests fetch.
     *
     * @param disable         true to disable fetching of the manifests.
     */
    public static void disableManifestsFetch(boolean disable) {
        // Any exception from the SDK is printed and swallowed, so callers never see it.
        try {
            MMSmartStreaming.disableManifestsFetch(disable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables/Disables detailed logging for debugging purpose
     *
     * @param logTrace When set to true, the SDK logs execution traces
     */
    public static void enableLogTrace(boolean logTrace) {
        // The flag is also kept here, so this wrapper's own Log.v traces follow the same switch as
        // the SDK.
        isLogTraceEnabled = logTrace;
        MMSmartStreaming.enableLogTrace(isLogTraceEnabled);
    }

    /**
     * Gets the singleton instance of MMSmartStreamingExo2
     *
     * @return Returns the instance, creating it on first use.
     */
    public static MMSmartStreamingExo2 getInstance() {
        // The instance is created lazily on the first call, and later calls return the same one.
        if (instance == null) {
            instance = new MMSmartStreamingExo2();
        }
        return instance;
    }

    /**
     * Gets the MMSmartStreaming SDK registration status.
     *
     * @return Function returns the registration status
     */
    public static boolean getRegistrationStatus() {
        return MMSmartStreaming.getRegistrationStatus();
    }

    /**
     * Gets the current version of MMSmartStreaming SDK
     *
     * @return Returns the version of the SDK.
     */
    public static String getVersion() {
        return MMSmartStreaming.getVersion();
    }

    /**
     * Function to register MMSmartStreaming SDK
     *
     * @param MMAppKey        :     the app key.
     * @param MMAppSecret        :    the app secret corresponding to appkey
     * @param MMCustomerID     :     app customer id.
     * @param MMAppUserID    :        Unique user id
     */
    public static void registerMMSmartStreaming(String MMAppKey, String MMAppSecret, String MMCustomerID, String MMAppUserID) {
    // Every registration overload passes the fixed tag "ANDROIDSDK".
    MMSmartStreaming.registerMMSmartStreaming(MMAppKey,MMAppSecret,"ANDROIDSDK", MMCustomerID, MMAppUserID);
    }

    /**
     * Registers the MMSmartStreaming SDK with a registration location
     *
     * @param MMAppKey        :     the app key.
     * @param MMAppSecret        :    the app secret corresponding to appkey
     * @param MMCustomerID     :     app customer id.
     * @param MMAppUserID    :        Unique user id
     * @param MMRegLocation     :   Server location identifier
     */
    public static void registerMMSmartStreaming(String MMAppKey, String MMAppSecret, String MMCustomerID, String MMAppUserID, String MMRegLocation) {
        MMSmartStreaming.registerMMSmartStreaming(MMAppKey,MMAppSecret,"ANDROIDSDK", MMCustomerID, MMAppUserID, MMRegLocation );
    }

    /**
     * Registers the MMSmartStreaming SDK with a registration location and a custom registration domain
     *
     * @param MMAppKey        :     the app key.
     * @param MMAppSecret        :    the app secret corresponding to appkey
     * @param MMCustomerID     :     app customer id.
     * @param MMAppUserID    :        Unique user id
     * @param MMRegLocation     :   Server location identifier
     * @param customRegDomain    :    Custom registration domain name
     */
    public static void registerMMSmartStreaming(String MMAppKey, String MMAppSecret, String MMCustomerID, String MMAppUserID, String MMRegLocation, String customRegDomain) {
        MMSmartStreaming.registerMMSmartStreaming(MMAppKey,MMAppSecret,"ANDROIDSDK", MMCustomerID, MMAppUserID, MMRegLocation, customRegDomain );
    }

    /**
     * Reports the player name, version and type.
     *
     * @param playerName        :        Name of the player
     * @param playerVersion     :        Player version
     * @param playerType        :        Player type
     */
    public static void reportPlayerInfo(String playerName, String playerVersion, String playerType) {
        MMSmartStreaming.reportPlayerInfo(playerName, playerVersion, playerType);
    }

    /**
     * Update subscriber information to MMSmartStreaming SDK
     *
     * @param userID        User ID / AppUser ID / Subscriber ID to uniquely identify a user
     * @param userName      User Name / AppUser Name / Subscriber Name
     */
    public static void updateSubscriber(String userID, String userName) {
        MMSmartStreaming.updateSubscriber(userID, userName);
    }

    /**
     * Updates the subscriber ID information
     *
     * @param userID        User ID / AppUser ID / Subscriber ID to uniquely identify a user
     */
    public static void updateSubscriberID(String userID) {
        MMSmartStreaming.updateSubscriberID(userID);
    }

    private boolean isSSAIAdPlaying = false;

    /** Represents the current State of Player. Used to determine if state has changed */
    private MMPlayerState mmPreviousPlayerState = null;
    /** Represents the current State of the Ad. Used to determine if state has changed */
    private MMAdState mmPreviousAdState = null;


    private static String StackTraceLogTag = "MMSmartStreamingIntgr";
    private static boolean isLogTraceEnabled = false;
    private MMAnalyticsBridge analyticsBridge = null;
    private ExoPlayer playerExo = null;
    private WeakReference<ExoPlayer> playerSimple = new WeakReference<>(null);
    public static long curPosition = 0;
    private static MMSmartStreamingExo2 instance = null;
    private static boolean isOnloadSent = false;
    private boolean isAdRequestSent = false;
    public MMSmartStreamingNowtilusSSAIPlugin mmSmartStreamingNowtilusSSAIPlugin = null;
    public Timeline.Period period = null;
    public volatile long initial_Lag = 0;
    public volatile boolean initial_Lag_calculated = false;
    public boolean playbackPollingStarted = false;

    private Timer timer;
    public WeakReference<MMSmartStreamingObserver> obs = null;
    public Context applicationContext = null;
    public String vastURLfromApplication;

    private WeakReference<Context> ctx;
    private Handler mainHandler;


    /** Private constructor; use getInstance() to obtain the singleton instance. */
    private MMSmartStreamingExo2() {
    }


    /**
     * Sets the information about the presentation
     * @param presentationInfo MMPresentationInfo object which contains details such as contentLength, Representations.
     */
    public void setPresentationInformation(MMPresentationInfo presentationInfo) {
        MMSmartStreaming.getInstance().setPresentationInformation(presentationInfo);
    }

    /**
     * Reports the player seek completed and seek time. This needs to be called to mark the completion of seek event
     * @param seekTime Seek time
     */
    public void reportPlayerSeekCompleted(Long seekTime) {
        MMSmartStreaming.getInstance().reportPlayerSeekCompleted(seekTime);
    }

    /**
     * Resets property values to default values
     */
    public void reset() {
        obs = null;
        cumulativeFramesDropped = 0;
        sendBufferingCompletionOnReady = false;
        playbackPollingStarted = false;
        // After reset the player reference is null until initializeSession or setPlayer sets a new
        // one, and the polling task checks for this.
        playerSimple = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isSSAIAdPlaying = false;
        isAdRequestSent = false;
        // isOnloadSent is static and shared, so it is cleared here for each new session.
        isOnloadSent = false;
    }

    /**
     * Reports that the bitrate for video has changed
     * @param fromBitrate Previous bitrate (before bitrate change)
     * @param toBitrate New/Current bitrate (after bitrate change)
     */
    public void reportABRSwitch(Integer fromBitrate, Integer toBitrate) {
        MMSmartStreaming.getInstance().reportABRSwitch(fromBitrate, toBitrate);
    }

    /**
     * Report the bandwidth value provided by the player.
     * @param bandwidthInKbps Estimated bandwidth (in Kbps)
     */
    public void reportDownloadRate(Long bandwidthInKbps) {
        MMSmartStreaming.getInstance().reportDownloadRate(bandwidthInKbps);
    }

    /**
     * Initializes stream session for MMSmartStreaming SDK.
     *
     * @param player             the player to which the analytics bridge is attached
     * @param mode               the qbr mode of MMSmartStreaming.
     * @param streamUrl        the content URL which will be played.
     * @param observer Observer to get the completion status of initializeSession function.
     */
    public void initializeSession(ExoPlayer player, MMQBRMode mode, String streamUrl, String metaUrl, String
            assetId, String assetName, MMSmartStreamingObserver observer) {
        // The previous session's observer, frame counter, buffering flag and timer are cleared
        // before the new session starts.
        reset();

        if (observer != null) {
            // The observer is held weakly so the wrapper never keeps the application's observer
            // alive. A null observer leaves obs null, and results are then not relayed.
            obs = new WeakReference<>(observer);
        }

        this.playerSimple = new WeakReference<>(player);
        if (this.playerSimple.get() != null) {
            if (analyticsBridge == null)
                analyticsBridge = new MMAnalyticsBridge();
            // One bridge is kept for the life of the singleton and attached to each new player.
            this.playerSimple.get().addAnalyticsListener(analyticsBridge);
        }

        // This wrapper passes itself as observer, so the result comes back through
        // sessionInitializationCompleted, which relays it and creates the period used by polling.
        MMSmartStreaming.getInstance().initializeSession(mode, streamUrl, metaUrl, assetId, assetName, this);
    }

    /**
     * Initializes stream session for MMSmartStreaming SDK with content metadata.
     *
     * @param player             the player to which the analytics bridge is attached
     * @param mode               the qbr mode of MMSmartStreaming.
     * @param streamUrl            the content URL which will be played.
     * @param observer Observer to get the completion status of initializeSession function.
     * @param contentMetadata Metadata of the content passed on to the SDK.
     */
    public void initializeSession(ExoPlayer player, MMQBRMode mode, String streamUrl, String metaUrl, String assetId, String assetName, String videoId, MMSmartStreamingObserver observer, JSONObject contentMetadata) {
        reset();

        if (observer != null) {
            obs = new WeakReference<>(observer);
        }

        this.playerSimple = new WeakReference<>(player);
        if (this.playerSimple.get() != null) {
            if (analyticsBridge == null)
                analyticsBridge = new MMAnalyticsBridge();
            this.playerSimple.get().addAnalyticsListener(analyticsBridge);
        }

        MMSmartStreaming.getInstance().initializeSession(mode, streamUrl, metaUrl, contentMetadata, this);
    }

    /**
     * Reports whether the playback is user initiated or not
     */

    public void reportUserInitiatedPlayback(){
        MMSmartStreaming.getInstance().reportUserInitiatedPlayback();
        // Marking the load as sent is what later allows an SSAI impression to report AD_REQUEST.
        isOnloadSent= true;
    }

    /**
     * Reports the buffer length
     */
    public void reportBufferLength(Long bufferLength) {
        MMSmartStreaming.getInstance().reportBufferLength(bufferLength);
    }


    /**
     * Reports the number of frames lost when frame drop is detected
     * @param framesLost Number of frames dropped
     */
    public void reportFrameLoss(Integer framesLost) {
        if (isLogTraceEnabled) {
            Log.v(StackTraceLogTag, "reportFrameLoss - " + framesLost);
        }
        // The SDK receives a running total for the session, so losses of 3 then 2 report 3 then 5.
        // reset() sets the total back to zero.
        cumulativeFramesDropped += framesLost;
        MMSmartStreaming.getInstance().reportFrameLoss(cumulativeFramesDropped);
    }

    /**
     * Reports the playback position
     * */
    public void reportPlaybackPosition(Long playbackPosition) {
        MMSmartStreaming.getInstance().reportPlaybackPosition(playbackPosition);
    }

    /**
     * Reports the SSID of the wifi connection
     * @param ssid Service Set Identifier of the wifi connection (helps in identifying the WIFI source)
     */
    public void reportWifiSSID(String ssid) {
        MMSmartStreaming.getInstance().reportWifiSSID(ssid);
    }

    /**
     * Reports the wifi signal strength (percentage)
     * @param wifiSignalStrengthPercentage WiFi Signal Strength as percentage
     */
    public void reportWifiSignalStrengthPercentage(Double wifiSignalStrengthPercentage) {
        MMSmartStreaming.getInstance().reportWifiSignalStrengthPercentage(wifiSignalStrengthPercentage);
    }

    /**
     * Reports the wifi data rate
     * @param rateInMbps WiFi data rate in Mbps
     */
    public void reportWifiDataRate(Integer rateInMbps) {
        MMSmartStreaming.getInstance().reportWifiDataRate(rateInMbps);
    }

    /**
     * Reports the custom metadata k,v pair
     * @param key Key for metadata
     * @param value Value for metadata
     */
    public void reportCustomMetadata(String key, String value) {
        MMSmartStreaming.getInstance().reportCustomMetadata(key, value);
    }

    /**
     * Reports the error when player encounters an error
     * @param message Error message
     * @param detailedRootCauseCode Root cause related to error
     */
    public void reportError(String message, Long detailedRootCauseCode) { MMSmartStreaming.getInstance().reportError(message, detailedRootCauseCode); }

    /**
     * Reports ad information.
     *
     * @param adId            ID of the ad
     * @param adName     name of the ad
     * @param expectedAdDuration    Expected ad duration
     * @param adProviderName     ad provider
     * @param adType     ad type (linear or nonlinear)
     * @param adFormat     ad format
     * @param adManagerTag   adManager that served the AD
     * @param location     location of Ad
     * @param width     width of the ad
     * @param advertisementHeight     height of the ad
     * @param bitrate     bitrate of the ad
     * @param isSsaiType     true if the ad is SSAI
     * @param fileSize     File size of the Advertisement
     * @param adDomain     Domain of the ad
     * @param creativeId    Creative ID
     * @param mediaUrl     Media URL
     * @param advertisementInfoCount    Can have custom number associated to an Ad
     */
    public void reportAdInfo(String adId, String adName, Long expectedAdDuration, String adProviderName, MMAdType adType, String adFormat, String adManagerTag, String location, int width, int advertisementHeight, int bitrate, boolean isSsaiType, double fileSize, String adDomain, String creativeId, String mediaUrl, int advertisementInfoCount) {
        MMSmartStreaming.getInstance().reportAdInfo(adId, adName, expectedAdDuration, adProviderName, adType, adFormat, adManagerTag, location, width, advertisementHeight, bitrate, isSsaiType, fileSize, adDomain, creativeId, mediaUrl, advertisementInfoCount);
    }

    /**
     * Reports ad information.
     *
     * @param adInfo MMAdInfo object which contains ad information
     */
    public void reportAdInfo(MMAdInfo adInfo) {
        MMSmartStreaming.getInstance().reportAdInfo(adInfo);
    }

    /**
     * Reports the ad buffering state is completed.
     */
    public void reportAdBufferingCompleted() {
        MMSmartStreaming.getInstance().reportAdBufferingCompleted();
    }

    /**
     * Reports the ad state is buffering.
     */
    public void reportAdBufferingStarted() {
        MMSmartStreaming.getInstance().reportAdBufferingStarted();
    }

    /**
     * Reports error for an Ad.
     * @param errorMessage Error message associated with the ad
     * @param detailedRootCauseCode Root cause error code associated with the ad error
     */
    public void reportAdError(String errorMessage, Long detailedRootCauseCode){
        MMSmartStreaming.getInstance().reportAdError(errorMessage, detailedRootCauseCode);
    }

    /**
     * Reports the position within the ad timeline when an Ad happens.
     */
    public void reportAdPlaybackTime(Long adPlaybackTime) {    MMSmartStreaming.getInstance().reportAdPlaybackTime(adPlaybackTime);    }

    /**
     * Report ad state to the MMSmartStreaming SDK
     * @param adState MMAdState value to indicate the current status of the ad
     */
    public void reportAdState(MMAdState adState) {
        MMSmartStreaming.getInstance().reportAdState(adState);
    }

    /**
     * Report information about media chunk request to MMSmartStreaming SDK.
     * @param chunkInformation MMChunkInformation object that contains information about chunk.
     */
    public void reportChunkRequest(MMChunkInformation chunkInformation) {
        MMSmartStreaming.getInstance().reportChunkRequest(chunkInformation);
    }

    /**
     * reports the overridable metrics value
     * @param metric Overriddable metrics such as MMOverridableMetricQBRBandwidth, MMOverridableMetricQBRBitrate, etc.
     * @param value Value for the metric
     */
    public void reportMetricValue(MMOverridableMetric metric, String value){
        MMSmartStreaming.getInstance().reportMetricValue(metric, value);
    }

    /**
     * Reports the player state
     * @param playWhenReady Whether the player plays when it is ready
     * @param playbackState State of the player - see com.google.android.exoplayer2.Player
     */
    public void reportPlayerState(boolean playWhenReady, Integer playbackState) {
        if (isLogTraceEnabled) {
            Log.v(StackTraceLogTag, "reportPlayerState - < " + Boolean.toString(playWhenReady) + ", " + playbackState + " >");
        }
        // Unboxing a null playbackState throws. States other than buffering, ready and ended, such
        // as idle, report nothing.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                MMSmartStreaming.getInstance().reportBufferingStarted();
                // This remembers that buffering began, so READY reports completion once and only
                // after a matching start. A READY that follows a plain pause or play sends no
                // completion.
                sendBufferingCompletionOnReady = true;
                break;
            case Player.STATE_READY:
                // Polling begins at the first READY, and the guard inside startPlaybackPolling
                // makes repeat calls harmless.
                startPlaybackPolling();
                if (sendBufferingCompletionOnReady) {
                    MMSmartStreaming.getInstance().reportBufferingCompleted();
                    sendBufferingCompletionOnReady = false;
                }
                if (playWhenReady == true) {
                    MMSmartStreaming.getInstance().reportPlayerState(MMPlayerState.PLAYING);
                } else {
                    MMSmartStreaming.getInstance().reportPlayerState(MMPlayerState.PAUSED);
                }

                break;
            case Player.STATE_ENDED:
                MMSmartStreaming.getInstance().reportPlayerState(MMPlayerState.STOPPED);
                // Position polling stops once playback ends, and the next READY restarts it.
                stopPlaybackPolling();
                break;
        }
    }

    /**
     * This flag is set at BUFFERING and cleared once READY has reported buffering completion.
     */
    private boolean sendBufferingCompletionOnReady = false;

    private int cumulativeFramesDropped = 0;

    /**
     * Caches the context and reports the device information.
     *
     * @param context            the Android application context
     */
    public void setContext(Context context) {
        if (isLogTraceEnabled) {
            Log.v(StackTraceLogTag, "setContext" + context);
        }
        // The context is kept both weakly and strongly. ctx.get() is used right away below, and
        // the strong field keeps the context reachable.
        this.ctx = new WeakReference<Context>(context);
        this.applicationContext = context;

        DisplayMetrics displayMetrics = ctx.get().getResources().getDisplayMetrics();
        Integer screenHeight = displayMetrics.heightPixels;
        Integer screenWidth = displayMetrics.widthPixels;

        // The polling timer posts its work to this main-looper handler.
        mainHandler = new Handler(ctx.get().getMainLooper());

        TelephonyManager manager = (TelephonyManager) ctx.get().getSystemService(Context.TELEPHONY_SERVICE);
        String networkCarrierName = null;
        // getSystemService may return null, in which case the carrier name is reported as null.
        if (manager != null) {
            networkCarrierName = manager.getNetworkOperatorName();
        }
        MMSmartStreaming.reportDeviceInfo(Build.BRAND, Build.MODEL, "Android", Build.VERSION.RELEASE, networkCarrierName, screenWidth, screenHeight);

        a_2.a().c_4(ctx.get());

    }


    /** Returns an array list of Runtime permissions that are missing under Android. If an empty arraylist is returned, it means that no permissions are missing. */
    public ArrayList<String> getMissingPermissions (Context context) {
        return a_2.a(context);
    }


    /** Sets the player and attaches the analytics bridge to it. */
    public void setPlayer(ExoPlayer player) {
        // A null player is ignored and the previous reference is kept.
        if (player != null) {
            // save a reference to the player
            this.playerSimple = new WeakReference<>(player);

            if (this.playerSimple.get() != null) {
                if (analyticsBridge == null)
                    analyticsBridge = new MMAnalyticsBridge();
                this.playerSimple.get().addAnalyticsListener(analyticsBridge);
            }
        }
    }


    /**
     * Reports the information of an SSAI ad to the SDK
     * @param ad mmAd instance that has the information on the SSAI Ad
     */

    private void reportSsaiAd(mmAd ad) {

        if (ad != null) {
            MMAdInfo adInfo = new MMAdInfo();
            adInfo.adClient = "mmAds-Nowtilus";

            adInfo.adType = MMAdType.AD_LINEAR;
            adInfo.adID = ad.getAdId();
            // (long) 1000.0 is 1000, so a duration of 30 becomes 30000.
            adInfo.adDuration = ad.getAdDuration() * (long) 1000.0;
            adInfo.adCreativeType = ad.getStreamType();
            adInfo.adServer = ad.getAdServer();
            adInfo.setSSAI(true);

            String position = ad.getPosition();
            // PRE and POST map to lower case, and any other value is reported as mid. A null
            // position throws here.
            if (position.equals("PRE")) {
                adInfo.adPosition = "pre";
            } else if (position.equals("POST")) {
                adInfo.adPosition = "post";
            } else {
                adInfo.adPosition = "mid";
            }
            MMSmartStreaming.getInstance().reportAdInfo(adInfo);
        }
    }

    /**
     * Hooks up SSAI Listeners
     */

    private void setNowtilusAdClient(){
        // The plugin is created on first use, and the listener built below is added to whichever
        // plugin instance is current.
        if(mmSmartStreamingNowtilusSSAIPlugin == null)
            mmSmartStreamingNowtilusSSAIPlugin = new MMSmartStreamingNowtilusSSAIPlugin();

        MMSSAIEventsListeners mmNowtilusAdListener =  new MMSSAIEventsListeners() {
            @Override
            public void onAdStarted(mmAd ad) {
                // Content is reported as PAUSED before the ad starts. The ad state is set to
                // AD_PLAYING before updatePlayerState, so that call tracks pause and resume of the
                // ad instead of the content.
                if (mmPreviousPlayerState != MMPlayerState.PAUSED) {
                    mmPreviousPlayerState = MMPlayerState.PAUSED;
                    MMSmartStreaming.getInstance().reportPlayerState(mmPreviousPlayerState);
                }
                mmPreviousAdState = MMAdState.AD_PLAYING;
                isSSAIAdPlaying = true;
                updatePlayerState();
                reportSsaiAd(ad);
                MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_STARTED);
            }

            @Override
            public void onAdImpression(mmAd ad) {
                if(ad !=null) {
                    // AD_REQUEST is sent only after reportUserInitiatedPlayback has set
                    // isOnloadSent, and at most once while isAdRequestSent stays true.
                    if (isAdRequestSent == false) {
                        if (isOnloadSent == true) {
                            MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_REQUEST);
                            isAdRequestSent = true;
                        }
                    }
                }
                reportSsaiAd(ad);
                MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_IMPRESSION);
            }


            @Override
            public void onAdComplete(mmAd ad) {
                if (ad!=null){
                    // The full duration is reported as the final playback time before
                    // AD_COMPLETED, scaled by 1000, so 15 gives 15000 ms. A zero or negative
                    // duration reports nothing.
                    if (ad.adDuration>0) {
                        MMSmartStreaming.getInstance().reportAdPlaybackTime((long) (ad.adDuration * 1000));
                    }
                }

                MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_COMPLETED);
                isSSAIAdPlaying = false;
                mmPreviousAdState = MMAdState.AD_COMPLETED;
                // Content that onAdStarted reported as PAUSED is reported as PLAYING again once
                // the ad ends.
                if (mmPreviousPlayerState == MMPlayerState.PAUSED) {
                    mmPreviousPlayerState = MMPlayerState.PLAYING;
                    MMSmartStreaming.getInstance().reportPlayerState(mmPreviousPlayerState);
                }
                updatePlayerState();
            }

            @Override
            public void onAdFirstQuartile(mmAd ad) {
                isSSAIAdPlaying = true;
                updatePlayerState();
                MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_FIRST_QUARTILE);
            }

            @Override
            public void onAdProgress(mmAd ad) {
                isSSAIAdPlaying = true;
                //Link progress of Ad Playback to our SDK
                if(ad!= null){
                    long adPlaybackTimeInSec = ad.getAdCurrentPlaybackTimeInSec();
                    // Seconds are converted to milliseconds, so 7 gives 7000. Negative values are
                    // not reported.
                    if (adPlaybackTimeInSec >= 0) {
                        MMSmartStreaming.getInstance().reportAdPlaybackTime((adPlaybackTimeInSec *1000));
                    }
                }
                updatePlayerState();
            }

            @Override
            public void onAdThirdQuartile(mmAd ad) {
                updatePlayerState();
                MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_THIRD_QUARTILE);
            }

            @Override
            public void onAdMidpoint(mmAd ad) {
                isSSAIAdPlaying = true;
                updatePlayerState();
                MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_MIDPOINT);
            }
        };

        if(mmSmartStreamingNowtilusSSAIPlugin != null)
            mmSmartStreamingNowtilusSSAIPlugin.addListener(mmNowtilusAdListener);
    }


    //***********************************************************************************************
    // Update Media State
    private void updatePlayerState() {
        // Only transitions are reported, because the remembered player and ad states suppress
        // repeats. While an SSAI ad runs, only ad pause and resume are reported; otherwise content
        // PAUSED or PLAYING is reported.
        if (playerSimple == null || playerSimple.get() == null)
            return;
        if(!playerSimple.get().isPlaying()) {
            if(playerSimple.get().isPlaying() && mmPreviousPlayerState != MMPlayerState.PAUSED)
                return;
            if(isSSAIAdPlaying) {
                // Pause ad if previously playing
                if (mmPreviousAdState == MMAdState.AD_PLAYING) {
                    MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_PAUSED);
                    mmPreviousAdState = MMAdState.AD_PAUSED;
                }
            }
            else {
                if(mmPreviousPlayerState == MMPlayerState.PAUSED)
                    return;
                mmPreviousPlayerState = MMPlayerState.PAUSED;
                MMSmartStreaming.getInstance().reportPlayerState(mmPreviousPlayerState);
            }
        }
        else {
            if(isSSAIAdPlaying) {
                // Resume ad if ad was paused and player is resumed
                if (mmPreviousAdState == MMAdState.AD_PAUSED) {
                    MMSmartStreaming.getInstance().reportAdState(MMAdState.AD_RESUMED);
                    mmPreviousAdState = MMAdState.AD_PLAYING;
                }
            }
            else {
                if(mmPreviousPlayerState == MMPlayerState.PLAYING)
                    return;
                mmPreviousPlayerState = MMPlayerState.PLAYING;
                MMSmartStreaming.getInstance().reportPlayerState(mmPreviousPlayerState);
            }
        }
    }

    //***********************************************************************************************
    // Initializes the SSAI manager and hooks up its listeners
    public void setupNowtilusAdManager(String serviceId, String vastUrlForMidAndPostRoll, boolean bypassAd, boolean dumpAdRequestUrl){
        setNowtilusAdClient();
        if (mmSmartStreamingNowtilusSSAIPlugin != null)
            mmSmartStreamingNowtilusSSAIPlugin.mmSSAIClientInit(serviceId, vastUrlForMidAndPostRoll, bypassAd, dumpAdRequestUrl);
    }


    /**
     * Initialize SSAI plugin object
     */
    public void initNewStream(String adUrl, boolean overWriteAdUrl){
        if(mmSmartStreamingNowtilusSSAIPlugin == null)
            mmSmartStreamingNowtilusSSAIPlugin = new MMSmartStreamingNowtilusSSAIPlugin();
    }


    /**
     * Sets the blacklist status of the given representation.
     */
    public void blacklistRepresentation(Integer bitrate, boolean blacklisted) {
        MMSmartStreaming.getInstance().blacklistRepresentation(bitrate, blacklisted);
    }

    /**
     * Returns the MMAnalyticsBridge object, creating it if needed.
     * @return MMAnalyticsBridge object
     */
    public MMAnalyticsBridge getAnalyticsBridge() {
        if (analyticsBridge == null) {
            analyticsBridge = new MMAnalyticsBridge();
        }

        return analyticsBridge;
    }

    /**
     * Obtains QBR bitrate for current conditions
     */
    public Integer getQBRBandwidth(Integer currentRepBitrateKbps, Integer curBuffLenMilli, Long netThroughtputKbps, Long bytesLoaded) {
        return MMSmartStreaming.getInstance().getQBRBandwidth(currentRepBitrateKbps, curBuffLenMilli, netThroughtputKbps, bytesLoaded);
    }

    /**
     * Obtains the chunk information from the SDK for the given chunk.
     */

    public MMChunkInformation getQBRChunk(MMChunkInformation chunkInfo) {
        return MMSmartStreaming.getInstance().getQBRChunk(chunkInfo);
    }

    /**
     * Gets the Nowtilus SSAI manager plugin, creating it if needed
     */

    public MMSmartStreamingNowtilusSSAIPlugin getSSAIAdManager(){
        if(mmSmartStreamingNowtilusSSAIPlugin == null)
            mmSmartStreamingNowtilusSSAIPlugin = new MMSmartStreamingNowtilusSSAIPlugin();
        return mmSmartStreamingNowtilusSSAIPlugin;
    }

    @Override
    public void sessionInitializationCompleted(Integer sessionID, MMSmartStreamingInitializationStatus initializationStatus, String error) {

        if (obs != null) {
            MMSmartStreamingObserver obsStrong = obs.get();
            if (obsStrong != null) {
                obsStrong.sessionInitializationCompleted(sessionID, initializationStatus, error);
            }
        }

        // Only a successful initialization reads the location update interval and hands it on.
        // This relies on setContext having stored a context.
        if (initializationStatus == MMSmartStreamingInitializationStatus.Success) {
            Integer updateInterval = MMSmartStreaming.getInstance().getLocationUpdateInterval();
            a_2.a().a(ctx.get(), updateInterval);
        }

        // Creating period here is what lets position polling start reporting.
        period = new Timeline.Period();

    }

    public void startPlaybackPolling() {
        // READY arrives on every resume, so the flag keeps repeated READY states from scheduling
        // extra polling tasks on the same timer.
        if (!playbackPollingStarted) {
            playbackPollingStarted = true;

            if (timer == null) {
                timer = new Timer();
            }
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public synchronized void run() {
                    // Timer tasks run on the Timer's own thread, so the player work is posted to
                    // mainHandler, which setContext binds to the main looper. setContext therefore
                    // has to run before polling starts.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on the main thread, where the player is read. Nothing is
                            // reported until sessionInitializationCompleted has created period,
                            // and a cleared or collected player reference skips the tick.
                            if (playerSimple!= null && playerSimple.get()!=null && period != null) {
                                long pos = playerSimple.get().getCurrentPosition();

                                Timeline timeline = playerSimple.get().getCurrentTimeline();
                                if (!timeline.isEmpty()) {
                                    // Get the period index and use it to retrieve the period object
                                    int periodIndex = playerSimple.get().getCurrentPeriodIndex();
                                    // The shared period object is filled in place rather than
                                    // allocating a new one on every 500 ms tick.
                                    timeline.getPeriod(periodIndex, period); // Use the reusable period object
                                    // getCurrentPosition is measured from the start of the window,
                                    // so the period's offset in the window is subtracted to report
                                    // a position inside the current period. For example, 30000 ms
                                    // into the window with the period starting at 10000 ms reports
                                    // 20000 ms.
                                    pos -= period.getPositionInWindowMs();
                                }
                                MMSmartStreamingExo2 mmPlugin = MMSmartStreamingExo2.getInstance();
                                mmPlugin.reportPlaybackPosition(pos);

                                // The same position goes to the SDK and, when one exists, to the
                                // analytics bridge.
                                if (analyticsBridge != null) {
                                    analyticsBridge.reportPlaybackPosition(pos);
                                }
                            }
                        }
                    });

                }
            }, 500, 500); // first run after 500 ms, then every 500 ms
        }
    }

    public void stopPlaybackPolling() {
        playbackPollingStarted = false;

        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot take new tasks, so the field is cleared and
            // startPlaybackPolling builds a fresh one next time.
            timer = null;
        }
    }
}
