/*
 * Fills each row of a season's downloaded-episode list with the episode's image, title, duration,
 * file size, download progress and a status badge, and wires the row's taps. Download status comes
 * from the shared AppFeedManager.downloadStateMap and progressMap, both keyed by the menu's cid,
 * and sizes come from PersistentManager's saved DownloadingDetailsModel. onBindViewHolder first
 * works out isLocked, then runs several visibility blocks in order, so a later block can override
 * an earlier one. Taps lead to playback through PLCInterstitialController, to InterstitialActivity
 * for locked items, to pausing a download, or to bottom sheets. The view holder applies theme
 * colours and fonts once when it is created, and each bind only resets the status label colours.
 */
package core2.maz.com.core2.ui.themes.downloads

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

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
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.FileSizeConvertor
import core2.maz.com.core2.utills.ImageCoverHandler
import core2.maz.com.core2.utills.Mode
import core2.maz.com.core2.utills.getDownloadIconTVOD
import core2.maz.com.core2.utills.getExpiresOnDate
import core2.maz.com.core2.utills.isDownloadedFileExpired
import core2.maz.com.core2.utills.isItemFreeToWatch
import core2.maz.com.core2.utills.isTvodItemPurchased
import core2.maz.com.core2.utills.openBottomSheetForDownloadedItemSection
import core2.maz.com.core2.utills.openBottomSheetForDownloadedItemTheme
import core2.maz.com.core2.utills.openBottomSheetForPausedItem
import core2.maz.com.core2.utills.presentExpiredOrNotAvailableRegionPopUp
import core2.maz.com.core2.utills.setColorFilterForImageView

import java.io.File

/**
 * The adapter keeps a reference to the menus list rather than a copy, and removeAt changes that
 * list. The isNotAvailableInYourRegion flag on menuParent is checked for every row, along with the
 * row's own flag.
 */
class DownloadSeasonChildAdapter(
    private val fragmentActivity: FragmentActivity?,
    private var menuParent: Menu?,
    private var menus: ArrayList<Menu>?,
    private var fragment: Fragment,
    private var sectionIdentifier: Int,
    private var mazIdIdentifier: String,
    private var primaryTypeface: Typeface?,
    private var secondaryTypeface: Typeface?,
    private var plcInterstitialController: PLCInterstitialController? = null
) :
    RecyclerView.Adapter<DownloadSeasonChildAdapter.DownloadSeasonViewHolder>() {

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return menus?.size ?: 0
    }

    // Download states: 1002 downloading, 1003 paused, 1004 completed
    override fun onBindViewHolder(holder: DownloadSeasonViewHolder, position: Int) {

        val menu = menus?.get(position)
        // The item is unlocked when it is free to watch, or when its menuAccessBundleModel exists
        // and isTvodItemPurchased returns true. A null menu, or a paid item with no bundle model,
        // counts as locked.
        var isLocked = if (menu != null && isItemFreeToWatch(menu)) {
            false
        } else {
            !(menu?.menuAccess?.menuAccessBundleModel?.let {
                isTvodItemPurchased(
                    it
                )
            } == true)

        }
        // Only completed (1004) downloads set this value. The click listeners created below
        // capture it, so taps use the value from the latest bind.
        var isExpired = false

        // A recycled row starts from the default status look: red label, red info icon shown.
        holder.ivInfo.visibility = View.VISIBLE
        holder.tvFileStatus.setTextColor(Color.parseColor("#eb3e3f"))
        setColorFilterForImageView(holder.ivInfo, Color.parseColor("#eb3e3f"), Mode.SRC_ATOP)
        holder.videoTitle.text = menu?.title
        // The persisted details model is preferred for the size. Otherwise the length of
        // ".Videos/<cid>.mp4" on external storage is used. If neither exists, the size text is
        // cleared in this bind.
        val downloadingDetailsModel: DownloadingDetailsModel? =
            PersistentManager.getDownloadingDetailsModel(menu?.cid)
        if (downloadingDetailsModel != null) {
            holder.videoFileSize.text =
                FileSizeConvertor.getSize(downloadingDetailsModel.fileSize)
        } else {
            val mFile = FileManager.getFileOnExternalDirectory(
                ".Videos" + File.separator + menu?.cid + ".mp4"
            )
            if (mFile != null) {
                holder.videoFileSize.text = FileSizeConvertor.getSize(mFile.length())
            } else {
                holder.videoFileSize.text = ""
            }
        }
        // The duration is formatted even when menu is null; AppUtils.formatDuration receives the
        // null.
        holder.videoDuration.text = AppUtils.formatDuration(menu?.duration)

        // Rows whose cid is missing from the state map hide the progress line and bar.
        if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
            val status = AppFeedManager.downloadStateMap[menu?.cid]

            // Any state other than 1004, including a null value stored under the key, counts as in
            // progress. clFileStatus is hidden here, but the lock block below can show it again.
            if (status == null || status != 1004) {

                holder.clFileStatus.visibility = View.GONE
                holder.videoFileStatus.visibility = View.VISIBLE
                holder.downloadingProgress.visibility = View.VISIBLE
                // The bytes done and the total come from the details model, and each becomes 0
                // when the model is missing. Both are formatted by FileSizeConvertor.
                holder.videoFileStatus.text =
                    "${fragmentActivity?.resources?.getString(R.string.kDownloading)}... (${
                        FileSizeConvertor.getSize(downloadingDetailsModel?.progress ?: 0)
                    } of ${FileSizeConvertor.getSize(downloadingDetailsModel?.fileSize ?: 0)})"
                // The bar uses progressMap, not the details model. A cid with no entry gets 0.
                holder.downloadingProgress.progress =
                    AppFeedManager.progressMap[menu?.cid] ?: 0

            } else {
                holder.videoFileStatus.visibility = View.GONE
                holder.downloadingProgress.visibility = View.GONE
            }

        } else {
            holder.videoFileStatus.visibility = View.GONE
            holder.downloadingProgress.visibility = View.GONE
        }

        // This runs after the progress block, so a locked row shows the Locked label and hides
        // both action icons.
        if (isLocked) {
            holder.ivDotOptions.visibility = View.GONE
            holder.ivDownloadStatus.visibility = View.GONE

            holder.clFileStatus.visibility = View.VISIBLE
            holder.tvFileStatus.text = fragmentActivity?.resources?.getString(R.string.kLocked)
        } else {
            holder.clFileStatus.visibility = View.GONE
            holder.ivDotOptions.visibility = View.VISIBLE
        }

        // Only completed downloads go on to the expiry and region checks.
        if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
            val status = AppFeedManager.downloadStateMap[menu?.cid]

            if (status != null && status == 1004) {

                if (menu != null) {
                    isExpired = isDownloadedFileExpired(menu)
                }
                // The row is blocked when the file has expired, or when either the episode or its
                // parent is flagged as not available in the region. In that case both action icons
                // are hidden.
                if (isExpired || menu!!.isNotAvailableInYourRegion || menuParent!!.isNotAvailableInYourRegion) {
                    holder.ivDotOptions.setVisibility(View.GONE)
                    holder.ivDownloadStatus.visibility = View.GONE
                    holder.clFileStatus.visibility = View.VISIBLE
                    // When the region flag and expiry are both set, the region message wins. It
                    // also overrides the default label and icon colours set at the top of the
                    // bind.
                    if (menu != null && (menu.isNotAvailableInYourRegion || menuParent?.isNotAvailableInYourRegion == true)) {
                        holder.tvFileStatus.text =
                            fragmentActivity?.resources?.getString(R.string.kNotAvailableInYourRegion)
                        holder.ivInfo.visibility = View.VISIBLE
                        holder.tvFileStatus.setTextColor(Color.parseColor("#EB8B47"))
                        setColorFilterForImageView(
                            holder.ivInfo,
                            Color.parseColor("#EB8B47"),
                            Mode.SRC_ATOP
                        )
                    } else {
                        holder.tvFileStatus.text =
                            fragmentActivity?.resources?.getString(R.string.kExpired)
                    }
                } else {
                    // If the row is locked, the Locked label from the earlier block is left in
                    // place.
                    if (!isLocked) {
                        holder.clFileStatus.visibility = View.GONE
                        holder.ivDotOptions.visibility = View.VISIBLE
                    }
                    // An expires_at of 0 means no expiry notice is shown.
                    if (menu.expires_at != 0L) {
                        // 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000.
                        val AVAILABLE_DURATION = 30L * 24 * 60 * 60 * 1000

                        // expires_at is multiplied by 1000, so it is treated as seconds. For
                        // example, an expiry 10 days ahead leaves 864,000,000 ms, which is less
                        // than 2,592,000,000, so the row shows "Expires on <date>" with the info
                        // icon hidden. An expiry already in the past also passes this test.
                        if (((menu.expires_at * 1000) - System.currentTimeMillis()) < AVAILABLE_DURATION) {
                            holder.clFileStatus.visibility = View.VISIBLE
                            holder.ivInfo.visibility = View.GONE
                            holder.tvFileStatus.setTextColor(Color.parseColor("#bbbbbb"))
                            holder.tvFileStatus.text =
                                "${fragmentActivity?.resources?.getString(R.string.kExpiresOn)} ${
                                    getExpiresOnDate(
                                        menu.expires_at
                                    )
                                }"
                        }
                    }


                }


            }
        }

        // A String previewImage is preferred, with previewSizes used to pick the URL. Otherwise
        // the menu's image and sizes are used. Both paths pass 160 to getBestImageUrl.
        if (menu?.previewImage != null && menu.previewImage is String) {
            val imagePriority = ImageCoverHandler.getBestImageUrl(
                menu.previewSizes,
                160,
                menu.previewImage as String
            )
            ImageCoverHandler.loadImage(
                menu.previewImage as String,
                imagePriority,
                holder.itemFeedImage
            )
        } else {
            val imagePriority = ImageCoverHandler.getBestImageUrl(
                menu?.sizes,
                160,
                menu?.image
            )
            ImageCoverHandler.loadImage(menu?.image, imagePriority, holder.itemFeedImage)
        }

        // The image alt tag is set as the accessibility description of the image view.
        holder.itemFeedImage.setContentDescription(menu?.imageAltTag)

        // The lock icon follows the same isLocked value as the badge and the click handling.
        if (isLocked) {
            holder.ivLock.visibility = View.VISIBLE
        } else {
            holder.ivLock.visibility = View.GONE
        }

        // Icon for the TVOD download state
        holder.ivDownloadStatus.setImageDrawable(
            getDownloadIconTVOD(
                fragmentActivity,
                menu
            )
        )
        // An unlocked row plays only when the item is not expired, neither the item nor the parent
        // is region-blocked, menuParent is non-null, and the state is 1004. In any other unlocked
        // case the tap does nothing.
        holder.mainConstraintLayout.setOnClickListener {
            if (!isLocked) {
                if (!isExpired && menu != null && !menu.isNotAvailableInYourRegion && (menuParent != null && !menuParent!!.isNotAvailableInYourRegion)) {
                    if (AppFeedManager.downloadStateMap.containsKey(menu.cid)) {
                        val status = AppFeedManager.downloadStateMap[menu.cid]
                        if (status != null && status == 1004) {
                            // The clicked menu is recorded with DownloadFeedManager before
                            // PLCInterstitialController handles the play request.
                            DownloadFeedManager.setClickedMenuDownloadSection(menu)
                            plcInterstitialController?.onPlayButtonClick(menu)
                        }
                    }
                }
            } else {
                // A locked row opens InterstitialActivity. The intent carries the menu, its index
                // from DownloadFeedManager.getIndexOfMenuInDownloads, and a flag saying the tap
                // came from downloads.
                val intent = Intent(fragmentActivity, InterstitialActivity::class.java)
                intent.putExtra("menu", menu)
                intent.putExtra(
                    "position",
                    DownloadFeedManager.getIndexOfMenuInDownloads(menu)
                )
                intent.putExtra("is_coming_from_downloads", true)
                fragmentActivity?.startActivity(intent)
            }
        }
        // The info icon shows the region popup first, then the expired popup, then the locked
        // popup. If none of these applies, it does nothing.
        holder.ivInfo.setOnClickListener {
            if (menu!!.isNotAvailableInYourRegion || menuParent!!.isNotAvailableInYourRegion) {
                presentExpiredOrNotAvailableRegionPopUp(
                    fragmentActivity, isNotAvailableYourRegion = if (menu.isNotAvailableInYourRegion) {
                        true
                    } else {
                        menuParent!!.isNotAvailableInYourRegion
                    }
                )
            } else {
                if (isExpired) {
                    presentExpiredOrNotAvailableRegionPopUp(
                        fragmentActivity, isExpired = isExpired
                    )
                } else if (isLocked) {
                    presentExpiredOrNotAvailableRegionPopUp(
                        fragmentActivity, isLocked = isLocked
                    )
                }
            }
        }
        // The download icon acts on the current state. 1002 pauses the download, 1003 opens the
        // paused-item sheet, and 1004 opens the downloaded-item sheet. A missing or other state
        // does nothing.
        holder.ivDownloadStatus.setOnClickListener {

            if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
                val status = AppFeedManager.downloadStateMap[menu?.cid]
                when (status) {
                    1002 -> {
                        // The pause request is built from identifier and contentUrl. Either one
                        // becomes an empty string when missing.
                        val videoId = menu?.identifier ?: ""
                        val videoUrl = menu?.contentUrl ?: ""
                        val download = DownloadVideo(fragmentActivity, videoId, videoUrl)
                        download.pauseTvodDownload()
                    }

                    1003 -> {
                        // The bottom sheets need a non-null activity, so the tap is ignored
                        // without one.
                        if (fragmentActivity != null) {
                            openBottomSheetForPausedItem(
                                fragmentActivity,
                                menu,
                                true
                            )
                        }
                    }

                    1004 -> {
                        if (fragmentActivity != null) {
                            openBottomSheetForDownloadedItemTheme(
                                fragmentActivity,
                                menu,
                                true
                            )
                        }
                    }
                }
            }


        }
        // The options icon opens the same section bottom sheet for all three states, and passes
        // plcInterstitialController along. Rows with no state entry do nothing.
        holder.ivDotOptions.setOnClickListener {

            if (AppFeedManager.downloadStateMap.containsKey(menu?.cid)) {
                val status = AppFeedManager.downloadStateMap[menu?.cid]
                when (status) {
                    1002 -> {
                        if (fragmentActivity != null) {
                            openBottomSheetForDownloadedItemSection(
                                fragmentActivity, menu, plcInterstitialController
                            )
                        }
                    }

                    1003 -> {
                        if (fragmentActivity != null) {
                            openBottomSheetForDownloadedItemSection(
                                fragmentActivity, menu, plcInterstitialController
                            )
                        }
                    }

                    1004 -> {
                        if (fragmentActivity != null) {
                            openBottomSheetForDownloadedItemSection(
                                fragmentActivity, menu, plcInterstitialController
                            )
                        }
                    }
                }
            }


        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DownloadSeasonViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params are built.
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_download_video_item, parent, false)
        return DownloadSeasonViewHolder(itemView)
    }

    /**
     * The position must be a valid index into menus. Only the removed row is announced, so the
     * other rows keep their existing bindings.
     */
    fun removeAt(position: Int) {
        menus?.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The holder is an inner class so its init block can read the adapter's fragmentActivity.
     */
    inner class DownloadSeasonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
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
         * Styling here runs once per holder and stays in place across recycling. onBindViewHolder
         * only resets the status label and info icon colours, which it changes per row.
         */
        init {
            // The colours come from the cached app feed. The secondary colour is used below only
            // for the lock icon.
            val primaryColor: Int =
                CachingManager.getColor(CachingManager.getAppFeed().primaryColor)
            val secondaryColor =
                CachingManager.getColor(CachingManager.getAppFeed().secondaryColor)

            // The fonts are looked up through FontManger using fragmentActivity, not taken from
            // the adapter's typeface parameters.
            val myTypefaceTitle =
                FontManger.getTypeface(FontManger.getPrimaryFontName(fragmentActivity))
            val myTypefaceDesc =
                FontManger.getTypeface(FontManger.getSecondaryFontName(fragmentActivity))

            // The typefaces are applied even when fragmentActivity is null. Colouring below needs
            // the activity for ContextCompat.
            videoTitle.typeface = myTypefaceTitle
            videoDuration.typeface = myTypefaceDesc
            videoFileSize.typeface = myTypefaceDesc
            videoFileStatus.typeface = myTypefaceDesc


            if (fragmentActivity != null) {
                // The downloads theme flag from CachingManager chooses between fixed dark-theme
                // colours and resource colours.
                if (CachingManager.getDownload().isDarkTheme) {
                    videoTitle.setTextColor(Color.parseColor("#f9f9f9"))
                    videoDuration.setTextColor(Color.parseColor("#bbbbbb"))
                    videoFileSize.setTextColor(Color.parseColor("#bbbbbb"))
                    videoFileStatus.setTextColor(Color.parseColor("#bbbbbb"))
                    setColorFilterForImageView(
                        ivDotOptions,
                        Color.parseColor("#bbbbbb"),
                        Mode.SRC_ATOP
                    )
                    setColorFilterForImageView(
                        ivDownloadStatus,
                        Color.parseColor("#bbbbbb"),
                        Mode.SRC_ATOP
                    )
                    // In the dark theme the progress tint is a fixed colour. The light theme uses
                    // the app's primary colour instead.
                    downloadingProgress.progressTintList =
                        ColorStateList.valueOf(Color.parseColor("#f4dd5c"));

                    mainConstraintLayout.setBackgroundColor(Color.parseColor("#191919"))
                } else {
                    videoTitle.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.black
                        )
                    )
                    videoDuration.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        )
                    )
                    videoFileSize.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        )
                    )
                    videoFileStatus.setTextColor(
                        ContextCompat.getColor(
                            fragmentActivity,
                            R.color.txt_grey
                        )
                    )
                    setColorFilterForImageView(
                        ivDotOptions,
                        ContextCompat.getColor(fragmentActivity, R.color.txt_grey),
                        Mode.SRC_ATOP
                    )
                    setColorFilterForImageView(
                        ivDownloadStatus,
                        ContextCompat.getColor(fragmentActivity, R.color.txt_grey),
                        Mode.SRC_ATOP
                    )
                    downloadingProgress.progressTintList =
                        ColorStateList.valueOf(primaryColor);

                    // The light theme uses a fixed background colour, not a resource colour.
                    mainConstraintLayout.setBackgroundColor(Color.parseColor("#DEDCE4"))
                }

                // The progress bar background is the same in both themes.
                downloadingProgress.setBackgroundColor(Color.parseColor("#bbbbbb"))

                // This base status colour matches the one onBindViewHolder sets at the start of
                // each bind.
                tvFileStatus.setTextColor(Color.parseColor("#eb3e3f"));

                setColorFilterForImageView(
                    ivInfo,
                    Color.parseColor("#eb3e3f"),
                    Mode.SRC_ATOP
                )
                // The lock icon is tinted with the app's secondary colour and uses Mode.SRC_IN,
                // unlike the other icons, which use SRC_ATOP.
                setColorFilterForImageView(ivLock, secondaryColor, Mode.SRC_IN)
            }
        }

    }

}
