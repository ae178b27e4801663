/*
 * Shows a native consent screen in two stages. The first is a terms-and-privacy section whose
 * continue button is gated by an agreement checkbox. The second, shown only when the cached feed
 * carries analytics-tracking text, is an opt-in section with accept and decline buttons. Both
 * sections take their localized strings from the first privacy entry of the cached app feed's
 * custom workflow, chosen by the app language code. Every completion path goes through
 * navigateToMainActivity, while the back arrow and system back return from the analytics section
 * to the terms section.
 */
package core2.maz.com.core2.features.gdpr

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.responsemodel.LoginUiMetaData
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.BaseActivity
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.getAppLanguage
import core2.maz.com.core2.utills.isFeedExtrasAnalyticsTrackingDataAvailable
import core2.maz.com.core2.utills.isFeedExtrasTermsPrivacyDataAvailable

class PrivacyPolicyNativeActivity : BaseActivity() {

    /**
     * Every view field is resolved lazily by findViewById on first use, so none may be touched
     * before setContentView in onCreate.
     */
    private val privacyPolicyHeadingTV: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.privacyPolicyHeadingTV) }
    private val privacyMiddleTV: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.privacyMiddleTV) }
    private val termsOfServiceWebLink: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.termsOfServiceWebLink) }
    private val privacyPolicyWebLink: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.privacyPolicyWebLink) }
    private val agreeCheckBox: AppCompatCheckBox by lazy { findViewById<AppCompatCheckBox>(R.id.agreeCheckBox) }
    private val privacyPolicyContinueButton : AppCompatButton by lazy { findViewById<AppCompatButton>(R.id.privacyPolicyContinueButton) }
    private val backIV : AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.backIV) }
    private val analyticsTrackingDeclineButton : AppCompatButton by lazy { findViewById<AppCompatButton>(R.id.analyticsTrackingDeclineButton) }
    private val analyticsTrackingContinueButton : AppCompatButton by lazy { findViewById<AppCompatButton>(R.id.analyticsTrackingContinueButton) }
    private val termsPrivacyPolicyLinearLayout : LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.termsPrivacyPolicyLinearLayout) }
    private val analyticsTrackingLinearLayout : LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.analyticsTrackingLinearLayout) }
    private val analyticsTrackingHeadingTV: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.analyticsTrackingHeadingTV) }
    private val analyticsTrackingMiddleTV: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.analyticsTrackingMiddleTV) }
    /**
     * Read once from CachingManager on first access and kept for the activity's life; both stub
     * methods index its privacy list at position 0.
     */
    private val mFeedData : Feed by lazy { CachingManager.getAppFeed() }
    private val loginUIMetaData : LoginUiMetaData by lazy { CachingManager.getLoginUiMetaData() }
    private var isIntentFromReact : Boolean = false

    /**
     * When enabling, the rounded drawable is installed first and then tinted with the badge color.
     * When disabling, the white rounded drawable and gray text are used instead. In both branches
     * isEnabled mirrors the argument, so style and clickability stay in step.
     */
    private fun changeContinueButtonStyle(isEnabled: Boolean, continueButton: AppCompatButton?) {
        if (isEnabled) {
            // The tint below mutates the drawable set on this line, so the resource must be set
            // before the color; reversing them would leave the untinted resource showing.
            continueButton?.setBackgroundResource(R.drawable.bg_rect_buttons_disabled_rounded)
            (continueButton?.background as GradientDrawable).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.badge_background_color
                )
            )
            continueButton.setTextColor(Color.WHITE)
            continueButton.isEnabled = isEnabled
        } else {
            continueButton?.setBackgroundResource(R.drawable.bg_rect_buttons_disabled_rounded_white)
            continueButton?.setTextColor(Color.GRAY)
            continueButton?.isEnabled = isEnabled
        }
    }

    private fun navigateToMainActivity() {
        // The completion flag is written before the new activity starts, so it is already stored
        // when MainActivity opens and this screen finishes.
        PersistentManager.setPrivacyPolicyNativeData(true)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Showing the section always reloads its text through stubAnalyticsTrackingData, so the labels
     * follow the current app language each time.
     */
    private fun showHideAnalyticsTrackingSection(isShow: Boolean = true) {
        if (isShow) {
            stubAnalyticsTrackingData()
            analyticsTrackingLinearLayout.visibility = View.VISIBLE
        } else {
            analyticsTrackingLinearLayout.visibility = View.GONE
        }
    }

    private fun showHideBackNavigation(isShow: Boolean = true) {
        if (isShow) {
            backIV.visibility = View.VISIBLE
        } else {
            backIV.visibility = View.GONE
        }
    }

    /**
     * Showing the section calls stubTermsPrivacyPolicyData, which navigates to MainActivity and
     * finishes when no terms data exists. Because finish() does not stop execution, the rest of
     * onCreate still runs after this call in that case.
     */
    private fun showHideTermsPrivacyPolicySection(isShow: Boolean = true) {
        if (isShow) {
            stubTermsPrivacyPolicyData()
            termsPrivacyPolicyLinearLayout.visibility = View.VISIBLE
        } else {
            termsPrivacyPolicyLinearLayout.visibility = View.GONE
        }
    }

    /**
     * Fills the analytics texts only when tracking data is available, taking the analytics object
     * from the first privacy entry. Only "en", "pt" and "es" are matched; any other code, for
     * example "fr", leaves the layout's default text in place. Missing fields set the views to
     * null text.
     */
    private fun stubAnalyticsTrackingData() {
        if (isFeedExtrasAnalyticsTrackingDataAvailable()) {
            val mAnalyticsObj = mFeedData.extras.customWorkflow?.privacy?.get(0)?.analytics
            when (getAppLanguage(PersistentManager.getSignatureInfo())) {
                "en" -> {
                    analyticsTrackingHeadingTV.text = mAnalyticsObj?.en?.title
                    analyticsTrackingMiddleTV.text = mAnalyticsObj?.en?.message
                    analyticsTrackingContinueButton.text = mAnalyticsObj?.en?.primaryAction
                    analyticsTrackingDeclineButton.text = mAnalyticsObj?.en?.secondaryAction
                }

                "pt" -> {
                    analyticsTrackingHeadingTV.text = mAnalyticsObj?.pt?.title
                    analyticsTrackingMiddleTV.text = mAnalyticsObj?.pt?.message
                    analyticsTrackingContinueButton.text = mAnalyticsObj?.pt?.primaryAction
                    analyticsTrackingDeclineButton.text = mAnalyticsObj?.pt?.secondaryAction
                }

                "es" -> {
                    analyticsTrackingHeadingTV.text = mAnalyticsObj?.es?.title
                    analyticsTrackingMiddleTV.text = mAnalyticsObj?.es?.message
                    analyticsTrackingContinueButton.text = mAnalyticsObj?.es?.primaryAction
                    analyticsTrackingDeclineButton.text = mAnalyticsObj?.es?.secondaryAction
                }

            }
        }
    }

    /**
     * Works like stubAnalyticsTrackingData for the terms section, but when no terms data is
     * available it skips the screen entirely by going straight to MainActivity.
     */
    private fun stubTermsPrivacyPolicyData() {
        if (isFeedExtrasTermsPrivacyDataAvailable()) {
            val termsObj = mFeedData.extras.customWorkflow?.privacy?.get(0)?.terms
            when (getAppLanguage(PersistentManager.getSignatureInfo())) {
                "en" -> {
                    privacyPolicyHeadingTV.text = termsObj?.en?.title
                    privacyMiddleTV.text = termsObj?.en?.message
                    agreeCheckBox.text = termsObj?.en?.confirmationText
                    privacyPolicyContinueButton.text = termsObj?.en?.primaryAction
                }

                "pt" -> {
                    privacyPolicyHeadingTV.text = termsObj?.pt?.title
                    privacyMiddleTV.text = termsObj?.pt?.message
                    agreeCheckBox.text = termsObj?.pt?.confirmationText
                    privacyPolicyContinueButton.text = termsObj?.pt?.primaryAction
                }

                "es" -> {
                    privacyPolicyHeadingTV.text = termsObj?.es?.title
                    privacyMiddleTV.text = termsObj?.es?.message
                    agreeCheckBox.text = termsObj?.es?.confirmationText
                    privacyPolicyContinueButton.text = termsObj?.es?.primaryAction
                }

            }
        } else {
            navigateToMainActivity()
        }
    }

    /**
     * The terms section is GONE only while the analytics section is displayed, and reaching that
     * section requires pressing continue after checking the box. In that state, back restores the
     * terms section instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (agreeCheckBox.isChecked && termsPrivacyPolicyLinearLayout.visibility == View.GONE) {
            showHideAnalyticsTrackingSection(false)
            showHideBackNavigation(false)
            showHideTermsPrivacyPolicySection(true)
        } else {
            // In any other state, back behaves normally, and finish() ensures the activity closes.
            super.onBackPressed()
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy_native)
        // This must run right after setContentView so that text is filled before it is displayed.
        // It can also end the screen at once, as noted on showHideTermsPrivacyPolicySection.
        showHideTermsPrivacyPolicySection()
        // OR-ing keeps the view's existing paint flags and only adds underlining.
        termsOfServiceWebLink.paintFlags = termsOfServiceWebLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        privacyPolicyWebLink.paintFlags = privacyPolicyWebLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        (analyticsTrackingContinueButton.background as GradientDrawable).setColor(
            ContextCompat.getColor(
                this,
                R.color.badge_background_color
            )
        )
        // When analytics data exists, the terms section is swapped for the analytics section and
        // the back arrow is shown. Otherwise the flow completes at once without storing any
        // tracking preference.
        privacyPolicyContinueButton.setOnClickListener {
            if (isFeedExtrasAnalyticsTrackingDataAvailable()) {
                showHideTermsPrivacyPolicySection(false)
                showHideBackNavigation(true)
                showHideAnalyticsTrackingSection(true)

            } else {
                navigateToMainActivity()
            }
        }

        analyticsTrackingContinueButton.setOnClickListener {
            // Stores consent as true before leaving; the decline handler below stores false.
            // Either way navigateToMainActivity also records that the screen was completed.
            PersistentManager.setIsUserAnalyticsTrackingEnabledForDevice(true)
            navigateToMainActivity()
        }

        analyticsTrackingDeclineButton.setOnClickListener {
            PersistentManager.setIsUserAnalyticsTrackingEnabledForDevice(false)
            navigateToMainActivity()
        }

        // Mirrors the first branch of onBackPressed, so the on-screen arrow and system back lead
        // to the same terms-section state.
        backIV.setOnClickListener {
            showHideAnalyticsTrackingSection(false)
            showHideBackNavigation(false)
            showHideTermsPrivacyPolicySection(true)
        }

        // Checking the box enables the continue button with the badge-colored background and white
        // text. Unchecking it disables the button again with gray text.
        agreeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                changeContinueButtonStyle(true, privacyPolicyContinueButton)
            } else {
                changeContinueButtonStyle(false, privacyPolicyContinueButton)
            }
        }

        termsOfServiceWebLink.setOnClickListener {
            // The link opens only when AppUtils.isEmpty rejects the terms URL as non-empty;
            // otherwise the tap does nothing.
            if (!AppUtils.isEmpty(loginUIMetaData.unifiedLoginUrls.termsUrl)) {
                AppUtils.openIntentForURL(
                    this,
                    loginUIMetaData.unifiedLoginUrls.termsUrl
                )
            }
        }

        privacyPolicyWebLink.setOnClickListener {
            // Same guard as the terms link, applied here to the policy URL from the cached login
            // UI metadata.
            if (!AppUtils.isEmpty(loginUIMetaData.unifiedLoginUrls.policyUrl)) {
                AppUtils.openIntentForURL(
                    this,
                    loginUIMetaData.unifiedLoginUrls.policyUrl
                )
            }
        }


    }
}
