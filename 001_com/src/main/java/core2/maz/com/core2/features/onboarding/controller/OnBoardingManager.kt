/*
 * Moves the user out of onboarding to the next screen chosen by the onboarding metadata in the
 * cached app feed. The two public methods read either the primary or the secondary action string.
 * Each action maps to one of four places: the login screen, the subscription screen, the login
 * barrier, or MainActivity. Screens opened through launchNextScreen finish the calling activity.
 * The login barrier is opened on top of the caller, needs connectivity, and does not finish the
 * caller. Only the routes to MainActivity record that onboarding was shown. The deeplink flag and
 * URL are passed on to the next screen.
 */
package core2.maz.com.core2.features.onboarding.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import core2.maz.com.core2.R
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.features.onboarding.model.OnboardingMetadata
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.activities.SubscriptionActivity
import core2.maz.com.core2.ui.login.LoginActivity
import core2.maz.com.core2.ui.login.barrier.LoginBarrierActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.UiUtil

class OnBoardingManager {

    /**
     * These two constants are the action values compared against the metadata; the other accepted
     * action strings are written inline in the branches.
     */
    private val SCREEN_SIGN_IN = "signin"
    private val SCREEN_SUBS = "subs"

    /**
     * Passes loginUrlType in the "customised_url" extra. When the device is offline, it only shows
     * an alert, nothing is launched, and the caller stays open.
     */
    private fun launchLoginBarrierActivity(activity: Activity, loginUrlType: String?) {
        if (AppUtils.isInternetAvailableOnDevice()) {

            val nextIntent = Intent(activity, LoginBarrierActivity::class.java)
            nextIntent.putExtra("customised_url", loginUrlType)
            activity.startActivity(nextIntent)
        } else {
            UiUtil.showAlertDialog(activity, activity.getString(R.string.no_internet_msg), false, "")
        }
    }

    private fun launchNextScreen(intent: Intent, activity: Activity, isLoginActivity:Boolean,
                                 allowSkip: Boolean, deeplinkAction: Boolean, deeplinkUrl: String?) {
        // Assigning flags replaces any flags already on the intent. The caller is finished right
        // after startActivity, so the onboarding screen does not stay on the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("from_react", true)
        intent.putExtra("allow_skip", allowSkip)
        intent.putExtra("actionUrl", deeplinkUrl)
        intent.putExtra("deeplinkAction", deeplinkAction)
        // Only the login route gets the two registration-wall booleans and
        // "is_comimg_from_setting". The subscription and MainActivity routes skip them.
        if(isLoginActivity){
            val args = Bundle()
            args.putBoolean("isRegistrationWall", true)
            args.putBoolean("isRegistrationLoginWall", true)
            intent.putExtras(args)
            intent.putExtra("is_comimg_from_setting", true)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * An unknown action or a missing metadata block marks onboarding as shown and opens
     * MainActivity. The login and subscription branches treat a null getAllowSkip() as false.
     */
    fun launchBasedOnMetadata(activity: Activity, deeplinkAction: Boolean, deeplinkUrl: String?) {
        // getAppFeed() may return null. A null feed and null metadata both reach the final else,
        // which opens MainActivity.
        val appFeed = CachingManager.getAppFeed()
        val onboardingMetadata: OnboardingMetadata? = appFeed?.onboardingMetadata
        if (onboardingMetadata != null) {
            val primaryAction = onboardingMetadata.action

            // "signin" and "register" both open LoginActivity with the registration-wall extras.
            if (primaryAction == SCREEN_SIGN_IN || primaryAction == "register") {
                launchNextScreen(Intent(activity, LoginActivity::class.java),
                        activity, true, onboardingMetadata.getAllowSkip() == true, deeplinkAction, deeplinkUrl)
            } else if (primaryAction == SCREEN_SUBS) {
                launchNextScreen(Intent(activity, SubscriptionActivity::class.java),
                        activity, false, onboardingMetadata.getAllowSkip() == true, deeplinkAction, deeplinkUrl)
            } else if (primaryAction == "login_url" || primaryAction == "login") {
                launchLoginBarrierActivity(activity, "login_url")
            }else if (primaryAction == "register_url") {
                launchLoginBarrierActivity(activity, "register_url")
            } else {
                // Only this route and the missing-metadata route mark onboarding as shown; the
                // login, subscription and barrier routes leave the flag untouched.
                PersistentManager.SetOnBoardingFlowShown()
                launchNextScreen(Intent(activity, MainActivity::class.java), activity, false, false, deeplinkAction, deeplinkUrl)
            }

        } else {
            PersistentManager.SetOnBoardingFlowShown()
            launchNextScreen(Intent(activity, MainActivity::class.java), activity, false, false, deeplinkAction, deeplinkUrl)
        }
    }

    /**
     * Same routing as launchBasedOnMetadata, but keyed on getSecondaryAction(). Here "register"
     * and "login" are not matched, so a secondary action of "login" marks onboarding shown and
     * opens MainActivity.
     */
    fun launchBasedOnMetadataSecondaryAction(activity: Activity, deeplinkAction: Boolean, deeplinkUrl: String?) {
        val appFeed = CachingManager.getAppFeed()
        val onboardingMetadata: OnboardingMetadata? = appFeed?.onboardingMetadata
        if (onboardingMetadata != null) {
            val secondary_action = onboardingMetadata.getSecondaryAction()

            if (secondary_action == SCREEN_SIGN_IN) {
                launchNextScreen(Intent(activity, LoginActivity::class.java),
                activity, true, onboardingMetadata.getAllowSkip() == true, deeplinkAction, deeplinkUrl)
            } else if (secondary_action == SCREEN_SUBS) {
                launchNextScreen(Intent(activity, SubscriptionActivity::class.java),
                activity, false, onboardingMetadata.getAllowSkip() == true, deeplinkAction, deeplinkUrl)
            }else if (secondary_action == "login_url") {
                launchLoginBarrierActivity(activity, "login_url")
            } else if(secondary_action == "register_url"){
                launchLoginBarrierActivity(activity, "register_url")
            }
            else {
                PersistentManager.SetOnBoardingFlowShown()
                launchNextScreen(Intent(activity, MainActivity::class.java), activity, false, false, deeplinkAction, deeplinkUrl)
            }
        } else {
            PersistentManager.SetOnBoardingFlowShown()
            launchNextScreen(Intent(activity, MainActivity::class.java), activity, false, false, deeplinkAction, deeplinkUrl)
        }
    }

}
