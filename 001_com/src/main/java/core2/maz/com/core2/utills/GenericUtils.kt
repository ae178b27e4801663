package core2.maz.com.core2.utills

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.SourceType
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.api.source.drm.preintegration.KeyOSDRMConfiguration
import com.valsafen.android.api.source.drm.preintegration.KeyOSKeySystemConfiguration
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.DownloadFeedManager
import core2.maz.com.core2.data.api.responsemodel.DeleteDownloadModel
import core2.maz.com.core2.data.api.responsemodel.Entitlements
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.audioplayer.audioutils.AudioUtil
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.features.usersync.PurchaseSynUtils
import core2.maz.com.core2.managers.FileManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.fragments.VideoFragment
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToLong
import okhttp3.internal.toHexString
import org.jetbrains.annotations.NotNull
import org.json.JSONException
import org.json.JSONObject

@get:JvmName("getPopupsFromElement")
internal val Element?.popups: ArrayList<Popup>
    @NotNull
    get() {
        val popups = ArrayList<Popup>()
        // A null element gives an empty list, never null.
        if (this == null) {
            return popups
        }
        for (i in 0 until elements.size) {
            val popup = Popup()
            val innerElement = Element()
            // Each child's elements are wrapped in a new Element. Children must be non-null
            // because of the !!.
            innerElement.elements = elements[i]!!.elements
            popup.element = innerElement
            popups.add(popup)
        }
        return popups
    }

@get:JvmName("getSplashGroupsFromElement")
internal val Element?.splashGroups: ArrayList<Element>
    @NotNull
    get() {
        val splashGroups = ArrayList<Element>()
        if (this == null) {
            return splashGroups
        }
        for (i in 0 until elements.size) {
            val splashGroup = Element()
            // As with popups, only the child's elements list is carried over, and null children
            // throw.
            splashGroup.elements = elements[i]!!.elements
            splashGroups.add(splashGroup)
        }
        return splashGroups
    }



const val BlackColor = "#000000"
const val WhiteColor = "#FFFFFF"

/*
Function For  DeleteAll
 */
@JvmName("allDeleteDownloads")
fun allDeleteDownloads() {
    // Local files and preferences are wiped before the server call and stay wiped whatever the
    // call returns. A null cid list with deleteAll true asks the server to remove everything.
    if (AppConstants.isTvodApp()) {
        deleteTVODDownloadDataOnLogout()
        val signatureInfo = PersistentManager.getSignatureInfo()
        TvodApiManager.deleteDownloadCall(
            DeleteDownloadModel(
                null,
                true,
                signatureInfo.locale_id,
                getAppLanguage(signatureInfo) ?: ""
            ), object : OnApiSuccessListener {
                override fun onError() {
                    Log.d("DownloadsAllDelete:- ", "Error")
                }

                override fun onSuccess() {
                    Log.d("DownloadsAllDelete:- ", "Success")
                }
            })
    }
}


@JvmName("capitalizeEPGDate")
internal fun capitalizeEPGDate(date: String? = null, locale: Locale) : String? {
    var formattedDate = date
    if (!AppUtils.isEmpty(formattedDate)) {
        // Input must contain a comma, or dates[1] throws. A day range like "mon-fri" becomes
        // "Mon-Fri", and the part after the comma is trimmed and capitalized.
        val dates = formattedDate!!.split(",").toTypedArray()
        val epgDay = if (dates != null && dates[0].contains("-")) {
            val readDaySplit = dates[0].split("-").toTypedArray()

            val firstDay = readDaySplit[0].capitalize(locale)
            val lastDay = readDaySplit[1].capitalize(locale)
            "$firstDay-$lastDay"
        } else {
            dates[0].capitalize(locale)
        }
        val epgDate = dates[1].trim().capitalize(locale)
        formattedDate = "$epgDay, $epgDate"
    }
    return formattedDate
}

@JvmName("checkStringsPresence")
internal fun checkStringsPresence(string1: String?, string2: String?): Boolean {
    var splitFileName: String? = null
    if (string1 != null) {
        // Only the part before the first "#" is compared, so "clip.mp4#x" matches "clip.mp4". A
        // null or empty prefix gives false.
        val split = string1.split("#").toTypedArray()
        splitFileName = split[0]
    }
    if (!AppUtils.isEmpty(splitFileName)) {
        return splitFileName == string2
    }
    return false
}

@JvmName("addAlpha")
fun addAlpha(originalColor: String, alpha: Double): String {
    // Alpha is expected in 0..1 so the hex stays two digits. For example, 0.5 gives 127.5, which
    // rounds to 128, which is "80", so "#FF0000" becomes "#80FF0000". 0.02 gives 5, which is
    // padded to "05".
    var str = (alpha * 255).roundToLong().toHexString()
    str = if (str.length == 1) "0$str" else str
    return originalColor.replace("#", "#$str", false)
}



@JvmName("checkValidPurchaseHaveActiveSubOrNot")
internal fun checkValidPurchaseHaveActiveSubOrNot(): Boolean {
    val purchasedStoredRecords = PurchaseSynUtils.getPurchasedStoredRecords()
    var isValidPurchase = purchasedStoredRecords.find{ purchaseBean -> purchaseBean.isActive } != null
    return isValidPurchase
}

@JvmName("checkTheoAdPlayFrequency")
internal fun checkTheoAdPlayFrequency(): Boolean {
    var playAd = false
    if (AppUtils.isInternetAvailableOnDevice() && AppUtils.playAd()) {
        val currentVideoNumber: Int = AppConstants.currVideoNum
        val firstVideoAdIndex: Int = CachingManager.getAppFeed().firstVideoAdIndex
        // The >= check is needed because Kotlin's % keeps the sign. With first index 3, interval 3
        // and video 0, (0 - 3) % 3 is 0, which would match without it. With first index 2 and
        // interval 3, ads play on videos 2, 5, 8. The interval must be non-zero, since % by zero
        // throws.
        if ((currentVideoNumber - firstVideoAdIndex) % AppUtils.getSpotXAdInterval() == 0
            && currentVideoNumber >= firstVideoAdIndex
        ) {
            playAd = true
        }
        // The counter only advances while online with ads enabled, so offline plays don't shift
        // the ad schedule.
        AppConstants.currVideoNum = AppConstants.currVideoNum + 1
    }
    return playAd
}

@JvmName("checkTheoAdPlayFrequencyLive")
internal fun checkTheoAdPlayFrequencyLive(menu: Menu?): Boolean {
    var playAd = false
    // Live channels skip both the ad check and the counter update.
    if (!VideoFragment.isLiveChannel(menu) &&
        AppUtils.isInternetAvailableOnDevice()
        && AppUtils.playAd()
    ) {
        val currentVideoNumber: Int = AppConstants.currVideoNum
        val firstVideoAdIndex: Int = CachingManager.getAppFeed().firstVideoAdIndex
        val isAdEverytimeTrue = CachingManager.getAppFeed().isRequestAdEverytimeForLive
        // For "live" menus with isRequestAdEverytimeForLive set, the ad plays whatever the counter
        // is.
        if ((isAdEverytimeTrue && "live".equals(menu?.type, ignoreCase = true))
            || ((currentVideoNumber - firstVideoAdIndex) % AppUtils.getSpotXAdInterval() == 0
                    && currentVideoNumber >= firstVideoAdIndex)
        ) {
            playAd = true
        }
        if ("live".equals(menu?.type, ignoreCase = true) && !CachingManager.getAppFeed().isRequestAdEverytimeForLive) {
            AppConstants.currVideoNum = AppConstants.currVideoNum + 1
        } else {
            AppConstants.currVideoNum = AppConstants.currVideoNum + 1
        }
        AppConstants.currVideoNum = AppConstants.currVideoNum + 1
    }
    return playAd
}

internal fun enableAutoPlayForFirstTime() {
    // Checking the key itself, not its value, means a user who turned autoplay off keeps that
    // choice.
    if (!PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext())
            .contains(AppConstants.IS_AUTO_PLAY_ENABLED_FOR_DEVICE)
    ) {
        PersistentManager.setIsAutoPlayEnabledForDevice(true)
    }
}

/**
 * enable Disable view - iterate recursively
 */
@JvmName("enableDisableView")
fun enableDisableView(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    if (view is ViewGroup) {
        val group: ViewGroup = view
        for (idx in 0 until group.childCount) {
            // Recurses through every descendant, so nested groups follow the same state.
            enableDisableView(group.getChildAt(idx), enabled)
        }
    }
}

/**
 * Validate Whether Event is upcoming, live, or old
 * @param startAt
 * @param endsAtTime
 *
 * @return 0 means Old, 1 means live, 2 means upcoming event
 */
@JvmName("eventStartEndTimeValidation")
internal fun eventStartEndTimeValidation(startAt: String?, endsAtTime: String?): Int {
    // A missing start or end counts as old (0).
    if (TextUtils.isEmpty(startAt)) {
        return 0
    } else if (TextUtils.isEmpty(endsAtTime)) {
        return 0
    } else {
        val entitlementsStartAt =
            AppUtils.convertIntoLocalTime(startAt)
        val entitlementsEndAt =
            AppUtils.convertIntoLocalTime(endsAtTime)
        val currentTime = AppUtils.getCurrentDateTime()

        // Start is inclusive and end exclusive: at exactly the start time the event is live, and
        // at exactly the end time it is old.
        return if (currentTime.compareTo(entitlementsStartAt) >= 0) {
            if (currentTime.compareTo(entitlementsEndAt) < 0) {
                1
            } else {
                0
            }
        } else {
            if (currentTime.compareTo(entitlementsStartAt) < 0) {
                if (currentTime.compareTo(entitlementsEndAt) < 0) {
                    2
                } else {
                    0
                }
            } else {
                0
            }
        }
    }
}

/**
 * Returns the local start time of the active entitlement matching the bundle token, or "NA".
 */
@JvmName("eventUTCToLocalTime")
internal fun eventUTCToLocalTime(
    bundleToken: String, entitlementDataList: MutableList<Entitlements>
): String {
    // Returns "NA" when no active entitlement matches the token or its startsAt is empty.
    // Otherwise the first active match is used.
    val startAt =
        if (TextUtils.isEmpty(entitlementDataList.firstOrNull
            { entitlements -> entitlements.bundleToken == bundleToken && entitlements.isActive }?.startsAt
            )
        ) {
            "NA"
        } else {
            (AppUtils.convertIntoLocalTime(
                entitlementDataList
                    .firstOrNull {
                        it.bundleToken == bundleToken && it.isActive
                    }?.startsAt
            ))
        }
    return startAt
}

@JvmName("convertEventUTCTimeToLocalRegionTime")
internal fun convertEventUTCTimeToLocalRegionTime(eventStartTime: String? = null):String? {
    var localStartTime:String? = null

    if(!TextUtils.isEmpty(eventStartTime)){

        // Input has no zone suffix and is read as UTC. The output is "dd-MMM-yyyy HH:mm:ss" in the
        // device zone. Empty or unparsable input returns null.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        try {

            val eventUtcTime = formatter.parse(eventStartTime?:"")

            val formatterLocal = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",Locale.getDefault())
            formatterLocal.timeZone = TimeZone.getDefault()
            localStartTime = formatterLocal.format(eventUtcTime?.time)

        }catch (e: ParseException){
            e.printStackTrace()
        }


    }



    return localStartTime
}

@JvmName("formatStringWithHtmlTags")
internal fun String?.formatStringWithHtmlTags(): String? {
    var formattedString = this
    // Only strings passing validateHtml are converted. The result is plain text with tags stripped
    // and entities decoded.
    if (!AppUtils.isEmpty(this) && AppUtils.validateHtml(this)) {
        formattedString = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)?.toString()
            }
            else -> {
                Html.fromHtml(this)?.toString()
            }
        }
    }
    return formattedString
}


@JvmName("deleteFCMPendingIntent")
internal fun deleteFCMPendingIntent(notification_id: Int, context: Context, transparentIntent: Intent): PendingIntent? {
    // Construct a task stack
    val stackBuilder = TaskStackBuilder.create(context).apply {
        addNextIntentWithParentStack(transparentIntent)
    }
// Get a PendingIntent containing the entire backstack
    var pendingIntent: PendingIntent? = stackBuilder.getPendingIntent(notification_id, getFlagForPendingIntents(Intent.FLAG_ACTIVITY_NEW_TASK))
    // The notification is removed before the intent is returned.
    removeNotification(context,notification_id)
    return pendingIntent
}
internal fun deleteTVODDownloadDataOnLogout(){

    //Cancel All Previous Downloads Jobs
    for ((key, value) in MyApplication.downloadFileIdentifierMap) {
        MyApplication.downloadFileIdentifierMap[key]?.cancel()
    }
    // Keys come from downloadStateMap, so this loop must run before the maps are cleared below.
    for ((k, v) in AppFeedManager.downloadStateMap) {
        PersistentManager.clearSharedPreferenceEntry(k)
        AudioUtil.deleteFile(FileManager.getFileOnExternalDirectory(".Videos" + File.separator + k + ".mp4"))
    }

    AppFeedManager.progressMap.clear()
    AppFeedManager.downloadStateMap.clear()
    AppFeedManager.downloadURLMap.clear()
    PersistentManager.clearSharedPreferenceEntry("downloads_progress_map_for_pref")
    PersistentManager.clearSharedPreferenceEntry("downloads_state_map_for_pref")
    PersistentManager.clearSharedPreferenceEntry("downloads_urls_map_for_pref")
    PersistentManager.clearSharedPreferenceEntry("downloads_item_play_map_for_pref")
    PersistentManager.clearSharedPreferenceEntry("downloads_expired_map_for_pref")
    // Saving the now-empty maps overwrites the persisted copies as well.
    AppUtils.saveDownloadStateAndProgress(AppFeedManager.progressMap, AppFeedManager.downloadStateMap)
    DownloadFeedManager.saveDownloadsListResponse(null)

}


@JvmName("deleteDownloadsTVOD")
internal fun deleteDownloadsTVOD(fragmentActivity: FragmentActivity?, menus: java.util.ArrayList<Menu?>?, deleteAll: Boolean) {
    if (AppConstants.isTvodApp()) {
         // A null list sends nothing. Null cids are passed through as null entries.
         menus?.let {
            val signatureInfo = PersistentManager.getSignatureInfo()
            val cidsArray: ArrayList<String?> = ArrayList()

            for (menu in it) {
                cidsArray.add(menu?.cid)
            }
            TvodApiManager.deleteDownloadCall(
                DeleteDownloadModel(
                    cidsArray,
                    deleteAll,
                    signatureInfo.locale_id,
                    getAppLanguage(signatureInfo) ?: ""
                ), object : OnApiSuccessListener {
                    override fun onError() {
                        Log.d("DownloadsAllDelete:- ", "Error")
                    }

                    // Local files are removed only after the server confirms, and only for cids
                    // whose .mp4 exists.
                    override fun onSuccess() {

                        for (menu in it) {
                            if (FileManager.checkIfFolderExistsOnExternalDirectory(".Videos" + File.separator + menu?.cid + ".mp4")) {
                                DownloadVideo(fragmentActivity,menu?.identifier?:"",menu?.contentUrl?:"").deleteFile()
                            }
                        }
                        Log.d("DownloadsAllDelete:- ", "Success")
                    }
                })
        }
    }
}

/**
 * This is a blocking TCP connect with no timeout, so it can't run on the main thread. It returns
 * true only if a connection to port 53 succeeds.
 */
internal fun checkNetworkStrength(): Boolean {
    var sock = Socket()
    var sockAddr = InetSocketAddress("8.8.8.8", 53)
    return try {
        sock.connect(sockAddr)
        sock.close()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    } finally {
        if(sock.isConnected)
            sock.close()
    }

}

@Throws(JSONException::class)
@JvmName("drmSenderSource")
internal fun drmSenderSource(contentURL: String?, licenseUrl: String?, token: String?): JSONObject {
    var drmConfiguration =
        KeyOSDRMConfiguration.Builder()
            .widevine(
                KeyOSKeySystemConfiguration.Builder.keyOsKeySystemConfiguration(licenseUrl ?: "")
                    .headers(Collections.singletonMap("customdata", token))
                    .build()
            )
            .build()


    // The type comes from the URL extension, ignoring case. Anything other than .mp4 or .mpd is
    // treated as HLS.
    var SOURCE_TYPE =
        if (contentURL != null && contentURL.toString().endsWith(".mp4", true))
            SourceType.MP4
        else if (contentURL != null && contentURL.toString().endsWith(".mpd", true))
            SourceType.DASH
        else SourceType.HLS

    val mSource = TypedSource.Builder()
        .src(contentURL ?: "")
        .type(SOURCE_TYPE)
        .drm(
            drmConfiguration
        ).build()

    val mSourceDescription = SourceDescription.Builder()
        .sources(mSource)
        .build()

    // Gson serializes the built source, then each source's "drm" key is renamed to
    // "contentProtection" in the JSON.
    val sourceDescriptionToJson = JSONObject(Gson().toJson(mSourceDescription))
    val sourcesJsonArray = sourceDescriptionToJson.getJSONArray("sources")
    for (i in 0 until sourcesJsonArray.length()) {
        val sourcesJsonObject = sourcesJsonArray.getJSONObject(i)
        // Move the "drm" entry to "contentProtection"
        sourcesJsonObject.put("contentProtection", sourcesJsonObject.remove("drm"))
        sourcesJsonArray.put(i, sourcesJsonObject)
    }
    sourceDescriptionToJson.put("sources", sourcesJsonArray)

    val modifiedSender = JSONObject()
    modifiedSender.put("sourceDescription", sourceDescriptionToJson)
    return modifiedSender

}

@JvmName("formatStringWithHtmlTags")
internal fun AppCompatTextView?.formatStringWithHtmlTags(value: String?) {
    var formattedString = value
    // Same conversion as the String version. A null receiver leaves nothing set.
    if (!AppUtils.isEmpty(value) && AppUtils.validateHtml(value)) {
        formattedString = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString()
            }
            else -> {
                Html.fromHtml(value).toString()
            }
        }
    }
    this?.text = formattedString
}
