/*
 * Shows one of several parental-access-code dialogs on a single screen and sends each button press
 * to the next step. The screen variant is read once from the UI_TO_SHOW argument. customiseText
 * fills in the heading, description, error text and buttons for that variant, and the Yes-button
 * listener branches on the same value. The next step can push a PinFragment through the hosting
 * ParentalLockActivity, call TvodApiManager and redraw this screen from the callback, or leave by
 * going back, returning an activity result or finishing the activity. Views must be looked up
 * before text and listeners are set, which is why onViewCreated runs its three setup calls in that
 * order.
 */
package core2.maz.com.core2.features.parentallock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.LocalisedMetadata
import core2.maz.com.core2.data.api.responsemodel.ParentalControlModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.fragments.BaseFragment
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.OnApiSuccessListener
import core2.maz.com.core2.utills.getLocalisedMetaData
import java.util.Objects

/**
 * Most navigation here casts the host activity to ParentalLockActivity, so this fragment works
 * only inside that activity. Any other host makes those casts throw.
 */
class ParentalFragment : BaseFragment() {

    private var textViewHeading: AppCompatTextView? = null
    private var textViewDescription: AppCompatTextView? = null
    private var textViewError: AppCompatTextView? = null
    private var progress_bar: ProgressBar? = null
    private var buttonCancel: AppCompatButton? = null
    private var buttonYes: AppCompatButton? = null
    private var buttonChangeCode: AppCompatButton? = null
    /**
     * Holds the translated strings behind every label. When it is null, each label is given a null
     * value.
     */
    private var localisedMetadata: LocalisedMetadata? = null
    /**
     * Selects the variant for both rendering and the Yes action. Bundle.getInt returns 0 when the
     * key is missing, so this is null only when the fragment has no arguments at all. A null or
     * unmatched value leaves the layout's default texts in place and makes Yes do nothing.
     */
    private var uiToShow: Int? = null
    /**
     * Keeps the inflated root so findViews can look up children after onCreateView returns.
     */
    private var mView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the value is ready before onViewCreated uses it for both text and
        // click handling.
        uiToShow = arguments?.getInt(AppConstants.UI_TO_SHOW)
        localisedMetadata = getLocalisedMetaData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_parental, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViews must run first, because customiseText and clickListeners work only on the view
        // fields it fills. Until it runs, those fields are null and the safe calls would do
        // nothing.
        findViews()
        customiseText()
        clickListeners()
    }

    private fun findViews() {
        textViewHeading = mView?.findViewById(R.id.textViewHeading)
        textViewDescription = mView?.findViewById(R.id.textViewDescription)
        textViewError = mView?.findViewById(R.id.textViewError)
        progress_bar = mView?.findViewById(R.id.progress_bar)
        buttonCancel = mView?.findViewById(R.id.buttonCancel)
        buttonYes = mView?.findViewById(R.id.buttonYes)
        buttonChangeCode = mView?.findViewById(R.id.buttonChangeCode)
    }

    private fun customiseText() {
        // Each branch sets the visibility of every optional view, so a variant never inherits
        // visibility from the layout or from another state. Error variants show textViewError in
        // place of the description.
        when (uiToShow) {
            // This is the only variant that shows the change-code button, so it is the only state
            // in which onChangePLCClick can be reached.
            AppConstants.SHOW_REMOVE_UPDATE_PLC_MESSAGE -> {
                textViewHeading?.text = localisedMetadata?.sSetParentalAccessCode
                textViewDescription?.text = localisedMetadata?.sRemoveOrChangeCodeMessage
                buttonCancel?.text = localisedMetadata?.sCancel
                buttonYes?.text = localisedMetadata?.sRemoveCode
                buttonChangeCode?.text = localisedMetadata?.sChangeCode
                textViewError?.visibility = View.GONE
                textViewDescription?.visibility = View.VISIBLE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.VISIBLE
                buttonChangeCode?.visibility = View.VISIBLE
            }

            AppConstants.SHOW_DO_YOU_WANT_TO_SET_NEW_PLC_MESSAGE -> {
                textViewHeading?.text = localisedMetadata?.sSetParentalAccessCode
                textViewDescription?.text = localisedMetadata?.sSetupParentalCodeMessage
                buttonCancel?.text = localisedMetadata?.sCancel
                buttonYes?.text = localisedMetadata?.sYes
                textViewError?.visibility = View.GONE
                textViewDescription?.visibility = View.VISIBLE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.VISIBLE
                buttonChangeCode?.visibility = View.GONE
            }

            // Cancel is hidden here, so the only way out is Yes, which leads to
            // onSuccessfullyCodeSetClick.
            AppConstants.PARENTAL_LOCK_CODE_SUCCESSFULLY_SET_MESSAGE -> {
                textViewHeading?.text = localisedMetadata?.sParentalAccessCodeSetSuccess
                textViewDescription?.text =
                    localisedMetadata?.sParentalAccessCodeSetSuccessMsg
                buttonYes?.text = localisedMetadata?.sOk
                textViewError?.visibility = View.GONE
                textViewDescription?.visibility = View.VISIBLE
                buttonCancel?.visibility = View.GONE
                buttonYes?.visibility = View.VISIBLE
                buttonChangeCode?.visibility = View.GONE
            }

            // Only Cancel is shown, labelled OK, so pressing it just goes back.
            AppConstants.SHOW_INCORRECT_PLC_DOESNT_MATCH_PREVIOUS_CODE_MESSAGE -> {
                textViewHeading?.text = localisedMetadata?.sIncorrectCodeWarning
                textViewError?.text = localisedMetadata?.sCodeNotMatched
                buttonCancel?.text = localisedMetadata?.sOk
                textViewError?.visibility = View.VISIBLE
                textViewDescription?.visibility = View.GONE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.GONE
                buttonChangeCode?.visibility = View.GONE
            }

            // Both invalid-code variants share this layout: Cancel is labelled No and Yes offers
            // another try. They differ only in which PIN screen Yes opens.
            AppConstants.INVALID_PARENTAL_LOCK_CODE_MESSAGE, AppConstants.SHOW_INVALID_PLC_SHOW_REMOVE_UPDATE_PLC_MESSAGE -> {
                textViewHeading?.text = localisedMetadata?.sIncorrectCodeWarning
                textViewError?.text = localisedMetadata?.sCodeWrongTryAgainMessage
                buttonCancel?.text = localisedMetadata?.kNo
                buttonYes?.text = localisedMetadata?.sYes
                textViewError?.visibility = View.VISIBLE
                textViewDescription?.visibility = View.GONE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.VISIBLE
                buttonChangeCode?.visibility = View.GONE
            }

            // The message below joins three parts with spaces and a line break. For example, msg,
            // the stored e-mail and areYouSure give "msg <email> \nareYouSure", with a trailing
            // space before the break.
            AppConstants.WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE -> {
                textViewHeading?.text = localisedMetadata?.sResetAccessCode
                val message =
                    localisedMetadata?.sResetAccessCodeMsg + " " + PersistentManager.getUsersEmailId() + " " + "\n" + localisedMetadata?.sAreYouSure
                textViewDescription?.text = message
                buttonCancel?.text = localisedMetadata?.sCancel
                buttonYes?.text = localisedMetadata?.sConfirm
                textViewError?.visibility = View.GONE
                textViewDescription?.visibility = View.VISIBLE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.VISIBLE
                buttonChangeCode?.visibility = View.GONE
            }

            // Yes is hidden, so the empty Yes branch for this variant is never reached from this
            // layout.
            AppConstants.TOO_MANY_ATTEMPTS_RESET_PLC_MESSAGE -> {
                textViewHeading?.text = localisedMetadata?.sIncorrectCodeWarning
                textViewError?.text = localisedMetadata?.sTooManyAttempts
                buttonCancel?.text = localisedMetadata?.sOk
                textViewError?.visibility = View.VISIBLE
                textViewDescription?.visibility = View.GONE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.GONE
                buttonChangeCode?.visibility = View.GONE
            }
        }
    }


    private fun clickListeners() {
        // The branch chosen here depends on the same uiToShow value that customiseText used, so
        // the action always matches the screen being shown.
        buttonYes?.setOnClickListener {
            when (uiToShow) {
                AppConstants.SHOW_REMOVE_UPDATE_PLC_MESSAGE -> {
                    onRemoveUpdatePLCClick()
                }

                AppConstants.SHOW_DO_YOU_WANT_TO_SET_NEW_PLC_MESSAGE -> {
                    onNewPinSetupClick()
                }

                AppConstants.PARENTAL_LOCK_CODE_SUCCESSFULLY_SET_MESSAGE -> {
                    onSuccessfullyCodeSetClick()
                }

                // Inside apply, this is the new Bundle. The bundle carries the literal 11 as the
                // next UI_TO_SHOW and is handed to replaceFragment along with a fresh PinFragment.
                AppConstants.SHOW_INVALID_PLC_SHOW_REMOVE_UPDATE_PLC_MESSAGE -> {
                    Bundle().apply {
                        putInt(AppConstants.UI_TO_SHOW, 11)
                        val pinFragment = PinFragment()
                        val parentalLockActivity = activity
                        // requireNonNull throws a NullPointerException if the fragment is no
                        // longer attached. The cast that follows then requires a
                        // ParentalLockActivity host.
                        Objects
                            .requireNonNull(
                                parentalLockActivity,
                                "null cannot be cast to non-null type core2.maz.com.core2.features.parentallock.ParentalLockActivity"
                            )
                        (parentalLockActivity as ParentalLockActivity).replaceFragment(
                            this,
                            pinFragment
                        )
                    }
                }

                // Opens the PIN screen again in validation mode, so the user can enter the code
                // once more.
                AppConstants.INVALID_PARENTAL_LOCK_CODE_MESSAGE -> {
                    Bundle().apply {
                        putInt(AppConstants.UI_TO_SHOW, AppConstants.VALIDATE_PARENTAL_LOCK_CODE)
                        val pinFragment = PinFragment()
                        val parentalLockActivity = activity
                        Objects
                            .requireNonNull(
                                parentalLockActivity,
                                "null cannot be cast to non-null type core2.maz.com.core2.features.parentallock.ParentalLockActivity"
                            )
                        (parentalLockActivity as ParentalLockActivity).replaceFragment(
                            this,
                            pinFragment
                        )
                    }
                }

                // Asks the server to reset the code, then shows the follow-up instructions on this
                // same screen.
                AppConstants.WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE -> {
                    onWantToResetPLCMessageClick()
                }

                AppConstants.TOO_MANY_ATTEMPTS_RESET_PLC_MESSAGE -> {}
            }
        }

        // Cancel is also the button labelled OK or No in several variants, so in every variant it
        // leads back through the activity's back handling.
        buttonCancel?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        buttonChangeCode?.setOnClickListener {
            onChangePLCClick()
        }
    }

    /**
     * Shows the progress bar while the reset request runs. uiToShow does not change afterwards, so
     * a redraw here only rewrites the views and does not change what Yes does.
     */
    private fun onWantToResetPLCMessageClick() {
        progress_bar?.visibility = View.VISIBLE
        TvodApiManager.resetParentalLockCode(object : OnApiSuccessListener {
            // Turns the screen into a one-button notice. The Cancel button, relabelled OK, is the
            // only way out and leads back.
            override fun onSuccess() {
                progress_bar?.visibility = View.GONE
                textViewHeading?.text = localisedMetadata?.sResetAccessCode
                textViewDescription?.text = localisedMetadata?.sResetInstructionMsg
                buttonCancel?.text = localisedMetadata?.sOk
                textViewError?.visibility = View.GONE
                textViewDescription?.visibility = View.VISIBLE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.GONE
                buttonChangeCode?.visibility = View.GONE
            }

            override fun onError() {
                progress_bar?.visibility = View.GONE
                // The context is checked first because the callback can arrive after the fragment
                // has detached. In that case the error toast is skipped.
                context?.let {
                    Toast.makeText(it, it.getString(R.string.error_message), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    /**
     * Acts only in the remove/update variant, the one variant where the change-code button is
     * visible. Any other value does nothing.
     */
    private fun onChangePLCClick() {
        when (uiToShow) {
            AppConstants.SHOW_REMOVE_UPDATE_PLC_MESSAGE -> {
                Bundle().apply {
                    putInt(AppConstants.UI_TO_SHOW, AppConstants.SET_NEW_PARENTAL_LOCK_CODE)
                    // Forwards the caller's ACTIVITY_RESULT_ACTION into the bundle for the next
                    // PIN screen, so the final result action carries through the whole flow.
                    putString(
                        "ACTIVITY_RESULT_ACTION",
                        arguments?.getString("ACTIVITY_RESULT_ACTION")
                    )

                    val pinFragment = PinFragment()
                    val parentalLockActivity = activity
                    Objects
                        .requireNonNull(
                            parentalLockActivity,
                            "null cannot be cast to non-null type core2.maz.com.core2.features.parentallock.ParentalLockActivity"
                        )
                    (parentalLockActivity as ParentalLockActivity).replaceFragment(
                        this,
                        pinFragment
                    )
                }
            }
        }
    }

    private fun onNewPinSetupClick() {
        // Reads the parental-control settings from the cached app feed. A null enableInAppSetup
        // counts as disabled, because only an explicit true takes the in-app branch.
        val parentalControlModel: ParentalControlModel = CachingManager.getAppFeed().parentalControlModel
        if (parentalControlModel.enableInAppSetup == true) {
            Bundle().apply {
                putString("ACTIVITY_RESULT_ACTION", arguments?.getString("ACTIVITY_RESULT_ACTION"))
                // The next PIN screen is put in set-new-code mode, and the result action travels
                // with it.
                putInt(AppConstants.UI_TO_SHOW, AppConstants.SET_NEW_PARENTAL_LOCK_CODE)

                val pinFragment = PinFragment()
                val parentalLockActivity = activity
                Objects
                    .requireNonNull(
                        parentalLockActivity,
                        "null cannot be cast to non-null type core2.maz.com.core2.features.parentallock.ParentalLockActivity"
                    )
                (parentalLockActivity as ParentalLockActivity).replaceFragment(this, pinFragment)
            }
        } else {
            // In-app setup is disabled: open the external setup link instead
            AppUtils.openIntentForURL(activity, parentalControlModel.setupLink?.contentUrl ?: "")
            // The activity is finished right after the external link is opened, so the user does
            // not come back to this dialog.
            val parentalLockActivity = activity
            Objects
                .requireNonNull(
                    parentalLockActivity,
                    "null cannot be cast to non-null type core2.maz.com.core2.features.parentallock.ParentalLockActivity"
                )
            (parentalLockActivity as ParentalLockActivity).finish()
        }
    }


    /**
     * Chooses how to leave the success screen based on the ACTIVITY_RESULT_ACTION argument. A
     * missing or unknown action falls through to plain back navigation.
     */
    private fun onSuccessfullyCodeSetClick() {
        val action = arguments?.getString("ACTIVITY_RESULT_ACTION")
        when (action) {
            "ACTION_GO_BACK" -> {
                requireActivity().onBackPressed()
            }

            "PLAY_VIDEO_STRING" -> {
                // Records the current time in milliseconds as the parental-lock idle time before
                // returning to the caller.
                PersistentManager.setIdleTimeForParentalLock(System.currentTimeMillis())
                val intent = Intent().apply {
                    // The caller receives RESULT_OK with PARENTAL_LOCK_ACTIVITY_RESULT_ACTION set
                    // to 1. The activity is then finished, so the result is delivered.
                    putExtra("PARENTAL_LOCK_ACTIVITY_RESULT_ACTION", 1)
                }
                val parentalLockActivity = activity
                Objects
                    .requireNonNull(
                        parentalLockActivity,
                        "null cannot be cast to non-null type core2.maz.com.core2.features.parentallock.ParentalLockActivity"
                    )
                (parentalLockActivity as ParentalLockActivity).setResult(
                    Activity.RESULT_OK,
                    intent
                )
                // The activity is fetched and null-checked again before finish, in the same way as
                // it was for setResult.
                val parentalLockActivity2 = activity
                Objects
                    .requireNonNull(
                        parentalLockActivity2,
                        "null cannot be cast to non-null type core2.maz.com.core2.features.parentallock.ParentalLockActivity"
                    )
                (parentalLockActivity2 as ParentalLockActivity).finish()
            }

            else -> {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Sends setParentalLockCode with null as its second argument while the progress bar is
     * visible. On success the screen is redrawn with the remove-code heading and the removed-PIN
     * message.
     */
    private fun onRemoveUpdatePLCClick() {
        progress_bar?.visibility = View.VISIBLE
        TvodApiManager.setParentalLockCode(object : OnApiSuccessListener {
            override fun onSuccess() {
                progress_bar?.visibility = View.GONE
                textViewHeading?.text = localisedMetadata?.sRemoveCode
                textViewDescription?.text = localisedMetadata?.sPinRemovedMsg
                buttonCancel?.text = localisedMetadata?.sOk
                textViewError?.visibility = View.GONE
                textViewDescription?.visibility = View.VISIBLE
                buttonCancel?.visibility = View.VISIBLE
                buttonYes?.visibility = View.GONE
                buttonChangeCode?.visibility = View.GONE
            }

            // Any failure hides the progress bar and, if the fragment is still attached, shows the
            // generic error string as a short toast. The dialog stays as it was, so the user can
            // try again.
            override fun onError() {
                progress_bar?.visibility = View.GONE
                context?.let {
                    Toast.makeText(it, it.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                }
            }
        }, null)
    }

}
