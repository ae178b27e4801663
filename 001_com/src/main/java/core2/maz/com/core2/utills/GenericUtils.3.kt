package core2.maz.com.core2.utills

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.Entitlements
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.managers.FileManager
import core2.maz.com.core2.managers.PersistentManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/** Hide the soft keyboard for the currently focused view. */
fun hideSoftKeyboard(activity: Activity) {
    val inputMethodManager = (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
    // Nothing is done when no view has focus, since there is no window token to hide input from.
    if (!AppUtils.isEmpty(activity.currentFocus) && !AppUtils.isEmpty(inputMethodManager)) {
        inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
    }
}

internal fun intitateImageLoader() {
    val imageLoaderBuilder = ImageLoader.Builder(MyApplication.getAppContext())
    val compomentRegistryBuilder = ComponentRegistry.Builder()
    // The SVG decoder is registered so the shared loader can render SVG images as well as bitmaps.
    compomentRegistryBuilder.add(SvgDecoder(MyApplication.getAppContext()))
    imageLoaderBuilder.componentRegistry(compomentRegistryBuilder.build())
    MyApplication.imageLoader = imageLoaderBuilder.build()
}

fun isAPIEndPointContainsInUrl(url: String?): Boolean {
    if (AppUtils.isEmpty(url))
        return false

    if (url?.contains("/v1/streams") == true)
        return true
    if (url?.contains("/app_users/logout") == true)
        return true
    if (url?.contains("/app_users/password") == true)
        return true
    // This matches when the URL is a suffix of the push-notification constant, not when the URL
    // contains it.
    if (AppConstants.TVOD_URL_PUSH_NOTIFICATION.endsWith(url ?: ""))
        return true
    if (url?.contains("/app_users/sign_in") == true)
        return true
    if (url?.contains("/v1/downloaded_items/delete") == true)
        return true
    if (url?.contains("/v1/downloaded_items") == true)
        return true
    // Any URL containing "/app_users" matches here, so every app_users path is covered even
    // without the earlier checks.
    return if (url?.contains("/app_users") == true) true else false

}


internal fun isAdSupportedAllowedToDownload(): Boolean {
    val appFeed = CachingManager.getAppFeed()
    // A missing download block or a null adSupport means ad-supported items may not be downloaded.
    return if (appFeed != null && appFeed.download != null && appFeed.download.adSupport != null) {
        appFeed.download.adSupport == true
    } else false
}

internal fun isAdToBeSkipped(
    menus: ArrayList<Menu>?,
    currentItem: Int
): Boolean {
    var isAdToBeSkipped = false
    if (AppConstants.isTvodApp() && menus != null && menus.size > 0) {
        // An index outside the menu list gives false instead of throwing.
        if (currentItem >= 0 && currentItem < menus.size) {
            val menu = menus[currentItem]
            if (!AppUtils.isEmpty(menu)) {
                // An ad is skipped only when the item's video already exists at
                // .Videos/<downloaded id>.mp4 in external storage.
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
    val appFeed = CachingManager.getAppFeed()
    return (appFeed.extras != null
            && appFeed.extras.customAppHelp != null
            && appFeed.extras.customAppHelp?.showEmail == true)
}

/**
 * Check whether the active network is cellular (and not Wi-Fi or Ethernet).
 */
fun isConnectedToCellular(context: Context): Boolean {
    val connectivityManager = (context.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager);
    // When a network reports several transports, Wi-Fi and Ethernet win over cellular.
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
    if (menu == null)
        return false
    val section = AppFeedManager.getParent(menu.identifier)
    // Download needs a TVOD app, a download section, and either ad-supported download or no video
    // ad on the parent section. The item must also be free or purchased, allow download and have
    // type "vid".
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
    val appFeed = CachingManager.getAppFeed()
    return if (appFeed != null && !AppUtils.isEmpty(appFeed.sections) && appFeed.download != null) {
        // The feed must hold a section whose layout is exactly "download". indexOfFirst gives -1
        // when none matches.
        val index = appFeed.sections?.indexOfFirst { it.layout == "download" };
        (if (index != null) index > -1 else false)
    } else false
}

fun isDownloadedFileExpired(menu: Menu): Boolean {
    var playModelMap = PersistentManager.getDownloadItemPlayModel()
    var expiredMap = PersistentManager.getDownloadExpiredMapModel() ?: HashMap()

    // Expired by the item's own expiry time (seconds)
    if (menu.expires_at != 0L && (System.currentTimeMillis() > menu.expires_at * 1000)) {
        // The item is recorded as expired under its cid before returning. Repeated calls overwrite
        // the same key, so the map keeps one entry per cid.
        expiredMap[menu.cid] = menu
        PersistentManager.setDownloadExpiredMapModel(expiredMap)
        return true
    }

    // Expired when the recorded play time is more than 30 days away from now
    if (playModelMap != null && playModelMap.containsKey(menu.cid)) {
        val lastPlayTime = playModelMap[menu.cid]
        // 2592000000 ms is 30 days (30 × 86,400,000). The abs() means a recorded play time more
        // than 30 days in the future also counts as expired.
        if (lastPlayTime != null && abs(lastPlayTime - System.currentTimeMillis()) > 2592000000L) {
            expiredMap[menu.cid] = menu
            PersistentManager.setDownloadExpiredMapModel(expiredMap)
            return true
        }
    }

    return false
}

fun isEventEndDatePassed(menu: Menu?): Boolean {
    // Both dates must be present, even though only the end date is compared.
    if (menu != null && menu.menuAccess != null && menu.menuAccess?.startsAt != null && menu.menuAccess?.endsAt != null) {
        val endDateMili = AppUtils.convertDate(AppUtils.convertIntoLocalTime(menu.menuAccess?.endsAt)).time
        if (endDateMili < System.currentTimeMillis())
            return true
    }

    return false
}

fun isEventNotStart(menu: Menu?): Boolean {
    if (menu != null && menu.menuAccess != null && menu.menuAccess?.startsAt != null && menu.menuAccess?.endsAt != null) {
        val endDateMili = AppUtils.convertDate(AppUtils.convertIntoLocalTime(menu.menuAccess?.startsAt)).time
        // This holds the start time in milliseconds. A start equal to now still counts as not
        // started.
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
    // Both dates must be non-empty, but they are not compared with the current time. Only the
    // entitlement's active flag decides.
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
    val entitlement = entitlementDataList?.firstOrNull { entitlement ->
        entitlement.bundleToken == bundleToken &&
                entitlement.isActive
    }
    val endDate = AppUtils.convertIntoLocalTime(entitlement?.endsAt)
    val currentDate = AppUtils.getCurrentDateTime()
    // compareTo <= 0 means an end equal to the current time still counts as active.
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
    var isDataAvailable = false
    try {
        val appFeed = CachingManager.getAppFeed()
        // get(0) throws on an empty privacy list, and the catch turns that into false.
        val analytics = appFeed?.extras?.customWorkflow?.privacy?.get(0)?.analytics
        if (analytics != null) {
            isDataAvailable = true
        }
    } catch (exception: Exception) {

    }
    return isDataAvailable
}

fun isFeedExtrasTermsPrivacyDataAvailable(): Boolean {
    var isDataAvailable = false
    try {
        val appFeed = CachingManager.getAppFeed()
        // get(0) throws on an empty privacy list, and the catch turns that into false.
        val terms = appFeed?.extras?.customWorkflow?.privacy?.get(0)?.terms
        if (terms != null) {
            isDataAvailable = true
        }
    } catch (exception: Exception) {

    }
    return isDataAvailable
}

fun isGEN2ShareLocked(identifier: String): Boolean {
    if (AppUtils.isEmpty(identifier)) return false
    val itemFromFeed = AppFeedManager.getItem(identifier)
    // Only TVOD items with a bundle model can be locked. Everything else is shareable.
    if (AppConstants.isTvodApp() && itemFromFeed.menuAccess != null && itemFromFeed.menuAccess.menuAccessBundleModel != null) {
        return !isItemFreeToWatch(itemFromFeed) && !isTvodItemPurchased(itemFromFeed.menuAccess.menuAccessBundleModel)
    }
    return false
}

internal fun isHideDownloadOptions(): Boolean {
    val appFeed = CachingManager.getAppFeed()
    return appFeed != null && appFeed.extras != null && appFeed.extras.hideDownloadOptions
}

internal fun isHideSubscriptionOptionsText(): Boolean {
    var loginHeader =
        CachingManager.getLoginUiMetaData()?.newSub?.strings?.loginHeader
    val subscriptions =
        CachingManager.getAppFeed()?.subscriptions
    // Subscription text is hidden only when there is no login header, at least one subscription
    // and the stored all-access flag is set.
    return (AppUtils.isEmpty(loginHeader) &&
            subscriptions != null && subscriptions.size > 0
            && PersistentManager.getPrintSubAllAccessValue())
}

/**
 * Idle Time Calculate
 */
fun isIdleTimeElapsed(): Boolean {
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
    // The format and parse round trip truncates both times to whole seconds. A current time equal
    // to the max time counts as elapsed.
    return !(dateCurrent != null && dateCurrent.before(dateMax))
}


fun isItemAlreadyPurchased(itemBundleToken: String): Boolean {
    val entitlements: Entitlements? = getEntitlementDataFromPreference()?.firstOrNull { e ->
        e.isActive &&
                e.bundleToken == itemBundleToken
    }
    return entitlements != null
}



internal fun isItemContentNotBlockedForCountry(itemCountryGroupID: String): Boolean {
    val signatureInfo = PersistentManager.getSignatureInfo()
    // With no country groups in the feed, nothing is blocked.
    if (CachingManager.getAppFeed()?.countryGroups == null) {
        return true
    }
    val countries =
        CachingManager.getAppFeed()?.countryGroups?.get(itemCountryGroupID)
    // An unknown group id, empty group or missing signature country blocks the content (false).
    if (!AppUtils.isEmpty(signatureInfo) && !AppUtils.isEmpty(signatureInfo.country)
        && !AppUtils.isEmpty(countries)
    ) return countries != null && countries.contains(signatureInfo.country)
    return false
}
