package core2.maz.com.core2.utills

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torritra.customLayouts.image.MazImageView
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.SourceType
import com.valsafen.android.api.source.TypedSource
import com.valsafen.android.api.source.addescription.GoogleImaAdDescription
import com.valsafen.android.api.source.drm.preintegration.KeyOSDRMConfiguration
import com.valsafen.android.api.source.drm.preintegration.KeyOSKeySystemConfiguration
import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.DownloadFeedManager
import core2.maz.com.core2.data.api.responsemodel.BadgeTitle
import core2.maz.com.core2.data.api.responsemodel.CustomPrivacyLocalisationData
import core2.maz.com.core2.data.api.responsemodel.DeleteDownloadModel
import core2.maz.com.core2.data.api.responsemodel.Download
import core2.maz.com.core2.data.api.responsemodel.DownloadActionItemModel
import core2.maz.com.core2.data.api.responsemodel.Entitlements
import core2.maz.com.core2.data.api.responsemodel.EventsModel
import core2.maz.com.core2.data.api.responsemodel.GetDownloadUrlModel
import core2.maz.com.core2.data.api.responsemodel.LocalisedMetadata
import core2.maz.com.core2.data.api.responsemodel.MenuAccessBundleModel
import core2.maz.com.core2.data.api.responsemodel.PostDownloadItem
import core2.maz.com.core2.data.api.responsemodel.PostDownloadModel
import core2.maz.com.core2.data.api.responsemodel.PurchasesModel
import core2.maz.com.core2.data.api.responsemodel.RentalsModel
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.ads.GoogleAdParam
import core2.maz.com.core2.features.ads.ParamBuilder
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler
import core2.maz.com.core2.features.audioplayer.audioutils.AudioUtil
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.offline.StorageUtils
import core2.maz.com.core2.features.parentallock.PLCInterstitialController
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.features.usersync.PurchaseSynUtils
import core2.maz.com.core2.features.usersync.RememberSpot
import core2.maz.com.core2.managers.FileManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.adapter.BannerViewPagerAdapter
import core2.maz.com.core2.ui.fragments.VideoFragment
import core2.maz.com.core2.ui.themes.downloads.DownloadActionsBottomSheet
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.roundToLong
import okhttp3.internal.toHexString
import org.jetbrains.annotations.NotNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds one Popup per child of this element. Each Popup gets a fresh Element that holds the
 * child's own elements list, so the child node itself is not reused. A null receiver gives an
 * empty list, and a null child entry throws at the !! below. Java callers reach the getter as
 * getPopupsFromElement(element) because of the JvmName.
 */
@get:JvmName("getPopupsFromElement")
internal val Element?.popups: ArrayList<Popup>
    @NotNull
    get() {
        val popups = ArrayList<Popup>()
        if (this == null) {
            return popups
        }
        for (i in 0 until elements.size) {
            val popup = Popup()
            val innerElement = Element()
            innerElement.elements = elements[i]!!.elements
            popup.element = innerElement
            popups.add(popup)
        }
        return popups
    }

/**
 * Same walk as popups, but the new Element wrappers are returned directly, one per child, each
 * holding that child's elements. A null receiver yields an empty list, and Java sees the getter as
 * getSplashGroupsFromElement.
 */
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
            splashGroup.elements = elements[i]!!.elements
            splashGroups.add(splashGroup)
        }
        return splashGroups
    }



/**
 * Hex colors in #RRGGBB form, without an alpha byte.
 */
const val BlackColor = "#000000"
const val WhiteColor = "#FFFFFF"

/*
Function For  DeleteAll
 */
@JvmName("allDeleteDownloads")
fun allDeleteDownloads() {
    // TVOD apps only. Local download state and files are wiped first through
    // deleteTVODDownloadDataOnLogout. The server is then asked to delete all downloaded items: a
    // null cid list with the delete-all flag true, sent in the signature's locale and language,
    // with an empty language when getAppLanguage returns null. The callbacks only log, so local
    // data stays cleared even when the server call fails.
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
    // Expects "day, text" input with at least one comma. The part before the first comma may be a
    // "day-day" range, and each day name is capitalized in the given locale, as is the trimmed
    // text after the comma. Any text after a second comma is dropped. Example: "mon-fri, today"
    // becomes "Mon-Fri, Today" and "sat, today" becomes "Sat, Today". Null or empty input is
    // returned unchanged.
    var formattedDate = date
    if (!AppUtils.isEmpty(formattedDate)) {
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
    // Compares only the text before the first '#' in string1 with string2, so "clip.mp4#t=30"
    // matches "clip.mp4". A null string1, or an empty head because string1 starts with '#', gives
    // false.
    var splitFileName: String? = null
    if (string1 != null) {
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
    // Turns a 0..1 alpha into a hex byte and inserts it after every '#', so #RRGGBB becomes
    // #AARRGGBB. Example: 0.5 × 255 = 127.5 rounds to 128, which is hex "80", so "#FFFFFF" becomes
    // "#80FFFFFF". For 0.02, 5.1 rounds to 5, giving "5", which is padded to "05". Hex digits come
    // out lowercase, and an alpha above 1 yields more than two digits.
    var str = (alpha * 255).roundToLong().toHexString()
    str = if (str.length == 1) "0$str" else str
    return originalColor.replace("#", "#$str", false)
}



@JvmName("checkValidPurchaseHaveActiveSubOrNot")
internal fun checkValidPurchaseHaveActiveSubOrNot(): Boolean {
    // True when at least one locally stored purchase record is flagged active. No dates are
    // checked here.
    val purchasedStoredRecords = PurchaseSynUtils.getPurchasedStoredRecords()
    var isValidPurchase = purchasedStoredRecords.find{ purchaseBean -> purchaseBean.isActive } != null
    return isValidPurchase
}

@JvmName("checkTheoAdPlayFrequency")
internal fun checkTheoAdPlayFrequency(): Boolean {
    // Ads play on the first-ad index and on every interval-th video after it, counted by the
    // shared AppConstants.currVideoNum. Example with firstVideoAdIndex 2 and interval 3: videos 2,
    // 5 and 8 get an ad, while 3, 4 and 6 do not. The >= check is needed because Kotlin's % keeps
    // the sign of the dividend: video 0 with index 4 and interval 2 gives -4 % 2 == 0 and would
    // otherwise play an ad. The counter only advances when the device is online and ads are on.
    var playAd = false
    if (AppUtils.isInternetAvailableOnDevice() && AppUtils.playAd()) {
        val currentVideoNumber: Int = AppConstants.currVideoNum
        val firstVideoAdIndex: Int = CachingManager.getAppFeed().firstVideoAdIndex
        if ((currentVideoNumber - firstVideoAdIndex) % AppUtils.getSpotXAdInterval() == 0
            && currentVideoNumber >= firstVideoAdIndex
        ) {
            playAd = true
        }
        AppConstants.currVideoNum = AppConstants.currVideoNum + 1
    }
    return playAd
}

@JvmName("checkTheoAdPlayFrequencyLive")
internal fun checkTheoAdPlayFrequencyLive(menu: Menu?): Boolean {
    // Uses the same counter rule as checkTheoAdPlayFrequency, but nothing happens for a menu that
    // VideoFragment.isLiveChannel accepts. When the feed flag isRequestAdEverytimeForLive is set,
    // a menu whose type is "live" in any case gets an ad on every call, whatever the counter says.
    var playAd = false
    if (!VideoFragment.isLiveChannel(menu) &&
        AppUtils.isInternetAvailableOnDevice()
        && AppUtils.playAd()
    ) {
        val currentVideoNumber: Int = AppConstants.currVideoNum
        val firstVideoAdIndex: Int = CachingManager.getAppFeed().firstVideoAdIndex
        val isAdEverytimeTrue = CachingManager.getAppFeed().isRequestAdEverytimeForLive
        if ((isAdEverytimeTrue && "live".equals(menu?.type, ignoreCase = true))
            || ((currentVideoNumber - firstVideoAdIndex) % AppUtils.getSpotXAdInterval() == 0
                    && currentVideoNumber >= firstVideoAdIndex)
        ) {
            playAd = true
        }
        // Both branches advance currVideoNum by one, so every call that passes the gate above
        // moves the counter.
        if ("live".equals(menu?.type, ignoreCase = true) && !CachingManager.getAppFeed().isRequestAdEverytimeForLive) {
            AppConstants.currVideoNum = AppConstants.currVideoNum + 1
        } else {
            AppConstants.currVideoNum = AppConstants.currVideoNum + 1
        }
    }
    return playAd
}

internal fun enableAutoPlayForFirstTime() {
    // Tests whether the key exists, not its value. Autoplay is therefore switched on only while
    // the key is absent from the default shared preferences; once any value is stored there, later
    // calls leave it alone.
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
    // Sets the flag on this view and then, depth-first, on every descendant, so a whole subtree is
    // enabled or disabled with one call.
    view.isEnabled = enabled
    if (view is ViewGroup) {
        val group: ViewGroup = view
        for (idx in 0 until group.childCount) {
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
    // Both times pass through AppUtils.convertIntoLocalTime and are compared with
    // AppUtils.getCurrentDateTime by compareTo, so the result follows the order of those values.
    // With now between start and end the result is 1. With now before both it is 2. With now at or
    // after the end it is 0, and a missing start or end also gives 0.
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
    // Looks up the first active entitlement with the given bundle token. If there is none, or its
    // startsAt is empty, the result is "NA"; otherwise it is the start converted by
    // AppUtils.convertIntoLocalTime. The same search runs twice, once for the test and once for
    // the value.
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
    // Reads the input as UTC in yyyy-MM-dd'T'HH:mm:ss form and writes it in the device time zone
    // as dd-MMM-yyyy HH:mm:ss, with month names from the default locale. Example: a time part of
    // T18:30:00 on a device at UTC+2 comes out as 20:30:00. parse(String) ignores text after the
    // seconds, such as a fraction or a zone suffix. Text that does not match the pattern is logged
    // and gives null, as does empty input.
    var localStartTime:String? = null

    if(!TextUtils.isEmpty(eventStartTime)){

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
    // Only text that AppUtils.validateHtml accepts is converted. The Spanned result is flattened
    // with toString, so tags and link targets are dropped and only the visible text, with entities
    // decoded, remains. Other input, including null and empty, is returned as is. API 24 and later
    // use FROM_HTML_MODE_LEGACY, and older versions use the single-argument call.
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


/**
 * Builds a PendingIntent that opens transparentIntent on top of its declared parent activities. It
 * then cancels the notification with the same id at once, so one id serves as both request code
 * and notification id. getFlagForPendingIntents supplies FLAG_IMMUTABLE on Android 12 and later,
 * and the passed value below that.
 */
@JvmName("deleteFCMPendingIntent")
internal fun deleteFCMPendingIntent(notification_id: Int, context: Context, transparentIntent: Intent): PendingIntent? {
    // Construct a task stack
    val stackBuilder = TaskStackBuilder.create(context).apply {
        addNextIntentWithParentStack(transparentIntent)
    }
// Get a PendingIntent containing the entire backstack
    var pendingIntent: PendingIntent? = stackBuilder.getPendingIntent(notification_id, getFlagForPendingIntents(Intent.FLAG_ACTIVITY_NEW_TASK))
    removeNotification(context,notification_id)
    return pendingIntent
}
/**
 * Order matters here. Files and per-item preference entries are removed while downloadStateMap
 * still holds the keys, and only then are the three in-memory maps cleared. Jobs in
 * MyApplication.downloadFileIdentifierMap are cancelled before any file is deleted. Each local
 * file is looked up as .Videos/<key>.mp4 on external storage. Afterwards the five download
 * preference keys are cleared, the empty maps are saved again, and the cached downloads list
 * response is set to null.
 */
internal fun deleteTVODDownloadDataOnLogout(){

    //Cancel All Previous Downloads Jobs
    for ((key, value) in MyApplication.downloadFileIdentifierMap) {
        MyApplication.downloadFileIdentifierMap[key]?.cancel()
    }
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
    AppUtils.saveDownloadStateAndProgress(AppFeedManager.progressMap, AppFeedManager.downloadStateMap)
    DownloadFeedManager.saveDownloadsListResponse(null)

}


@JvmName("deleteDownloadsTVOD")
internal fun deleteDownloadsTVOD(fragmentActivity: FragmentActivity?, menus: java.util.ArrayList<Menu?>?, deleteAll: Boolean) {
    // Runs only in TVOD apps and only for a non-null list. Every menu's cid, null cids included,
    // is sent with the deleteAll flag in one server call. Local files change only after the server
    // reports success: for each menu whose .Videos/<cid>.mp4 exists, a DownloadVideo built from
    // the identifier and content URL deletes it. On error nothing local changes.
    if (AppConstants.isTvodApp()) {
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

internal fun checkNetworkStrength(): Boolean {
    // Reports reachability, not signal strength: true when a plain TCP connect to a fixed host on
    // port 53 succeeds, and false on any exception. connect() has no timeout, so the call blocks
    // until the system gives up. Android forbids network access on the main thread, so this must
    // be called from a background thread.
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
        // The finally block closes the socket again when the connect succeeded. A second close on
        // a Socket has no effect.
        if(sock.isConnected)
            sock.close()
    }

}

@Throws(JSONException::class)
@JvmName("drmSenderSource")
internal fun drmSenderSource(contentURL: String?, licenseUrl: String?, token: String?): JSONObject {
    // Builds a Widevine KeyOS DRM configuration for licenseUrl that sends the token in a
    // "customdata" request header. A null license URL becomes an empty string.
    var drmConfiguration =
        KeyOSDRMConfiguration.Builder()
            .widevine(
                KeyOSKeySystemConfiguration.Builder.keyOsKeySystemConfiguration(licenseUrl ?: "")
                    .headers(Collections.singletonMap("customdata", token))
                    .build()
            )
            .build()


    // The source type comes from the URL ending, ignoring case. ".../movie.MP4" is MP4 and
    // ".../manifest.mpd" is DASH. Anything else, including a null URL or .m3u8, is treated as HLS.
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

    // The description is serialized with Gson, so its JSON keys are the library classes' field
    // names. getJSONArray throws JSONException when no "sources" key exists, which the @Throws
    // exposes to Java callers.
    val sourceDescriptionToJson = JSONObject(Gson().toJson(mSourceDescription))
    val sourcesJsonArray = sourceDescriptionToJson.getJSONArray("sources")
    for (i in 0 until sourcesJsonArray.length()) {
        val sourcesJsonObject = sourcesJsonArray.getJSONObject(i)
        // Move the "drm" entry to "contentProtection"
        sourcesJsonObject.put("contentProtection", sourcesJsonObject.remove("drm"))
        sourcesJsonArray.put(i, sourcesJsonObject)
    }
    sourceDescriptionToJson.put("sources", sourcesJsonArray)

    // The caller gets the edited description wrapped under a single "sourceDescription" key.
    val modifiedSender = JSONObject()
    modifiedSender.put("sourceDescription", sourceDescriptionToJson)
    return modifiedSender

}

@JvmName("formatStringWithHtmlTags")
internal fun AppCompatTextView?.formatStringWithHtmlTags(value: String?) {
    // Same conversion as the String extension above, but the result is written into this view. A
    // null view makes the call a no-op, while null or non-HTML text is set unchanged.
    var formattedString = value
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

/**
 * To find help email
 */
fun getAppHelpEmail(): String? {
    // Picks the custom help email for the resolved app language. Only en, es and pt have entries,
    // so any other language, a null language or a missing email block gives "". The chosen
    // language's field may itself be null, and is then returned as null.
    val appFeed = CachingManager.getAppFeed()
    val signatureResponseModel = PersistentManager.getSignatureInfo()
    val language = getAppLanguage(signatureResponseModel)
    if (appFeed.extras?.customAppHelp != null && appFeed.extras.customAppHelp?.email != null) {
        val emailObj = appFeed.extras.customAppHelp?.email
        if (emailObj != null) {
            language?.let {
                return when (it) {
                    "en" -> emailObj.en
                    "es" -> emailObj.es
                    "pt" -> emailObj.pt
                    else -> ""
                }
            }
        }
    }
    return ""
}

/**
 * To get user language
 */
fun getAppLanguage(signatureResponseModel: SignatureResponseModel?): String? {
    // Prefers the device's language code when the signature lists it, and otherwise the first
    // listed language. With no list, or an empty one, the result is null. Example: with the list
    // [es, en], a French device gets "es" and an English device gets "en".
    return if (signatureResponseModel?.languages != null && signatureResponseModel.languages.size > 0) {
        var language = Locale.getDefault().language
        if (!signatureResponseModel.languages.contains(language)) {
            language = signatureResponseModel.languages[0]
        }
        language
    } else null
}

/**
 * To get app background color
 */
fun getBackgroundColor(): String? {
    // The custom mobile background color wins when present and non-empty; otherwise black is
    // returned.
    val appFeed = CachingManager.getAppFeed()
    return if (appFeed?.extras != null && appFeed.extras?.customUI != null && appFeed.extras.customUI?.mobile != null && !TextUtils.isEmpty(
            appFeed.extras.customUI?.mobile?.backgroundColor
        )
    ) {
        appFeed.extras.customUI?.mobile?.backgroundColor
    } else "#000000"
}

/**
 * Maps Mode values to the BlendMode type used from API 29 on. ADD becomes PLUS because BlendMode
 * has no ADD, and any value not listed falls back to SCREEN. Its only callers,
 * setColorFilterForDrawable and setColorFilterForImageView, reach it only inside their API 29
 * checks.
 */
private fun getBlendMode(blendMode: Mode): BlendMode {
    return when (blendMode) {
        Mode.CLEAR -> BlendMode.CLEAR
        Mode.SRC -> BlendMode.SRC
        Mode.DST -> BlendMode.DST
        Mode.SRC_OVER -> BlendMode.SRC_OVER
        Mode.DST_OVER -> BlendMode.DST_OVER
        Mode.SRC_IN -> BlendMode.SRC_IN
        Mode.DST_IN -> BlendMode.DST_IN
        Mode.SRC_OUT -> BlendMode.SRC_OUT
        Mode.DST_OUT -> BlendMode.DST_OUT
        Mode.SRC_ATOP -> BlendMode.SRC_ATOP
        Mode.DST_ATOP -> BlendMode.DST_ATOP
        Mode.XOR -> BlendMode.XOR
        Mode.DARKEN -> BlendMode.DARKEN
        Mode.LIGHTEN -> BlendMode.LIGHTEN
        Mode.MULTIPLY -> BlendMode.MULTIPLY
        Mode.SCREEN -> BlendMode.SCREEN
        Mode.ADD -> BlendMode.PLUS
        Mode.OVERLAY -> BlendMode.OVERLAY
        else -> BlendMode.SCREEN
    }
}

fun getBundlePurchasedToken(
    bundlePurchasedList: ArrayList<Entitlements>?,
    menuAccessBundleList: ArrayList<MenuAccessBundleModel>?
): String? {
    // Returns the bundle token shared by a menu access bundle and a purchased entitlement. The
    // break leaves only the inner loop, so when several bundles match, the last matching one in
    // menuAccessBundleList wins. No match, or a null list, gives null. A null token that matches a
    // null entitlement token gives "".
    var bundleToken: String? = null
    if (menuAccessBundleList != null) {
        for (menuAccessBundleModel in menuAccessBundleList) {
            if (bundlePurchasedList != null) {
                for (entitlements in bundlePurchasedList) {
                    if (menuAccessBundleModel.bundleToken == entitlements.bundleToken) {
                        bundleToken = if (menuAccessBundleModel.bundleToken != null) menuAccessBundleModel.bundleToken else ""
                        break
                    }
                }
            }
        }
    }
    return bundleToken
}

fun getBundlePurchasedType(
    bundlePurchasedList: ArrayList<Entitlements>,
    menuAccessBundleList: ArrayList<MenuAccessBundleModel>
): String? {
    // Uses the same matching as getBundlePurchasedToken but returns the bundle's type, or "" when
    // that type is null. The last matching bundle wins, and no match gives null.
    var bundleType: String? = null
    for (menuAccessBundleModel in menuAccessBundleList) {
        for (entitlements in bundlePurchasedList) {
            if (menuAccessBundleModel.bundleToken == entitlements.bundleToken) {
                bundleType = if (menuAccessBundleModel.type != null) menuAccessBundleModel.type else ""
                break
            }
        }
    }
    return bundleType
}

/**
 * To get cellular warning text as per app language
 */
fun getCellularPlaybackWarningTitleAndMessage(): Pair<String?, String?> {
    // Returns the title and message of the cellular warning for pt, es or en. Any other language,
    // a null language or a missing block leaves both halves of the pair null, so callers must
    // handle (null, null).
    val signatureResponseModel = PersistentManager.getSignatureInfo()
    val appLanguage = getAppLanguage(signatureResponseModel)
    var message: String? = null
    var title: String? = null
    if (appLanguage != null) {
        when (appLanguage) {
            "pt" -> {
                title = CachingManager.getAppFeed().extras.cellularPlaybackWarning?.pt?.title
                message = CachingManager.getAppFeed().extras.cellularPlaybackWarning?.pt?.message
            }
            "es" -> {
                title = CachingManager.getAppFeed().extras.cellularPlaybackWarning?.es?.title
                message = CachingManager.getAppFeed().extras.cellularPlaybackWarning?.es?.message
            }
            "en" -> {
                title = CachingManager.getAppFeed().extras.cellularPlaybackWarning?.en?.title
                message = CachingManager.getAppFeed().extras.cellularPlaybackWarning?.en?.message
            }
        }
    }
    return Pair(
        title,
        message
    )
}

/**
 * The channel name is the title of the item's parent in the feed, or "" when there is no parent or
 * its title is empty.
 */
fun getChannelNameForEpgVideo(dataItem: Menu?): String {
    var channelName = ""
    val parentDataItem = AppFeedManager.getParent(dataItem?.identifier)
    if (parentDataItem != null && !AppUtils.isEmpty(parentDataItem.title)) {
        channelName = parentDataItem.title
    }
    return channelName
}

/**
 * To get content country rating
 */
fun getContentCountryRating(menu: Menu): String? {
    // A rating from menu.countryRatings for the signature's country wins. A missing country, a
    // missing map entry or an empty rating falls back to menu.rating.
    val signatureResponseModel = PersistentManager.getSignatureInfo()
    var rating: String? = null
    if (menu.countryRatings != null && !TextUtils.isEmpty(signatureResponseModel.country)) {
        val countryRatingMap =
            menu.countryRatings
        rating = countryRatingMap[signatureResponseModel.country]
        rating = if (!TextUtils.isEmpty(rating)) rating else null
    }
    return if (rating != null) rating else menu.rating
}

/**
 * To get custom text as per app language
 */
fun getCustomLoginText(): CustomPrivacyLocalisationData? {
    // Returns the login text strings for pt, es or en. Any other or null language falls back to
    // the en entry, so only a missing block or a missing en entry yields null.
    val signatureResponseModel = PersistentManager.getSignatureInfo()
    val appLanguage = getAppLanguage(signatureResponseModel)
    if (appLanguage != null) {
        when (appLanguage) {
            "pt" -> {
                val localizeTextData =
                    CachingManager.getAppFeed().extras?.customisedLoginUIMetadata?.textStrings
                return localizeTextData?.pt
            }
            "es" -> {
                val localizeTextData =
                    CachingManager.getAppFeed().extras?.customisedLoginUIMetadata?.textStrings
                return localizeTextData?.es
            }
            "en" -> {
                val localizeTextData =
                    CachingManager.getAppFeed().extras?.customisedLoginUIMetadata?.textStrings
                return localizeTextData?.en
            }
        }
    }
    val localizeTextData =
        CachingManager.getAppFeed().extras?.customisedLoginUIMetadata?.textStrings
    return localizeTextData?.en
}

//for tvod to find downloaded icon element
fun getDownloadIconTVOD(context: Context?, dataItem: Menu?): Drawable? {
    // 1002 = downloading, 1003 = paused, 1004 = completed
    return when (AppFeedManager.downloadStateMap[dataItem?.cid]) {
        // Maps the cid's download state to an icon; a missing or unknown state gives the plain
        // download icon. context must be non-null, since every branch dereferences it with !!.
        1002 -> AppCompatResources.getDrawable(
            context!!,
            R.drawable.tvod_download_pause
        )
        1003 -> AppCompatResources.getDrawable(
            context!!,
            R.drawable.tvod_download_resume_1
        )
        1004 -> AppCompatResources.getDrawable(
            context!!,
            R.drawable.tvod_download_complete
        )
        else -> AppCompatResources.getDrawable(context!!, R.drawable.download)
    }
}

/**
 * To get download section position
 */
fun getDownloadSectionPosition(): Int {
    // Returns the index of the first section whose layout is "download", but only while the device
    // is offline and the feed has sections and a download block. In every other case, or when no
    // such section exists, Int.MIN_VALUE is the not-found value. Example: offline with layouts
    // [home, download] gives 1, while online always gives Int.MIN_VALUE.
    var positionOfSectionLayout = Int.MIN_VALUE
    val appFeed: Feed? = CachingManager.getAppFeed()
    if (!AppUtils.isInternetAvailableOnDevice() && appFeed != null && !AppUtils.isEmpty(appFeed.sections) && appFeed.download != null) {
        val pos = appFeed.sections?.indexOfFirst {
            it.layout  == "download"
        }
        pos?.let {
            if (it > -1)
                positionOfSectionLayout = it
        }
    }
    return positionOfSectionLayout
}

//for tvod to find download text
fun getDownloadTextTVOD(context: Context?, dataItem: Menu?): String? {
    // Uses the same state mapping as getDownloadIconTVOD but returns a label. A null context gives
    // null.
    var downloadText: String? = null
    when (AppFeedManager.downloadStateMap[dataItem?.cid]) {
        1004 -> downloadText = context?.getString(R.string.kComplete)
        1002 -> downloadText = context?.getString(R.string.kDownloading)
        1003 -> downloadText = context?.getString(R.string.kPaused)
        else -> downloadText = context?.getString(R.string.kDownload)
    }
    return downloadText
}

/**
 * To get content id for download
 */
fun getDownloadedID(menu: Menu?): String {
    // TVOD items of type "vid" (exact case) use their cid, everything else uses its identifier,
    // and a null menu gives "". isAdToBeSkipped builds the .Videos/<id>.mp4 path from this value.
    var id = ""
    if (menu != null) {
        val isTvod = AppConstants.isTvodApp()
        id = if (isTvod && menu.type.equals("vid")) {
            menu.cid
        } else {
            menu.identifier
        }
    }
    return id
}

fun getEntitlementDataFromPreference(): MutableList<Entitlements> {
    // Parses the stored entitlement JSON with Gson. Gson returns null for null or empty input, and
    // the elvis turns that into an empty list, so callers never get null. Each call parses the
    // string again and returns a fresh list.
    val listType = object : TypeToken<List<Entitlements>>() {}.type
    return Gson().fromJson(
        PersistentManager.getSavedEntitlementList(),
        listType
    ) ?: ArrayList()
}

fun getEntitlementFallBackDataFromPreference(): HashSet<SaveEntitlementRequestModel> {
    // Same pattern for the stored set of fallback entitlement requests, which
    // removeSuccessfulEntitlementFromPreference prunes. A stored empty string reads back as an
    // empty set.
    val listType = object : TypeToken<HashSet<SaveEntitlementRequestModel>>() {}.type
    return Gson().fromJson(
        PersistentManager.getSavedFallBackEntitlementData(),
        listType
    ) ?: HashSet()
}

fun getEventEntitlementRequest(eventListData: ArrayList<EventsModel>, menu: Menu): SaveEntitlementRequestModel {
    // Uses the first event only, so eventListData must not be empty. The store product id comes
    // from the Amazon or Google IAP block depending on the build. The bundle token comes from the
    // menu access bundle whose identifier equals the event's identifier, and is null when none
    // matches.
    val entitlementRequest = SaveEntitlementRequestModel()
    val iapIdentifier: String?
    if (AppConstants.isAmazon) {
        iapIdentifier = eventListData[0].iap?.amazon?.identifier
    } else {
        iapIdentifier = eventListData[0].iap?.google?.identifier
    }
    entitlementRequest.product_id = iapIdentifier
    val bundleMenuAccessBundleModelsList = menu.menuAccess.menuAccessBundleModel
    val bundleModel = bundleMenuAccessBundleModelsList.find {
        it.identifier == eventListData[0].identifier
    }
    entitlementRequest.bundle_token = bundleModel?.bundleToken
    entitlementRequest.platform = if (AppConstants.isAmazon) "amazon" else "android"
    entitlementRequest.cid = menu.cid
    return entitlementRequest
}

fun getExoVideoContentURL(contentURL: String, responseURL: String?): String? {
    // A non-empty responseURL wins over contentURL.
    var exoContentURL: String? = null
    exoContentURL = if (!AppUtils.isEmpty(responseURL)) {
        responseURL
    } else {
        contentURL
    }
    return exoContentURL
}

fun getExpiresOnDate(expiresAt: Long): String {
    // expiresAt is in seconds and is multiplied by 1000 for Date. The result shows the two-digit
    // day and the short month name in the default locale and time zone, with no year.
    val date = Date(expiresAt * 1000)
    val formatter = SimpleDateFormat("dd MMM")
    return formatter.format(date)
}

fun getFCMPendingIntent(requestCode: Int, context: Context, transparentIntent: Intent): PendingIntent? {

    // Builds the same back-stack PendingIntent as deleteFCMPendingIntent but leaves the
    // notification in place. Below Android 12 it uses FLAG_UPDATE_CURRENT, so a later intent with
    // the same request code replaces the earlier one's extras.
    val stackBuilder = TaskStackBuilder.create(context)
    stackBuilder.addNextIntentWithParentStack(transparentIntent)
    return stackBuilder.getPendingIntent(requestCode, getFlagForPendingIntents(PendingIntent.FLAG_UPDATE_CURRENT))
}

fun getFlagForPendingIntents(flagForBelowS: Int): Int {
    // Apps targeting Android 12 (API 31) must state a PendingIntent's mutability, so
    // FLAG_IMMUTABLE replaces the given flag there. Below that the given flag is used unchanged.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else flagForBelowS
}

fun getIfParentIsPlaylist(parent: Menu?): Boolean {
    // True only when the parent has children and every child's type is "vid" or "live". A parent
    // that AppUtils.isEmpty rejects, no children, or any other child type gives false.
    if (AppUtils.isEmpty(parent))
        return false
    val childList = AppFeedManager.getMenus(parent?.identifier)
    if (!AppUtils.isEmpty(childList)) {
        for (item in childList) {
            if (item.type != "vid" && item.type != "live")
                return false
        }
    } else
        return false
    return true
}

fun getItemBundleToken(checkIdentifier: String?, menuAccessBundleList: List<MenuAccessBundleModel>?): String {
    // Returns the bundle token of the first access bundle whose identifier equals checkIdentifier.
    // The result is "" when none matches, when that token is null, or when the list is null.
    if (menuAccessBundleList != null)
        return menuAccessBundleList.find {
            it.identifier == checkIdentifier
        }?.bundleToken ?: ""
    return ""
}

fun getLocalisedMetaData(): LocalisedMetadata? {
    // Returns the parental-control localised metadata when AppUtils.isEmpty says it is present,
    // and null otherwise.
    val localisedData = CachingManager.getAppFeed()?.parentalControlModel?.localisedMetadata
    return if (!AppUtils.isEmpty(localisedData)) CachingManager.getAppFeed()!!.parentalControlModel.localisedMetadata else null
}

fun getMaxDateTimeWithIdleTime(): String {
    // Adds the feed's maxIdleTime, in minutes with a default of 15, to the stored idle timestamp,
    // and formats the sum to the second. Example: 15 minutes is 900000 ms, so a stored 1000000
    // gives the instant at 1900000 ms. isIdleTimeElapsed parses this string back with the same
    // pattern.
    val maxIdleTime =
        TimeUnit.MINUTES.toMillis(CachingManager.getAppFeed()?.parentalControlModel?.maxIdleTime?.toLong() ?: 15)
    val timerTimeLong: Long = maxIdleTime + PersistentManager.getIdleTimeForParentalLock()
    val cal = Calendar.getInstance()
    cal.timeInMillis = timerTimeLong
    val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
    return dateFormat.format(cal.time)
}

/**
 * To get the file extension of the content behind a uri
 */
fun getMimeType(context: Context, uri: Uri): String? {
    var extension: String?
    //Check uri scheme
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        //If scheme is a content
        val mine = MimeTypeMap.getSingleton()
        extension = mine.getExtensionFromMimeType(context.contentResolver.getType(uri))
    } else {
        //If scheme is a File
        extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())

    }
    return extension
}

fun getNotificationEnabled(): Boolean {
    // When PersistentManager.getIsUserNotificationEnabledForDevice is true, the stored device
    // notification flag is returned; otherwise notifications count as enabled.
    return if (PersistentManager.getIsUserNotificationEnabledForDevice())
        PersistentManager.getIsNotificationEnabledForDevice()
    else true
}

fun getPlatform(): String {
    // Returns "amazon" on Amazon builds and "android" otherwise. The entitlement request builders
    // below repeat the same test inline.
    return if (AppConstants.isAmazon)
        "amazon"
    else
        "android"
}

fun getPlaybackMacroUrl(menu: Menu?, contentUrl: String?, isEPG: Boolean): String {
    // ParamBuilder fills the playback macros in contentUrl. EPG items pass their parent's title as
    // the channel name, and all others pass a single space.
    return if (isEPG) ParamBuilder().buildPlaybackMacroUrl(menu, contentUrl, getChannelNameForEpgVideo(menu)) else ParamBuilder().buildPlaybackMacroUrl(
        menu,
        contentUrl,
        " "
    )
}

fun getPlayerAdUrl(menu: Menu?): String {
    // Needs a menu, the feed's videoAds block and a non-empty Android ad tag; otherwise it returns
    // "". There are three URL forms. "googleAd" with a value in the menu's videoAdTag under the
    // feed's vidParameter key appends that value, encoded, as &vid=. "thirdPartyAd" lets
    // ParamBuilder build the tag. Any other case uses the base tag. Each form then gets
    // GoogleAdParam.neededParam and the auxiliary params, and buildIFAMacro fills the final macro.
    val videoAds = CachingManager.getAppFeed()?.videoAds
    val adTagUrl = videoAds?.android ?: ""
    val videoAdTag = menu?.videoAdTag
    val vidParameter = videoAds?.vidParameter
    var adUrl = ""
    var returnVideoUrl = ""

    if (menu != null && videoAds != null && !AppUtils.isEmpty(adTagUrl)) {
        returnVideoUrl = ParamBuilder().getAuxiliaryParam(menu, videoAds, adTagUrl)
        if (videoAds.videoAdtype == "googleAd" && videoAdTag != null && vidParameter != null && videoAdTag[vidParameter] != null) {
            // The tag value under vidParameter must be a String; the cast throws otherwise.
            adUrl = videoAdTag[vidParameter] as String
            adUrl = ParamBuilder().paramEncoder(adUrl)
            adUrl = "$adTagUrl&vid=$adUrl${GoogleAdParam.neededParam}$returnVideoUrl"
        } else if (videoAds.videoAdtype == "thirdPartyAd") {
            adUrl = ParamBuilder().getThirdPartyAdTagUrl(menu, videoAds, adTagUrl)
            adUrl = "$adUrl${GoogleAdParam.neededParam}$returnVideoUrl"
        } else {
            adUrl = "$adTagUrl${GoogleAdParam.neededParam}$returnVideoUrl"
        }

        val resultUrl = ParamBuilder().buildIFAMacro(adUrl)

        Log.d("TAG", "getPlayerAdUrl: $resultUrl")

        return resultUrl

    }

    return ""

}

/**
 * Mirrors getBlendMode for devices below API 29, where PorterDuff has its own ADD. Unlisted values
 * again fall back to SCREEN.
 */
private fun getPorterDuffMode(mode: Mode): PorterDuff.Mode {
    return when (mode) {
        Mode.CLEAR -> {
            PorterDuff.Mode.CLEAR
        }
        Mode.SRC -> {
            PorterDuff.Mode.SRC
        }
        Mode.DST -> {
            PorterDuff.Mode.DST
        }
        Mode.SRC_OVER -> {
            PorterDuff.Mode.SRC_OVER
        }
        Mode.DST_OVER -> {
            PorterDuff.Mode.DST_OVER
        }
        Mode.SRC_IN -> {
            PorterDuff.Mode.SRC_IN
        }
        Mode.DST_IN -> {
            PorterDuff.Mode.DST_IN
        }
        Mode.SRC_OUT -> {
            PorterDuff.Mode.SRC_OUT
        }
        Mode.DST_OUT -> {
            PorterDuff.Mode.DST_OUT
        }
        Mode.SRC_ATOP -> {
            PorterDuff.Mode.SRC_ATOP
        }
        Mode.DST_ATOP -> {
            PorterDuff.Mode.DST_ATOP
        }
        Mode.XOR -> {
            PorterDuff.Mode.XOR
        }
        Mode.DARKEN -> {
            PorterDuff.Mode.DARKEN
        }
        Mode.LIGHTEN -> {
            PorterDuff.Mode.LIGHTEN
        }
        Mode.MULTIPLY -> {
            PorterDuff.Mode.MULTIPLY
        }
        Mode.SCREEN -> {
            PorterDuff.Mode.SCREEN
        }
        Mode.ADD -> {
            PorterDuff.Mode.ADD
        }
        Mode.OVERLAY -> {
            PorterDuff.Mode.OVERLAY
        }
        else -> {
            PorterDuff.Mode.SCREEN
        }
    }
}

fun getPrimaryButtonColor(): String? {
    // Returns the custom mobile primary button color if set and non-empty, and otherwise the
    // feed's primaryColor, which may be null.
    if (CachingManager.getAppFeed()?.extras?.customUI?.mobile != null && !TextUtils.isEmpty(
            CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonColor
        )
    ) {
        return CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonColor
    }
    return CachingManager.getAppFeed()?.primaryColor
}

fun getPrimaryButtonTitleColor(): String? {
    // Returns the custom primary button text color if set and non-empty, and white otherwise.
    if (CachingManager.getAppFeed()?.extras?.customUI?.mobile != null && !TextUtils.isEmpty(
            CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonTextColor
        )
    ) {
        return CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonTextColor
    }
    return "#FFFFFF"
}

fun getPrimaryFontColor(): String? {
    // Returns the custom primary font color if set and non-empty, and white otherwise.
    if (CachingManager.getAppFeed().extras?.customUI?.mobile != null && !TextUtils.isEmpty(
            CachingManager.getAppFeed().extras?.customUI?.mobile?.primaryFontColor
        )
    ) {
        return CachingManager.getAppFeed().extras?.customUI?.mobile?.primaryFontColor
    }
    return "#FFFFFF"
}

fun getPrimeTimePopUpBody(): String {
    // Returns the unified login's unauthorized-external message, or "" when AppUtils.isEmpty
    // rejects it. The two functions below do the same for the dismiss text and the title.
    val primeTimePopUpBody =
        CachingManager.getLoginUiMetaData().tvodLogin.unifiedLoginStrings.unauthorizedExternalMessage
    return if (!AppUtils.isEmpty(primeTimePopUpBody))
        primeTimePopUpBody
    else
        ""
}

fun getPrimeTimePopUpDismissText(): String {
    val primeTimePopUpTitle =
        CachingManager.getLoginUiMetaData().tvodLogin.unifiedLoginStrings.unauthorizedExternalDismissText
    return if (!AppUtils.isEmpty(primeTimePopUpTitle))
        primeTimePopUpTitle
    else
        ""
}

fun getPrimeTimePopUpTitle(): String {
    val primeTimePopUpSubMessage =
        CachingManager.getLoginUiMetaData().tvodLogin.unifiedLoginStrings.unauthorizedExternalTitle
    return if (!AppUtils.isEmpty(primeTimePopUpSubMessage))
        primeTimePopUpSubMessage
    else
        ""
}

fun getPurchaseEntitlementRequest(purchaseListData: ArrayList<PurchasesModel>, menu: Menu): SaveEntitlementRequestModel {
    // Same shape as getEventEntitlementRequest, built from the first purchase entry, which must
    // exist. The bundle token is null when no access bundle identifier matches that purchase.
    val purchaseRequestModel = SaveEntitlementRequestModel()
    purchaseRequestModel.product_id =
        if (AppConstants.isAmazon) purchaseListData[0].iap?.amazon?.identifier else purchaseListData[0].iap?.google?.identifier
    purchaseRequestModel.bundle_token =
        menu.menuAccess.menuAccessBundleModel.find { menuAccessBundleModel -> menuAccessBundleModel.identifier == purchaseListData[0].identifier }?.bundleToken
    purchaseRequestModel.platform = if (AppConstants.isAmazon) "amazon" else "android"
    purchaseRequestModel.cid = menu.cid

    return purchaseRequestModel
}

//remove query params in url
fun getQueryRemovedURL(url: String?): String {
    // Drops the whole query string and keeps the scheme, path and fragment, so
    // "media/a.m3u8?token=x&t=1" becomes "media/a.m3u8". Null gives "", and an exception while
    // rebuilding returns the input unchanged.
    if (!AppUtils.isEmpty(url)) {
        return try {
            Uri.parse(url).buildUpon().clearQuery().build().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            url ?: ""
        }
    }
    return url ?: ""
}

fun getRegistrationsEntitlementRequest(menu: Menu): SaveEntitlementRequestModel {
    // Registrations carry no store product or bundle, so both are sent as empty strings, together
    // with the platform and the menu's cid.
    val registrationsRequestModel = SaveEntitlementRequestModel()
    registrationsRequestModel.product_id = ""
    registrationsRequestModel.bundle_token = ""
    registrationsRequestModel.platform = if (AppConstants.isAmazon) "amazon" else "android"
    registrationsRequestModel.cid = menu.cid
    return registrationsRequestModel
}

fun getRentalBadgeText(bundlePurchasedList: ArrayList<String>, menuAccessBundleList: ArrayList<MenuAccessBundleModel>, rentalListData: ArrayList<RentalsModel>): String {
    // Finds the identifier of the access bundle whose token appears in bundlePurchasedList; the
    // last match wins, since break leaves only the inner loop. It then takes the rental with that
    // identifier and turns its finish value into whole days by dividing by 3600 and then 24. The
    // text is today plus those days in "MMMM dd, yyyy" form. Example: finish 172800 gives 48, then
    // 2 days ahead. With no match the offset stays 0, giving today.
    var bundleIdentifier: String? = null
    var validityPeriod: Int? = 0
    for (menuAccessBundle in menuAccessBundleList) {
        for (bundlePurchased in bundlePurchasedList) {
            if (menuAccessBundle.bundleToken == bundlePurchased) {
                bundleIdentifier = menuAccessBundle.identifier ?: ""
                break
            }
        }
    }
    for (rentalList in rentalListData) {
        if (rentalList.identifier == bundleIdentifier) {
            validityPeriod = ((rentalList.finish)?.div(3600))?.div(24)?.toInt()
            break
        }
    }

    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_MONTH, validityPeriod ?: 0)
    val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
    return dateFormat.format(Date(calendar.timeInMillis))
}

fun getRentalEntitlementRequest(rentalListData: ArrayList<RentalsModel>, menu: Menu): SaveEntitlementRequestModel {
    // Same shape as the purchase request, built from the first rental entry, which must exist.
    val rentalRequestModel = SaveEntitlementRequestModel()
    rentalRequestModel.product_id =
        if (AppConstants.isAmazon) rentalListData[0].iap?.amazon?.identifier else rentalListData[0].iap?.google?.identifier
    rentalRequestModel.bundle_token =
        menu.menuAccess.menuAccessBundleModel.find { menuAccessBundleModel -> menuAccessBundleModel.identifier == rentalListData[0].identifier }?.bundleToken
    rentalRequestModel.platform = if (AppConstants.isAmazon) "amazon" else "android"
    rentalRequestModel.cid = menu.cid

    return rentalRequestModel
}

/**
 * Divisors that getRentalTimes uses to turn seconds into hours and minutes.
 */
val rentalSecond = 3600
val rentalMinute = 60
/**
 * Returned by getSubscriptionBadgeText when the feed has no badge text or the language has no
 * branch.
 */
val defaultSubscriptionBadgeText = "Included with your subscription"
fun getRentalTimes(rentalStartTime:Long,rentalFinishTime:Long):String{
    // Both arguments must be positive, or the result is "". Each value becomes whole hours, or
    // whole minutes when under 3600. Example: start 7200 and finish 1800 give "<text_expires_in> 2
    // <text_hrs_comma> or 30 <text_min_you>". Leftover seconds are dropped, so 45 gives 0 minutes.
    var rentalTimes:String?=null
    if(rentalStartTime>0 && rentalFinishTime>0){
        var rentalHour = rentalStartTime/ rentalSecond
        var rentalMinuteTime=(rentalStartTime% rentalSecond)/ rentalMinute
        rentalTimes = if(rentalHour>0){
            MyApplication.getAppContext().getString(R.string.text_expires_in)+" $rentalHour "+MyApplication.getAppContext().getString(R.string.text_hrs_comma)
        }else{
            MyApplication.getAppContext().getString(R.string.text_expires_in)+" $rentalMinuteTime "+MyApplication.getAppContext().getString(R.string.text_min_comma)
        }
        rentalHour = rentalFinishTime/ rentalSecond
        rentalMinuteTime=(rentalFinishTime% rentalSecond)/ rentalMinute
        rentalTimes = if(rentalHour>0){
            "$rentalTimes or $rentalHour "+MyApplication.getAppContext().getString(R.string.text_hrs_you)
        }else{
            "$rentalTimes or $rentalMinuteTime "+MyApplication.getAppContext().getString(R.string.text_min_you)
        }
    }
    return rentalTimes?:""
}
fun getSearchedItem(id: String?): Menu? {
    // Matches the identifier ignoring case over the cached search results and returns the first
    // hit. A null or empty id never matches.
    val searchList = CachingManager.getSearchResult()
    if (searchList != null) {
        for (searchItem in searchList) {
            if (!TextUtils.isEmpty(id) && searchItem.identifier.equals(id,true)
            ) return searchItem
        }
    }
    return null
}
fun getSecondaryButtonColor(): String? {
    // Returns the custom secondary button color if set and non-empty, and otherwise the feed's
    // secondary color.
    if (CachingManager.getAppFeed() != null &&
        CachingManager.getAppFeed().getExtras() != null &&
        CachingManager.getAppFeed().getExtras().customUI != null &&
        CachingManager.getAppFeed().getExtras().customUI?.mobile != null &&
        !TextUtils.isEmpty(CachingManager.getAppFeed().getExtras().customUI?.mobile?.secondaryButtonColor)
    ) {
        return CachingManager.getAppFeed().getExtras().customUI?.mobile
            ?.secondaryButtonColor
    }
    return CachingManager.getAppFeed()?.getSecondaryColor()
}
fun getSecondaryButtonTitleColor(): String? {
    // Returns the custom secondary button text color if set and non-empty, and white otherwise.
    if (CachingManager.getAppFeed() != null &&
        CachingManager.getAppFeed().getExtras() != null &&
        CachingManager.getAppFeed().getExtras().customUI != null &&
        CachingManager.getAppFeed().getExtras().customUI?.mobile != null &&
        !TextUtils.isEmpty(CachingManager.getAppFeed().getExtras().customUI?.mobile?.secondaryButtonTextColor)
    ) {
        return CachingManager.getAppFeed().getExtras().customUI?.mobile
            ?.secondaryButtonTextColor
    }
    return "#FFFFFF"
}
fun getSeriesExtraLockedParent(menu: Menu): Menu? {
    // Returns the parent when the item is not free, not purchased, and its first access bundle
    // token is among the parent's bundle tokens. Otherwise it returns the grandparent, or null
    // when there is no parent or the parent has no identifier. A non-free item must have at least
    // one access bundle, because index 0 is read. Free items go straight to the grandparent step.
    if(AppUtils.isEmpty(menu.identifier)){
        return null
    }

    // Get parent of menu
    val parentMenu= AppFeedManager.getParent(menu.identifier)

    if(!isItemFreeToWatch(menu)) {

        // check menu has purchased ( has own bundleToken )
        val isMenuPurchased = isTvodItemPurchased(menu.menuAccess.menuAccessBundleModel)

        if (!isMenuPurchased && // If menu not purchased
            parentMenu != null &&
            parentMenu.bundleTokens != null &&
            parentMenu.bundleTokens.size > 0 && // parent has bundles
            parentMenu.bundleTokens.contains(menu.menuAccess.menuAccessBundleModel[0].bundleToken) // parent contains same bundle token
        ) {
            return parentMenu // parent locked

        }
    }

    // Get parent's parent menu
    return if(parentMenu==null || AppUtils.isEmpty(parentMenu.identifier)){
        // If parent not found , then return null
        return null
    }else{
        // If parent found, then seeking thier parent
        AppFeedManager.getParent(parentMenu.identifier)
    }
}

fun getShadowGradientDrawable(shadowView: View?, shadowOpacity: Int, gradientColor: String) {
    // shadowView's background must be a GradientDrawable; the cast throws for any other background
    // or a null view. A positive opacity is a percentage turned into an alpha byte for a #RRGGBB
    // color: 50 with "#CCCCCC" gives addAlpha(..., 0.5) = "#80CCCCCC". Colors longer than seven
    // characters are kept as they are. Zero or negative opacity uses a fixed default color.
    var gradientColor = gradientColor
    val mDrawable = shadowView?.background as GradientDrawable
    if (shadowOpacity > 0) {
        if (gradientColor.length <= 7) {
            gradientColor = addAlpha(gradientColor, shadowOpacity/100.0)
        }
    } else {
        gradientColor = "#B3CCCCCC"
    }
    // The gradient runs from fully transparent to the chosen color. An unparsable color falls back
    // to the same fixed default, so the drawable always gets two valid colors.
    val gradientColors = intArrayOf(0, 0)
    gradientColors[0] = Color.parseColor("#00000000")
    try {
        gradientColors[1] = Color.parseColor(gradientColor)
    } catch (e: Exception) {
        gradientColors[1] = Color.parseColor("#B3CCCCCC")
        e.printStackTrace()
    }
    mDrawable.colors = gradientColors
}
fun getSubscriptionBadgeText() : String? {
    // With badge text in the feed, en, pt and es return that language's subscription text, which
    // may be null. Any other language gets the default text, as does a feed without badge text.
    CachingManager.getAppFeed()?.getExtras()?.badgeText?.let {
         var strSubscriptionText = when (getAppLanguage(PersistentManager.getSignatureInfo())) {
            "en" -> it.en?.subscription
            "pt" -> it.pt?.subscription
            "es" -> it.es?.subscription
            else -> defaultSubscriptionBadgeText
        }
        return strSubscriptionText
    }
    return defaultSubscriptionBadgeText
}
fun getSubscriptionBadgeTitle() : BadgeTitle? {
    // Returns the whole BadgeTitle for en, pt or es, and null for other languages or when the feed
    // has no badge text.
    CachingManager.getAppFeed()?.getExtras()?.badgeText?.let {
        var strSubscriptionText = when (getAppLanguage(PersistentManager.getSignatureInfo())) {
            "en" -> it.en
            "pt" -> it.pt
            "es" -> it.es
            else -> null
        }
        return strSubscriptionText
    }
    return null
}
fun getSubscriptionHelpText(context: Context): String? {
    // Starts from the app's own manage-subscription string. When the feed has subscription help,
    // TVOD apps take the Amazon or Google title in the app language, falling back to that string
    // when the title is missing or the language is not en, pt or es. Other apps always use the en
    // title with the same fallback. No help block gives the default string.
    val defText = context.resources?.getString(R.string.text_manage_subscription)
    CachingManager.getAppFeed().subscriptionHelp?.let { subscriptionHelp ->
        return if(AppConstants.isTvodApp()){
            when (getAppLanguage(PersistentManager.getSignatureInfo())) {
                "en" -> {
                    if(AppConstants.isAmazon){
                        subscriptionHelp.platforms?.amazon?.en?.title
                    }
                    else{
                        subscriptionHelp.platforms?.google?.en?.title
                    }
                }
                "pt" -> {
                    if(AppConstants.isAmazon){
                        subscriptionHelp.platforms?.amazon?.pt?.title
                    }
                    else{
                        subscriptionHelp.platforms?.google?.pt?.title
                    }
                }
                "es" -> {
                    if(AppConstants.isAmazon){
                        subscriptionHelp.platforms?.amazon?.es?.title
                    }
                    else{
                        subscriptionHelp.platforms?.google?.es?.title
                    }
                }
                else -> defText
            }?:defText
        }
        else{
            if(AppConstants.isAmazon){
                subscriptionHelp.platforms?.amazon?.en?.title
            }
            else{
                subscriptionHelp.platforms?.google?.en?.title
            }?:defText
        }


    }
    return defText
}

fun getSubscriptionHelpUrl(): String? {
    // Makes the same platform and language choice for the manage-subscription URL, but with no
    // fallback. A missing entry returns null, a TVOD language other than en, pt or es returns "",
    // and no help block returns "".
    CachingManager.getAppFeed().subscriptionHelp?.let { subscriptionHelp ->
        return if(AppConstants.isTvodApp()) {
            when (getAppLanguage(PersistentManager.getSignatureInfo())) {
                "en" -> {
                    if (AppConstants.isAmazon) {
                        subscriptionHelp.platforms?.amazon?.en?.manageSubscriptionUrl
                    } else {
                        subscriptionHelp.platforms?.google?.en?.manageSubscriptionUrl
                    }
                }
                "pt" -> {
                    if (AppConstants.isAmazon) {
                        subscriptionHelp.platforms?.amazon?.pt?.manageSubscriptionUrl
                    } else {
                        subscriptionHelp.platforms?.google?.pt?.manageSubscriptionUrl
                    }
                }
                "es" -> {
                    if (AppConstants.isAmazon) {
                        subscriptionHelp.platforms?.amazon?.es?.manageSubscriptionUrl
                    } else {
                        subscriptionHelp.platforms?.google?.es?.manageSubscriptionUrl
                    }
                }
                else -> ""
            }
        }
        else{
            return if(AppConstants.isAmazon){
                subscriptionHelp.platforms?.amazon?.en?.manageSubscriptionUrl
            }
            else{
                subscriptionHelp.platforms?.google?.en?.manageSubscriptionUrl

            }

        }
    }
    return ""
}

fun handleDownloadClickEventTVOD(fragmentActivity:FragmentActivity, menu: Menu?) {
    // Routes a download button tap by the item's state in downloadStateMap. A downloaded item
    // opens the remove/dismiss sheet, a downloading item is paused at once, and a paused item
    // opens the resume/cancel sheet. An unknown state or no entry goes through the terms dialog to
    // a new download. Logged-out users only see the login alert.
    val isLoggedIn = AppUtils.isTvodUserLoggedIn()
    if (isLoggedIn) {
        if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
            when (AppFeedManager.downloadStateMap[menu?.cid]) {
                // downloaded
                1004 -> {
                    openBottomSheetForDownloadedItemTheme(fragmentActivity, menu, false)
                }
                // downloading
                1002 -> {
                    DownloadVideo(fragmentActivity, menu?.identifier?:"", menu?.contentUrl?:"").pauseTvodDownload()
                }
                // paused
                1003 -> {
                    openBottomSheetForPausedItem(fragmentActivity, menu, false)
                }
                else -> {
                    showDownloadTOSPopup(fragmentActivity, menu)
                }
            }
        }else{
            showDownloadTOSPopup(fragmentActivity, menu)
        }
    }else{
        UiUtil.showAlertDialogWithListener(
            fragmentActivity,
            fragmentActivity.getString(R.string.please_login_try_again),
            null
        )
    }

}
fun hideShowSearchMenuIcon(search: MenuItem?) {
    // Only ever hides: in TVOD apps whose feed has a search section, the toolbar search item is
    // hidden. Nothing here makes it visible.
    if (CachingManager.getAppFeed()?.isHasSearchSection() == true && AppConstants.isTvodApp()) {
        if (search != null) {
            search.isVisible = false
        }
    }
}

fun hideShowSettingsIcon(settings: MenuItem?) {
    // Only ever hides the settings item, in TVOD apps whose feed has no settings section. A null
    // feed leaves the item alone, since null == false is false.
    if (CachingManager.getAppFeed()?.isHasSettingsSection() == false && AppConstants.isTvodApp()) {
        if (settings != null) {
            settings.isVisible = false
        }
    }
}

/** Hide the soft keyboard for the currently focused view. */
fun hideSoftKeyboard(activity: Activity) {
    // Nothing happens when no view has focus.
    val inputMethodManager = (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
    if (!AppUtils.isEmpty(activity.currentFocus) && !AppUtils.isEmpty(inputMethodManager)) {
        inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
    }
}

internal fun intitateImageLoader() {
    // Builds the shared Coil ImageLoader with an SVG decoder and stores it in
    // MyApplication.imageLoader. load and loadUrl enqueue on that field, so this must run before
    // either.
    val imageLoaderBuilder = ImageLoader.Builder(MyApplication.getAppContext())
    val compomentRegistryBuilder = ComponentRegistry.Builder()
    compomentRegistryBuilder.add(SvgDecoder.Factory())
    imageLoaderBuilder.components(compomentRegistryBuilder.build())
    MyApplication.imageLoader = imageLoaderBuilder.build()
}

fun isAPIEndPointContainsInUrl(url: String?): Boolean {
    // Substring tests against fixed API paths. Because "/app_users" is tested last, every path
    // containing it matches, including ones not listed above. The push-notification test runs the
    // other way round: it is true when the TVOD push-notification URL constant ends with the given
    // url.
    if (AppUtils.isEmpty(url))
        return false

    if (url?.contains("/v1/streams") == true)
        return true
    if (url?.contains("/app_users/logout") == true)
        return true
    if (url?.contains("/app_users/password") == true)
        return true
    if (AppConstants.TVOD_URL_PUSH_NOTIFICATION.endsWith(url ?: ""))
        return true
    if (url?.contains("/app_users/sign_in") == true)
        return true
    if (url?.contains("/v1/downloaded_items/delete") == true)
        return true
    if (url?.contains("/v1/downloaded_items") == true)
        return true
    return if (url?.contains("/app_users") == true) true else false

}


internal fun isAdSupportedAllowedToDownload(): Boolean {
    // True only when the feed's download block explicitly sets adSupport to true. A missing feed,
    // block or value gives false.
    val appFeed = CachingManager.getAppFeed()
    return if (appFeed != null && appFeed.download != null && appFeed.download.adSupport != null) {
        appFeed.download.adSupport == true
    } else false
}

internal fun isAdToBeSkipped(
    menus: ArrayList<Menu>?,
    currentItem: Int
): Boolean {
    // TVOD apps only. The ad is skipped for the item at currentItem when FileManager returns a
    // file object for its .Videos/<getDownloadedID>.mp4 path. An out-of-range index or an empty
    // list gives false.
    var isAdToBeSkipped = false
    if (AppConstants.isTvodApp() && menus != null && menus.size > 0) {
        if (currentItem >= 0 && currentItem < menus.size) {
            val menu = menus[currentItem]
            if (!AppUtils.isEmpty(menu)) {
                val fileObject = FileManager.getFileOnExternalDirectory(
                    (".Videos" + File.separator
                            + getDownloadedID(menu) + ".mp4")
                )
                if (fileObject != null) isAdToBeSkipped = true
            }
        }
    }
    return isAdToBeSkipped
}

/**
 * Check whether to show email.
 * @return show email from appfeed.json custom app help
 */
fun isAppHelpEmail(): Boolean {
    // True only when showEmail is exactly true in the custom app help block.
    val appFeed = CachingManager.getAppFeed()
    return (appFeed.extras != null
            && appFeed.extras.customAppHelp != null
            && appFeed.extras.customAppHelp?.showEmail == true)
}

/**
 * Check whether the active network is cellular (and not Wi-Fi or Ethernet).
 */
fun isConnectedToCellular(context: Context): Boolean {
    // From Android 10 the active network's transports decide, with Wi-Fi and Ethernet tested
    // first, so a network reporting both Wi-Fi and cellular counts as not cellular; no active
    // network gives false. Older versions use NetworkInfo: a connected or connecting Wi-Fi wins,
    // and otherwise the mobile NetworkInfo decides, which must exist because it is read with !!.
    val connectivityManager = (context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return false;
        return when {
            nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> false
            nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> false
            nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    } else {
        if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting) {
            val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            val mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi != null && wifi.isConnectedOrConnecting) {
                return false
            } else return mobile!!.isConnectedOrConnecting;
        } else {
            return false;
        }
    }
}

/**
 * Check integration down load option
 * @return true if download section is there, Ad supported is allowed for watching ad item,
 * @return true if there is no ad item or if ad item is to be watched
 */
fun isDownloadEnabledForTVOD(menu: Menu?): Boolean {
    // All of these must hold: a TVOD app, a download section in the feed, and no ad block on
    // downloads (ad-supported downloads allowed, no parent section, or a parent that shows no
    // video ads). The item must also be free or purchased, have allowDownload set, and have type
    // exactly "vid". A null menu gives false.
    if (menu == null)
        return false
    val section = AppFeedManager.getParent(menu.identifier)
    return (AppConstants.isTvodApp() &&
            isDownloadSectionAvailable()
            && (isAdSupportedAllowedToDownload() || section == null || !section.isShowVideoAd()
                    ) && ((isItemFreeToWatch(menu) || isTvodItemPurchased(
        menu.menuAccess.menuAccessBundleModel
    )) && menu.allowDownload && menu.type.equals("vid")))
}

/**
 * Check Integration download option
 * @return true if download section is there is appfeed
 */
internal fun isDownloadSectionAvailable(): Boolean {
    // True when a feed with sections and a download block has at least one section whose layout is
    // "download".
    val appFeed = CachingManager.getAppFeed()
    return if (appFeed != null && !AppUtils.isEmpty(appFeed.sections) && appFeed.download != null) {
        val index = appFeed.sections?.indexOfFirst { it.layout == "download" };
        (if (index != null) index > -1 else false)
    } else false
}

fun isDownloadedFileExpired(menu: Menu): Boolean {
    // Each of the two rules adds the item to the persisted expired map before returning true.
    // expires_at is in seconds and is scaled by 1000 before it is compared with currentTimeMillis;
    // 0 means no expiry date.
    var playModelMap = PersistentManager.getDownloadItemPlayModel()
    var expiredMap = PersistentManager.getDownloadExpiredMapModel() ?: HashMap()

    // Expired by the item's own expiry time (seconds)
    if (menu.expires_at != 0L && (System.currentTimeMillis() > menu.expires_at * 1000)) {
        expiredMap[menu.cid] = menu
        PersistentManager.setDownloadExpiredMapModel(expiredMap)
        return true
    }

    // Expired when the recorded play time is more than 30 days away from now
    if (playModelMap != null && playModelMap.containsKey(menu.cid)) {
        val lastPlayTime = playModelMap[menu.cid]
        // The limit is 30 × 24 × 3600 × 1000 = 2592000000 ms, so an item last played 31 days ago
        // is past it. abs also catches a recorded time that far in the future.
        if (lastPlayTime != null && abs(lastPlayTime - System.currentTimeMillis()) > 2592000000L) {
            expiredMap[menu.cid] = menu
            PersistentManager.setDownloadExpiredMapModel(expiredMap)
            return true
        }
    }

    return false
}

fun isEventEndDatePassed(menu: Menu?): Boolean {
    // Only menus with both startsAt and endsAt set are judged. The end, converted to local time
    // and parsed by AppUtils.convertDate, must be strictly before now.
    if (menu != null && menu.menuAccess != null && menu.menuAccess?.startsAt != null && menu.menuAccess?.endsAt != null) {
        val endDateMili = AppUtils.convertDate(AppUtils.convertIntoLocalTime(menu.menuAccess?.endsAt)).time
        if (endDateMili < System.currentTimeMillis())
            return true
    }

    return false
}

fun isEventNotStart(menu: Menu?): Boolean {
    // Same check using the start time. The event counts as not started while its start is at or
    // after now, so the exact start millisecond still counts. Both dates must be present, as
    // above.
    if (menu != null && menu.menuAccess != null && menu.menuAccess?.startsAt != null && menu.menuAccess?.endsAt != null) {
        val endDateMili = AppUtils.convertDate(AppUtils.convertIntoLocalTime(menu.menuAccess?.startsAt)).time
        if (endDateMili >= System.currentTimeMillis())
            return true
    }

    return false
}

/**
 * Check whether an active entitlement exists for the bundle token, given the event has start and end dates.
 * @param entitlementDataList to get list of bundle
 * @return true and false
 */
fun isEventOnFromEntitlements(
    bundleToken: String? = null,
    entitlementDataList: List<Entitlements>?,
    startsAt: String?,
    endsAt: String?
): Boolean {
    // The start and end strings are only tested for being non-empty and are never compared with
    // the clock. The answer is whether any active entitlement carries the bundle token, and a null
    // list gives false.
    if (TextUtils.isEmpty(startsAt) || TextUtils.isEmpty(endsAt)) return false
    if (entitlementDataList != null) {
        val filteredBundles = entitlementDataList.filter {
            it.bundleToken == bundleToken &&
                    it.isActive
        }
        if ((filteredBundles != null) && filteredBundles.isNotEmpty()) {
            return true
        }
    }

    return false
}

/**
 * Is entitlements still active to play feature
 * @param entitlementDataList to get list of entitlements
 * @return true if is not expired else false
 */
fun isExternalsOnFromEntitlements(bundleToken: String?,entitlementDataList: List<Entitlements>?): Boolean {
    // Takes the first active entitlement with the token and returns true while the current time
    // from AppUtils is not after its converted end.
    val entitlement = entitlementDataList?.firstOrNull { entitlement ->
        entitlement.bundleToken == bundleToken &&
                entitlement.isActive
    }
    val endDate = AppUtils.convertIntoLocalTime(entitlement?.endsAt)
    val currentDate = AppUtils.getCurrentDateTime()
    return if (currentDate.compareTo(endDate) <= 0) {
        true
    } else false
}

/**
 * Check if data is available for analytics.
 *
 * returns [Boolean].
 */
fun isFeedExtrasAnalyticsTrackingDataAvailable(): Boolean {
    // The catch covers get(0) on an empty privacy list, which throws; any exception counts as no
    // data.
    var isDataAvailable = false
    try {
        val appFeed = CachingManager.getAppFeed()
        val analytics = appFeed?.extras?.customWorkflow?.privacy?.get(0)?.analytics
        if (analytics != null) {
            isDataAvailable = true
        }
    } catch (exception: Exception) {

    }
    return isDataAvailable
}

fun isFeedExtrasTermsPrivacyDataAvailable(): Boolean {
    // Same check, for the terms entry of the first privacy item.
    var isDataAvailable = false
    try {
        val appFeed = CachingManager.getAppFeed()
        val terms = appFeed?.extras?.customWorkflow?.privacy?.get(0)?.terms
        if (terms != null) {
            isDataAvailable = true
        }
    } catch (exception: Exception) {

    }
    return isDataAvailable
}

fun isGEN2ShareLocked(identifier: String): Boolean {
    // True only in TVOD apps, for an item with access bundles that is neither free nor purchased.
    // An empty identifier gives false.
    if (AppUtils.isEmpty(identifier)) return false
    val itemFromFeed = AppFeedManager.getItem(identifier)
    if (AppConstants.isTvodApp() && itemFromFeed.menuAccess != null && itemFromFeed.menuAccess.menuAccessBundleModel != null) {
        return !isItemFreeToWatch(itemFromFeed) && !isTvodItemPurchased(itemFromFeed.menuAccess.menuAccessBundleModel)
    }
    return false
}

internal fun isHideDownloadOptions(): Boolean {
    // True only when the feed's extras set hideDownloadOptions.
    val appFeed = CachingManager.getAppFeed()
    return appFeed != null && appFeed.extras != null && appFeed.extras.hideDownloadOptions
}

internal fun isHideSubscriptionOptionsText(): Boolean {
    // True only when there is no login header text, the feed lists at least one subscription, and
    // the stored print-subscription all-access flag is set.
    var loginHeader =
        CachingManager.getLoginUiMetaData()?.newSub?.strings?.loginHeader
    val subscriptions =
        CachingManager.getAppFeed()?.subscriptions
    return (AppUtils.isEmpty(loginHeader) &&
            subscriptions != null && subscriptions.size > 0
            && PersistentManager.getPrintSubAllAccessValue())
}

/**
 * Idle Time Calculate
 */
fun isIdleTimeElapsed(): Boolean {
    // Both instants are formatted and parsed back with the same seconds pattern, so milliseconds
    // are dropped before comparing. Elapsed means now is not before the limit, so now equal to the
    // limit counts as elapsed.
    val calendar = Calendar.getInstance()
    val currentDateTime = calendar.time
    val currentDate =
        SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(currentDateTime)
    val maxDate: String = getMaxDateTimeWithIdleTime()
    var dateMax: Date?
    var dateCurrent: Date?
    val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
    dateMax = simpleDateFormat.parse(maxDate)
    dateCurrent = simpleDateFormat.parse(currentDate)
    return !(dateCurrent != null && dateCurrent.before(dateMax))
}


fun isItemAlreadyPurchased(itemBundleToken: String): Boolean {
    // True when any active stored entitlement has exactly this bundle token.
    val entitlements: Entitlements? = getEntitlementDataFromPreference()?.firstOrNull { e ->
        e.isActive &&
                e.bundleToken == itemBundleToken
    }
    return entitlements != null
}



internal fun isItemContentNotBlockedForCountry(itemCountryGroupID: String): Boolean {
    // With no country groups in the feed, every item is allowed. Otherwise the item's group must
    // list the signature's country; an unknown or empty group, or an unknown country, blocks the
    // item.
    val signatureInfo = PersistentManager.getSignatureInfo()
    if (CachingManager.getAppFeed()?.countryGroups == null) {
        return true
    }
    val countries =
        CachingManager.getAppFeed()?.countryGroups?.get(itemCountryGroupID)
    if (!AppUtils.isEmpty(signatureInfo) && !AppUtils.isEmpty(signatureInfo.country)
        && !AppUtils.isEmpty(countries)
    ) return countries != null && countries.contains(signatureInfo.country)
    return false
}

fun isItemFreeToWatch(menu: Menu): Boolean {
    // An item is free when it has no menu access or no bundle list, or when PurchaseHelper reports
    // a secret code, which makes every item free.
    return menu.menuAccess == null || menu.menuAccess.menuAccessBundleModel == null || PurchaseHelper().hasSecretCode()
}

fun isLayoutFlatten(identifier: String?): Boolean {
    // True only in TVOD apps, for items whose parent layout is videoGrid, hero or series in any
    // case. An empty identifier or no parent gives false.
    return if (TextUtils.isEmpty(identifier)) false else {
        val parent = AppFeedManager.getParent(identifier)
        if (parent == null) false else
        {
            val isListLayout = parent.layout.equals("videoGrid", true)
                    || parent.layout.equals("hero", true)
                    || parent.layout.equals("series", true)
            AppConstants.isTvodApp() && isListLayout
        }
    }
}

fun isPurchaseOnFromEntitlements(bundleToken: String?, entitlementDataList: List<Entitlements>?): Boolean {
    // True when any active entitlement carries the bundle token. No date is checked.
    val entitlement = entitlementDataList?.find { it.bundleToken == bundleToken && it.isActive }
    return entitlement != null
}

fun isRentalOnFromEntitlements(bundleToken: String?, entitlementDataList: List<Entitlements>?): Boolean {
    // Like isPurchaseOnFromEntitlements, but the matched entitlement must also pass
    // rentalEndTimeValidation, so its end must be at or after now.
    val entitlements = entitlementDataList?.find { it.bundleToken == bundleToken && it.isActive }
    return entitlements != null && rentalEndTimeValidation(entitlements.endsAt)
}

fun isShowCastAndTitleOnValsaFenEnabled(): Boolean {
    return CachingManager.getAppFeed()?.extras?.showCastAndTitle ?: false
}

fun isShowPlayIcon(): Boolean {
    return CachingManager.getAppFeed()?.extras?.showPlayIcon ?: true
}

fun isShowPrivacyPolicyNativeScreen(): Boolean {
    return CachingManager.getAppFeed()?.extras?.customWorkflow?.privacy != null &&
            !PersistentManager.getPrivacyPolicyNativeData()
}

fun isSubscriptionOnFromEntitlements(bundleToken: String?, entitlementDataList: List<Entitlements>?): Boolean {
    // Compares the current time from AppUtils with the converted end of the first active
    // entitlement carrying the token, and holds while now is at or before that end.
    val entitlements = entitlementDataList?.find { it.bundleToken == bundleToken && it.isActive }
    val endsAt = AppUtils.convertIntoLocalTime(entitlements?.endsAt)
    return AppUtils.getCurrentDateTime() <= endsAt
}

fun isValsaFenEnabled(): Boolean {
    // The player type is compared with "theo" ignoring case.
    return AppConstants.playerType.equals("theo", true)
}

fun isTvodBlockedCountries(menu: Menu): Boolean {
    // TVOD apps only: true when the signature's country is non-empty and listed in the menu's
    // blockCountries.
    val signature = PersistentManager.getSignatureInfo()
    return AppConstants.isTvodApp() && (signature != null) && !AppUtils.isEmpty(signature.country)
            && menu.blockCountries.contains(signature.country)
}

fun isTvodItemPurchased(menuAccessBundleList: ArrayList<MenuAccessBundleModel>): Boolean {
    // True when any access bundle's token matches an active stored entitlement. The stored list is
    // parsed again for each bundle, and an empty or null bundle list gives false.
    var isTvodBundlePurchased = false
    if(!menuAccessBundleList.isNullOrEmpty()){

        menuAccessBundleList.forEach { model ->
            val entitlementList = getEntitlementDataFromPreference() ?: arrayListOf()
            for (item in entitlementList) {
                if (model.bundleToken == item.bundleToken && item.isActive) {
                    isTvodBundlePurchased = true
                    break
                }
            }
        }
    }
    return isTvodBundlePurchased
}

fun isTvodSubscriptionPurchaseExist(): Boolean {
    // True when any stored entitlement is active and of type SUBSCRIPTIONS.
    val entitlementDataFromPreference = getEntitlementDataFromPreference()
    return entitlementDataFromPreference?.any { it.isActive && it.type == AppConstants.SUBSCRIPTIONS } ?: false
}

fun isUsePosterImageAspectRatio(): Boolean {
    // TVOD apps use the poster aspect ratio when the feed flag is missing, and only an explicit
    // false turns it off. Other apps never use it.
    return if (AppConstants.isTvodApp()) {
        if (CachingManager.getAppFeed()?.extras?.newPosterAspectRatio == null) true
        else CachingManager.getAppFeed()?.extras?.newPosterAspectRatio == true
    } else false
}

fun isVideoMature(menu: Menu? = null): Boolean {
    // A rating listed in the feed's countryParentalRatings for the signature's country (key
    // matched ignoring case) marks the video mature. Otherwise the menu's own isMature flag
    // decides, which is false for a null menu.
    if (!AppUtils.isEmpty(menu?.rating)) {
        val countryISO = PersistentManager.getSignatureInfo().country
        val countryParentalRatings: HashMap<String, ArrayList<String>> =
            CachingManager.getAppFeed().countryParentalRatings

        if (!AppUtils.isEmpty(countryParentalRatings)) {
            for (key in countryParentalRatings.keys) {
                if (key.equals(countryISO, true)) {
                    val ratingsList = countryParentalRatings[key]
                    if (!AppUtils.isEmpty(ratingsList) && ratingsList?.contains(menu?.rating) == true) {
                        return true
                    }
                }
            }
        }
    }
    return menu?.isMature ?: false
}

fun itemBundleConsistSubscriptionLock(menu: Menu?): Boolean {
    // True when any of the menu's access bundles has type SUBSCRIPTIONS. A null menu, access block
    // or bundle list gives false.
    return menu?.menuAccess?.let {
        val res =    it.menuAccessBundleModel?.any { it.type ==  AppConstants.SUBSCRIPTIONS} ?: false
         res
     } ?:false
}

fun load(url: String){
    // The request has no target, so the image is only fetched into Coil's caches.
    // intitateImageLoader must have run first.
    val context = MyApplication.getAppContext()
    val request = ImageRequest.Builder(context)
        .data(url).build()
    MyApplication.imageLoader.enqueue(request)
}

fun ImageView.loadUrl(url: String) {
    // Crossfades the image into this view with the memory cache on. If MyApplication.imageLoader
    // is null, the request is dropped.
    val context = this.context
    val request = ImageRequest.Builder(context)
        .crossfade(true)
        .data(url)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .target(this)
        .build()
    MyApplication.imageLoader?.enqueue(request)
}

fun loadImage(iv : ImageView,url: String){
    // Plain function form of loadUrl for callers that cannot use the extension.
    iv.loadUrl(url)
}

fun logDownloadedItemPlayback(cid: String?, updateTimestamp: Boolean) {
    // Only cids present in downloadStateMap are logged. The first playback always records the
    // current time; later calls overwrite it only when updateTimestamp is true.
    // isDownloadedFileExpired measures its 30-day play rule from this stored time.
    if (cid != null && AppFeedManager.downloadStateMap != null &&
        AppFeedManager.downloadStateMap.containsKey(cid)) {
        var downloadItemPlayModel: HashMap<String, Long>? = PersistentManager.getDownloadItemPlayModel()
        var isContainsDownloadItem: Boolean? = false
        if (downloadItemPlayModel == null) {
            downloadItemPlayModel = HashMap<String, Long>()
        } else {
            isContainsDownloadItem = downloadItemPlayModel.containsKey(cid)
        }
        if (isContainsDownloadItem == true) {
            if (updateTimestamp) {
                downloadItemPlayModel[cid] = System.currentTimeMillis()
            }
        } else {
            downloadItemPlayModel[cid] = System.currentTimeMillis()
        }
        PersistentManager.setDownloadItemPlayModel(downloadItemPlayModel)
    }
}

fun openBottomSheetForDownloadedItemSection(fragmentActivity: FragmentActivity, menu: Menu?, plcInterstitialController: PLCInterstitialController? = null) {
    val downloadActionList = java.util.ArrayList<DownloadActionItemModel>()

    // Each entry pairs a title and an icon with the action code that DownloadActionsBottomSheet
    // receives. Details (2), remove (5) and dismiss (7) are always offered. Offline, only a
    // completed download is offered watch (0).
    val isInternetAvailable = AppUtils.isInternetAvailableOnDevice()

    // Offline, only a fully downloaded item (status 1004) can be watched
    if (isInternetAvailable || AppFeedManager.downloadStateMap.get(menu?.cid) == 1004) {
        downloadActionList.add(
            DownloadActionItemModel(
                title = fragmentActivity.getString(R.string.kWatchNow),
                icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.watch_play),
                action = 0
            )
        )
    }
    // The trailer option (1) needs a connection, so it appears only online and only when the item
    // has a trailer.
    if (AppUtils.isInternetAvailableOnDevice() && menu?.trailer != null) {
        downloadActionList.add(
            DownloadActionItemModel(
                title = fragmentActivity.getString(R.string.watch) + " " + fragmentActivity.getString(
                    R.string.trailer
                ),
                icon = AppCompatResources.getDrawable(
                    fragmentActivity,
                    R.drawable.ic_watch_trailer
                ),
                action = 1
            )
        )
    }
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.kViewDetails),
            icon = AppCompatResources.getDrawable(
                fragmentActivity,
                R.drawable.tvod_download_info_up
            ),
            action = 2
        )
    )
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.remove_download),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_delete),
            action = 5
        )
    )
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.kDismiss),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_dismiss),
            action = 7
        )
    )

    val downloadActionsBottomSheet = DownloadActionsBottomSheet(
        menu,
        true,
        downloadActionList,
        plcInterstitialController = plcInterstitialController
    )
    downloadActionsBottomSheet.show(
        fragmentActivity.supportFragmentManager,
        DownloadActionsBottomSheet::class.java.getName()
    )
}
fun openBottomSheetForDownloadedItemTheme(fragmentActivity: FragmentActivity, menu: Menu?, isDownloadSection: Boolean) {
    val downloadActionList = java.util.ArrayList<DownloadActionItemModel>()
    // Downloaded items opened from a theme screen only get remove (5) and dismiss (7).
    // isDownloadSection is passed on to the sheet unchanged.
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.remove_download),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_delete),
            action = 5
        )
    )
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.kDismiss),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_dismiss),
            action = 7
        )
    )
    val downloadActionsBottomSheet =
        DownloadActionsBottomSheet(menu, isDownloadSection, downloadActionList)
    downloadActionsBottomSheet.show(
        fragmentActivity.supportFragmentManager,
        DownloadActionsBottomSheet::class.java.getName()
    )
}

fun openBottomSheetForPausedItem(fragmentActivity: FragmentActivity, menu: Menu?, isDownloadSection: Boolean) {
    val downloadActionList = java.util.ArrayList<DownloadActionItemModel>()
    // Paused downloads offer resume (4), cancel (6) and dismiss (7).
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.resume_download),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_resume_2),
            action = 4
        )
    )
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.cancel_download),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_delete),
            action = 6
        )
    )
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.kDismiss),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_dismiss),
            action = 7
        )
    )
    val downloadActionsBottomSheet =
        DownloadActionsBottomSheet(menu, isDownloadSection, downloadActionList)
    downloadActionsBottomSheet.show(
        fragmentActivity.supportFragmentManager,
        DownloadActionsBottomSheet::class.java.getName()
    )
}

fun openBottomSheetForResumedItem(fragmentActivity: FragmentActivity, menu: Menu?) {
    val downloadActionList = java.util.ArrayList<DownloadActionItemModel>()
    // Running downloads offer pause (3), cancel (6) and dismiss (7), and the sheet is always told
    // it is in the download section.
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.kPause) + " " + fragmentActivity.getString(R.string.kDownload),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_pause),
            action = 3
        )
    )
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.cancel_download),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_delete),
            action = 6
        )
    )
    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.kDismiss),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_dismiss),
            action = 7
        )
    )
    val downloadActionsBottomSheet =
        DownloadActionsBottomSheet(menu, true, downloadActionList)
    downloadActionsBottomSheet.show(
        fragmentActivity.supportFragmentManager,
        DownloadActionsBottomSheet::class.java.getName()
    )
}

fun openBottomSheetForSeriesCompletedItem(
    fragmentActivity: FragmentActivity,
    seriesMenu: Menu?,
    episodeMenu: Menu?,
    fragment: Fragment?,
    sectionIdentifier: Int,
    mazIdIdentifier: String,
    plcInterstitialController: PLCInterstitialController?
) {
    val downloadActionList = java.util.ArrayList<DownloadActionItemModel>()

    // Watch (0) is offered only when an episode is given, and the trailer only online for a series
    // with one. The sheet also receives the episode, fragment, identifiers, the controller and the
    // literal 2.
    if (episodeMenu != null) {
        downloadActionList.add(
            DownloadActionItemModel(
                title = fragmentActivity.getString(R.string.kWatchNow),
                icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.watch_play),
                action = 0
            )
        )
    }

    if (AppUtils.isInternetAvailableOnDevice() && seriesMenu?.trailer != null) {
        downloadActionList.add(
            DownloadActionItemModel(
                title = fragmentActivity.getString(R.string.watch) + " " + fragmentActivity.getString(R.string.trailer),
                icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.ic_watch_trailer),
                action = 1
            )
        )
    }

    downloadActionList.add(
        DownloadActionItemModel(
            title = fragmentActivity.getString(R.string.kDismiss),
            icon = AppCompatResources.getDrawable(fragmentActivity, R.drawable.tvod_download_dismiss),
            action = 7
        )
    )

    val downloadActionsBottomSheet = DownloadActionsBottomSheet(
        seriesMenu,
        true,
        downloadActionList,
        episodeMenu,
        fragment,
        sectionIdentifier,
        mazIdIdentifier,
        2,
        plcInterstitialController
    )
    downloadActionsBottomSheet.show(
        fragmentActivity.supportFragmentManager,
        DownloadActionsBottomSheet::class.java.getName()
    )
}

fun presentExpiredOrNotAvailableRegionPopUp(context: Context? = null, isLocked: Boolean = false, isExpired: Boolean = false, isNotAvailableYourRegion: Boolean = false) {
    // The flags are checked independently, so two true flags show two dialogs one after the other.
    // context must be an Activity or null, because it is cast to Activity.
    if (isLocked) {
        val activity = context as Activity?
        UiUtil.showAlertDialogWithListener(activity, activity?.resources?.getString(R.string.kLocked), activity?.resources?.getString(R.string.this_content_is_locked), activity?.resources?.getString(R.string.kOk), null)
    }

    if (isExpired) UiUtil.showAlertDialog(context as Activity?, context?.getString(R.string.kSelectedContentNotAvailable), false, context?.getString(R.string.kExpired))

    if (isNotAvailableYourRegion) UiUtil.showAlertDialog(context as Activity?, context?.getString(R.string.kVideoNotAvailableRegionPopUpMessage), false, context?.getString(R.string.kNotAvailable))
}

fun removeBlankSeasonMenus(dataMenu: List<Menu>): List<Menu> {
    // Keeps menus for which AppFeedManager.getMenus returns a non-null list. An empty list still
    // counts as non-blank here.
    val menusBefore: MutableList<Menu> = ArrayList()
    for (menu in dataMenu) {
        if (AppFeedManager.getMenus(menu.identifier) != null) {
            menusBefore.add(menu)
        }
    }
    return menusBefore
}

/**
 * @param notification_id // id of the notification to cancel.
 */
fun removeNotification(context: Context, notification_id: Int) {
    // Uses the application context's NotificationManager. Cancelling an id that is not showing has
    // no effect.
    val manager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.cancel(notification_id)
}

fun removeSuccessfulEntitlementFromPreference(saveEntitlementRequestModel: SaveEntitlementRequestModel) {
    // Drops every fallback request with the same bundle token. An empty result is stored as "",
    // which getEntitlementFallBackDataFromPreference reads back as an empty set.
    var entitlementFallBackDataFromPreference = getEntitlementFallBackDataFromPreference()
    if (entitlementFallBackDataFromPreference.isNotEmpty()) {
        entitlementFallBackDataFromPreference = entitlementFallBackDataFromPreference.filter {
            it.bundle_token != saveEntitlementRequestModel.bundle_token
        }.toHashSet()
    }
    if (entitlementFallBackDataFromPreference.isEmpty()) PersistentManager.setSavedFallBackEntitlementData("") else PersistentManager.setSavedFallBackEntitlementData(Gson().toJson(entitlementFallBackDataFromPreference))
}

/**
 * @param endsAtTime // time in UTC.
 * @return boolean value either true or false
 */
fun rentalEndTimeValidation(endsAtTime: String?): Boolean {
    // True while the current time from AppUtils is at or before the converted end. An empty end
    // gives false. Both values are logged before the comparison.
    var isRentalPeriodLife = false

    if (!TextUtils.isEmpty(endsAtTime)) {
        val entitlementEndsAtTime = AppUtils.convertIntoLocalTime(endsAtTime)
        val currentTime = AppUtils.getCurrentDateTime()

        Log.e("UTC Date:- ", endsAtTime.toString())
        Log.e("Local Date:- ", entitlementEndsAtTime)

        isRentalPeriodLife = currentTime.compareTo(entitlementEndsAtTime) <= 0
    }
    return isRentalPeriodLife
}

/**
 * @param bundleToken // bundle token to look up.
 * @param entitlementDataList // entitlement data list from api.
 * convert UTC time zone into local timezone
 * return time in String Format, or "NA" when no end time is found
 */
fun rentalUTCToLocalTime(bundleToken: String?, entitlementDataList: List<Entitlements>?): String {
    // Uses the end time of the first active entitlement with the token. It returns "NA" when there
    // is no such entitlement or its endsAt is empty, and otherwise the end converted by
    // AppUtils.convertIntoLocalTime.
    val entitlements = entitlementDataList?.firstOrNull { it.bundleToken == bundleToken && it.isActive }

    return if (TextUtils.isEmpty(entitlements?.endsAt)) "NA" else AppUtils.convertIntoLocalTime(entitlements?.endsAt)
}

fun setBadgeOnInterstitial(badgeIds: ArrayList<String>?, constraintLayout: ConstraintLayout, mActivity: Activity) {

    // Only badges with position 0 and a cover URL are drawn here, as 50 by 20 images from
    // AppUtils.getDimension with 5 dp margins in the badgesLayout row; setBadges skips exactly
    // these. The row is cleared first, so repeated calls do not stack badges. It must exist,
    // because addView is called on it without ?. Each matching badge definition adds one image.
    val badges = CachingManager.getAppFeed().badges
    if (badgeIds != null && badgeIds.size > 0 && badges != null && badges.size > 0) {
        val badgeLayout = constraintLayout.findViewById<LinearLayout>(R.id.badgesLayout)
        badgeLayout?.removeAllViews()
        for (badgeId in badgeIds) {
            for (badge in badges) {
                if (badge.identifier == badgeId && badge.cover?.url != null) {
                    if (badge.position != null && badge.position == 0) {
                    val imageButton = MazImageView(mActivity)
                    val margin = BannerViewPagerAdapter.convertDpToPixel(5f, mActivity).toInt()
                    val height: Int = AppUtils.getDimension(mActivity, 20)
                    val width: Int = AppUtils.getDimension(mActivity, 50)

                    // Adding the view before reading its params lets the LinearLayout give it
                    // default params of its own type, which the cast on the next line needs.
                    badgeLayout.addView(imageButton)
                    val layoutParams = imageButton.layoutParams as LinearLayout.LayoutParams

                    layoutParams.height = height
                    layoutParams.width = width
                    layoutParams.setMargins(margin, margin, margin, margin)
                    imageButton.loadImage(badge.cover?.url)
                    imageButton.id = View.generateViewId()
                    imageButton.elevation = 100f
                    badgeLayout.visibility = View.VISIBLE
                    constraintLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}

/**
 * First removes the badge images drawn by an earlier call: every ImageView child except the lock,
 * grid image and play icon. It then draws each listed badge with a cover URL, except position 0,
 * as a 50 by 20 image constrained to parentView according to its position.
 */
fun setBadges(badgeIds: ArrayList<String>?, articleImageFrame: ConstraintLayout, parentView: View, mActivity: Activity) {
    val badges = CachingManager.getAppFeed().badges

    val deleteViewIds = ArrayList<Int>()

    // collect previously added badge images, keeping the lock, grid image and play icon
    for (index in 0 until articleImageFrame.childCount){
        if(articleImageFrame.getChildAt(index) is ImageView)
            if(articleImageFrame.getChildAt(index).id != R.id.ivLock && articleImageFrame.getChildAt(index).id != R.id.simpleGridImage && articleImageFrame.getChildAt(index).id != R.id.ivCoverPlayVideo) {
                deleteViewIds.add(articleImageFrame.getChildAt(index).id)
            }
    }
    // Ids are collected first and the views removed afterwards, because removing inside the index
    // loop would shift the later children.
    deleteViewIds.forEach {
        articleImageFrame.removeView(articleImageFrame.findViewById(it))
    }

    if (badgeIds != null && badgeIds.size > 0 && badges != null && badges.size > 0) {
        for (badgeId in badgeIds) {
            for (badge in badges) {
                if (badge.identifier == badgeId) {
                    if ((badge.cover != null) && (badge.cover?.url != null))
                    {
                        if (badge.position != null && badge.position == 0) {
                            continue
                        }
                        val imageButton = MazImageView(mActivity)
                        // Added before its params are read, so the ConstraintLayout supplies
                        // ConstraintLayout.LayoutParams for the cast below.
                        articleImageFrame.addView(imageButton)
                        val margin = BannerViewPagerAdapter.convertDpToPixel(3f, mActivity).toInt()
                        val height: Int = AppUtils.getDimension(mActivity, 20)
                        val width: Int = AppUtils.getDimension(mActivity, 50)
                        val layoutParams = imageButton.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.height = height
                        layoutParams.width = width
                        layoutParams.setMargins(margin, margin, margin, margin)
                        imageButton.loadImage(badge.cover?.url)
                        imageButton.id = View.generateViewId()
                        imageButton.elevation = 100f
                        // Position 1 is top-start, 2 top-end, 3 bottom-end and 4 bottom-start. For
                        // 5 (top) and 7 (bottom), constraining both start and end centres the
                        // badge horizontally. 6 (end) and 8 (start) are centred vertically, and 9
                        // is centred both ways. Any other value leaves the image unconstrained.
                        when (badge.position) {
                            1 -> {
                                layoutParams.startToStart = parentView.id
                                layoutParams.topToTop = parentView.id
                            }
                            2 -> {
                                layoutParams.endToEnd = parentView.id
                                layoutParams.topToTop = parentView.id
                            }
                            3 -> {
                                layoutParams.endToEnd = parentView.id
                                layoutParams.bottomToBottom = parentView.id
                            }
                            4 -> {
                                layoutParams.startToStart = parentView.id
                                layoutParams.bottomToBottom = parentView.id
                            }
                            5 -> {
                                layoutParams.startToStart = parentView.id
                                layoutParams.endToEnd = parentView.id
                                layoutParams.topToTop = parentView.id
                            }
                            6 -> {
                                layoutParams.endToEnd = parentView.id
                                layoutParams.bottomToBottom = parentView.id
                                layoutParams.topToTop = parentView.id
                            }
                            7 -> {
                                layoutParams.startToStart = parentView.id
                                layoutParams.endToEnd = parentView.id
                                layoutParams.bottomToBottom = parentView.id
                            }
                            8 -> {
                                layoutParams.startToStart = parentView.id
                                layoutParams.bottomToBottom = parentView.id
                                layoutParams.topToTop = parentView.id
                            }
                            9 -> {
                                layoutParams.startToStart = parentView.id
                                layoutParams.endToEnd = parentView.id
                                layoutParams.bottomToBottom = parentView.id
                                layoutParams.topToTop = parentView.id
                            }
                        }
                        // Assigning the params back makes the view request a new layout with the
                        // changed constraints.
                        imageButton.layoutParams = layoutParams

                    }
                }
            }
        }
    }
}

fun setColorFilterForDrawable(drawable: Drawable, color: Int, mode: Mode) {
    // BlendModeColorFilter exists from API 29 (Android 10). Older devices use setColorFilter with
    // the matching PorterDuff mode.
    if (Build.VERSION.SDK_INT >= 29) {
        drawable.colorFilter = BlendModeColorFilter(color, getBlendMode(mode))
    } else {
        drawable.setColorFilter(color, getPorterDuffMode(mode));
    }
}

fun setColorFilterForImageView(imageView: ImageView, color: Int, mode: Mode) {
    // Same version split as setColorFilterForDrawable, applied to an ImageView's filter.
    if (Build.VERSION.SDK_INT >= 29) {
        imageView.colorFilter = BlendModeColorFilter(color, getBlendMode(mode))
    } else {
        imageView.setColorFilter(color, getPorterDuffMode(mode));
    }
}

fun setCuePoints(adUrl: String, isTrailer: Boolean, trailer: Menu?, menu: Menu?): ArrayList<GoogleImaAdDescription> {
    val descriptionList = arrayListOf<GoogleImaAdDescription>()

    // Cue points come from the trailer when isTrailer is set, and otherwise from the menu.
    // AppUtils turns them into a list of offsets in seconds.
    var cuepoints: String? = null
    cuepoints = if (isTrailer) {
        trailer?.cuepoints
    } else {
        menu?.cuepoints
    }
    val cuePointsTimeList = AppUtils.getCuePointsTimeListInSecond(cuepoints)

    // When cue points exist and either non-VMAP setting is on, the first ad is set at the saved
    // resume position in whole seconds, and one more ad is set at each cue point.
    if (cuePointsTimeList.isNotEmpty() && (AppUtils.isNonVmapAdBreakFrequency() || AppUtils.isNonVmapCuePointKey())) {
        val currentDuration = if (isTrailer) {
            RememberSpot.getInstance(MyApplication.getAppContext()).getCurrentTimeInSeconds(trailer)
        } else {
            RememberSpot.getInstance(MyApplication.getAppContext()).getCurrentTimeInSeconds(menu)
        }

        descriptionList.add(GoogleImaAdDescription.Builder().source(adUrl).timeOffset(currentDuration.toInt().toString()).build())
        for (element in cuePointsTimeList) {
            descriptionList.add(GoogleImaAdDescription.Builder().source(adUrl).timeOffset(element.toString()).build())
        }
    } else {
        // Otherwise a positive frequency in minutes places ads at 0 and every frequency × 60
        // seconds below the menu duration. Example: 10 minutes over 1500 s gives offsets 0, 600
        // and 1200.
        if (AppUtils.isNonVmapAdBreakFrequency() && CachingManager.getAppFeed().nonVmapAdBreakFrequency > 0) {
            var tmpDuration = 0

            val menuDuration = AppUtils.getDuration(menu?.duration)

            while (tmpDuration < menuDuration) {
                descriptionList.add(GoogleImaAdDescription.Builder().source(adUrl).timeOffset(tmpDuration.toString()).build())
                tmpDuration += CachingManager.getAppFeed().nonVmapAdBreakFrequency * 60 // frequency minutes to seconds
            }
        } else {
            // When neither rule applies, one ad description without a time offset is returned.
            val description = GoogleImaAdDescription.Builder().source(adUrl).build()
            descriptionList.add(description)
        }
    }
    return descriptionList
}

fun setViewMargin(view: View, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
    // A no-op when the view's params are not MarginLayoutParams. Assigning the params back
    // requests a new layout.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams
    params?.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    if (params != null) view.layoutParams = params
}

/**
 * True only when the feed's extras exist and shouldShowCornerRadius is false.
 */
fun shouldDisableCornerRadius(): Boolean =
    CachingManager.getAppFeed().extras != null &&
            !CachingManager.getAppFeed().extras.shouldShowCornerRadius


/**
 * Each of these feed flags defaults to false when the feed or its extras are missing.
 */
fun shouldSetAspectFitSearchThumbs(): Boolean = CachingManager.getAppFeed()?.extras?.setAspectFitSearchThumbs ?: false

fun shouldShowElapsedContentEpg(): Boolean = CachingManager.getAppFeed()?.extras?.showElapsedEPGListItems ?: false

fun shouldShowNotificationToggle(): Boolean =
    CachingManager.getAppFeed().extras != null &&
            CachingManager.getAppFeed().extras.isNotificationEnabled

fun shouldShowPlayerInLandscape(): Boolean = CachingManager.getAppFeed()?.extras?.showPlayerInLandscape ?: false

/**
 * Shows the downloads terms-of-service dialog when it is enabled, otherwise starts the download.
 */
private fun showDownloadTOSPopup(activity: FragmentActivity, menu: Menu?) {
    // Storage is checked first: with full storage StorageUtils.handleFullStorage runs and nothing
    // downloads. With no download block in the feed nothing happens at all.
    if (StorageUtils.checkIfStorageIsAvailableTvod()) { //if memory available
        val download: Download? = CachingManager.getAppFeed().getDownload()
        val tvTos = TextView(activity)
        if (download != null) {
            // The dialog appears when the terms are active, the stored flag has not turned them
            // off, and tosPopup is true or false. A null tosPopup skips the dialog and downloads
            // directly.
            if (download.tosActive == true && !PersistentManager.getIsDownloadsTOSPopupDisabled() && (download.tosPopup == true || download.tosPopup == false)) {
                var description: String? = download.tosDescription
                // The non-greedy {{...}} pattern matches each placeholder on its own, so "Read
                // {{terms}} and {{rules}}" becomes two links, both to tosUrl, with the braces
                // removed and a space on each side of the text.
                val pattern: Pattern =
                    Pattern.compile("\\{\\{(.*?)\\}\\}") //To get text inbetween {{}} like link
                if (description != null) {
                    val matcher: Matcher = pattern.matcher(description)
                    while (matcher.find()) {
                        val old: String? = matcher.group(0)
                        val newPart: String =
                            ("<a href='" + download.tosUrl + "'> " + matcher.group(1)
                                    + " </a>")
                        if (old != null && description != null) {
                            description = description.replace(old, newPart)
                        }
                    }
                }
                val result: Spanned
                if (Build.VERSION.SDK_INT >= 24) {
                    result = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    result = Html.fromHtml(description)
                }
                tvTos.setTextSize(14f)
                tvTos.setPadding(24, 20, 24, 0)
                tvTos.setGravity(Gravity.CENTER)
                tvTos.setText(result)
                tvTos.setMovementMethod(LinkMovementMethod.getInstance())
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(activity)
                        .setTitle(download.tosTitle).setCancelable(false)
                        .setPositiveButton(
                            activity.getString(R.string.kAgree),
                            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                if (download.tosPopup == false) {
                                    // With tosPopup false the terms are asked only once: this
                                    // stored flag makes the dialog condition false on later taps.
                                    PersistentManager.setIsDownloadsTOSPopupDisabled(true)
                                }
                                startTVODVideoDownloading(activity, menu)
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                            })
                        .setNegativeButton(
                            activity.getString(R.string.kCancel),
                            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                            })
                        .setView(tvTos)
                val alert: AlertDialog = builder.create()
                alert.show()
                // getButton returns the buttons only after show(), so their colors are set
                // afterwards.
                alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(Color.BLUE)
                alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(Color.RED)
            } else {
                startTVODVideoDownloading(activity, menu)
            }
        }
    } else {
        //No memory to download
        StorageUtils.handleFullStorage(activity)
    }
}

fun showGradientShadow(shadowView: View?, height: Int) {
    // Shows the shadow only when the feed's tab bar has a non-zero shadow opacity and a color. The
    // view is pushed down by height, so its params must be RelativeLayout.LayoutParams.
    val shadowOpacity: Int? = CachingManager.getAppFeed()?.extras?.tabBarCustomisation?.android?.shadowOpacity
    val color: String? = CachingManager.getAppFeed()?.extras?.tabBarCustomisation?.color
    if (shadowOpacity != null && !(shadowOpacity == 0) && color != null) {
        shadowView?.visibility = View.VISIBLE
        core2.maz.com.core2.utills.getShadowGradientDrawable(
                shadowView,
        shadowOpacity,
        color
        )
        val params: RelativeLayout.LayoutParams =
            shadowView?.getLayoutParams() as RelativeLayout.LayoutParams
        params.topMargin = height
        shadowView.setLayoutParams(params)
    }
}
fun showToolbarShadow(shadowView: View?) {
    // Same condition and gradient as showGradientShadow, but the position is left unchanged.
    val shadowOpacity: Int? = CachingManager.getAppFeed()?.extras?.tabBarCustomisation?.android?.shadowOpacity
    val color: String? = CachingManager.getAppFeed()?.extras?.tabBarCustomisation?.color
    if (shadowOpacity != null && !(shadowOpacity == 0) && color != null) {
        shadowView?.visibility = View.VISIBLE
        core2.maz.com.core2.utills.getShadowGradientDrawable(
                shadowView,
        shadowOpacity,
        color
        )
    }
}

/**
 * Function to start downloading process of tvod videos
 */
fun startTVODVideoDownloading(fragmentActivity: FragmentActivity, menu: Menu?) {
    // At most 5 items may be tracked in progressMap. A new item beyond that gets an alert, while
    // an item already in downloadStateMap passes this check.
    if (menu != null) {
        if (AppFeedManager.progressMap.size >= 5 && !AppFeedManager.downloadStateMap
                .containsKey(menu.getCid())
        ) {
            UiUtil.showAlertDialogWithListener(
                fragmentActivity,
                fragmentActivity.getString(R.string.txt_download_count),
                null
            )
        } else if (CachingManager.getAppFeed()
                ?.getParentalControlModel() != null && isVideoMature(menu) && (!isVideoMature(
                menu
            ) || AppUtils.isEmpty(PersistentManager.getParentalLockCodeDownload()))
        ) {
            // Reached when the feed has parental control and the video is mature. Since
            // isVideoMature is already true here, the rest of the condition reduces to whether a
            // download parental code is missing, and the download is refused with this alert.
            UiUtil.showAlertDialogWithListener(
                fragmentActivity,
                null,
                fragmentActivity.getString(R.string.parental_not_set_download),
                fragmentActivity.getString(R.string.kDismiss), null
            )
        } else {
            // Otherwise the server is asked for the download URL of this cid, in the signature's
            // locale and language, for the current platform.
            TvodApiManager.getDownloadUrlCall(
                GetDownloadUrlModel(
                    menu.getCid(),
                    PersistentManager.getSignatureInfo().getLocale_id(),
                    getAppLanguage(PersistentManager.getSignatureInfo()),
                    getPlatform()
                ),
                object : OnTvodApiSuccessListener {
                    @Override
                    override fun onSuccess(
                        drm_licence_url: String?,
                        drmContentURL: String?,
                        token: String?
                    ) {
                        // Only a URL containing "mp4" anywhere, in any case, is downloadable. It
                        // is stored in downloadURLMap under the cid and persisted before
                        // DownloadVideo starts. Any other result shows the not-available alert.
                        if (!AppUtils.isEmpty(drmContentURL) && drmContentURL != null && drmContentURL.contains( "mp4", ignoreCase =  true)) {
                            //remember the download URL for this content id
                            AppFeedManager.downloadURLMap.put(
                                menu.getCid(),
                                drmContentURL
                            )
                            PersistentManager.setDownloadURLsMap(AppFeedManager.downloadURLMap)
                            if (drmContentURL != null) {
                                DownloadVideo(
                                    fragmentActivity, menu.getIdentifier() ?: "",
                                    drmContentURL
                                ).startTvodDownload()
                            }
                            GoogleAnalyaticHandler.logEventToGA(
                                "Downloads",
                                "Download",
                                menu.getTitle(),
                                menu.getContentUrl()
                            )
                            //Post Download API call
                            val parentItem: Menu? = AppFeedManager.getParent(menu.getIdentifier())
                            // The post carries the item's cid, plus the season and series cids
                            // only when the parent is a season or limitedSeries and the
                            // grandparent qualifies. && binds before ||, so a "series" grandparent
                            // must be non-null, while a "limitedSeries" grandparent is tested on
                            // its own. Every other case sends only the cid.
                            var obj: PostDownloadItem? = null
                            if (parentItem == null) {
                                obj = PostDownloadItem(menu.getCid(), null, null)
                            } else if (("season".equals(
                                    parentItem.getCatalog(),
                                    ignoreCase = true
                                ) || "limitedSeries".equals(
                                    parentItem.getCatalog(),
                                    ignoreCase = true
                                ))
                            ) {
                                val grandParent: Menu? = AppFeedManager.getParent(parentItem.getIdentifier())
                                obj =
                                    if (grandParent != null && "series".equals(
                                            grandParent.getCatalog(),
                                            ignoreCase = true
                                        ) || "limitedSeries".equals(
                                            grandParent?.getCatalog(),
                                            ignoreCase = true
                                        )
                                    ) {
                                        PostDownloadItem(
                                            menu.getCid(),
                                            parentItem.getCid(), grandParent?.getCid()
                                        )
                                    } else {
                                        PostDownloadItem(menu.getCid(), null, null)
                                    }
                            } else {
                                obj = PostDownloadItem(menu.getCid(), null, null)
                            }
                            val list: MutableList<PostDownloadItem> =
                                arrayListOf<PostDownloadItem>()
                            list.add(
                                obj
                            )
                            TvodApiManager.postDownloadCall(
                                PostDownloadModel(
                                    list,
                                    PersistentManager.getSignatureInfo().getLocale_id(),
                                    getAppLanguage(PersistentManager.getSignatureInfo())
                                ), TvodPostDownloadCallback(menu, fragmentActivity)
                            )
                        } else {
                            // content url is missing or not an mp4
                            UiUtil.showAlertDialogWithListener(
                                fragmentActivity, fragmentActivity.getString(
                                    R.string.kNotAvailableForDownloadTitle
                                ), fragmentActivity.getString(R.string.kNotAvailableForDownloadBody),
                                fragmentActivity.getString(R.string.kOk), null
                            )
                        }
                    }

                    // Errors from the URL call are ignored, and no alert is shown.
                    @Override
                    override fun onError(errorCode: Int) {
                    }
                })
        }
    }
}

/**
 * Converts recursively: nested objects become maps, arrays become lists whose elements are
 * converted the same way, and JSONObject.NULL becomes null. An array is first copied into a
 * JSONObject keyed "0", "1" and so on, so its elements go through the same conversion before the
 * values are taken as a list.
 */
fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
    when (val value = get(it)) {
        is JSONArray -> {
            val map = (0 until value.length()).associate { Pair(it.toString(), value.get(it)) }
            JSONObject(map).toMap().values.toList()
        }
        is JSONObject -> value.toMap()
        JSONObject.NULL -> null
        else -> value
    }
}

fun updateLocaleLanguageGloballyInApp(context: Context, activity: Activity, intent: Intent, language: String) {
    // Stores the chosen language, then updates the locale from getAppLanguage for the stored
    // signature, not from the argument itself. It then finishes the activity and starts intent
    // with no transition animation. An empty language does nothing.
    if(!AppUtils.isEmpty(language)){
        PersistentManager.setPreferenceApplicationLanguage(language)
        Utils.updateLanguageLocale(context, getAppLanguage(PersistentManager.getSignatureInfo()))
        activity.finish()
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }
}
