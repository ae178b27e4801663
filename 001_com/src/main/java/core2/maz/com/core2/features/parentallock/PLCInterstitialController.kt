/*
 * Decides what happens when the user presses play on content that may be parental-locked, and
 * reports the outcome as an integer code through ParentalLockUtilsCallback. onPlayButtonClick
 * checks the feed's parental control model, the menu's maturity and the TVOD login.
 * isParentalLockConfigured then gets the lock state, either locally or from TvodApiManager.
 * checkPLCAndDecideAction combines that state with the feed's code setting and the idle timeout to
 * pick a code. Code 1 means play; a failed request goes to parentalLockFailedCall instead.
 */
package core2.maz.com.core2.features.parentallock

import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.api.responsemodel.ParentalLockConfiguredResponse
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.OnParentalLockConfigured
import core2.maz.com.core2.utills.isIdleTimeElapsed
import core2.maz.com.core2.utills.isDownloadSectionAvailable
import core2.maz.com.core2.utills.isVideoMature

/**
 * all checks will lie here for P.L. Configuration and Videos
 */
class PLCInterstitialController(val parentalLockUtilsCallback: ParentalLockUtilsCallback) {

    private fun playTheVideo() {
        parentalLockUtilsCallback.parentalLockSuccessCall(1)
    }

    /**
     * With a lock set, both branches act the same: play (code 1) unless the idle time has elapsed,
     * in which case code 16. They differ only when no lock is set. If code is "required", or null,
     * which counts as "required", the result is 15. Otherwise the video simply plays.
     */
    fun checkPLCAndDecideAction(isParentalLockSet: Boolean) {
        val code = CachingManager.getAppFeed().parentalControlModel.code
        if ((code?:"required") == "required") {
            if (isParentalLockSet) {
                if (!isIdleTimeElapsed()) {
                    playTheVideo()
                } else {
                    parentalLockUtilsCallback.parentalLockSuccessCall(16)
                }
            } else {
                parentalLockUtilsCallback.parentalLockSuccessCall(15)
            }
        } else {
            if (isParentalLockSet) {
                if (!isIdleTimeElapsed()) {
                    playTheVideo()
                } else {
                    parentalLockUtilsCallback.parentalLockSuccessCall(16)
                }
            } else {
                playTheVideo()
            }
        }
    }

    /**
     * When offline with a download section and a stored download code, the lock is treated as set
     * and no request is made. Otherwise the answer arrives asynchronously, and a null configured
     * flag counts as not set.
     */
    fun isParentalLockConfigured() {
        if (!AppUtils.isInternetAvailableOnDevice() &&
                isDownloadSectionAvailable() &&
                !AppUtils.isEmpty(PersistentManager.getParentalLockCodeDownload())) {//video is downloaded, take P.L. from local
            checkPLCAndDecideAction(true)
        } else {
            TvodApiManager.isParentalLockConfigured(object : OnParentalLockConfigured {
                override fun onConfigured(data: ParentalLockConfiguredResponse?) {
                    checkPLCAndDecideAction(isParentalLockSet = (data as ParentalLockConfiguredResponse).configured ?: false)
                }

                override fun onConfiguredFailed() {
                    parentalLockUtilsCallback.parentalLockFailedCall()
                }

            })
        }
    }

    /**
     * Mature content with no TVOD user logged in reports 13 without any request. An empty parental
     * control model, or content that is not mature, plays directly.
     */
    fun onPlayButtonClick(menu: Menu? = null) {
        val parentalControlModel =  CachingManager.getAppFeed()?.parentalControlModel
        if (!AppUtils.isEmpty(parentalControlModel)) {
            if (isVideoMature(menu)) {
                if (AppUtils.isTvodUserLoggedIn()) {
                    isParentalLockConfigured()
                } else {
                    parentalLockUtilsCallback.parentalLockSuccessCall(13)
                }
            } else {
                playTheVideo()
            }
        } else {
            playTheVideo()
        }
    }

    /**
     * action receives the codes 1, 13, 15 and 16 sent above. parentalLockFailedCall is only used
     * when the configuration request fails.
     */
    interface ParentalLockUtilsCallback {
        fun parentalLockSuccessCall(action: Int)
        fun parentalLockFailedCall()
    }
}
