package core2.maz.com.core2.utills

import android.content.Context
import android.graphics.BlendMode
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.CustomPrivacyLocalisationData
import core2.maz.com.core2.data.api.responsemodel.Entitlements
import core2.maz.com.core2.data.api.responsemodel.EventsModel
import core2.maz.com.core2.data.api.responsemodel.MenuAccessBundleModel
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.managers.PersistentManager
import java.util.Locale

/**
 * To find help email
 */
fun getAppHelpEmail(): String? {
    val appFeed = CachingManager.getAppFeed()
    val signatureResponseModel = PersistentManager.getSignatureInfo()
    val language = getAppLanguage(signatureResponseModel)
    if (appFeed.extras?.customAppHelp != null && appFeed.extras.customAppHelp?.email != null) {
        val emailObj = appFeed.extras.customAppHelp?.email
        if (emailObj != null) {
            // A null language, or one other than en, es or pt, gives "" rather than null.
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
    // The device language is used only when the signature lists it; otherwise the first listed
    // language is used. A missing or empty list gives null, which every caller treats as "no
    // localisation".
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
    val appFeed = CachingManager.getAppFeed()
    // Black is returned whenever any level of the custom UI path is missing or the colour is
    // empty.
    return if (appFeed?.extras != null && appFeed.extras?.customUI != null && appFeed.extras.customUI?.mobile != null && !TextUtils.isEmpty(
            appFeed.extras.customUI?.mobile?.backgroundColor
        )
    ) {
        appFeed.extras.customUI?.mobile?.backgroundColor
    } else "#000000"
}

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
        // ADD has no same-named BlendMode, so it maps to PLUS. Any value not listed falls back to
        // SCREEN.
        Mode.ADD -> BlendMode.PLUS
        Mode.OVERLAY -> BlendMode.OVERLAY
        else -> BlendMode.SCREEN
    }
}

fun getBundlePurchasedToken(
    bundlePurchasedList: ArrayList<Entitlements>?,
    menuAccessBundleList: ArrayList<MenuAccessBundleModel>?
): String? {
    var bundleToken: String? = null
    if (menuAccessBundleList != null) {
        // The inner break only ends the scan of entitlements, so the outer loop keeps going and
        // the last matching menu-access bundle decides the token. Null lists give null, while a
        // match on two null tokens gives "" rather than null.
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
    var bundleType: String? = null
    // As in getBundlePurchasedToken, the last matching bundle wins, and a matched bundle with no
    // type yields "" so callers can tell "matched" from "no match" (null).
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
    val signatureResponseModel = PersistentManager.getSignatureInfo()
    val appLanguage = getAppLanguage(signatureResponseModel)
    var message: String? = null
    var title: String? = null
    // Any language other than pt, es or en leaves both values null.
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

fun getChannelNameForEpgVideo(dataItem: Menu?): String {
    var channelName = ""
    // Falls back to "" when there is no parent or its title is empty.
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
    val signatureResponseModel = PersistentManager.getSignatureInfo()
    var rating: String? = null
    if (menu.countryRatings != null && !TextUtils.isEmpty(signatureResponseModel.country)) {
        val countryRatingMap =
            menu.countryRatings
        rating = countryRatingMap[signatureResponseModel.country]
        // An empty rating for the country counts as missing, so the menu's general rating is used
        // instead.
        rating = if (!TextUtils.isEmpty(rating)) rating else null
    }
    return if (rating != null) rating else menu.rating
}

/**
 * To get custom text as per app language
 */
fun getCustomLoginText(): CustomPrivacyLocalisationData? {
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
    // A null or unsupported language falls back to the English strings.
    val localizeTextData =
        CachingManager.getAppFeed().extras?.customisedLoginUIMetadata?.textStrings
    return localizeTextData?.en
}

//for tvod to find downloaded icon element
fun getDownloadIconTVOD(context: Context?, dataItem: Menu?): Drawable? {
    // 1002 = downloading, 1003 = paused, 1004 = completed
    return when (AppFeedManager.downloadStateMap[dataItem?.cid]) {
        // context must be non-null here, since every branch dereferences it with !!.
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
    // Int.MIN_VALUE means "no download section". A real index is returned only when the device is
    // offline, the feed has sections and download data, and one section has the "download" layout.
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
    var downloadText: String? = null
    // A null context yields null text for every state.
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
    var id = ""
    if (menu != null) {
        val isTvod = AppConstants.isTvodApp()
        // TVOD videos are keyed by cid and everything else by identifier, so lookups must use the
        // same rule. A null menu gives "".
        id = if (isTvod && menu.type.equals("vid")) {
            menu.cid
        } else {
            menu.identifier
        }
    }
    return id
}

fun getEntitlementDataFromPreference(): MutableList<Entitlements> {
    // The anonymous TypeToken subclass keeps the generic element type for Gson. Gson returns null
    // for null input, hence the empty-list fallback. Malformed JSON still throws.
    val listType = object : TypeToken<List<Entitlements>>() {}.type
    return Gson().fromJson(
        PersistentManager.getSavedEntitlementList(),
        listType
    ) ?: ArrayList()
}

fun getEntitlementFallBackDataFromPreference(): HashSet<SaveEntitlementRequestModel> {
    // Entries are deduplicated by SaveEntitlementRequestModel's own equality, since they are read
    // into a HashSet.
    val listType = object : TypeToken<HashSet<SaveEntitlementRequestModel>>() {}.type
    return Gson().fromJson(
        PersistentManager.getSavedFallBackEntitlementData(),
        listType
    ) ?: HashSet()
}

fun getEventEntitlementRequest(eventListData: ArrayList<EventsModel>, menu: Menu): SaveEntitlementRequestModel {
    val entitlementRequest = SaveEntitlementRequestModel()
    val iapIdentifier: String?
    if (AppConstants.isAmazon) {
        iapIdentifier = eventListData[0].iap?.amazon?.identifier
    } else {
        iapIdentifier = eventListData[0].iap?.google?.identifier
    }
    entitlementRequest.product_id = iapIdentifier
    val bundleMenuAccessBundleModelsList = menu.menuAccess.menuAccessBundleModel
    // No bundle with the event's identifier leaves bundle_token null in the request.
    val bundleModel = bundleMenuAccessBundleModelsList.find {
        it.identifier == eventListData[0].identifier
    }
    entitlementRequest.bundle_token = bundleModel?.bundleToken
    entitlementRequest.platform = if (AppConstants.isAmazon) "amazon" else "android"
    entitlementRequest.cid = menu.cid
    return entitlementRequest
}

fun getExoVideoContentURL(contentURL: String, responseURL: String?): String? {
    var exoContentURL: String? = null
    // A non-empty response URL takes priority over the original content URL.
    exoContentURL = if (!AppUtils.isEmpty(responseURL)) {
        responseURL
    } else {
        contentURL
    }
    return exoContentURL
}
