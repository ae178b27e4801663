package core2.maz.com.core2.utills

import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.app.TaskStackBuilder
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.LocalisedMetadata
import core2.maz.com.core2.data.api.responsemodel.MenuAccessBundleModel
import core2.maz.com.core2.data.api.responsemodel.PurchasesModel
import core2.maz.com.core2.data.api.responsemodel.RentalsModel
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.ads.GoogleAdParam
import core2.maz.com.core2.features.ads.ParamBuilder
import core2.maz.com.core2.managers.PersistentManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

fun getExpiresOnDate(expiresAt: Long): String {
    // expiresAt is in seconds and is scaled to milliseconds, so 1_700_000 becomes 1_700_000_000
    // ms. The formatter uses the default locale and time zone.
    val date = Date(expiresAt * 1000)
    val formatter = SimpleDateFormat("dd MMM")
    return formatter.format(date)
}

fun getFCMPendingIntent(requestCode: Int, context: Context, transparentIntent: Intent): PendingIntent? {

    val stackBuilder = TaskStackBuilder.create(context)
    // Builds the back stack from the target's declared parent activities, so Back from the
    // notification leads into the app.
    stackBuilder.addNextIntentWithParentStack(transparentIntent)
    return stackBuilder.getPendingIntent(requestCode, getFlagForPendingIntents(PendingIntent.FLAG_UPDATE_CURRENT))
}

fun getFlagForPendingIntents(flagForBelowS: Int): Int {
    // From Android S on, FLAG_IMMUTABLE is returned alone and the caller's flag is dropped. Below
    // S, the caller's flag is used unchanged.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else flagForBelowS
}

fun getIfParentIsPlaylist(parent: Menu?): Boolean {
    if (AppUtils.isEmpty(parent))
        return false
    val childList = AppFeedManager.getMenus(parent?.identifier)
    if (!AppUtils.isEmpty(childList)) {
        for (item in childList) {
            // Every child must be "vid" or "live". A parent with no children is not a playlist.
            if (item.type != "vid" && item.type != "live")
                return false
        }
    } else
        return false
    return true
}

fun getItemBundleToken(checkIdentifier: String?, menuAccessBundleList: List<MenuAccessBundleModel>?): String {
    if (menuAccessBundleList != null)
        // The first bundle with a matching identifier supplies the token. A null list or no match
        // gives "".
        return menuAccessBundleList.find {
            it.identifier == checkIdentifier
        }?.bundleToken ?: ""
    return ""
}

fun getLocalisedMetaData(): LocalisedMetadata? {
    val localisedData = CachingManager.getAppFeed()?.parentalControlModel?.localisedMetadata
    return if (!AppUtils.isEmpty(localisedData)) CachingManager.getAppFeed()!!.parentalControlModel.localisedMetadata else null
}

fun getMaxDateTimeWithIdleTime(): String {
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
        // This returns the extension mapped from the content type, for example "image/png" gives
        // "png". It is null when the resolver reports no type.
        extension = mine.getExtensionFromMimeType(context.contentResolver.getType(uri))
    } else {
        //If scheme is a File
        extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())

    }
    return extension
}

fun getNotificationEnabled(): Boolean {
    // When the user-level flag is off, notifications count as enabled.
    return if (PersistentManager.getIsUserNotificationEnabledForDevice())
        PersistentManager.getIsNotificationEnabledForDevice()
    else true
}

fun getPlatform(): String {
    return if (AppConstants.isAmazon)
        "amazon"
    else
        "android"
}

fun getPlaybackMacroUrl(menu: Menu?, contentUrl: String?, isEPG: Boolean): String {
    // Non-EPG playback passes a single space as the channel name.
    return if (isEPG) ParamBuilder().buildPlaybackMacroUrl(menu, contentUrl, getChannelNameForEpgVideo(menu)) else ParamBuilder().buildPlaybackMacroUrl(
        menu,
        contentUrl,
        " "
    )
}

fun getPlayerAdUrl(menu: Menu?): String {
    val videoAds = CachingManager.getAppFeed()?.videoAds
    val adTagUrl = videoAds?.android ?: ""
    val videoAdTag = menu?.videoAdTag
    val vidParameter = videoAds?.vidParameter
    var adUrl = ""
    var returnVideoUrl = ""

    if (menu != null && videoAds != null && !AppUtils.isEmpty(adTagUrl)) {
        returnVideoUrl = ParamBuilder().getAuxiliaryParam(menu, videoAds, adTagUrl)
        // The googleAd path needs the menu's tag map to hold an entry under vidParameter, which is
        // URL-encoded into the vid parameter.
        if (videoAds.videoAdtype == "googleAd" && videoAdTag != null && vidParameter != null && videoAdTag[vidParameter] != null) {
            adUrl = videoAdTag[vidParameter] as String
            adUrl = ParamBuilder().paramEncoder(adUrl)
            // Order is ad tag, then vid, then the fixed Google params, then the auxiliary params.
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

    // Empty when the menu, the video-ad config or the Android ad tag is missing.
    return ""

}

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
            // Any other Mode value maps to SCREEN.
            PorterDuff.Mode.SCREEN
        }
    }
}

fun getPrimaryButtonColor(): String? {
    if (CachingManager.getAppFeed()?.extras?.customUI?.mobile != null && !TextUtils.isEmpty(
            CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonColor
        )
    ) {
        return CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonColor
    }
    return CachingManager.getAppFeed()?.primaryColor
}

fun getPrimaryButtonTitleColor(): String? {
    if (CachingManager.getAppFeed()?.extras?.customUI?.mobile != null && !TextUtils.isEmpty(
            CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonTextColor
        )
    ) {
        return CachingManager.getAppFeed()?.extras?.customUI?.mobile?.primaryButtonTextColor
    }
    // White text is used when no custom colour is configured.
    return "#FFFFFF"
}

fun getPrimaryFontColor(): String? {
    if (CachingManager.getAppFeed().extras?.customUI?.mobile != null && !TextUtils.isEmpty(
            CachingManager.getAppFeed().extras?.customUI?.mobile?.primaryFontColor
        )
    ) {
        return CachingManager.getAppFeed().extras?.customUI?.mobile?.primaryFontColor
    }
    // White is used when no custom font colour is configured.
    return "#FFFFFF"
}

fun getPrimeTimePopUpBody(): String {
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
    val purchaseRequestModel = SaveEntitlementRequestModel()
    // Only the first element is read, so the list must not be empty.
    purchaseRequestModel.product_id =
        if (AppConstants.isAmazon) purchaseListData[0].iap?.amazon?.identifier else purchaseListData[0].iap?.google?.identifier
    // This is null when no bundle in the menu has the same identifier as the first purchase.
    purchaseRequestModel.bundle_token =
        menu.menuAccess.menuAccessBundleModel.find { menuAccessBundleModel -> menuAccessBundleModel.identifier == purchaseListData[0].identifier }?.bundleToken
    purchaseRequestModel.platform = if (AppConstants.isAmazon) "amazon" else "android"
    purchaseRequestModel.cid = menu.cid

    return purchaseRequestModel
}

//remove query params in url
fun getQueryRemovedURL(url: String?): String {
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
    val registrationsRequestModel = SaveEntitlementRequestModel()
    // Registrations carry no product or bundle token, only platform and cid.
    registrationsRequestModel.product_id = ""
    registrationsRequestModel.bundle_token = ""
    registrationsRequestModel.platform = if (AppConstants.isAmazon) "amazon" else "android"
    registrationsRequestModel.cid = menu.cid
    return registrationsRequestModel
}

fun getRentalBadgeText(bundlePurchasedList: ArrayList<String>, menuAccessBundleList: ArrayList<MenuAccessBundleModel>, rentalListData: ArrayList<RentalsModel>): String {
    var bundleIdentifier: String? = null
    var validityPeriod: Int? = 0
    // The break exits only the inner loop, so when several bundles match a purchased token, the
    // last one in menuAccessBundleList wins.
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
            // Seconds to whole days by integer division: 259200 / 3600 = 72, and 72 / 24 = 3. A
            // finish of 100000 gives 27 / 24 = 1 day.
            validityPeriod = ((rentalList.finish)?.div(3600))?.div(24)?.toInt()
            break
        }
    }

    val calendar = Calendar.getInstance()
    // If no rental matches, or finish is null, this adds 0 days and the badge shows today's date.
    calendar.add(Calendar.DAY_OF_MONTH, validityPeriod ?: 0)
    val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
    return dateFormat.format(Date(calendar.timeInMillis))
}

fun getRentalEntitlementRequest(rentalListData: ArrayList<RentalsModel>, menu: Menu): SaveEntitlementRequestModel {
    val rentalRequestModel = SaveEntitlementRequestModel()
    // Only the first rental is read, so the list must not be empty.
    rentalRequestModel.product_id =
        if (AppConstants.isAmazon) rentalListData[0].iap?.amazon?.identifier else rentalListData[0].iap?.google?.identifier
    rentalRequestModel.bundle_token =
        menu.menuAccess.menuAccessBundleModel.find { menuAccessBundleModel -> menuAccessBundleModel.identifier == rentalListData[0].identifier }?.bundleToken
    rentalRequestModel.platform = if (AppConstants.isAmazon) "amazon" else "android"
    rentalRequestModel.cid = menu.cid

    return rentalRequestModel
}
