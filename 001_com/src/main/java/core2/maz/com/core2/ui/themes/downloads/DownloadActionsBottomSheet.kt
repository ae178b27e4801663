/*
 * Shows a bottom sheet listing download actions for one menu item and runs the action of whichever
 * row is tapped. All state arrives through constructor properties. onCreateDialog opens the sheet
 * fully expanded, and onViewCreated themes the header from the cached Download before building the
 * adapter with a click lambda that switches on the row's action code. The two play actions may
 * first show a cellular warning, whose yes callback continues to watchTrailerClickListener or
 * watchNowClickListener. The other actions start, pause or delete a download through
 * DownloadVideo, or open InterstitialActivity, and most branches end by dismissing the sheet.
 */
package core2.maz.com.core2.ui.themes.downloads

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.DownloadFeedManager
import core2.maz.com.core2.data.api.responsemodel.Download
import core2.maz.com.core2.data.api.responsemodel.DownloadActionItemModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.parentallock.PLCInterstitialController
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.ValsaFenActivity
import core2.maz.com.core2.ui.activities.VideoActivity
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.DialogClickInterface
import core2.maz.com.core2.utills.UiUtil
import core2.maz.com.core2.utills.getCellularPlaybackWarningTitleAndMessage
import core2.maz.com.core2.utills.isConnectedToCellular
import core2.maz.com.core2.utills.isValsaFenEnabled
import core2.maz.com.core2.utills.startTVODVideoDownloading
import java.io.Serializable

/**
 * The type parameter is only compared with 2, which makes episodeMenu replace menu for the
 * watch-now path and its download-state lookup.
 */
class DownloadActionsBottomSheet (
    private val menu: Menu? = null,
    private val isDownloadSection: Boolean = true,
    private val itemActionModels: ArrayList<DownloadActionItemModel>? = null,
    private val episodeMenu: Menu?=null,
    private val fragment: Fragment?=null,
    private val sectionIdentifier: Int = 0,
    private val mazIdIdentifier: String = "",
    private val type: Int=1,
    private val plcInterstitialController: PLCInterstitialController?=null
) : BottomSheetDialogFragment(){

    /**
     * Built in onViewCreated once the action list, typeface and theme flag are known.
     */
    private var downloadActionsAdapter: DownloadActionsAdapter? = null
    /**
     * Assigned from CachingManager.getDownload() each time the view is created.
     */
    private var downloadHash: Download? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog in its
        // default onCreateDialog.
        val dialog =  super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, dragging down hides the sheet instead of stopping at the peek
        // height, so the sheet is either fully open or gone.
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.download_actions_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This typeface is handed to the adapter for the action rows.
        val primaryFont = FontManger.getTypeface(FontManger.getPrimaryFontName(requireContext()))
        FontManger.getTypeface(FontManger.getSecondaryFontName(requireContext()))

        val layout = view.findViewById<ConstraintLayout>(R.id.downloadOptionsBottomSheet)
        val fileName = view.findViewById<TextView>(R.id.tvFileName)
        val fileDetails = view.findViewById<TextView>(R.id.tvFileDetails)
        val rvDownloadActions = view.findViewById<RecyclerView>(R.id.rvDownloadActions)

        val download = CachingManager.getDownload()
        this.downloadHash = download
        // Dark styling needs both a cached Download flagged dark and isDownloadSection true, so a
        // null Download gives light styling. For example, isDarkTheme true with isDownloadSection
        // false still gives a white background and black text.
        val isDarkModeEnabled = download?.isDarkTheme == true && isDownloadSection

        //setting layout background, text colors
        layout?.setBackgroundColor(if (isDarkModeEnabled) Color.BLACK else Color.WHITE)
        fileName?.setTextColor(if (isDarkModeEnabled) Color.WHITE else Color.BLACK)
        fileDetails?.setTextColor(if (isDarkModeEnabled) Color.WHITE else Color.BLACK)

        // setting file name and description
        fileName?.text = menu?.title
        // With a null menu, both header texts are set to null.
        fileDetails?.text = menu?.subtitle

        // The click lambda receives an adapter position and reads the action from the same
        // itemActionModels list. A null list or a null action matches no branch, so the tap does
        // nothing.
        downloadActionsAdapter = DownloadActionsAdapter(
            itemActionModels,
            primaryFont,
            isDarkModeEnabled,
            { position ->
                when (itemActionModels?.get(position)?.action) {
                    1 -> {
                        // The warning is considered only when the app feed has extras with a
                        // cellularPlaybackWarning. Otherwise the trailer plays at once.
                        if (CachingManager.getAppFeed().extras != null && CachingManager.getAppFeed().extras.cellularPlaybackWarning != null) {
                            if (isConnectedToCellular(requireContext())) {
                                    val (title, message) = getCellularPlaybackWarningTitleAndMessage()

                                    // Only onYesClick is overridden, so the trailer starts and the
                                    // sheet dismisses only after the user confirms.
                                    UiUtil.showPreCellularAlertActivity(
                                        activity,
                                        title,
                                        message,
                                        menu,
                                        position,
                                        object : DialogClickInterface {
                                            override fun onYesClick(cellularAlertConfirmationEnabled: Boolean?) {
                                                // save user confirmation if user checked don't show this again checkbox
                                                if (cellularAlertConfirmationEnabled != null && cellularAlertConfirmationEnabled == true) {
                                                    if (fragment != null && isAdded) {
                                                        CachingManager.saveCellularAlertConfirmation(
                                                            true
                                                        )
                                                    }
                                                }

                                                watchTrailerClickListener()
                                            }
                                        } as DialogClickInterface)
                            } else {
                                watchTrailerClickListener()
                            }
                        } else {
                            watchTrailerClickListener()
                        }
                    }

                    0 -> {
                        // This local shadows the property, so with type 2 the download-state
                        // lookup below uses episodeMenu's cid.
                        val menu = if (type == 2) episodeMenu else menu

                        if (CachingManager.getAppFeed().extras != null && CachingManager.getAppFeed().extras.cellularPlaybackWarning != null) {
                            // The warning needs both a cellular connection and an entry for this
                            // cid in downloadStateMap. If there is no entry, playback goes
                            // straight to watchNowClickListener.
                            if (isConnectedToCellular(requireContext()) && AppFeedManager.downloadStateMap != null && AppFeedManager.downloadStateMap
                                    .containsKey(menu?.cid)
                            ) {
                                val downloadState = AppFeedManager.downloadStateMap[menu?.cid]

                                // Any stored state other than 1004 shows the alert, while 1004
                                // plays immediately.
                                if (downloadState != 1004) {
                                    val (title, message) = getCellularPlaybackWarningTitleAndMessage()

                                    // The alert receives the constructor's menu through
                                    // this@DownloadActionsBottomSheet, not the shadowed local.
                                    UiUtil.showPreCellularAlertActivity(
                                        this@DownloadActionsBottomSheet.context as Activity?,
                                        title,
                                        message,
                                        this@DownloadActionsBottomSheet.menu,
                                        position,
                                        object : DialogClickInterface {
                                            override fun onYesClick(cellularAlertConfirmationEnabled: Boolean?) {
                                                // save user confirmation if user checked don't show this again checkbox
                                                if (cellularAlertConfirmationEnabled != null && cellularAlertConfirmationEnabled == true) {
                                                    if (fragment != null && isAdded) {
                                                        CachingManager.saveCellularAlertConfirmation(
                                                            true
                                                        )
                                                    }
                                                }

                                                watchNowClickListener()
                                            }
                                        } as DialogClickInterface)
                                } else {
                                    watchNowClickListener()
                                }
                            } else {
                                watchNowClickListener()
                            }
                        } else {
                            watchNowClickListener()
                        }
                    }

                    4 -> {
                        // When the device is offline, a no-internet alert is shown and the sheet
                        // is still dismissed below.
                        if (AppUtils.isInternetAvailableOnDevice()) {
                            // A URL cached in downloadURLMap for this cid is used directly, with
                            // an empty string as fallback. Without one, startTVODVideoDownloading
                            // runs, but only if the fragment still has an activity.
                            if (AppFeedManager.downloadURLMap != null && AppFeedManager.downloadURLMap
                                    .containsKey(menu?.cid)
                            ) {
                                val downloadFile = DownloadVideo(
                                    context,
                                    menu?.identifier ?: "",
                                    AppFeedManager.downloadURLMap[menu?.cid] ?: ""
                                )
                                downloadFile.startTvodDownload()
                            } else {
                                activity?.let { startTVODVideoDownloading(it, menu) }
                            }
                        } else {
                            UiUtil.showAlertDialog(
                                activity,
                                activity?.getString(R.string.no_internet_msg),
                                false, ""
                            )
                        }

                        // Runs after either branch, whether a download started or the offline
                        // alert was shown.
                        dismiss()
                    }

                    // Codes 5 and 6 share the delete path, keyed by the menu's identifier and
                    // contentUrl.
                    5, 6 -> {
                        val downloadFile =
                            DownloadVideo(context, menu?.identifier ?: "", menu?.contentUrl ?: "")
                        downloadFile.deleteFile()

                        val downloadTitle = menu?.title
                        // The delete is logged with category "Downloads" and action "Delete
                        // Download", plus the item's title and content URL.
                        GoogleAnalyaticHandler.logEventToGA(
                            "Downloads", "Delete Download",
                            downloadTitle,
                            menu?.contentUrl
                        )

                        dismiss()
                    }

                    3 -> {
                        val downloadFile =
                            DownloadVideo(context, menu?.identifier ?: "", menu?.contentUrl ?: "")
                        // Pause builds DownloadVideo from the same identifier and contentUrl as
                        // delete, so both address the same download.
                        downloadFile.pauseTvodDownload()

                        dismiss()
                    }

                    2 -> {
                        val intent = Intent(activity, InterstitialActivity::class.java)
                        intent.putExtra("menu", menu as Serializable?)
                        // The position extra is the menu's index in the downloads list, as
                        // computed by DownloadFeedManager.getIndexOfMenuInDownloads.
                        intent.putExtra(
                            "position",
                            DownloadFeedManager.getIndexOfMenuInDownloads(menu)
                        )
                        // This flag tells InterstitialActivity that it was opened from the
                        // downloads section.
                        intent.putExtra("is_coming_from_downloads", true)
                        startActivity(intent)

                        dismiss()
                    }

                    7 -> {
                        // Code 7 only closes the sheet.
                        dismiss()
                    }
                }
            })

        // Actions are laid out in a vertical, non-reversed list.
        rvDownloadActions?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvDownloadActions?.adapter = downloadActionsAdapter

    }

    /**
     * Chooses the same item as the local in action 0: episodeMenu when type is 2, otherwise menu.
     */
    private fun watchNowClickListener(){
        val clickedDownloadHistoryItem = if (type == 2) {
            episodeMenu
        }else{
            menu
        }
        // The clicked item is recorded before the controller is called. With a null
        // plcInterstitialController, the item is only recorded and the sheet closes.
        DownloadFeedManager.setClickedMenuDownloadSection(clickedDownloadHistoryItem)
        plcInterstitialController?.onPlayButtonClick(clickedDownloadHistoryItem)
        dismiss()
    }
    /**
     * Always plays the constructor's menu, even when type is 2.
     */
    private fun watchTrailerClickListener(){
        // The player activity is chosen at click time from isValsaFenEnabled.
        val videoIntent = Intent(
            context,
            if (isValsaFenEnabled()) ValsaFenActivity::class.java else VideoActivity::class.java
        )
        videoIntent.putExtra("menu", menu as Serializable?)
        videoIntent.putExtra("is_trailer", true)
        videoIntent.putExtra("isComingFromExtra", true)
        // The trailer intent always carries position 0 and sets both is_trailer and
        // isComingFromExtra to true.
        videoIntent.putExtra("position", 0)
        startActivity(videoIntent)
        // dismiss is called right after startActivity, so the sheet does not remain behind the
        // player.
        dismiss()
    }
}
