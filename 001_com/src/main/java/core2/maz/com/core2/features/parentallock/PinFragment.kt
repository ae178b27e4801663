/*
 * Shows an access-code entry screen inside ParentalLockActivity. It runs in one of two modes,
 * chosen by the UI_TO_SHOW argument: setting a new code, or validating a code, where the value 11
 * is handled as a validate variant. onViewCreated binds the views, applies localised texts and
 * wires the buttons, and each keystroke reaches onInteractionListener to enable or disable
 * Confirm. A new code must be entered twice and matched locally before
 * TvodApiManager.setParentalLockCode is called, while validation sends the entry to
 * TvodApiManager.validateParentalLockCode. Outcomes either finish the activity with a result extra
 * or replace this fragment with a ParentalFragment that carries a message mode.
 */
package core2.maz.com.core2.features.parentallock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.LocalisedMetadata
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.features.parentallock.otpedittext.OTPListener
import core2.maz.com.core2.features.parentallock.otpedittext.OtpTextView
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.OnApiSuccessListener
import core2.maz.com.core2.utills.OnParentalLockSuccessListener
import core2.maz.com.core2.utills.getLocalisedMetaData

class PinFragment : Fragment(), OTPListener {

    private var localisedMetadata: LocalisedMetadata? = null
    /**
     * Counts mismatched second entries in set mode. It is reset to 0 whenever a first code is
     * captured.
     */
    private var incorrectCodeCount: Int = 0


    /**
     * Holds the first entry in set mode. While it is empty, Confirm captures a code; once set,
     * Confirm compares against it and later sends it to the server.
     */
    private var firstEnteredCode: String? = null

    /**
     * Null only when the fragment has no arguments; a missing key yields 0, which matches neither
     * mode, so no texts change and Confirm does nothing.
     */
    private var uiToShow: Int? = null
    private var mView: View? = null
    private var textViewHeading: AppCompatTextView? = null
    private var otpView: OtpTextView? = null
    private var buttonYes: AppCompatButton? = null
    private var buttonCancel: AppCompatButton? = null
    private var textViewCodeNotMatched: AppCompatTextView? = null
    private var textViewDescription: TextView? = null
    private var progress_bar: ProgressBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localisedMetadata = getLocalisedMetaData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_pin, container, false)
        return mView
    }


    /**
     * Completion triggers nothing here; the flow starts only from the Confirm button, which
     * onInteractionListener enables.
     */
    override fun onOTPComplete(otp: String) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        otpView?.otpListener = this
        // Must be read before customiseText and clickListeners, since both branch on this mode.
        uiToShow = arguments?.getInt(AppConstants.UI_TO_SHOW)
        customiseText()
        clickListeners()
    }

    // set the text in UI as per localisedMetadata
    private fun customiseText() {
        // Both modes currently get identical texts and visibilities; any other mode leaves the
        // layout defaults untouched.
        if ((uiToShow == AppConstants.VALIDATE_PARENTAL_LOCK_CODE) || (uiToShow == 11)) {
            textViewHeading?.text = localisedMetadata?.sEnterAccessCode
            textViewDescription?.text = localisedMetadata?.sPleaseEnterAccessCode
            buttonYes?.text = localisedMetadata?.sConfirm
            buttonCancel?.text = localisedMetadata?.sCancel
            otpView?.visibility = View.VISIBLE
            textViewDescription?.visibility = View.VISIBLE
            textViewCodeNotMatched?.visibility = View.GONE
            buttonYes?.visibility = View.VISIBLE
            buttonCancel?.visibility = View.VISIBLE

        } else if (uiToShow == AppConstants.SET_NEW_PARENTAL_LOCK_CODE) {
            textViewHeading?.text = localisedMetadata?.sEnterAccessCode
            textViewDescription?.text = localisedMetadata?.sPleaseEnterAccessCode
            buttonYes?.text = localisedMetadata?.sConfirm
            buttonCancel?.text = localisedMetadata?.sCancel
            otpView?.visibility = View.VISIBLE
            textViewDescription?.visibility = View.VISIBLE
            textViewCodeNotMatched?.visibility = View.GONE
            buttonYes?.visibility = View.VISIBLE
            buttonCancel?.visibility = View.VISIBLE
        }
    }

    // Click listeners of the confirm and cancel buttons
    private fun clickListeners() {
        buttonYes?.setOnClickListener {
            // A `when` without `else`: for modes other than these, Confirm does nothing.
            when {
                (uiToShow == AppConstants.SET_NEW_PARENTAL_LOCK_CODE) -> onSetNewPinClicked()
                (uiToShow == AppConstants.VALIDATE_PARENTAL_LOCK_CODE) || (uiToShow == 11) -> onValidatePinClicked()
            }
        }
        buttonCancel?.setOnClickListener {
            // Only the plain validate mode returns a result (action 4) and finishes. Mode 11 and
            // set mode go back through the activity's back handling instead. Both paths assume the
            // host is ParentalLockActivity; the cast throws otherwise.
            if (uiToShow == AppConstants.VALIDATE_PARENTAL_LOCK_CODE) {
                val resultIntent = Intent()
                resultIntent.putExtra("PARENTAL_LOCK_ACTIVITY_RESULT_ACTION", 4)
                (activity as ParentalLockActivity).setResult(Activity.RESULT_OK, resultIntent)
                (activity as ParentalLockActivity).finish()
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    // find the views defined in the layout
    private fun findViews() {
        textViewHeading = mView?.findViewById(R.id.textViewHeading)
        otpView = mView?.findViewById(R.id.otpView)
        buttonYes = mView?.findViewById(R.id.buttonYes)
        buttonCancel = mView?.findViewById(R.id.buttonCancel)
        textViewCodeNotMatched = mView?.findViewById(R.id.textViewCodeNotMatched)
        textViewDescription = mView?.findViewById(R.id.textViewDescription)
        progress_bar = mView?.findViewById(R.id.progress_bar)
    }

    override fun onInteractionListener() {

        // Typing after a mismatch warning hides it and restores the heading, now prompting to
        // enter the code again.
        if (textViewCodeNotMatched?.visibility == View.VISIBLE) {
            textViewCodeNotMatched?.visibility = View.GONE
            textViewHeading?.text = localisedMetadata?.sEnterAccessCode
            textViewDescription?.text = localisedMetadata?.sPleaseEnterCodeAgain
        }

        // Confirm is enabled only at exactly four characters, shown in white; a shorter entry or a
        // null otp disables it and greys the text.
        otpView?.otp?.let {
            if (it.length == 4) {
                buttonYes?.isEnabled = true
                buttonYes?.setTextColor(CachingManager.getColor("#ffffff"))
            } else {
                buttonYes?.isEnabled = false
                buttonYes?.setTextColor(CachingManager.getColor("#757575"))
            }
        } ?: kotlin.run {
            buttonYes?.isEnabled = false
            buttonYes?.setTextColor(CachingManager.getColor("#757575"))
        }
    }

    // to set the new pin when the buttonyes is clicked
    private fun onSetNewPinClicked() {
        // Decides the step from firstEnteredCode. For example, entering 1234 stores it and clears
        // the field. A second 1234 then calls setParentalLockCode, while 1243 increments
        // incorrectCodeCount instead.
        if (AppUtils.isEmpty(firstEnteredCode)) { // first
            firstEnteredCode = otpView?.otp
            otpView?.setOTP("")
            buttonYes?.text = localisedMetadata?.sConfirm
            textViewDescription?.text = localisedMetadata?.sPleaseEnterCodeAgain
            incorrectCodeCount = 0
        } else { // second
            if (otpView?.otp == firstEnteredCode) {
                progress_bar?.visibility = View.VISIBLE
                setParentalLockCode()
            } else {
                incorrectCodeCount += 1
                // Compared with ==, so the screen switches on exactly the press that reaches the
                // limit. Earlier mismatches clear the field and show the warning, but
                // firstEnteredCode is kept.
                if (incorrectCodeCount == AppConstants.MAX_PLC_CONFIRM_CODE_INCORRECT_COUNT) {
                    val bundle = Bundle()
                    bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.SHOW_INCORRECT_PLC_DOESNT_MATCH_PREVIOUS_CODE_MESSAGE)
                    (activity as ParentalLockActivity).replaceFragment(bundle, ParentalFragment())
                } else {
                    otpView?.setOTP("")
                    textViewHeading?.text = localisedMetadata?.sIncorrectCodeWarning
                    textViewCodeNotMatched?.text = localisedMetadata?.sCodeNotMatched
                    textViewDescription?.text = localisedMetadata?.sPleaseTryAgain
                    textViewCodeNotMatched?.visibility = View.VISIBLE
                    textViewDescription?.visibility = View.VISIBLE
                }
            }

        }
    }

    // to validate pin when the buttonYes is clicked
    private fun onValidatePinClicked() {
        progress_bar?.visibility = View.VISIBLE
        // Asynchronous call; the progress bar stays visible until a callback replaces the fragment
        // or finishes the activity.
        TvodApiManager.validateParentalLockCode(object : OnParentalLockSuccessListener {
            override fun onError(message: String) {
                // Left while the check was pending: the strings below need the fragment attached.
                if (!isAdded) return
                val bundle = Bundle()
                // The server message is matched against localised string resources. An unmatched
                // message leaves UI_TO_SHOW out of the bundle, but ParentalFragment is still
                // shown.
                when {
                    message == getString(R.string.access_code_doesnt_match) -> {
                        // Mode 11 gets a wrong-code message variant that also offers remove or
                        // update; other validate calls get the plain invalid-code message.
                        if ((uiToShow != null) && (uiToShow == 11)) {
                            bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.SHOW_INVALID_PLC_SHOW_REMOVE_UPDATE_PLC_MESSAGE)
                        } else {
                            bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.INVALID_PARENTAL_LOCK_CODE_MESSAGE)
                        }
                    }
                    (message == getString(R.string.too_many_code_verification_attempts)) -> {
                        bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.TOO_MANY_ATTEMPTS_RESET_PLC_MESSAGE);
                    }
                }
                (activity as ParentalLockActivity).replaceFragment(bundle, ParentalFragment())
            }

            override fun onSuccess() {
                progress_bar?.visibility = View.GONE
                // In mode 11, a correct code leads to the remove/update screen, forwarding the
                // caller's ACTIVITY_RESULT_ACTION. Otherwise the current time is stored as the
                // parental-lock idle time and the activity finishes with action 1.
                if ((uiToShow != null) && (uiToShow == 11)) {
                    val bundle = Bundle()
                    bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.SHOW_REMOVE_UPDATE_PLC_MESSAGE)
                    bundle.putString("ACTIVITY_RESULT_ACTION", arguments?.getString("ACTIVITY_RESULT_ACTION"))
                    (activity as ParentalLockActivity).replaceFragment(bundle, ParentalFragment())
                } else {
                    PersistentManager.setIdleTimeForParentalLock(System.currentTimeMillis())
                    val resultIntent = Intent()
                    resultIntent.putExtra("PARENTAL_LOCK_ACTIVITY_RESULT_ACTION", 1)
                    (activity as ParentalLockActivity).setResult(Activity.RESULT_OK, resultIntent)
                    (activity as ParentalLockActivity).finish()

                }
            }
        }, context, otpView?.otp)
    }

    /**
     * Sends firstEnteredCode, which equals the current entry because the two were just compared.
     * On error, the screen stays on the confirm step with firstEnteredCode retained, so pressing
     * Confirm again with the same code retries the request.
     */
    private fun setParentalLockCode() {
        TvodApiManager.setParentalLockCode(object : OnApiSuccessListener {
            override fun onError() {
                progress_bar?.visibility = View.GONE
                // The toast is shown only while a context exists, so a callback arriving after
                // detach skips it.
                context?.let {
                    Toast.makeText(it, it.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSuccess() {
                progress_bar?.visibility = View.GONE
                // Hands off to the code-set confirmation message, forwarding the caller's
                // ACTIVITY_RESULT_ACTION unchanged; this may be null if it was never passed.
                val bundle = Bundle()
                bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.PARENTAL_LOCK_CODE_SUCCESSFULLY_SET_MESSAGE)
                bundle.putString("ACTIVITY_RESULT_ACTION", arguments?.getString("ACTIVITY_RESULT_ACTION"))
                (activity as ParentalLockActivity).replaceFragment(bundle, ParentalFragment())
            }
        }, firstEnteredCode);
    }


}
