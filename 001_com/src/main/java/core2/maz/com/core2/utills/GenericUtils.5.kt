package core2.maz.com.core2.utills

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.graphics.BlendModeColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.torritra.customLayouts.image.MazImageView
import com.valsafen.android.api.source.addescription.GoogleImaAdDescription
import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.Entitlements
import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.usersync.RememberSpot
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.adapter.BannerViewPagerAdapter

/**
 * Each flag shows its own dialog, so several true flags show several dialogs. The context must be
 * an Activity or null, or the cast throws.
 */
fun presentExpiredOrNotAvailableRegionPopUp(context: Context? = null, isLocked: Boolean = false, isExpired: Boolean = false, isNotAvailableYourRegion: Boolean = false) {
    if (isLocked) {
        val activity = context as Activity?
        UiUtil.showAlertDialogWithListener(activity, activity?.resources?.getString(R.string.kLocked), activity?.resources?.getString(R.string.this_content_is_locked), activity?.resources?.getString(R.string.kOk), null)
    }

    if (isExpired) UiUtil.showAlertDialog(context as Activity?, context?.getString(R.string.kSelectedContentNotAvailable), false, context?.getString(R.string.kExpired))

    if (isNotAvailableYourRegion) UiUtil.showAlertDialog(context as Activity?, context?.getString(R.string.kVideoNotAvailableRegionPopUpMessage), false, context?.getString(R.string.kNotAvailable))
}

fun removeBlankSeasonMenus(dataMenu: List<Menu>): List<Menu> {
    val menusBefore: MutableList<Menu> = ArrayList()
    for (menu in dataMenu) {
        // Keeps only menus whose identifier resolves in the app feed, in their original order.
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
    // The service is fetched from the application context, so the passed context is not kept.
    // Cancelling an id with no notification has no effect.
    val manager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.cancel(notification_id)
}

fun removeSuccessfulEntitlementFromPreference(saveEntitlementRequestModel: SaveEntitlementRequestModel) {
    var entitlementFallBackDataFromPreference = getEntitlementFallBackDataFromPreference()
    if (entitlementFallBackDataFromPreference.isNotEmpty()) {
        // Removes every saved entry with the same bundle token, and the set drops duplicates.
        entitlementFallBackDataFromPreference = entitlementFallBackDataFromPreference.filter {
            it.bundle_token != saveEntitlementRequestModel.bundle_token
        }.toHashSet()
    }
    // An empty result is stored as an empty string rather than an empty JSON array.
    if (entitlementFallBackDataFromPreference.isEmpty()) PersistentManager.setSavedFallBackEntitlementData("") else PersistentManager.setSavedFallBackEntitlementData(Gson().toJson(entitlementFallBackDataFromPreference))
}

/**
 * @param endsAtTime // time in UTC.
 * @return boolean value either true or false
 */
fun rentalEndTimeValidation(endsAtTime: String?): Boolean {
    var isRentalPeriodLife = false

    if (!TextUtils.isEmpty(endsAtTime)) {
        val entitlementEndsAtTime = AppUtils.convertIntoLocalTime(endsAtTime)
        val currentTime = AppUtils.getCurrentDateTime()

        Log.e("UTC Date:- ", endsAtTime.toString())
        Log.e("Local Date:- ", entitlementEndsAtTime)

        // True while the current time is at or before the end time. An empty or null end time
        // gives false.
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
    // Only the first active entry with a matching token counts. A null list or no match gives
    // "NA".
    val entitlements = entitlementDataList?.firstOrNull { it.bundleToken == bundleToken && it.isActive }

    return if (TextUtils.isEmpty(entitlements?.endsAt)) "NA" else AppUtils.convertIntoLocalTime(entitlements?.endsAt)
}

fun setBadgeOnInterstitial(badgeIds: ArrayList<String>?, constraintLayout: ConstraintLayout, mActivity: Activity) {

    val badges = CachingManager.getAppFeed().badges
    if (badgeIds != null && badgeIds.size > 0 && badges != null && badges.size > 0) {
        val badgeLayout = constraintLayout.findViewById<LinearLayout>(R.id.badgesLayout)
        // Old badges are cleared so repeated calls do not stack images.
        badgeLayout?.removeAllViews()
        for (badgeId in badgeIds) {
            for (badge in badges) {
                if (badge.identifier == badgeId && badge.cover?.url != null) {
                    // Only position 0 badges are shown on the interstitial. A badge id that
                    // matches several badges adds one image per match.
                    if (badge.position != null && badge.position == 0) {
                    val imageButton = MazImageView(mActivity)
                    val margin = BannerViewPagerAdapter.convertDpToPixel(5f, mActivity).toInt()
                    val height: Int = AppUtils.getDimension(mActivity, 20)
                    val width: Int = AppUtils.getDimension(mActivity, 50)

                    // Adding the view first gives it default LinearLayout params from the parent,
                    // which the cast on the next line depends on.
                    badgeLayout.addView(imageButton)
                    val layoutParams = imageButton.layoutParams as LinearLayout.LayoutParams

                    layoutParams.height = height
                    layoutParams.width = width
                    layoutParams.setMargins(margin, margin, margin, margin)
                    imageButton.loadImage(badge.cover?.url)
                    imageButton.id = View.generateViewId()
                    imageButton.elevation = 100f
                    badgeLayout.visibility = View.VISIBLE
                    // The layouts become visible only once at least one badge image has been
                    // added.
                    constraintLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}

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
    deleteViewIds.forEach {
        articleImageFrame.removeView(articleImageFrame.findViewById(it))
    }

    if (badgeIds != null && badgeIds.size > 0 && badges != null && badges.size > 0) {
        for (badgeId in badgeIds) {
            for (badge in badges) {
                if (badge.identifier == badgeId) {
                    if ((badge.cover != null) && (badge.cover?.url != null))
                    {
                        // Position 0 badges belong to the interstitial layout and are skipped
                        // here.
                        if (badge.position != null && badge.position == 0) {
                            continue
                        }
                        val imageButton = MazImageView(mActivity)
                        // The view is added before its layout params are read, so the parent has
                        // already given it ConstraintLayout params for the cast below.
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
                        // Positions 1 to 4 pin the badge to a corner: top-start, top-end,
                        // bottom-end, bottom-start. Positions 5 to 8 centre it along the top, end,
                        // bottom or start edge, and 9 centres it. Any other value adds no
                        // constraints.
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
                        // Reassigning the params makes the view lay out again with the new
                        // constraints.
                        imageButton.layoutParams = layoutParams

                    }
                }
            }
        }
    }
}

fun setColorFilterForDrawable(drawable: Drawable, color: Int, mode: Mode) {
    // BlendModeColorFilter exists from API 29. Older versions use the PorterDuff form, with the
    // mode mapped to each.
    if (Build.VERSION.SDK_INT >= 29) {
        drawable.colorFilter = BlendModeColorFilter(color, getBlendMode(mode))
    } else {
        drawable.setColorFilter(color, getPorterDuffMode(mode));
    }
}

fun setColorFilterForImageView(imageView: ImageView, color: Int, mode: Mode) {
    if (Build.VERSION.SDK_INT >= 29) {
        imageView.colorFilter = BlendModeColorFilter(color, getBlendMode(mode))
    } else {
        imageView.setColorFilter(color, getPorterDuffMode(mode));
    }
}

fun setCuePoints(adUrl: String, isTrailer: Boolean, trailer: Menu?, menu: Menu?): ArrayList<GoogleImaAdDescription> {
    val descriptionList = arrayListOf<GoogleImaAdDescription>()

    var cuepoints: String? = null
    // A trailer takes its cue points from the trailer item, anything else from the menu item.
    cuepoints = if (isTrailer) {
        trailer?.cuepoints
    } else {
        menu?.cuepoints
    }
    val cuePointsTimeList = AppUtils.getCuePointsTimeListInSecond(cuepoints)

    // Cue points are used only when at least one parses and one of the two non-VMAP settings is
    // on.
    if (cuePointsTimeList.isNotEmpty() && (AppUtils.isNonVmapAdBreakFrequency() || AppUtils.isNonVmapCuePointKey())) {
        val currentDuration = if (isTrailer) {
            RememberSpot.getInstance(MyApplication.getAppContext()).getCurrentTimeInSeconds(trailer)
        } else {
            RememberSpot.getInstance(MyApplication.getAppContext()).getCurrentTimeInSeconds(menu)
        }

        // The first break is placed at the saved resume position, truncated to whole seconds (42.7
        // becomes "42"). One break per cue point follows it.
        descriptionList.add(GoogleImaAdDescription.Builder().source(adUrl).timeOffset(currentDuration.toInt().toString()).build())
        for (element in cuePointsTimeList) {
            descriptionList.add(GoogleImaAdDescription.Builder().source(adUrl).timeOffset(element.toString()).build())
        }
    } else {
        // The frequency must be above zero, otherwise the step would be zero or negative and the
        // loop would never end.
        if (AppUtils.isNonVmapAdBreakFrequency() && CachingManager.getAppFeed().nonVmapAdBreakFrequency > 0) {
            var tmpDuration = 0

            val menuDuration = AppUtils.getDuration(menu?.duration)

            while (tmpDuration < menuDuration) {
                descriptionList.add(GoogleImaAdDescription.Builder().source(adUrl).timeOffset(tmpDuration.toString()).build())
                // Offsets start at 0 and step by the feed frequency in seconds, stopping before
                // the duration. With a frequency of 10 and a duration of 1500, the offsets are
                // "0", "600" and "1200".
                tmpDuration += CachingManager.getAppFeed().nonVmapAdBreakFrequency * 60 // frequency minutes to seconds
            }
        } else {
            // With neither cue points nor a frequency, a single description with only the source
            // and no time offset is returned.
            val description = GoogleImaAdDescription.Builder().source(adUrl).build()
            descriptionList.add(description)
        }
    }
    return descriptionList
}

fun setViewMargin(view: View, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
    // Does nothing when the view has no params or they do not support margins.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams
    params?.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    if (params != null) view.layoutParams = params
}
