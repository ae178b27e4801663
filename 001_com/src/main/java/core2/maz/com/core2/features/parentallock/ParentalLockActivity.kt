/*
 * Hosts the parental-lock screens in one fragment container. The fragment shown is chosen from the
 * integer "PARENTAL_LOCK_ACTIVITY_FLOW_KEY" extra read in onCreate. Recognised codes go straight
 * to a fragment: the reset message, a PIN fragment for 11 or 16, the set-code flow for 15 or 17,
 * or the settings fragment. Any other value first asks TvodApiManager whether a lock is
 * configured, then picks a PIN screen or code setup. Some flows forward the
 * "ACTIVITY_RESULT_ACTION" extra to the fragment.
 */
package core2.maz.com.core2.features.parentallock

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.ParentalLockConfiguredResponse
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.OnParentalLockConfigured

class ParentalLockActivity : AppCompatActivity() {

    /**
     * Flow code from the launching intent; it is 0 when the extra is absent.
     */
    private var action = 0

    private fun initialiseObjects() {
        action = intent.getIntExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY",0)
    }

    private fun selectFragment() {
        // The comparisons run in order, so if an AppConstants value equals one of the literal
        // codes, the earlier branch wins.
        if (action == AppConstants.WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE) {
            val bundle = Bundle()
            bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE)
            replaceFragment(bundle, ParentalFragment())
        } else if (action == 11) {
            validateAndShowRemoveUpdatePLC()
        } else if (action == 16) {
            validatePLCAndPlayVideo()
        } else if (action == 15 || action == 17) {
            setParentalLockCode()
        } else if(action == AppConstants.SHOW_SET_RESET_OPTIONS_SETTINGS){
            replaceFragment(null,ParentalLockSettingsFragment())
        }else {
            // Only this fallback fetches the lock state. With a lock configured,
            // CHECK_CONFIG_VALIDATE_PLC_SHOW_REMOVE_UPDATE_PLC_MESSAGE leads to the remove/update
            // PIN screen, and any other code leads to PIN validation. When the answer is false or
            // null, the user is sent to set a code.
            TvodApiManager.isParentalLockConfigured(object : OnParentalLockConfigured {
                override fun onConfigured(data: ParentalLockConfiguredResponse?) {
                    if ((data as ParentalLockConfiguredResponse).configured == true) {//is Parental Lock Set
                        if (action == AppConstants.CHECK_CONFIG_VALIDATE_PLC_SHOW_REMOVE_UPDATE_PLC_MESSAGE) {
                            validateAndShowRemoveUpdatePLC()
                        } else {
                            validatePLCAndPlayVideo()
                        }
                    } else {
                        setParentalLockCode()
                    }
                }

                // The activity closes without ever showing a fragment.
                override fun onConfiguredFailed() {
                    Toast.makeText(this@ParentalLockActivity, this@ParentalLockActivity.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                    finish()
                }

            })
        }
    }

    /**
     * When enableInAppSetup is true, shows the in-app prompt to set a new code. When it is false
     * or null, opens the setup link externally, passing an empty string if the link is missing,
     * and finishes.
     */
    private fun setParentalLockCode() {
        val parentalControlModel = CachingManager.getAppFeed().parentalControlModel
        parentalControlModel.apply {
            if (enableInAppSetup == true) {
                val bundle = Bundle()
                bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.SHOW_DO_YOU_WANT_TO_SET_NEW_PLC_MESSAGE)
                bundle.putString("ACTIVITY_RESULT_ACTION", intent.getStringExtra("ACTIVITY_RESULT_ACTION"))
                replaceFragment(bundle, ParentalFragment())
            } else {
                AppUtils.openIntentForURL(this@ParentalLockActivity, parentalControlModel.setupLink?.contentUrl
                        ?: "")
                finish()
            }
        }
    }

    private fun validateAndShowRemoveUpdatePLC() {
        val bundle = Bundle()
        // Uses the literal 11 as the UI selector, the same value that routes to this method from
        // selectFragment.
        bundle.putInt(AppConstants.UI_TO_SHOW, 11)
        bundle.putString("ACTIVITY_RESULT_ACTION", intent.getStringExtra("ACTIVITY_RESULT_ACTION"))
        replaceFragment(bundle, PinFragment())
    }

    private fun validatePLCAndPlayVideo() {
        val bundle = Bundle()
        bundle.putInt(AppConstants.UI_TO_SHOW, AppConstants.VALIDATE_PARENTAL_LOCK_CODE)
        replaceFragment(bundle, PinFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_lock)
        initialiseObjects()
        // Runs after setContentView so that R.id.fragment_container exists when the fragment
        // transaction commits.
        selectFragment()
    }

    /**
     * A null bundle leaves the fragment with no arguments. replace swaps out whatever fragment the
     * container already holds.
     */
    fun replaceFragment(bundle: Bundle?, fragment: Fragment) {
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
