/*
 * Wraps a SpotX interstitial player and relays its events to adHelper. initializeSpotXPlayer
 * creates, registers and loads the player on the main thread, and the SDK then calls this
 * observer. requestForPlayer builds the request from the feed's channel id and the allowed
 * key-value pairs of the menu entry at currentItem, so setCurrentMenu and setCurrentPosition
 * decide the targeting. Completion, skip, close and group completion tear the player down before
 * notifying adHelper.
 */
package core2.maz.com.core2.features.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.spotxchange.v4.SpotXAdPlayer
import com.spotxchange.v4.SpotXAdRequest
import com.spotxchange.v4.SpotXInterstitialAdPlayer
import com.spotxchange.v4.datamodel.SpotXAd
import com.spotxchange.v4.datamodel.SpotXAdGroup
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.utills.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads SpotX interstitial ads and forwards the player events to the [AdHelper]
 */
class SpotxManager
/**
 * Create instance of class
 * @param activity Activity Context
 *
 */(
    val activity: Activity,
    val adHelper: AdHelper,
    val menus: ArrayList<Menu>?
) : SpotXAdPlayer.Observer {
    // Must be a valid index into menu when menu is non-null, or requestForPlayer throws.
    var currentItem = 0
    /**
     * Spotx interstitial player
     */
    var spotxInstance: SpotXInterstitialAdPlayer? = null
        private set
    // Starts as the constructor's menus and is replaced by setCurrentMenu.
    var menu: ArrayList<Menu>? = menus

    //************************************************     Ad Integration ***********************************************//
    private fun showNoAdsMessage(tag: String) {
        Log.d("Spotx", "$tag No Ads ")
    }

    /**
     * Initialize Spotx Instance
     */
    fun initializeSpotXPlayer() {
        // Creation and loading run on the main thread, and spotxInstance is only set once the
        // posted block runs, not when this returns.
        Handler(Looper.getMainLooper()).post {
            spotxInstance = SpotXInterstitialAdPlayer()
            spotxInstance?.registerObserver(this)
            spotxInstance?.load(activity)
        }
    }

    /**
     * Unregister Spotx Instance
     */
    fun unRegisterSpotXPlayer() {
        // Teardown goes through the same main-thread queue, so it runs after an earlier posted
        // initialize.
        Handler(Looper.getMainLooper()).post {
            if (spotxInstance != null) {
                // A failure to unregister is only printed, so stop and close still run.
                try {
                    spotxInstance?.unregisterObserver(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (spotxInstance != null) spotxInstance?.stop()
                if (spotxInstance != null) spotxInstance?.close()
                // Once this is null, a repeated teardown call does nothing.
                spotxInstance = null
            }
        }

    }


    override fun onStart(ad: SpotXAd?) {
    }

    override fun requestForPlayer(player: SpotXAdPlayer): SpotXAdRequest {
        val spotXAdRequest = SpotXAdRequest()

        spotXAdRequest.channel= CachingManager.getAppFeed().spotxId
        // Requests a pod size of one.
        spotXAdRequest.putCustom("pod[size]", 1L)
        val menuData = menu?.get(currentItem)
        if (!AppUtils.isEmpty(menuData)) {
            val spotxKeyList = CachingManager.getSpotxKeys()
            val map = menuData?.spotxKvp
            // Only key-value pairs whose keys are allowed by the feed are sent as custom params
            if (!AppUtils.isEmpty(spotxKeyList) && !AppUtils.isEmpty(map)) {
                // For an allowed key "genre", the String "x" becomes custom[genre][] = ["x"] and
                // the JSONArray [1,"a"] becomes ["1","a"]. Other value types are skipped, and an
                // exception on one pair is printed without dropping the others.
                for ((key, value) in map!!) {
                    try {
                        if (spotxKeyList.contains<String>(key) && !AppUtils.isEmpty(value)) {
                            if (value is String) {
                                val value_ = value.toString()
                                val values_ = ArrayList<String>()
                                values_.add(value_)
                                spotXAdRequest.putCustom("custom[$key][]", values_)
                            } else if (value is JSONArray) {
                                val jsonArray = value
                                val towerList = ArrayList<String>()
                                for (i in 0 until jsonArray.length()) {
                                    towerList.add(jsonArray.get(i).toString())
                                }
                                spotXAdRequest.putCustom("custom[$key][]", towerList)
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            }
        }
        try {
            // The assembled custom parameters are read here only for logging, and the request is
            // returned even if this throws.
            val jsonObject: JSONObject = spotXAdRequest.customJSON
            Log.d("Error", "buildKvpParam: $jsonObject")
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        return spotXAdRequest
    }

    /**
     * Spotx onAdEnded
     * @param ad SpotXAd instance
     */
    override fun onComplete(ad: SpotXAd?) {
        unRegisterSpotXPlayer()
        adHelper.onComplete()
    }

    override fun onUserClose(ad: SpotXAd?) {
        unRegisterSpotXPlayer()
        adHelper.onSkip()
    }

    override fun onTimeUpdate(ad: SpotXAd?, duration: Double) {}

    override fun onLoadedAds(player: SpotXAdPlayer?, group: SpotXAdGroup?, error: Exception?) {
        // With no ads, the pause flag is reset and adHelper is told through onError.
        if (group != null && group.ads.size > 0) {
            Log.d("error", "onLoadedAds: " + group.ads.size)
            // Only a group with at least one ad reaches adHelper.onLoadedAds, together with the
            // SDK's error.
            adHelper.onLoadedAds(player,error)
        } else {
            AppConstants.isPauseFromAd = false
            showNoAdsMessage("VideoActivity")
            // If the SDK gave no error, a generic exception is passed, so adHelper.onError always
            // receives a non-null value.
            adHelper.onError(error ?: Exception("No ads"))
        }
    }

    override fun onClick(ad: SpotXAd?) {}
    override fun onGroupStart(group: SpotXAdGroup?) {}
    override fun onGroupComplete(group: SpotXAdGroup?) {
        unRegisterSpotXPlayer()
        adHelper.onGroupComplete()
    }

    // Errors are forwarded without teardown, so the observer stays registered and spotxInstance
    // stays set.
    override fun onError(ad: SpotXAd?, exception: Exception) {
        adHelper.onError(exception)
    }

    override fun onPlay(ad: SpotXAd?) {

    }

    override fun onPause(ad: SpotXAd?) {
    }

    // Skip and user close both report adHelper.onSkip after teardown.
    override fun onSkip(ad: SpotXAd?) {
        unRegisterSpotXPlayer()
        adHelper.onSkip()
    }

    fun setCurrentPosition(currentItem: Int) {
        this.currentItem = currentItem
    }

    fun setCurrentMenu(currentMenu:ArrayList<Menu>) {
        this.menu = currentMenu
    }
}
