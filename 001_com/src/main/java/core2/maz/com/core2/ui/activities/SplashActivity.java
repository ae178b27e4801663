package core2.maz.com.core2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.features.feedrefresh.FeedRefresher;
import core2.maz.com.core2.features.gdpr.PrivacyPolicyNativeActivity;
import core2.maz.com.core2.features.onboarding.view.OnBoardingReactActivity;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.GenericUtilsKt;

/**
 * The launcher. Loads the app feed (for video-on-demand apps after the policy call of
 * TvodApiManager.getSignatureTvod), then opens onboarding, the privacy consent screen or
 * MainActivity. When the feed cannot be loaded and none is cached, AppFeedManager (or the policy
 * call) opens RetryActivity and the splash just closes.
 */
public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean loaded = loadFeed();
            mainHandler.post(() -> onFeedLoaded(loaded));
        }, "splash-feed").start();
    }

    /**
     * Runs off the main thread; true when a feed is ready (fresh or cached).
     */
    private boolean loadFeed() {
        try {
            if (AppConstants.isTvodApp()) {
                // Stores the policy, restarts the splash on a language change, and opens
                // RetryActivity itself when the policy fails with nothing cached.
                TvodApiManager.INSTANCE.getSignatureTvod(false, false);
            } else {
                AppFeedManager.getAppFeed(FeedRefresher.appFeedUrl(), false);
            }
        } catch (Exception e) {
            Log.e(TAG, "feed not loaded: " + e);
            // The policy call throws when the server cannot be reached, before it can open RetryActivity.
            if (AppFeedManager.readAppFeed() == null) {
                startActivity(new Intent(this, RetryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
        return CachingManager.getAppFeed() != null;
    }

    private void onFeedLoaded(boolean loaded) {
        if (isFinishing()) return;
        if (!loaded) {
            finish();
            return;
        }
        Intent next;
        Feed feed = CachingManager.getAppFeed();
        if (feed.getOnboardingMetadata() != null && !PersistentManager.isOnBoardingFlowShown()) {
            next = new Intent(this, OnBoardingReactActivity.class);
        } else if (GenericUtilsKt.isShowPrivacyPolicyNativeScreen()) {
            next = new Intent(this, PrivacyPolicyNativeActivity.class);
        } else {
            next = new Intent(this, MainActivity.class);
        }
        // A notification's payload and link reach the next screen as they came.
        if (getIntent() != null && getIntent().getExtras() != null) {
            next.putExtras(getIntent().getExtras());
        }
        startActivity(next);
        finish();
    }
}
