package core2.maz.com.core2.utills

import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import coil.request.CachePolicy
import coil.request.ImageRequest
import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.DownloadActionItemModel
import core2.maz.com.core2.data.api.responsemodel.Entitlements
import core2.maz.com.core2.data.api.responsemodel.MenuAccessBundleModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.parentallock.PLCInterstitialController
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.themes.downloads.DownloadActionsBottomSheet

/**
 * An item is free when it has no access data or no bundle, or when the stored secret code unlocks
 * everything.
 */
fun isItemFreeToWatch(menu: Menu): Boolean {
    return menu.menuAccess == null || menu.menuAccess.menuAccessBundleModel == null || PurchaseHelper().hasSecretCode()
}

/**
 * This applies only on TVOD apps, and only when the parent layout is videoGrid, hero or series,
 * compared ignoring case. An empty identifier or an unknown parent gives false.
 */
fun isLayoutFlatten(identifier: String?): Boolean {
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
    // Matching needs both the same token and isActive. A null list or a null token with no
    // matching entry gives false.
    val entitlement = entitlementDataList?.find { it.bundleToken == bundleToken && it.isActive }
    return entitlement != null
}

fun isRentalOnFromEntitlements(bundleToken: String?, entitlementDataList: List<Entitlements>?): Boolean {
    val entitlements = entitlementDataList?.find { it.bundleToken == bundleToken && it.isActive }
    // A rental counts only while its entitlement is active and its end time still passes
    // rentalEndTimeValidation.
    return entitlements != null && rentalEndTimeValidation(entitlements.endsAt)
}

fun isShowCastAndTitleOnValsaFenEnabled(): Boolean {
    return CachingManager.getAppFeed()?.extras?.showCastAndTitle ?: false
}

fun isShowPlayIcon(): Boolean {
    // With no feed or no flag, the play icon is shown. The cast and title flag above defaults the
    // other way, to false.
    return CachingManager.getAppFeed()?.extras?.showPlayIcon ?: true
}

fun isShowPrivacyPolicyNativeScreen(): Boolean {
    // The native privacy screen shows only when the feed defines a privacy workflow and the stored
    // flag is still false.
    return CachingManager.getAppFeed()?.extras?.customWorkflow?.privacy != null &&
            !PersistentManager.getPrivacyPolicyNativeData()
}

fun isSubscriptionOnFromEntitlements(bundleToken: String?, entitlementDataList: List<Entitlements>?): Boolean {
    val entitlements = entitlementDataList?.find { it.bundleToken == bundleToken && it.isActive }
    // The end time is converted to local time before it is compared with the current local time.
    // The subscription stays on up to and including the end instant.
    val endsAt = AppUtils.convertIntoLocalTime(entitlements?.endsAt)
    return AppUtils.getCurrentDateTime() <= endsAt
}

fun isValsaFenEnabled(): Boolean {
    return AppConstants.playerType.equals("theo", true)
}

fun isTvodBlockedCountries(menu: Menu): Boolean {
    val signature = PersistentManager.getSignatureInfo()
    // Blocking needs a TVOD app and a stored non-empty country listed in the item's
    // blockCountries.
    return AppConstants.isTvodApp() && (signature != null) && !AppUtils.isEmpty(signature.country)
            && menu.blockCountries.contains(signature.country)
}

/**
 * Once any bundle matches an active stored entitlement, the result stays true. The break only ends
 * the scan for the current bundle, and forEach moves on to the next one. An empty list returns
 * false.
 */
fun isTvodItemPurchased(menuAccessBundleList: ArrayList<MenuAccessBundleModel>): Boolean {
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
    val entitlementDataFromPreference = getEntitlementDataFromPreference()
    return entitlementDataFromPreference?.any { it.isActive && it.type == AppConstants.SUBSCRIPTIONS } ?: false
}

fun isUsePosterImageAspectRatio(): Boolean {
    return if (AppConstants.isTvodApp()) {
        // On TVOD apps a missing flag means the poster ratio is used. Only an explicit false turns
        // it off. Non-TVOD apps never use it.
        if (CachingManager.getAppFeed()?.extras?.newPosterAspectRatio == null) true
        else CachingManager.getAppFeed()?.extras?.newPosterAspectRatio == true
    } else false
}

fun isVideoMature(menu: Menu? = null): Boolean {
    // A rating listed for the viewer's country overrides the item's own flag. Country keys are
    // compared ignoring case, so "us" matches "US".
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
    // With no matching country rating, this falls back to the item's isMature flag, or false when
    // menu is null.
    return menu?.isMature ?: false
}

fun itemBundleConsistSubscriptionLock(menu: Menu?): Boolean {
    return menu?.menuAccess?.let {
        val res =    it.menuAccessBundleModel?.any { it.type ==  AppConstants.SUBSCRIPTIONS} ?: false
         res
     } ?:false
}

/**
 * No target is set, so the request only fills the image loader's caches for later display.
 */
fun load(url: String){
    val context = MyApplication.getAppContext()
    val request = ImageRequest.Builder(context)
        .data(url).build()
    MyApplication.imageLoader.enqueue(request)
}

fun ImageView.loadUrl(url: String) {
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
    iv.loadUrl(url)
}

/**
 * Only items present in the download state map are tracked. The first playback of an item always
 * records a timestamp. Later playbacks overwrite it only when updateTimestamp is true.
 */
fun logDownloadedItemPlayback(cid: String?, updateTimestamp: Boolean) {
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
        // The map is written back even when nothing changed, so a newly created map is persisted
        // on first use.
        PersistentManager.setDownloadItemPlayModel(downloadItemPlayModel)
    }
}

fun openBottomSheetForDownloadedItemSection(fragmentActivity: FragmentActivity, menu: Menu?, plcInterstitialController: PLCInterstitialController? = null) {
    val downloadActionList = java.util.ArrayList<DownloadActionItemModel>()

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
    // The trailer option is offered only while online, even when the item itself can be played
    // offline.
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
    // Action numbers keep one meaning across every sheet in this file: 0 watch, 1 trailer, 2
    // details, 3 pause, 4 resume, 5 remove, 6 cancel, 7 dismiss. Dismiss is always added last.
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
    // Details, remove and dismiss are always listed here, whatever the network state, so the sheet
    // is never empty.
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
    // The class name is used as the fragment tag for every sheet opened from this file.
    downloadActionsBottomSheet.show(
        fragmentActivity.supportFragmentManager,
        DownloadActionsBottomSheet::class.java.getName()
    )
}
fun openBottomSheetForDownloadedItemTheme(fragmentActivity: FragmentActivity, menu: Menu?, isDownloadSection: Boolean) {
    val downloadActionList = java.util.ArrayList<DownloadActionItemModel>()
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

    // Watch now needs a concrete episode to play. The series item alone does not add it.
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

    // Here the series item is passed as the sheet's menu, and the episode is passed separately.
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
