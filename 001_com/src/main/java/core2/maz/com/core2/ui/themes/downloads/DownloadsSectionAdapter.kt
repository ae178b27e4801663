/*
 * Renders a RecyclerView of downloaded content and wires each row's taps to playback, navigation
 * and download actions. Each row is either a single video or a series; the type comes from the
 * menu's catalog string. Binding reads shared download state from AppFeedManager.downloadStateMap
 * and progressMap, sizes from PersistentManager or the video file on external storage, and lock,
 * expiry and region flags from utility checks. Status labels are applied in a fixed order so that
 * later checks override earlier ones. Click listeners capture the flags computed during that bind,
 * but read the download state again when tapped.
 */
package core2.maz.com.core2.ui.themes.downloads

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torritra.customLayouts.image.MazImageView
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.DownloadFeedManager
import core2.maz.com.core2.data.api.responsemodel.DownloadingDetailsModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.parentallock.PLCInterstitialController
import core2.maz.com.core2.managers.FileManager
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.fragments.BaseFragment
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.FileSizeConvertor
import core2.maz.com.core2.utills.ImageCoverHandler
import core2.maz.com.core2.utills.Mode
import core2.maz.com.core2.utills.getDownloadIconTVOD
import core2.maz.com.core2.utills.getExpiresOnDate
import core2.maz.com.core2.utills.isDownloadedFileExpired
import core2.maz.com.core2.utills.isItemFreeToWatch
import core2.maz.com.core2.utills.isShowPlayIcon
import core2.maz.com.core2.utills.isTvodItemPurchased
import core2.maz.com.core2.utills.openBottomSheetForDownloadedItemSection
import core2.maz.com.core2.utills.openBottomSheetForDownloadedItemTheme
import core2.maz.com.core2.utills.openBottomSheetForPausedItem
import core2.maz.com.core2.utills.openBottomSheetForSeriesCompletedItem
import core2.maz.com.core2.utills.presentExpiredOrNotAvailableRegionPopUp
import core2.maz.com.core2.utills.setColorFilterForImageView
import java.io.File
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Holds the caller's menu list by reference, so removeAt also changes that list. The fragment's
 * parentFragment must be a BaseFragment, and its activity a MainActivity, for the series
 * navigation casts below to succeed.
 */
class DownloadsSectionAdapter(
    private val fragmentActivity: FragmentActivity?,
    private var menus: ArrayList<Menu>?,
    private var fragment: Fragment,
    private var sectionIdentifier: Int,
    private var mazIdIdentifier: String,
    private var plcInterstitialController: PLCInterstitialController? = null
) :
    RecyclerView.Adapter<DownloadsSectionAdapter.DownloadedContentViewHolder>() {


    /**
     * Returns 2 when the catalog equals "series" or "limitedSeries", ignoring case, and 1
     * otherwise. For example, "Series" gives 2, while a null menu or catalog gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val menu = menus?.get(position)
        val catalog = menu?.catalog
        return if ("series".equals(catalog, ignoreCase = true) || "limitedSeries".equals(
                menus?.get(position)?.catalog, ignoreCase = true
            )
        ) {
            2
        } else {
            1
        }
    }

    /**
     * A null list counts as empty, so no rows are shown.
     */
    override fun getItemCount(): Int {
        return menus?.size ?: 0
    }

    /**
     * Both view types inflate the same layout into a DownloadedVideoViewHolder. The cast in
     * onBindViewHolder depends on that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadedContentViewHolder {
        return if (viewType == 1) {
            DownloadedVideoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_download_video_item, parent, false)
            )
        } else {
            DownloadedVideoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_download_video_item, parent, false)
            )
        }
    }

    // Download states: 1002 downloading, 1003 paused, 1004 downloaded
    override fun onBindViewHolder(holder: DownloadedContentViewHolder, position: Int) {
        val menu = menus?.get(position)
        // This cast holds only because onCreateViewHolder creates no other holder class.
        val viewHolder = holder as DownloadedVideoViewHolder
        val viewType = getItemViewType(position)
        val isSeriesItem = viewType == 2
        // Recycled holders may still hide these views or carry a label colour from an earlier row,
        // so both are reset on every bind.
        viewHolder.ivDownloadStatus.visibility = View.VISIBLE
        viewHolder.ivInfo.visibility = View.VISIBLE
        viewHolder.tvFileStatus.setTextColor(Color.parseColor("#eb3e3f"))
        setColorFilterForImageView(viewHolder.ivInfo, Color.parseColor("#eb3e3f"), Mode.SRC_ATOP)
        viewHolder.videoTitle.text = menu?.title
        var isItemLocked = false
        var isItemExpired = false
        // Accumulates the series total or holds the single video's size. It stays 0 when neither a
        // stored model nor a file exists.
        var totalFileSize: Long = 0
        var downloadingDetailsModel: DownloadingDetailsModel? = null
        if (isSeriesItem) {
            val seasons = menu?.menus
            seasons?.let {
                for (season in it) {
                    // For each episode, the stored model's fileSize is preferred, and the length
                    // of ".Videos/<cid>.mp4" is the fallback. The variable is left holding the
                    // last episode's model, which the downloading label below then reads.
                    season.menus?.let { episodes ->
                        episodes.forEach { singleEpisode ->
                            downloadingDetailsModel =
                                PersistentManager.getDownloadingDetailsModel(singleEpisode?.cid)
                            if (downloadingDetailsModel != null) {
                                totalFileSize += downloadingDetailsModel!!.fileSize
                            } else {
                                val file = FileManager.getFileOnExternalDirectory(
                                    ".Videos${File.separator}${singleEpisode?.cid}.mp4"
                                )
                                if (file != null) {
                                    totalFileSize += file.length()
                                }
                            }
                        }
                    }
                }
                // Chooses the singular or plural string by season count. One season gives "1 "
                // plus kSeason, and three give "3 " plus kSeasons.
                if (it.size == 1) {
                    viewHolder.videoDuration.text = "${it.size} ${this.fragmentActivity?.getString(R.string.kSeason)}"
                } else {
                    viewHolder.videoDuration.text = "${it.size} ${this.fragmentActivity?.getString(R.string.kSeasons)}"
                }
            }
        } else {
            // Hides a single-video row when its mp4 is not found under the external directory.
            if (!FileManager.checkIfFolderExistsOnExternalDirectory(".Videos${File.separator}${menu?.cid}.mp4")) {
                viewHolder.mainConstraintLayout.visibility = View.GONE
            } else {
                viewHolder.mainConstraintLayout.visibility = View.VISIBLE
            }
            // A video is locked when it is neither free to watch nor covered by a purchased TVOD
            // bundle. A null menu or a missing bundle also counts as locked. Series rows never
            // reach this check, so they are never locked.
            if (menu == null || !isItemFreeToWatch(menu)) {
                val menuAccessBundleModel = menu?.menuAccess?.menuAccessBundleModel
                if (menuAccessBundleModel == null ||
                    !isTvodItemPurchased(menuAccessBundleModel)
                ) {
                    isItemLocked = true
                }
            }
            // Unlike the series branch, this assigns the size rather than adding to it.
            downloadingDetailsModel = PersistentManager.getDownloadingDetailsModel(menu?.cid)
            if (downloadingDetailsModel != null) {
                totalFileSize = downloadingDetailsModel!!.fileSize
            } else {
                val file =
                    FileManager.getFileOnExternalDirectory(".Videos${File.separator}${menu?.cid}.mp4")
                if (file != null) {
                    totalFileSize = file.length()
                }
            }


            viewHolder.videoDuration.text = AppUtils.formatDuration(menu?.duration)
        }
        // Shows the formatted byte count. It reads 0 size when nothing was found.
        viewHolder.videoFileSize.text = FileSizeConvertor.getSize(totalFileSize)

        if (isItemLocked) {
            viewHolder.ivLock.visibility = View.VISIBLE
        } else {
            viewHolder.ivLock.visibility = View.GONE
        }
        // With no map entry, both progress views are hidden. In the downloaded state only the
        // progress views are hidden. Any other state shows the downloading text and bar instead
        // and hides the status label.
        if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
            val state = AppFeedManager.downloadStateMap[menu?.cid]
            if (state != null && state == 1004) {
                viewHolder.videoFileStatus.visibility = View.GONE
                viewHolder.downloadingProgress.visibility = View.GONE
            } else {
                viewHolder.clFileStatus.visibility = View.GONE
                viewHolder.videoFileStatus.visibility = View.VISIBLE
                viewHolder.downloadingProgress.visibility = View.VISIBLE
                // Shows the downloaded and total sizes, for example "Downloading... (12 MB of 48
                // MB)". Each value falls back to 0 when no model is stored.
                viewHolder.videoFileStatus.text = "${fragmentActivity?.resources?.getString(R.string.kDownloading)}... (${
                    FileSizeConvertor.getSize(downloadingDetailsModel?.progress ?: 0L)
                } of ${FileSizeConvertor.getSize(downloadingDetailsModel?.fileSize ?: 0L)})"
                // The bar uses progressMap's value for this cid, or 0 when there is none.
                viewHolder.downloadingProgress.progress = AppFeedManager.progressMap[menu?.cid] ?: 0
            }
        } else {
            viewHolder.videoFileStatus.visibility = View.GONE
            viewHolder.downloadingProgress.visibility = View.GONE
        }

        // Lock handling runs after the progress block, so a locked row shows the kLocked label and
        // loses its options and download icons.
        if (isItemLocked) {
            viewHolder.ivDotOptions.visibility = View.GONE
            viewHolder.ivDownloadStatus.visibility = View.GONE
            viewHolder.clFileStatus.visibility = View.VISIBLE
            viewHolder.tvFileStatus.text = fragmentActivity?.resources?.getString(R.string.kLocked)
        } else {
            viewHolder.clFileStatus.visibility = View.GONE
            viewHolder.ivDotOptions.visibility = View.VISIBLE
        }

        // Expiry is checked only for completed downloads. The flag stays false for every other
        // state and is captured by the listeners below.
        if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
            val state = AppFeedManager.downloadStateMap[menu?.cid]
            if (state != null && state == 1004) {
                isItemExpired = ((menu?.let { isDownloadedFileExpired(it) }) == true)
                if (isItemExpired) {
                    viewHolder.ivDotOptions.visibility = View.GONE
                    viewHolder.ivDownloadStatus.visibility = View.GONE
                    viewHolder.clFileStatus.visibility = View.VISIBLE
                    viewHolder.tvFileStatus.text = fragmentActivity?.resources?.getString(R.string.kExpired)
                } else {
                    // The label is cleared only for unlocked rows, so the kLocked text set above
                    // survives here.
                    if (!isItemLocked) {
                        viewHolder.clFileStatus.visibility = View.GONE
                        viewHolder.ivDotOptions.visibility = View.VISIBLE
                    }

                    // Show the expiry date when the download expires within 30 days
                    if (menu != null && menu.expires_at != 0.toLong()
                        && menu.expires_at * 1000 - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(30)
                    ) {
                        // expires_at is in seconds, so it is multiplied by 1000 before comparing
                        // with the current time in milliseconds. If 10 days remain, 864000000 ms
                        // is below the 30-day limit and the date is shown. A zero expires_at is
                        // skipped. This label is grey and hides the info icon.
                        viewHolder.clFileStatus.visibility = View.VISIBLE
                        viewHolder.ivInfo.visibility = View.GONE
                        viewHolder.tvFileStatus.setTextColor(Color.parseColor("#bbbbbb"))
                        viewHolder.tvFileStatus.text =
                            "${fragmentActivity?.resources?.getString(R.string.kExpiresOn)} ${getExpiresOnDate(menu.expires_at)}"
                    }
                }
            }
        }


        // A String previewImage with previewSizes takes priority. Otherwise the image and sizes
        // fields are used. Either way, the best URL for requested size 160 is chosen and the base
        // URL is passed alongside it.
        val imageURL = menu?.previewImage as? String
        if (imageURL != null) {
            val previewSizes = menu?.previewSizes
            val bestURL = ImageCoverHandler.getBestImageUrl(previewSizes, 160, imageURL)
            ImageCoverHandler.loadImage(imageURL, bestURL, viewHolder.itemFeedImage)
        } else {
            val sizes = menu?.sizes
            val bestURL = ImageCoverHandler.getBestImageUrl(sizes, 160, menu?.image)
            ImageCoverHandler.loadImage(menu?.image, bestURL, viewHolder.itemFeedImage)
        }
        viewHolder.itemFeedImage.contentDescription = menu?.imageAltTag

        // Series rows show an arrow for drilling into seasons. Videos get the icon that
        // getDownloadIconTVOD picks for the menu.
        if (isSeriesItem) {
            viewHolder.ivDownloadStatus.setImageDrawable(
                this.fragmentActivity?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.ic_right_arrow
                    )
                })
        } else {
            viewHolder.ivDownloadStatus.setImageDrawable(
                getDownloadIconTVOD(
                    fragmentActivity,
                    menu
                )
            )
        }

        // The play overlay is never shown on series rows, whatever isShowPlayIcon returns.
        if (isShowPlayIcon() && !isSeriesItem) {
            viewHolder.ivPlay.visibility = View.VISIBLE
        } else {
            viewHolder.ivPlay.visibility = View.GONE
        }

        // This runs last, so the region label and its colours win over the locked, expired and
        // expiry-date states. After the assertion, menu is smart-cast to non-null, which lets the
        // listeners below use menu.cid directly.
        if (menu!!.isNotAvailableInYourRegion) {
            viewHolder.ivDotOptions.visibility = View.GONE
            viewHolder.ivDownloadStatus.visibility = View.GONE
            viewHolder.ivInfo.visibility = View.VISIBLE
            viewHolder.clFileStatus.visibility = View.VISIBLE
            viewHolder.tvFileStatus.text = fragmentActivity?.resources?.getString(R.string.kNotAvailableInYourRegion)
            viewHolder.tvFileStatus.setTextColor(Color.parseColor("#EB8B47"))
            setColorFilterForImageView(viewHolder.ivInfo, Color.parseColor("#EB8B47"), Mode.SRC_ATOP)
        }


        // isItemLocked and isItemExpired are the values from this bind. The download state, by
        // contrast, is read again from the shared map each time the row is tapped.
        viewHolder.mainConstraintLayout.setOnClickListener {
            // Series rows navigate, with the menu's cid, to a "downloadSeries" screen listing the
            // seasons. Region-blocked series do nothing.
            if (isSeriesItem) {
                if (menu.isNotAvailableInYourRegion) {
                    return@setOnClickListener
                }
                (fragment.parentFragment as BaseFragment).replaceFragment(menu.title,
                    sectionIdentifier,
                    menu.menus,
                    "downloadSeries",
                    mazIdIdentifier,
                    sectionIdentifier,
                    menu,
                    (fragment.requireActivity() as MainActivity),
                    menu.cid,
                    null
                )
            } else {
                // A locked video opens InterstitialActivity with the menu, its index in the
                // downloads list, and a flag marking the downloads screen as the source. The lock
                // check comes before the expiry and region checks.
                if (isItemLocked) {
                    val intent = Intent(fragmentActivity, InterstitialActivity::class.java)
                    intent.putExtra("menu", menu as Serializable)
                    intent.putExtra("position", DownloadFeedManager.getIndexOfMenuInDownloads(menu))
                    intent.putExtra("is_coming_from_downloads", true)
                    fragmentActivity?.startActivity(intent)
                } else {
                    // Expired or region-blocked videos ignore the tap. Their info icon explains
                    // the reason instead.
                    if (isItemExpired) {
                        return@setOnClickListener
                    }
                    if (menu.isNotAvailableInYourRegion) {
                        return@setOnClickListener
                    }
                    // Playback starts only for completed downloads. The clicked menu is stored in
                    // DownloadFeedManager before the parental-lock controller handles the play
                    // request. Taps in other states do nothing.
                    if (AppFeedManager.downloadStateMap.containsKey(menu.cid)) {
                        val isDownloadedFlag = AppFeedManager.downloadStateMap[menu.cid]
                        if (isDownloadedFlag != null && isDownloadedFlag == 1004) {
                            DownloadFeedManager.setClickedMenuDownloadSection(menu)
                            plcInterstitialController?.onPlayButtonClick(menu)
                        }
                    }
                }
            }
        }

        // Only one popup is shown, chosen in the order region, then expired, then locked. The info
        // icon does nothing for rows with none of these flags.
        viewHolder.ivInfo.setOnClickListener {
            if (menu.isNotAvailableInYourRegion) {
                presentExpiredOrNotAvailableRegionPopUp(fragmentActivity, false, false, menu.isNotAvailableInYourRegion)
            } else if (isItemExpired) {
                presentExpiredOrNotAvailableRegionPopUp(fragmentActivity, false, isItemExpired)
            } else if (isItemLocked) {
                presentExpiredOrNotAvailableRegionPopUp(fragmentActivity, isItemLocked)
            }
        }

        // For series this does the same navigation as the row tap, except that it passes the
        // menu's identifier rather than its cid.
        viewHolder.ivDownloadStatus.setOnClickListener {
            if (isSeriesItem) {
                (fragment.parentFragment as BaseFragment).replaceFragment(menu?.title,
                    sectionIdentifier,
                    menu?.menus,
                    "downloadSeries",
                    mazIdIdentifier,
                    sectionIdentifier,
                    menu,
                    (fragment.requireActivity() as MainActivity),
                    menu?.identifier,
                    null
                )
            } else {
                // Rows with no state entry, or a null state, ignore the tap.
                if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
                    val state = AppFeedManager.downloadStateMap[menu?.cid]
                    when {
                        state == null -> {
                        }

                        // Tapping while downloading pauses the transfer. A missing identifier or
                        // content URL is passed as an empty string.
                        state == 1002 -> {
                            DownloadVideo(
                                fragmentActivity,
                                menu.identifier ?: "",
                                menu.contentUrl ?: ""
                            ).pauseTvodDownload()
                        }

                        // A paused item opens its bottom sheet with the flag set to true.
                        state == 1003 -> {
                            fragmentActivity?.let {
                                openBottomSheetForPausedItem(
                                    it,
                                    menu,
                                    true
                                )
                            }
                        }

                        // A completed item opens the downloaded-item theme sheet.
                        state == 1004 -> {
                            fragmentActivity?.let {
                                openBottomSheetForDownloadedItemTheme(
                                    it,
                                    menu,
                                    true
                                )
                            }
                        }
                    }
                }
            }

        }

        // The options icon is visible only when the row is not locked, expired or region-blocked,
        // because the binding above hides it in those cases.
        viewHolder.ivDotOptions.setOnClickListener {
            if (isSeriesItem) {
                // First episode that can be played: any when online, only downloaded ones when offline
                var nextEpisodeToPlay: Menu? = null
                // Seasons and episodes are scanned in list order and only the first match is kept.
                // nextEpisodeToPlay stays null when nothing qualifies, and the sheet receives
                // null.
                menu?.menus?.forEach { season ->
                    season.menus?.forEach { singleEpisode ->
                        if (nextEpisodeToPlay == null) {
                            if (AppUtils.isInternetAvailableOnDevice() || AppFeedManager.downloadStateMap[singleEpisode.cid] == 1004) {
                                nextEpisodeToPlay = singleEpisode
                            }
                        }
                    }
                }
                // Passes the section and maz identifiers along with the controller, so the sheet
                // can navigate and play in the same context as this adapter.
                fragmentActivity?.run {
                    openBottomSheetForSeriesCompletedItem(
                        this,
                        menu,
                        nextEpisodeToPlay,
                        fragment,
                        sectionIdentifier,
                        mazIdIdentifier,
                        plcInterstitialController
                    )
                }
            } else {
                // All three known states open the same section sheet. A missing entry or a null
                // state opens nothing.
                if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
                    val state = AppFeedManager.downloadStateMap[menu?.cid]
                    when {
                        state == null -> {
                        }

                        state == 1002 -> {
                            fragmentActivity?.run {
                                openBottomSheetForDownloadedItemSection(
                                    this,
                                    menu,
                                    plcInterstitialController
                                )
                            }
                        }

                        state == 1003 -> {
                            fragmentActivity?.run {
                                openBottomSheetForDownloadedItemSection(
                                    this,
                                    menu,
                                    plcInterstitialController
                                )
                            }
                        }

                        state == 1004 -> {
                            fragmentActivity?.run {
                                openBottomSheetForDownloadedItemSection(
                                    this,
                                    menu,
                                    plcInterstitialController
                                )
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Base type for the adapter's generic parameter. Only DownloadedVideoViewHolder extends it
     * here.
     */
    open class DownloadedContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Removes the row from the shared list, then notifies the RecyclerView so only that row
     * animates out. The position must be valid for the list.
     */
    fun removeAt(position: Int) {
        this.menus?.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Declared inner so that its init block can read the adapter's fragmentActivity.
     */
    inner class DownloadedVideoViewHolder(itemView: View) :
        DownloadedContentViewHolder(itemView) {
        var mainConstraintLayout: ConstraintLayout =
            itemView.findViewById(R.id.mainConstraintLayout)
        var clFileStatus: ConstraintLayout = itemView.findViewById(R.id.clFileStatus)
        var tvFileStatus: TextView = itemView.findViewById(R.id.tvFileStatus)
        var ivInfo: ImageView = itemView.findViewById(R.id.ivInfo)
        var itemFeedImage: MazImageView = itemView.findViewById(R.id.itemFeedImage)
        var ivPlay: ImageView = itemView.findViewById(R.id.ivPlay)
        var ivLock: ImageView = itemView.findViewById(R.id.ivLock)
        var ivDotOptions: ImageView = itemView.findViewById(R.id.ivDotOptions)
        var ivDownloadStatus: ImageView = itemView.findViewById(R.id.ivDownloadStatus)
        var videoTitle: TextView = itemView.findViewById(R.id.videoTitle)
        var videoDuration: TextView = itemView.findViewById(R.id.videoDuration)
        var videoFileSize: TextView = itemView.findViewById(R.id.videoFileSize)
        var videoFileStatus: TextView = itemView.findViewById(R.id.videoFileStatus)
        var downloadingProgress: ProgressBar = itemView.findViewById(R.id.downloadingProgress)

        /**
         * Fonts and theme colours are applied once when the holder is created, not on every bind.
         * Changes to the app feed or theme therefore reach only holders created afterwards.
         */
        init {
            val fragmentActivity = this@DownloadsSectionAdapter.fragmentActivity
            val primaryColor =
                CachingManager.getColor(CachingManager.getAppFeed().primaryColor)
            val secondaryColor =
                CachingManager.getColor(CachingManager.getAppFeed().secondaryColor)
            val primaryTypeface =
                FontManger.getTypeface(FontManger.getPrimaryFontName(fragmentActivity))
            val secondaryTypeface =
                FontManger.getTypeface(FontManger.getSecondaryFontName(fragmentActivity))
            this.videoTitle.typeface = primaryTypeface
            this.videoDuration.typeface = secondaryTypeface
            this.videoFileSize.typeface = secondaryTypeface
            this.videoFileStatus.typeface = secondaryTypeface
            // Without an activity, none of the colours or tints below are applied and only the
            // typefaces are set.
            if (fragmentActivity != null) {
                // The dark or light palette is chosen from the cached download settings. In the
                // light palette the progress bar takes the feed's primary colour.
                if (CachingManager.getDownload().isDarkTheme) {
                    this.videoTitle.setTextColor(Color.parseColor("#f9f9f9"))
                    this.videoDuration.setTextColor(Color.parseColor("#bbbbbb"))
                    this.videoFileSize.setTextColor(Color.parseColor("#bbbbbb"))
                    this.videoFileStatus.setTextColor(Color.parseColor("#bbbbbb"))
                    setColorFilterForImageView(
                        this.ivDotOptions,
                        Color.parseColor("#bbbbbb"),
                        Mode.SRC_ATOP
                    )
                    setColorFilterForImageView(
                        this.ivDownloadStatus,
                        Color.parseColor("#bbbbbb"),
                        Mode.SRC_ATOP
                    )
                    this.downloadingProgress.progressTintList =
                        ColorStateList.valueOf(Color.parseColor("#f4dd5c"))
                    this.mainConstraintLayout.setBackgroundColor(Color.parseColor("#191919"))
                } else {
                    this.videoTitle.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.black
                        )
                    )
                    this.videoDuration.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        )
                    )
                    this.videoFileSize.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        )
                    )
                    this.videoFileStatus.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        )
                    )
                    setColorFilterForImageView(
                        this.ivDotOptions,
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        ), Mode.SRC_ATOP
                    )
                    setColorFilterForImageView(
                        ivDownloadStatus,
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        ), Mode.SRC_ATOP
                    )
                    this.downloadingProgress.progressTintList =
                        ColorStateList.valueOf(primaryColor)
                    this.mainConstraintLayout.setBackgroundColor(Color.parseColor("#DEDCE4"))
                }
                // These apply to both palettes. tvFileStatus and ivInfo get the same colour that
                // onBindViewHolder restores on each bind.
                this.downloadingProgress.setBackgroundColor(Color.parseColor("#bbbbbb"))
                this.tvFileStatus.setTextColor(Color.parseColor("#eb3e3f"))
                setColorFilterForImageView(
                    ivInfo,
                    Color.parseColor("#eb3e3f"),
                    Mode.SRC_ATOP
                )

                // SRC_IN tints the lock icon's shape with the feed's secondary colour.
                setColorFilterForImageView(
                    ivLock,
                    secondaryColor,
                    Mode.SRC_IN
                )
            }
        }

    }

}
