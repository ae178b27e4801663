package core2.maz.com.core2.utills

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.Download
import core2.maz.com.core2.data.api.responsemodel.GetDownloadUrlModel
import core2.maz.com.core2.data.api.responsemodel.PostDownloadItem
import core2.maz.com.core2.data.api.responsemodel.PostDownloadModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.offline.StorageUtils
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.PersistentManager
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * Missing extras keep corner radius enabled.
 */
fun shouldDisableCornerRadius(): Boolean =
    CachingManager.getAppFeed().extras != null &&
            !CachingManager.getAppFeed().extras.shouldShowCornerRadius


fun shouldSetAspectFitSearchThumbs(): Boolean = CachingManager.getAppFeed()?.extras?.setAspectFitSearchThumbs ?: false

fun shouldShowElapsedContentEpg(): Boolean = CachingManager.getAppFeed()?.extras?.showElapsedEPGListItems ?: false

/**
 * Missing extras hide the notification toggle.
 */
fun shouldShowNotificationToggle(): Boolean =
    CachingManager.getAppFeed().extras != null &&
            CachingManager.getAppFeed().extras.isNotificationEnabled

fun shouldShowPlayerInLandscape(): Boolean = CachingManager.getAppFeed()?.extras?.showPlayerInLandscape ?: false

/**
 * Shows the downloads terms-of-service dialog when it is enabled, otherwise starts the download.
 */
private fun showDownloadTOSPopup(activity: FragmentActivity, menu: Menu?) {
    // The storage check runs before any TOS dialog, so a full device never sees the terms.
    if (StorageUtils.checkIfStorageIsAvailableTvod()) { //if memory available
        val download: Download? = CachingManager.getAppFeed().getDownload()
        val tvTos = TextView(activity)
        // With no download configuration in the feed, neither the dialog nor the download happens.
        if (download != null) {
            // Comparing tosPopup with both true and false only checks that it is set, so a null
            // tosPopup skips the dialog and starts the download directly.
            if (download.getTosActive() == true && !PersistentManager.getIsDownloadsTOSPopupDisabled() && (download.getTosPopup() == true || download.getTosPopup() == false)) {
                var description: String? = download.getTosDescription()
                // The non-greedy match turns each {{text}} into a link to the TOS URL. For
                // example, "Accept {{terms}}" becomes "Accept <a href='url'> terms </a>". The
                // matcher scans the unmodified string, so the replacements do not shift its
                // positions.
                val pattern: Pattern =
                    Pattern.compile("\\{\\{(.*?)\\}\\}") //To get text inbetween {{}} like link
                if (description != null) {
                    val matcher: Matcher = pattern.matcher(description)
                    while (matcher.find()) {
                        val old: String? = matcher.group(0)
                        val newPart: String =
                            ("<a href='" + download.getTosUrl() + "'> " + matcher.group(1)
                                    + " </a>")
                        if (old != null && description != null) {
                            description = description.replace(old, newPart)
                        }
                    }
                }
                val result: Spanned
                // FROM_HTML_MODE_LEGACY requires API 24. Older devices use the single-argument
                // overload.
                if (Build.VERSION.SDK_INT >= 24) {
                    result = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    result = Html.fromHtml(description)
                }
                tvTos.setTextSize(14f)
                tvTos.setPadding(24, 20, 24, 0)
                tvTos.setGravity(Gravity.CENTER)
                tvTos.setText(result)
                // Without LinkMovementMethod the generated anchors would not respond to taps.
                tvTos.setMovementMethod(LinkMovementMethod.getInstance())
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(activity)
                        .setTitle(download.getTosTitle()).setCancelable(false)
                        .setPositiveButton(
                            activity.getString(R.string.kAgree),
                            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                                if (download.getTosPopup() == false) {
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
                // Dialog buttons exist only after show(), so their colours are set afterwards.
                alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(Color.BLUE)
                alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(Color.RED)
            } else {
                // The download starts at once when TOS is inactive, was already accepted
                // permanently, or tosPopup is unset.
                startTVODVideoDownloading(activity, menu)
            }
        }
    } else {
        //No memory to download
        StorageUtils.handleFullStorage(activity)
    }
}

fun showGradientShadow(shadowView: View?, height: Int) {
    val shadowOpacity: Int? = CachingManager.getAppFeed()?.extras?.tabBarCustomisation?.android?.shadowOpacity
    val color: String? = CachingManager.getAppFeed()?.extras?.tabBarCustomisation?.color
    // A zero opacity or a missing colour leaves the view's visibility unchanged.
    if (shadowOpacity != null && !(shadowOpacity == 0) && color != null) {
        shadowView?.visibility = View.VISIBLE
        core2.maz.com.core2.utills.getShadowGradientDrawable(
                shadowView,
        shadowOpacity,
        color
        )
        // The view must sit in a RelativeLayout. topMargin places the shadow just below a bar of
        // the given height.
        val params: RelativeLayout.LayoutParams =
            shadowView?.getLayoutParams() as RelativeLayout.LayoutParams
        params.topMargin = height
        shadowView.setLayoutParams(params)
    }
}
fun showToolbarShadow(shadowView: View?) {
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
    if (menu != null) {
        // At most five downloads may be tracked in progressMap at once. A cid already in
        // downloadStateMap passes even at the limit.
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
            UiUtil.showAlertDialogWithListener(
                fragmentActivity,
                null,
                fragmentActivity.getString(R.string.parental_not_set_download),
                fragmentActivity.getString(R.string.kDismiss), null
            )
        } else {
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
                        // Only URLs containing "mp4" in any case are downloaded. Anything else
                        // shows the not-available dialog.
                        if (!AppUtils.isEmpty(drmContentURL) && drmContentURL != null && drmContentURL.contains( "mp4", ignoreCase =  true)) {
                            //remember the download URL for this content id
                            AppFeedManager.downloadURLMap.put(
                                menu.getCid(),
                                drmContentURL
                            )
                            // The whole map is saved so the cid-to-URL mapping outlives the
                            // process.
                            PersistentManager.setDownloadURLsMap(AppFeedManager.downloadURLMap)
                            if (drmContentURL != null) {
                                // A missing identifier is passed as an empty string.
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
                            var obj: PostDownloadItem? = null
                            // The item carries season and series cids only when the parent is a
                            // season or limitedSeries and the grandparent is a series or
                            // limitedSeries. Otherwise only the content cid is posted.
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
                            // The post API takes a list, but one download sends a single item.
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
                                ), TvodDownloadCallback(menu, fragmentActivity)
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

                    @Override
                    override fun onError(errorCode: Int) {
                    }
                })
        }
    }
}

fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
    when (val value = get(it)) {
        is JSONArray -> {
            // Arrays are rebuilt as objects keyed "0", "1", … so nested values convert
            // recursively, and their values become the list. For example, ["a",{"b":1}] becomes
            // ["a",{b=1}].
            val map = (0 until value.length()).associate { Pair(it.toString(), value.get(it)) }
            JSONObject(map).toMap().values.toList()
        }
        is JSONObject -> value.toMap()
        // The JSON null sentinel becomes a Kotlin null in the map.
        JSONObject.NULL -> null
        else -> value
    }
}

fun updateLocaleLanguageGloballyInApp(context: Context, activity: Activity, intent: Intent, language: String) {
    // An empty language changes nothing and does not restart the activity.
    if(!AppUtils.isEmpty(language)){
        PersistentManager.setPreferenceApplicationLanguage(language)
        // The locale is taken from the signature info rather than the language argument.
        Utils.updateLanguageLocale(context, getAppLanguage(PersistentManager.getSignatureInfo()))
        activity.finish()
        activity.startActivity(intent)
        // Zero animations make the restart look like an in-place refresh.
        activity.overridePendingTransition(0, 0)
    }
}
