/*
 * Shows a parental-lock settings screen with a set-code option and a reset-code option. Each time
 * it resumes, it asks TvodApiManager whether a lock is configured, and enables reset only when the
 * answer is true. Taps are handed to PLCSettingsController, which reports back through
 * plcSettingsSuccessCall with an action code that picks which activity to open. The controller is
 * created in onCreate, before any view exists, and listeners are attached only after findViews has
 * run in onViewCreated.
 */
package core2.maz.com.core2.features.parentallock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.ParentalLockConfiguredResponse
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.ui.login.LoginActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.getLocalisedMetaData
import core2.maz.com.core2.utills.OnParentalLockConfigured

class ParentalLockSettingsFragment : Fragment(), PLCSettingsController.PLCSettingsCallback {

    /**
     * Lives from onCreate to onDestroy; every use is a safe call, so a click after onDestroy does
     * nothing.
     */
    private var plcSettingsController: PLCSettingsController? = null

    /**
     * Set in onCreateView; the view fields below stay null until findViews reads children from it.
     */
    private var mView: View? = null
    private var tvSetParentalLock: TextView? = null
    private var tvResetParentalLock: TextView? = null
    private var progress_bar: ProgressBar? = null
    private var backArrow: ImageView? = null
    private var tvTitleText: TextView? = null

    /**
     * Runs on every onResume, so returning from ParentalLockActivity or LoginActivity refreshes
     * which options are enabled.
     */
    private fun checkIfParentalLockIsConfigured() {
        TvodApiManager.isParentalLockConfigured(object : OnParentalLockConfigured {
            override fun onConfigured(response: ParentalLockConfiguredResponse?) {
                progress_bar?.visibility = View.GONE
                tvSetParentalLock?.visibility = View.VISIBLE
                tvResetParentalLock?.visibility = View.VISIBLE
                tvSetParentalLock?.isEnabled = true
                tvSetParentalLock?.setTextColor(CachingManager.getColor("000000"))
                // Only an explicit true enables reset; a null response or a null or false flag
                // leaves it disabled.
                if (response?.configured == true) {
                    tvResetParentalLock?.isEnabled = true
                    tvResetParentalLock?.setTextColor(CachingManager.getColor("000000"))
                } else {
                    tvResetParentalLock?.isEnabled = false
                    tvResetParentalLock?.setTextColor(CachingManager.getColor("919191"))
                }

            }

            // A failed check falls back to the same state as "not configured": set is enabled and
            // reset is disabled.
            override fun onConfiguredFailed() {
                progress_bar?.visibility = View.GONE
                setParentalLockOptions()
            }

        })
    }

    private fun clickListeners() {

        tvSetParentalLock?.setOnClickListener {
            plcSettingsController?.onSetPLCClick()
        }

        tvResetParentalLock?.setOnClickListener {
            plcSettingsController?.onResetPLCClick()
        }

        backArrow?.setOnClickListener { requireActivity().onBackPressed() }
    }

    private fun findViews() {
        tvSetParentalLock = mView?.findViewById(R.id.tvSetParentalLock)
        tvResetParentalLock = mView?.findViewById(R.id.tvResetParentalLock)
        progress_bar = mView?.findViewById(R.id.progress_bar)
        backArrow = mView?.findViewById(R.id.backArrow)
        tvTitleText = mView?.findViewById(R.id.tvTitleText)
    }

    private fun initialiseObjects() {
        // The fragment registers itself as the callback, so controller results arrive in
        // plcSettingsSuccessCall or plcSettingsFailedCall.
        plcSettingsController = PLCSettingsController(this as PLCSettingsController.PLCSettingsCallback, requireContext())
    }

    private fun localiseText() {
        // Each safe call leaves the layout's own text in place when getLocalisedMetaData returns
        // null.
        tvTitleText?.text = getLocalisedMetaData()?.sParentalControl
        tvSetParentalLock?.text = getLocalisedMetaData()?.sSetNewCode
        tvResetParentalLock?.text = getLocalisedMetaData()?.sResetCode
    }

    /**
     * Used only on the failure path; the progress bar is hidden by the caller.
     */
    private fun setParentalLockOptions() {
        tvSetParentalLock?.visibility = View.VISIBLE
        tvResetParentalLock?.visibility = View.VISIBLE
        tvSetParentalLock?.isEnabled = true
        tvSetParentalLock?.setTextColor(CachingManager.getColor("000000"))
        tvResetParentalLock?.isEnabled = false
        tvResetParentalLock?.setTextColor(CachingManager.getColor("919191"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 102 matches the one used when LoginActivity is launched for action 14, so
        // only that login's successful result is handled here.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK
                && !AppUtils.isEmpty(data)) {
            // A missing extra yields 0 rather than null.
            var settingAction: Int? = data?.getIntExtra("SETTINGS_ACTIVITY_RESULT_ACTION", 0)
            if (settingAction != null && settingAction == AppConstants.SET_NEW_PARENTAL_LOCK_CODE) {
                // Restarts the set-code flow through the controller, just as a tap on the set
                // option would.
                plcSettingsController?.onSetPLCClick()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialiseObjects()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_parental_lock_settings, container, false)
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        plcSettingsController = null
    }

    override fun onResume() {
        super.onResume()
        checkIfParentalLockIsConfigured()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews()
        localiseText()
        clickListeners()
    }

    override fun plcSettingsFailedCall() {
        // Shown for any failure the controller reports, whichever option was tapped.
        Toast.makeText(context, getString(R.string.text_no_data_from_server), Toast.LENGTH_SHORT).show()
    }

    override fun plcSettingsSuccessCall(action: Int) {
        // Codes not listed here are ignored.
        when (action) {
            18 -> {
                // The reset flow passes the constant
                // AppConstants.WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE as the flow key.
                var intent = Intent(context, ParentalLockActivity::class.java)
                intent.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY",
                        AppConstants.WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE)
                startActivity(intent)
            }
            14 -> {
                // This is the only branch started for a result; it returns through
                // onActivityResult with request code 102.
                var intent = Intent(context, LoginActivity::class.java)
                intent.putExtra("ORIGIN_KEY", 14)
                startActivityForResult(intent, 102)
            }
            11 -> {
                // Both 11 and 17 ask ParentalLockActivity to go back, but only 11 also sets a flow
                // key.
                var intent = Intent(context, ParentalLockActivity::class.java)
                intent.putExtra("ACTIVITY_RESULT_ACTION", "ACTION_GO_BACK")
                intent.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY", 11)
                startActivity(intent)
            }
            17 -> {
                var intent = Intent(context, ParentalLockActivity::class.java)
                intent.putExtra("ACTIVITY_RESULT_ACTION", "ACTION_GO_BACK")
                startActivity(intent)
            }
        }
    }

}
