package core2.maz.com.core2.utills

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentActivity
import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.BadgeTitle
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.managers.PersistentManager

val rentalSecond = 3600
val rentalMinute = 60
val defaultSubscriptionBadgeText = "Included with your subscription"
/**
 * Both times are in seconds, and either being zero or negative gives "". For example, 7500 gives 2
 * hours (7500 / 3600) and 5 minutes ((7500 % 3600) / 60).
 */
fun getRentalTimes(rentalStartTime:Long,rentalFinishTime:Long):String{
    var rentalTimes:String?=null
    if(rentalStartTime>0 && rentalFinishTime>0){
        var rentalHour = rentalStartTime/ rentalSecond
        var rentalMinuteTime=(rentalStartTime% rentalSecond)/ rentalMinute
        // From one hour up, the minutes are dropped, so 7500 shows 2 hours. Under one hour only
        // minutes show, so 3599 shows 59 minutes.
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
    val searchList = CachingManager.getSearchResult()
    if (searchList != null) {
        for (searchItem in searchList) {
            // A null or empty id never matches, and the identifier match ignores case.
            if (!TextUtils.isEmpty(id) && searchItem.identifier.equals(id,true)
            ) return searchItem
        }
    }
    return null
}
/**
 * A non-empty custom mobile colour wins; otherwise the feed's secondary colour is used, which is
 * null when no feed is cached.
 */
fun getSecondaryButtonColor(): String? {
    if (CachingManager.getAppFeed() != null &&
        CachingManager.getAppFeed().getExtras() != null &&
        CachingManager.getAppFeed().getExtras().getCustomUI() != null &&
        CachingManager.getAppFeed().getExtras().getCustomUI().getMobile() != null &&
        !TextUtils.isEmpty(CachingManager.getAppFeed().getExtras().getCustomUI().getMobile().getSecondaryButtonColor())
    ) {
        return CachingManager.getAppFeed().getExtras().getCustomUI().getMobile()
            .getSecondaryButtonColor()
    }
    return CachingManager.getAppFeed()?.getSecondaryColor()
}
fun getSecondaryButtonTitleColor(): String? {
    if (CachingManager.getAppFeed() != null &&
        CachingManager.getAppFeed().getExtras() != null &&
        CachingManager.getAppFeed().getExtras().getCustomUI() != null &&
        CachingManager.getAppFeed().getExtras().getCustomUI().getMobile() != null &&
        !TextUtils.isEmpty(CachingManager.getAppFeed().getExtras().getCustomUI().getMobile().getSecondaryButtonTextColor())
    ) {
        return CachingManager.getAppFeed().getExtras().getCustomUI().getMobile()
            .getSecondaryButtonTextColor()
    }
    // White is used when no custom title colour is set.
    return "#FFFFFF"
}
/**
 * Returns the parent when the item is locked, not bought, and its first bundle token is among the
 * parent's tokens; otherwise it returns the grandparent, or null when the item or its parent has
 * no identifier.
 */
fun getSeriesExtraLockedParent(menu: Menu): Menu? {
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
    var gradientColor = gradientColor
    // The background must be a GradientDrawable; a null view or any other background throws here.
    val mDrawable = shadowView?.background as GradientDrawable
    if (shadowOpacity > 0) {
        // Only a six-digit colour such as "#RRGGBB" gets alpha added; a colour that already
        // carries alpha is kept as given. shadowOpacity is a percent, so 50 passes 0.5.
        if (gradientColor.length <= 7) {
            gradientColor = addAlpha(gradientColor, shadowOpacity/100.0)
        }
    } else {
        gradientColor = "#B3CCCCCC"
    }
    // The gradient runs from fully transparent to the chosen colour; an unparsable colour falls
    // back to the same default used for zero opacity.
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
    CachingManager.getAppFeed()?.getExtras()?.getBadgeText()?.let {
         // Only en, pt and es are looked up. For those, a missing entry returns null rather than
         // the default text; any other language gets the default.
         var strSubscriptionText = when (getAppLanguage(PersistentManager.getSignatureInfo())) {
            "en" -> it.getEn()?.getSubscription()
            "pt" -> it.getPt()?.getSubscription()
            "es" -> it.getEs()?.getSubscription()
            else -> defaultSubscriptionBadgeText
        }
        return strSubscriptionText
    }
    return defaultSubscriptionBadgeText
}
fun getSubscriptionBadgeTitle() : BadgeTitle? {
    CachingManager.getAppFeed()?.getExtras()?.getBadgeText()?.let {
        var strSubscriptionText = when (getAppLanguage(PersistentManager.getSignatureInfo())) {
            "en" -> it.getEn()
            "pt" -> it.getPt()
            "es" -> it.getEs()
            else -> null
        }
        return strSubscriptionText
    }
    return null
}
fun getSubscriptionHelpText(context: Context): String? {
    val defText = context.resources?.getString(R.string.text_manage_subscription)
    CachingManager.getAppFeed().subscriptionHelp?.let { subscriptionHelp ->
        return if(AppConstants.isTvodApp()){
            // TVOD apps pick the title by language and store platform. Other apps always use the
            // English title, and a missing title falls back to the resource string.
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
    // With no subscription help in the feed, the result is "" and never null.
    return ""
}

fun handleDownloadClickEventTVOD(fragmentActivity:FragmentActivity, menu: Menu?) {
    val isLoggedIn = AppUtils.isTvodUserLoggedIn()
    if (isLoggedIn) {
        // Items with no recorded state, or with an unknown state code, start a new download
        // through the terms popup.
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
    // This only ever hides the icon and never makes it visible again.
    if (CachingManager.getAppFeed()?.isHasSearchSection() == true && AppConstants.isTvodApp()) {
        if (search != null) {
            search.isVisible = false
        }
    }
}

fun hideShowSettingsIcon(settings: MenuItem?) {
    // With no cached feed the comparison with false fails, so the icon is left as it is.
    if (CachingManager.getAppFeed()?.isHasSettingsSection() == false && AppConstants.isTvodApp()) {
        if (settings != null) {
            settings.isVisible = false
        }
    }
}
