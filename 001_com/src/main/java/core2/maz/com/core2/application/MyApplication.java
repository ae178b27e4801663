/*
 * Sets up the app process once at start and then follows foreground and background transitions.
 * onCreate stores the instance in static fields for global access and reads two bundled JSON
 * assets: country codes on a background thread, configuration synchronously. It then initialises
 * analytics, push, purchases, API clients, images, social login and location helpers in a fixed
 * order. Static flags carry lock and audio state for the rest of the app. The inner lifecycle
 * callbacks run the feed refresh countdown while an activity is resumed, re-establish billing,
 * queue purchase validation, and count started activities so that reaching zero triggers
 * background work.
 */
package core2.maz.com.core2.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;

import coil.ImageLoader;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.localytics.androidx.Localytics;
import com.onesignal.OneSignal;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIClient;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIRequest;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIRequest;
import core2.maz.com.core2.data.cache.ApplicationCache;
import core2.maz.com.core2.data.model.ConfigurationObject;
import core2.maz.com.core2.data.model.CountryList;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.audioplayer.audioutils.GlobalPlayerManager;
import core2.maz.com.core2.features.dynamiclist.DynamicListUtils;
import core2.maz.com.core2.features.feedrefresh.RefreshFeedService;
import core2.maz.com.core2.features.feedrefresh.RefreshFeedTimer;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.purchases.google.GooglePurchaseManager;
import core2.maz.com.core2.features.tvod.TvodConnectAPIClient;
import core2.maz.com.core2.features.tvod.TvodConnectAPIRequest;
import core2.maz.com.core2.features.usersync.RememberSpot;
import core2.maz.com.core2.managers.FacebookManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.service.ValidPurchaseService;
import core2.maz.com.core2.ui.activities.RetryActivity;
import core2.maz.com.core2.utills.AppLifecycleObserver;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.LocationUtils;
import core2.maz.com.core2.utills.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.UUID;

import kotlinx.coroutines.Job;

public class MyApplication extends Application {

    /**
     * 15 minutes in milliseconds (900000). The countdown ticks every COUNT_DOWN_INTERVAL, which is
     * one second.
     */
    public static final int REFRESH_TIME = 15 * 60 * 1000;
    public static final int COUNT_DOWN_INTERVAL = 1000;
    /**
     * Maps a download identifier to the coroutine Job running it. It is shared statically and is
     * not synchronized.
     */
    public static HashMap<String, Job> downloadFileIdentifierMap = new HashMap<>();
    private static final String TAG = "MyApplication";
    /**
     * Contains the application object
     */
    private static MyApplication mInstance;
    /**
     * Null until onCreate assigns it.
     */
    private static Context appContext = null;
    private static AppEventsLogger mLogger;
    private static int scale = 0;
    private static boolean isLocked = false;
    private static boolean isToBeResumed = false;
    private static boolean isLockedAudioPlaying = false;
    private static boolean isAudioPlaying = false;
    private static boolean isAudioPlay = false;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static ConfigurationObject configurationObject;
    public static ImageLoader imageLoader;
    private RefreshFeedTimer feedCountDown;
    private int numStarted = 0;

    public static Context getAppContext() {
        return appContext;
    }

    public static MyApplication getInstance() {
        synchronized (MyApplication.class) {
            return mInstance;
        }
    }

    public static float getScale() {
        // Screen density, for example 2.0 on an xhdpi display. Valid only after onCreate has set
        // mInstance.
        return mInstance.getResources().getDisplayMetrics().density;
    }

    public static boolean isIsLocked() {
        return isLocked;
    }

    public static void setIsLocked(boolean isLocked) {
        MyApplication.isLocked = isLocked;
    }

    public static boolean isIsToBeResumed() {
        return isToBeResumed;
    }

    public static void setIsToBeResumed(boolean isToBeResumed) {
        MyApplication.isToBeResumed = isToBeResumed;
    }

    public static boolean isIsLockedAudioPlaying() {
        return isLockedAudioPlaying;
    }

    public static void setIsLockedAudioPlaying(boolean isLockedAudioPlaying) {
        MyApplication.isLockedAudioPlaying = isLockedAudioPlaying;
    }

    public static boolean isIsAudioPlaying() {
        return isAudioPlaying;
    }

    public static void setIsAudioPlaying(boolean isAudioPlaying) {
        MyApplication.isAudioPlaying = isAudioPlaying;
    }

    public static void setAudioPlay(boolean isAudioPlay) {
        MyApplication.isAudioPlay = isAudioPlay;
    }

    /**
     * Reads isAudioPlay, the flag set by setAudioPlay, which is separate from the isAudioPlaying
     * flag behind isIsAudioPlaying.
     */
    public static boolean isAudioPlaying() {
        return isAudioPlay;
    }

    public AppEventsLogger getAppLoggerInstance() {
        // Created lazily on first use and then shared through the static field.
        if (mLogger == null) {
            mLogger = AppEventsLogger.newLogger(this);
        }
        return mLogger;
    }

    public boolean hasGA() {
        // True only when the tracking id has at least two characters.
        return AppConfig.GA_TRACKING_ID.length() > 1;
    }

    private void initializeFireBaseAnalytics(){
        if (AppConfig.IS_FIREBASE_ANALYTICS_ENABLED) {
            // Initialises the default FirebaseApp only if none exists yet, because initialising it
            // twice throws.
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this);
            }
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setUserProperty("app_name", AppConfig.kAppName);
            mFirebaseAnalytics.setUserProperty("platform_name", GoogleAnalyaticHandler.getPlatformType());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static accessors work for everything called later in onCreate.
        appContext = this;
        mInstance = this;
        // Runs on its own thread, so the country list may not yet be in ApplicationCache when
        // onCreate returns.
        loadJSONFromAsset();
        // Synchronous, so AppConstants.playerType is set before the rest of onCreate runs. On any
        // failure the error is printed and configurationObject keeps its earlier value.
        readConfigJson();
        // Localytics integrates only when its key is non-empty.
        if (AppConfig.KLOCALYTICS_APP_KEY != null && !TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            Localytics.autoIntegrate(this);
        }

        if (!AppUtils.isEmpty(AppConfig.ONE_SIGNAL_APP_ID)) {
            OneSignal.initWithContext(this);
            // OneSignal Initialization
            OneSignal.setAppId(AppConfig.ONE_SIGNAL_APP_ID);
        }
        //initializing In App Purchase Helper
        PurchaseHelper.getInstance().purchasesSetup(appContext);
        BConnectAPIClient.init(BConnectAPIRequest.class, this.getApplicationContext());
        BConnectPreference.init(this.getApplicationContext());
        MazConnectAPIClient.init(MazConnectAPIRequest.class);
        TvodConnectAPIClient.init(TvodConnectAPIRequest.class);


        GenericUtilsKt.intitateImageLoader();
        // The Facebook SDK starts only when both the app id and the client token resources are
        // non-empty. App-event activation is gated further by the analytics flag.
        if (!TextUtils.isEmpty(getString(R.string.kFacebookAppId)) && !TextUtils.isEmpty(getString(R.string.kFacebookClientToken)))
        {
            FacebookSdk.sdkInitialize(getApplicationContext());
            FacebookManager.initializeCallbackManager();
            if (AppConfig.isEnableFaceBookAnalytics) {
                AppEventsLogger.activateApp(this);
            }
        }

        TwitterAuthConfig config;
        // The Twitter key pair comes from string resources unless this AppConstants check selects
        // the fixed pair.
        if (AppConstants.isBloomberg()) {
            config = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        } else {
            config = new TwitterAuthConfig(getString(R.string.kTwitterKey), getString(R.string.kTwitterSecret));
        }

        // Twitter logging is set to DEBUG level with debug mode on.
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(config)
                .debug(true)
                .build());

        LocationUtils.fillCountryMapData();
        //Setting the app Unique Id
        PersistentManager.setAppUniqueId(UUID.randomUUID().toString());

        //lifecycle callbacks
        registerActivityLifecycleCallbacks(new ForegroundTrackingLifecycleCallbacks());
        // A process-wide observer, added on top of the per-activity callbacks registered above.
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver(getApplicationContext());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        //firebase initialize
        initializeFireBaseAnalytics();
        GenericUtilsKt.enableAutoPlayForFirstTime();
        // For TVOD apps with a completed user authentication, dynamic list data is cached and
        // RememberSpot data is synced at startup.
        if (AppConstants.isTvodApp() && PersistentManager.isUserAuthenticationDone()) {
            DynamicListUtils.cacheDynamicListData();
            RememberSpot.getInstance(this).syncData();
        }
    }

    private void cancelFeedCountTimer() {
        // Nulls the field after cancelling, so the next start builds a fresh timer with the full
        // duration.
        if (feedCountDown != null) {
            feedCountDown.cancel();
            feedCountDown = null;
        }
    }

    private void startRefreshTimer() {
        if (feedCountDown == null) {
            // 60000 ms on staging, otherwise 900000 ms. Because a pause nulls the timer, each
            // resume after a pause counts down from the full length.
            long millis = AppConfig.IS_STAGING ? 60 * 1000 : REFRESH_TIME;
            feedCountDown = new RefreshFeedTimer(millis, COUNT_DOWN_INTERVAL);
            feedCountDown.setContext(this);
        }
        feedCountDown.start();
    }

    private void loadJSONFromAsset() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                try {
                    // The whole asset is read into one buffer sized by available(), decoded as
                    // UTF-8 and parsed into a CountryList. On an IOException the trace is printed
                    // and the cache is left unchanged.
                    InputStream is = getApplicationContext().getAssets().open("Country-code.json");

                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    json = new String(buffer, "UTF-8");
                    CountryList countryList = AppUtils.parseJson(json, CountryList.class);
                    ApplicationCache.getInstance().setCountryList(countryList);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private void readConfigJson() {
        // try-with-resources closes the reader even when parsing fails. Lines are joined without
        // separators, which JSON tolerates.
        try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("configuration.json")))) {
            // do reading, usually loop until end of file reading
            StringBuilder sb = new StringBuilder();
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine); // process line
                mLine = reader.readLine();
            }

            configurationObject = new Gson().fromJson(sb.toString(), ConfigurationObject.class);
            // If the asset is empty, fromJson returns null; the resulting exception is caught
            // below and playerType keeps its previous value.
            AppConstants.playerType = configurationObject.getPlayerType();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so it updates the outer instance's numStarted and feed timer.
     */
    class ForegroundTrackingLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            numStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Reapplies the chosen language locale on every resume whenever a language preference
            // is stored.
            if (!TextUtils.isEmpty(PersistentManager.getPreferenceApplicationLanguage()))
                Utils.updateLanguageLocale(activity, GenericUtilsKt.getAppLanguage(PersistentManager.getSignatureInfo()));
            Log.d(TAG, "onActivityResumed: ");

            // Sets up purchases again whenever the billing client reports it is not connected.
            if(!GooglePurchaseManager.getBillingClientConnectionState()){
                Log.d("BillingClientStatus:- ", "calling");
                PurchaseHelper.getInstance().purchasesSetup(appContext);
            }

            // RetryActivity never starts the refresh countdown.
            if (!(activity instanceof RetryActivity)) {
                startRefreshTimer();
            }
            // Every resume queues a purchase validation job.
            ValidPurchaseService.enqueueWork(appContext, new Intent(appContext, ValidPurchaseService.class));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused: ");
            // Paired with the restart in onActivityResumed, this keeps the countdown running only
            // while some activity is resumed.
            cancelFeedCountTimer();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d(TAG, "onActivityStopped: ");
            // During an in-app transition from A to B, B starts (count 2) before A stops (count
            // 1). Only the last visible activity stopping brings the count to 0, which marks the
            // app going to the background.
            numStarted--;
            if (numStarted == 0) {
                // app went to background
                if (isIsLockedAudioPlaying()) {
                    // A player that was playing while locked is removed once the app is
                    // backgrounded.
                    GlobalPlayerManager.sendRemovePlayer(appContext, "");
                }
                Intent intent = new Intent(getInstance(), RefreshFeedService.class);
                // Queues a feed refresh each time the app goes to the background.
                RefreshFeedService.enqueueWork(getInstance(), intent);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

}
