/*
 * Hosts the React Native "OnboardingView" and turns its local broadcasts into native navigation.
 * onCreate reads the deeplink extras and starts React with the feed's onboarding metadata as JSON.
 * onResume registers the receiver for "launch_next", "launch_register" and "launch_main"; onPause
 * unregisters it, so only a foreground activity reacts. Lifecycle and back events are forwarded to
 * the shared ReactInstanceManager. Navigation passes the stored deeplink flag and URL to
 * OnBoardingManager or MainActivity.
 */
package core2.maz.com.core2.features.onboarding.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.Gson;

import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.onboarding.controller.OnBoardingManager;
import core2.maz.com.core2.features.onboarding.model.OnboardingMetadata;
import core2.maz.com.core2.features.react.ReactInstanceBuilder;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.login.barrier.LoginBarrierActivity;

/**
 * Implements DefaultHardwareBackBtnHandler so React can hand unhandled back presses back to the
 * activity.
 */
public class OnBoardingReactActivity extends Activity implements DefaultHardwareBackBtnHandler {

    private String deeplinkUrl;
    private boolean hasDeeplinkAction;
    private ReactInstanceManager mReactInstanceManager;


    /**
     * Returns the metadata's button title, or "" when the feed, metadata or title is null; it
     * serves as the analytics event label.
     */
    private String getEventLabel(){
        Feed appFeed = CachingManager.getAppFeed();
        if (appFeed != null) {
            OnboardingMetadata onboardingMetadata = appFeed.getOnboardingMetadata();
            if ((onboardingMetadata != null) && (onboardingMetadata.getButtonTitle() != null)) {
                return onboardingMetadata.getButtonTitle();
            }
        }
        return "";
    }

    /**
     * Serializes the whole metadata with Gson, or returns null, which is then put into the React
     * bundle unchanged.
     */
    private String getOnBoardingMetadata(){
        Feed appFeed = CachingManager.getAppFeed();
        Gson gson = new Gson();
        if (appFeed != null && appFeed.getOnboardingMetadata() != null) {
            return  gson.toJson(appFeed.getOnboardingMetadata());
        }
        return null;
    }
    /**
     * Closes the "Tap CTA" timed event, logs the tap, then lets OnBoardingManager route by the
     * secondary action with the deeplink state.
     */
    private void launchBasedOnCondition() {
        GoogleAnalyaticHandler.endOnBoardingTimedEvent("Tap CTA");
        GoogleAnalyaticHandler.logEventOnBoarding("Onboarding", "Tap CTA", getEventLabel());
        new OnBoardingManager().launchBasedOnMetadataSecondaryAction(this, hasDeeplinkAction, deeplinkUrl);
    }

    /**
     * Falls back to "register_url" when no secondary action is present, and passes the chosen
     * value to LoginBarrierActivity as "customised_url".
     */
    private void launchLoginBarrierActivity(){
        String secondaryActionUrl = "register_url";
        Feed appFeed = CachingManager.getAppFeed();
        if (appFeed != null) {
            OnboardingMetadata onboardingMetadata = appFeed.getOnboardingMetadata();
            if ((onboardingMetadata != null) && (onboardingMetadata.getSecondaryAction() != null)) {
                secondaryActionUrl = onboardingMetadata.getSecondaryAction();
            }
        }
        Intent intent = new Intent(OnBoardingReactActivity.this, LoginBarrierActivity.class);
        intent.putExtra("customised_url", secondaryActionUrl);
        startActivity(intent);
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Each branch re-checks getAction() for null before comparing, so an actionless
                // intent matches nothing.
                if (intent.getAction() != null && intent.getAction().equals("launch_next")) {
                    GoogleAnalyaticHandler.endOnBoardingTimedEvent("Tap CTA");
                    GoogleAnalyaticHandler.logEventOnBoarding("Onboarding", "Tap CTA", getEventLabel());
                    new OnBoardingManager().launchBasedOnMetadata(OnBoardingReactActivity.this, hasDeeplinkAction, deeplinkUrl);
                } else if (intent.getAction() != null && intent.getAction().equals("launch_main")) {
                    PersistentManager.SetOnBoardingFlowShown();
                    Intent i = new Intent(OnBoardingReactActivity.this, MainActivity.class);
                    i.putExtra("from_react", true);
                    i.putExtra("actionUrl", deeplinkUrl);
                    i.putExtra("deeplinkAction", hasDeeplinkAction);
                    startActivity(i);
                    finish();
                } else if (intent.getAction() != null && intent.getAction().equals("launch_register")) {
                    // A null app feed here throws NullPointerException, which the catch below only
                    // logs.
                    OnboardingMetadata onboardingMetadata = CachingManager.getAppFeed().getOnboardingMetadata();
                    if (onboardingMetadata != null) {
                        String secondaryAction = onboardingMetadata.getSecondaryAction();
                        // Only "register_url" and "login_url" open the login barrier; any other
                        // value, or null, goes through launchBasedOnCondition.
                        if (secondaryAction != null && (secondaryAction.equals("register_url") || secondaryAction.equals("login_url"))) {
                            launchLoginBarrierActivity();
                        } else {
                            launchBasedOnCondition();
                        }
                    } else {
                        launchBasedOnCondition();
                    }
                }
            }
            catch (NullPointerException exception){
                exception.printStackTrace();
            }
        }
    };

    /**
     * Called by React when JS does not handle back; it runs the normal activity back behavior.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * With React running, back goes to JS first, which may call invokeDefaultOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the timed "Tap CTA" event that the CTA paths end.
        GoogleAnalyaticHandler.startOnBoardingTimedEvent("Onboarding", "Tap CTA", getEventLabel(), "");
        Intent bundle = getIntent();
        if (bundle != null) {
            // Missing extras leave deeplinkAction false and actionUrl null.
            hasDeeplinkAction = bundle.getBooleanExtra("deeplinkAction", false);
            deeplinkUrl = bundle.getStringExtra("actionUrl");
        }
        ReactRootView mReactRootView = new ReactRootView(this);
        // The instance manager comes from ReactInstanceBuilder and is used by every later
        // lifecycle forward.
        mReactInstanceManager = ReactInstanceBuilder.getInstance(this, getApplication());
        Bundle mBundle = new Bundle();
        // The React component reads its configuration from the "onboardingMetadata" prop, which is
        // null when the feed has no metadata.
        mBundle.putString("onboardingMetadata", getOnBoardingMetadata());
        mReactRootView.startReactApplication(mReactInstanceManager, "OnboardingView", mBundle);
        setContentView(mReactRootView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onDestroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React's developer options dialog and consumes the event; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here keeps broadcasts from navigating while the activity is in the
        // background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("launch_next");
        intentFilter.addAction("launch_register");
        intentFilter.addAction("launch_main");
        // Registration is repeated on every resume because onPause removes it each time.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onResume(this, this);
        }

    }
}
