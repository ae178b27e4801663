/*
 * Backs the parental-lock settings buttons. onSetPLCClick and onResetPLCClick both require
 * localised metadata on the feed's parental control model. Each records which button was pressed
 * in setPLCClicked, then asks TvodApiManager whether a lock is configured. checkPLCAndDecideAction
 * combines that answer with the stored button to choose the code sent to PLCSettingsCallback. The
 * flag must be assigned before the request, because the asynchronous reply reads it.
 */
package core2.maz.com.core2.features.parentallock

import android.content.Context
import core2.maz.com.core2.data.api.responsemodel.ParentalLockConfiguredResponse
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.OnParentalLockConfigured

class PLCSettingsController(val plcSettingsCallback: PLCSettingsCallback, val mContext: Context) {

    /**
     * Starts as true, so a call to checkPLCAndDecideAction before either click behaves like the
     * set button.
     */
    private var setPLCClicked = true

    /**
     * For the set button: 11 when a lock exists, 17 when it does not. For the reset button: 18
     * when a lock exists, and no callback when none exists.
     */
    fun checkPLCAndDecideAction(isParentalLockSet: Boolean) {
        if (setPLCClicked) {
            if (isParentalLockSet) {
                plcSettingsCallback.plcSettingsSuccessCall(11)
            } else {
                plcSettingsCallback.plcSettingsSuccessCall(17)
            }
        } else {
            if (isParentalLockSet) {
                plcSettingsCallback.plcSettingsSuccessCall(18)
            }
        }
    }

    fun isParentalLockConfigured() {
        TvodApiManager.isParentalLockConfigured(object : OnParentalLockConfigured {
            override fun onConfigured(response: ParentalLockConfiguredResponse?) {
                // A null configured flag counts as no lock.
                checkPLCAndDecideAction(isParentalLockSet = (response as ParentalLockConfiguredResponse).configured ?: false)
            }

            override fun onConfiguredFailed() {

            }
        })
    }

    fun onResetPLCClick() {
        val model = CachingManager.getAppFeed().parentalControlModel
        if (!AppUtils.isEmpty(model?.localisedMetadata)) {
            setPLCClicked = false
            isParentalLockConfigured()
        } else {
            plcSettingsCallback.plcSettingsFailedCall()
        }
    }

    fun onSetPLCClick() {
        val appFeed =  CachingManager.getAppFeed()
        val parentalControlModel = appFeed?.parentalControlModel
        if (!AppUtils.isEmpty(parentalControlModel?.localisedMetadata)) {
            // A user not logged into TVOD gets code 14 with no request, and setPLCClicked is left
            // unchanged.
            if (AppUtils.isTvodUserLoggedIn()) {
                setPLCClicked = true
                isParentalLockConfigured()
            } else {
                plcSettingsCallback.plcSettingsSuccessCall(14)
            }
        } else {
            plcSettingsCallback.plcSettingsFailedCall()
        }
    }

    interface PLCSettingsCallback {
        fun plcSettingsSuccessCall(action: Int)
        fun plcSettingsFailedCall()
    }
}
