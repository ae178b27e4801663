/*
 * Shows the user's downloaded items in a list, or an empty-state panel when there are none. Each
 * time the list is refreshed, filterDownloadList rereads the stored downloads, prunes expired or
 * untracked entries and deletes their files, and then handleViewsVisibility switches between the
 * list and the empty panel. onViewCreated builds the adapter and swipe-to-delete. onResume
 * registers two local broadcast receivers, which onPause unregisters; the receivers re-run this
 * refresh when download progress or new items arrive. Playback goes through the parental-lock
 * callbacks, and a ParentalLockActivity result with request code 100 leads back to playVideo.
 */
package core2.maz.com.core2.ui.themes.downloads

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.DownloadFeedManager
import core2.maz.com.core2.data.api.responsemodel.Download
import core2.maz.com.core2.data.api.responsemodel.GetDownloadsModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.parentallock.PLCInterstitialController
import core2.maz.com.core2.features.parentallock.ParentalLockActivity
import core2.maz.com.core2.features.tvod.TvodApiManager
import core2.maz.com.core2.managers.FileManager
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.activities.ValsaFenActivity
import core2.maz.com.core2.ui.activities.VideoActivity
import core2.maz.com.core2.ui.fragments.BaseFragment
import core2.maz.com.core2.ui.fragments.ParentBaseFragment
import core2.maz.com.core2.utills.SwipeToDeleteCallback
import core2.maz.com.core2.utills.deleteDownloadsTVOD
import core2.maz.com.core2.utills.getAppLanguage
import core2.maz.com.core2.utills.isValsaFenEnabled

import java.io.File
import java.io.Serializable
import kotlin.math.absoluteValue

class DownloadsSectionFragment : ParentBaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    PLCInterstitialController.ParentalLockUtilsCallback {
    /**
     * Rebuilt by every setUpViews call, and redrawn with a delay by onResume and the progress
     * receiver.
     */
    var downloadsSectionAdapter: DownloadsSectionAdapter? = null
    /**
     * Nested downloads tree (parent → season → episode, or plain top-level items), reassigned and
     * pruned in place by filterDownloadList. The swipe handler indexes its top-level entries by
     * adapter position, so adapter rows are assumed to line up with them.
     */
    private var menus: ArrayList<Menu>? = null
    private var parent: Menu? = null
    /**
     * Taken from the parent BaseFragment in parseBundle and passed to hideBanner and the adapter.
     */
    private var sectionIdentifier = 0
    /**
     * String form of the "parentId" argument; a missing argument gives the text "null" because
     * toString is called on a nullable value.
     */
    private var mazIdIdentifier = ""
    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null
    /**
     * Cached download settings that supply the empty-state texts, colors and dark-theme flag;
     * loaded in onViewCreated before any view setup reads it.
     */
    private var downloadHash: Download? = null
    /**
     * Created with this fragment as its callback, so parental-lock outcomes arrive in
     * parentalLockSuccessCall or parentalLockFailedCall.
     */
    private var plcInterstitialController: PLCInterstitialController? = null
    private var title: String? = ""
    private var clParentLayout: ConstraintLayout? = null
    private var ivDownload: ImageView? = null
    private var textNoItemTitle: TextView? = null
    private var textNoItemBody: TextView? = null
    var recyclerView: RecyclerView? = null
    private var llEmptyDownloads: LinearLayout? = null
    private var fragmentContainer: FrameLayout? = null
    private var swipeRefreshLayout: MazSwipeRefreshLayout? = null

    /**
     * Rereads the stored list and removes, in place, every leaf that is expired and unplayed for
     * over 30 days or that AppFeedManager.downloadStateMap does not track. It then drops seasons
     * and parents left empty, deletes leftover expired files, and reports removed items to
     * deleteDownloadsTVOD. Because it runs on every handleViewsVisibility call, each UI refresh
     * may delete files.
     */
    private fun filterDownloadList() {
        menus = DownloadFeedManager.readDownloadsList()
        val downloadExpiredMapModel = PersistentManager.getDownloadExpiredMapModel()
        if (menus != null) {
            val deleteList = ArrayList<Menu?>()
            val iterate = menus!!.iterator()
            while (iterate.hasNext()) {
                val menu = iterate.next()
                if (menu.menus != null) {
                    val seasonsIterate = menu.menus.iterator()
                    while (seasonsIterate.hasNext()) {
                        val subMenu = seasonsIterate.next()
                        // Second-level items with no children are neither checked nor removed.
                        if (subMenu.menus != null) {
                            val subMenuIterator = subMenu.menus.iterator()
                            while (subMenuIterator.hasNext()) {
                                val submeItterateMenu = subMenuIterator.next()
                                // An expired leaf is deleted only if it was last played more than
                                // 30 days (2,592,000,000 ms) away from now. Example: played 31
                                // days ago gives 2,678,400,000 ms, so it is deleted. Played 10
                                // days ago, or never played, it stays and its expired entry is
                                // cleared.
                                if (downloadExpiredMapModel != null && downloadExpiredMapModel.containsKey(
                                        submeItterateMenu.cid
                                    )
                                ) {
                                    val downloadPlayItemModel =
                                        PersistentManager.getDownloadItemPlayModel()
                                    val lastPlayedTime: Long? =
                                        if (downloadPlayItemModel.containsKey(submeItterateMenu.cid)) downloadPlayItemModel.get(
                                            submeItterateMenu.cid
                                        ) else null
                                    // expired items last played more than 30 days ago are deleted
                                    if (lastPlayedTime != null && (lastPlayedTime - System.currentTimeMillis()).absoluteValue > 30L * 24 * 60 * 60 * 1000) {
                                        deleteList.add(submeItterateMenu)
                                        subMenuIterator.remove()
                                        // Skips the state-map check so the same leaf is not added
                                        // to deleteList twice.
                                        continue
                                    } else {
                                        downloadExpiredMapModel.remove(submeItterateMenu.cid)
                                    }
                                }
                                // Leaves that survive the expiry check are still removed when the
                                // download state map has no entry for their cid.
                                if (!AppFeedManager.downloadStateMap
                                        .containsKey(submeItterateMenu.cid)
                                ) {
                                    deleteList.add(submeItterateMenu)
                                    subMenuIterator.remove()
                                }

                            }
                        }
                        if (subMenu.menus != null && subMenu.menus.isEmpty()) {
                            seasonsIterate.remove()
                        }
                    }
                    if (menu.menus != null && menu.menus.isEmpty()) {
                        iterate.remove()
                    }
                    // Container items are never tested against the expiry or state maps
                    // themselves; only their leaves are.
                    continue
                }
                // Same expiry and state-map rules as above, applied to top-level items that have
                // no children.
                if (downloadExpiredMapModel != null && downloadExpiredMapModel.containsKey(menu.cid)) {
                    val downloadPlayItemModel = PersistentManager.getDownloadItemPlayModel()
                    val lastPlayedTime: Long? =
                        if (downloadPlayItemModel.containsKey(menu.cid)) downloadPlayItemModel.get(menu.cid) else null
                    if (lastPlayedTime != null && (lastPlayedTime - System.currentTimeMillis()).absoluteValue > 30L * 24 * 60 * 60 * 1000) {
                        deleteList.add(menu)
                        iterate.remove()
                        continue
                    } else {
                        downloadExpiredMapModel.remove(menu.cid)
                    }
                }
                if (!AppFeedManager.downloadStateMap.containsKey(menu.cid)) {
                    deleteList.add(menu)
                    iterate.remove()
                }
            }
            // Entries still in the expired map are those cleared by neither branch, including
            // items just deleted for age. Each one is removed and its .mp4 under .Videos is
            // deleted if present.
            if (downloadExpiredMapModel != null && downloadExpiredMapModel.size > 0) {
                val downloadExpiredIterate = downloadExpiredMapModel.entries.iterator()
                while (downloadExpiredIterate.hasNext()) {
                    val expiredEntry = downloadExpiredIterate.next()
                    downloadExpiredIterate.remove()
                    // The map is persisted after every single removal, so the stored copy shrinks
                    // one entry at a time.
                    PersistentManager.setDownloadExpiredMapModel(downloadExpiredMapModel)
                    if (FileManager.checkIfFolderExistsOnExternalDirectory(
                            ".Videos" + File.separator + expiredEntry.value.cid + ".mp4"
                        )
                    ) {
                        DownloadVideo(
                            activity,
                            expiredEntry.value.identifier,
                            expiredEntry.value.contentUrl
                        )
                            .deleteFile()
                        GoogleAnalyaticHandler.logEventToGA(
                            "Downloads",
                            "Delete Download",
                            expiredEntry.value?.title,
                            expiredEntry.value?.contentUrl
                        )
                    }
                }
            }
            // The collected items go to deleteDownloadsTVOD in one call, with false as its flag.
            if (deleteList.isNotEmpty()) deleteDownloadsTVOD(activity, deleteList, false)
            // The parent-level item map is rebuilt from the pruned tree, so it matches what the
            // list will show.
            DownloadFeedManager.generateDownloadItemMapParentLevel(menus)
        } else {
            // With no stored list, the downloads are requested from TvodApiManager. menus stays
            // null for this pass, so the empty state is shown.
            val locale = PersistentManager.getSignatureInfo().locale_id
            val app_language = getAppLanguage(
                PersistentManager.getSignatureInfo()
            )
            TvodApiManager.getDownloadsList(GetDownloadsModel(locale, app_language, 1))
        }
    }

    /**
     * Always filters first, so the visibility choice reflects the pruned list. A null or empty
     * list shows the empty panel, styled from downloadHash.
     */
    internal fun handleViewsVisibility() {
        filterDownloadList()
        if (menus == null || menus!!.isEmpty()) {
            recyclerView?.visibility = View.GONE
            llEmptyDownloads?.visibility = View.VISIBLE
            textNoItemTitle?.text = downloadHash?.itemTitle
            textNoItemBody?.text = downloadHash?.itemText
            ivDownload?.drawable?.setTint(CachingManager.getColor(downloadHash?.itemIconColor))
            textNoItemTitle?.setTextColor(
                CachingManager.getColor(
                    downloadHash?.itemTitleColor
                )
            )
            textNoItemBody?.setTextColor(
                CachingManager.getColor(
                    downloadHash?.itemTextColor
                )
            )
        } else {
            llEmptyDownloads?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.downloads_section_fragment_layout, container, false)
    }

    /**
     * Needs the fragment view, so it can only run from onViewCreated onward. It also registers
     * this fragment as the pull-to-refresh listener.
     */
    private fun initViews() {
        clParentLayout = view?.findViewById(R.id.clParentLayout)
        ivDownload = view?.findViewById(R.id.ivDownload)
        textNoItemTitle = view?.findViewById(R.id.textNoItemTitle)
        textNoItemBody = view?.findViewById(R.id.textNoItemBody)
        recyclerView = view?.findViewById(R.id.recyclerView)
        llEmptyDownloads = view?.findViewById(R.id.llEmptyDownloads)
        fragmentContainer = view?.findViewById(R.id.fragmentContainer)
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    /**
     * Requires the parent fragment to be a BaseFragment, since sectionIdentifier is read from it.
     */
    private fun parseBundle() {
        if (arguments != null) {
            mazIdIdentifier = requireArguments().getString("parentId").toString()
            parent = AppFeedManager.getItem(requireArguments().getString("parentId"))
            sectionIdentifier = (this.parentFragment as BaseFragment).sectionIdentifier
            title = requireArguments().getString("title")
        }
    }

    /**
     * Picks ValsaFenActivity when isValsaFenEnabled() is true, otherwise VideoActivity. It passes
     * the clicked download, its index in the downloads list and a from-downloads flag.
     */
    private fun playVideo() {
        val intent = Intent(
            activity,
            if (isValsaFenEnabled()) ValsaFenActivity::class.java else VideoActivity::class.java
        )
        intent.putExtra(
            "menu",
            DownloadFeedManager.getClickedMenuDownloadSection() as Serializable
        )
        intent.putExtra(
            "position",
            DownloadFeedManager.getIndexOfMenuInDownloads(
                DownloadFeedManager.getClickedMenuDownloadSection()
            )
        )
        intent.putExtra(
            "is_coming_from_downloads",
            true
        )
        activity?.startActivity(intent)
    }

    /**
     * On each progress broadcast it refreshes list visibility, then redraws the adapter after 1000
     * ms.
     */
    private val downloadProgressReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleViewsVisibility()
            recyclerView?.postDelayed(
                { downloadsSectionAdapter?.notifyDataSetChanged() },
                (1 * 1000).toLong()
            )
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so updates arrive only while the
     * fragment is resumed.
     */
    private fun registerDownloadProgressReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.torritra.progress_update_receiver")
        activity?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(downloadProgressReceiver, intentFilter)
        }
    }


    /**
     * Rebuilds the adapter from the freshly filtered list. ClassCastException and
     * NullPointerException are caught and printed, so a failed rebuild leaves the previous views
     * in place.
     */
    private val newItemsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                handleViewsVisibility()
                setUpViews()
            } catch (exception: ClassCastException) {
                exception.printStackTrace()
            } catch (exception: NullPointerException) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Builds the adapter and swipe handling. It must follow parseBundle and initViews, because it
     * reads sectionIdentifier, mazIdIdentifier and recyclerView.
     */
    private fun setUpViews() {
        // Dark theme gives a black background; a null or non-dark downloadHash gives white.
        if (downloadHash != null && downloadHash?.isDarkTheme == true) {
            clParentLayout?.setBackgroundColor(Color.BLACK)
        } else {
            clParentLayout?.setBackgroundColor(Color.WHITE)
        }
        downloadsSectionAdapter = DownloadsSectionAdapter(
            activity,
            menus,
            this,
            sectionIdentifier,
            mazIdIdentifier,
            plcInterstitialController
        )
        recyclerView?.adapter = downloadsSectionAdapter
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val swipeHandler: SwipeToDeleteCallback = object : SwipeToDeleteCallback(context) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The bounds check stops a stale adapter position from indexing past the current
                // list.
                if (menus != null && viewHolder.bindingAdapterPosition < menus!!.size) {
                    val temp = menus!![viewHolder.bindingAdapterPosition]
                    DownloadVideo(
                        requireContext(),
                        temp.identifier ?: "",
                        temp.contentUrl ?: ""
                    ).deleteFile()
                    GoogleAnalyaticHandler.logEventToGA(
                        "Downloads",
                        "Delete Download",
                        temp.title,
                        temp.contentUrl
                    )
                    // The row is removed only after its file is deleted and the removal is logged.
                    downloadsSectionAdapter?.removeAt(viewHolder.bindingAdapterPosition)
                }
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }


    /**
     * Pairs with the registrations in onResume, removing both receivers.
     */
    override fun onPause() {
        super.onPause()
        activity?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(downloadProgressReceiver)
        }
        activity?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(newItemsReceiver) }
    }

    /**
     * The list is filtered twice here, once directly and once inside handleViewsVisibility. The
     * adapter is redrawn 500 ms later.
     */
    override fun onResume() {
        super.onResume()
        registerDownloadProgressReceiver()
        (activity as MainActivity?)?.hideBanner(sectionIdentifier)
        activity?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(newItemsReceiver, IntentFilter("action_new_items"))
        }
        filterDownloadList()
        handleViewsVisibility()
        recyclerView?.postDelayed(
            {
                downloadsSectionAdapter?.notifyDataSetChanged()
            },
            500L
        )

    }

    /**
     * Order matters: downloadHash and the controller must exist before views are styled,
     * parseBundle must set the ids passed to the adapter, and initViews must find views before
     * setUpViews uses them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        primaryTypeface =
            FontManger.getTypeface(FontManger.getPrimaryFontName(requireContext()))
        secondaryTypeface =
            FontManger.getTypeface(FontManger.getSecondaryFontName(requireContext()))
        downloadHash = CachingManager.getDownload()
        plcInterstitialController = PLCInterstitialController(this)
        filterDownloadList()
        parseBundle()
        initViews()
        setUpViews()
        handleViewsVisibility()
    }

    /**
     * Hides the banner on every visibility-hint change, whether the fragment becomes visible or
     * hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        (activity as MainActivity?)?.hideBanner(sectionIdentifier)
    }

    /**
     * No data is reloaded; the indicator is only cleared after 1000 ms.
     */
    override fun onRefresh() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // stopping swipe refresh
                swipeRefreshLayout?.isRefreshing = false
            },
            (1 * 1000).toLong()
        )
    }

    /**
     * Hides the banner before the base class handles the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        (activity as MainActivity?)?.hideBanner(sectionIdentifier)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Request code 100 matches the ParentalLockActivity launches below. A result action of 1
     * starts playback; a missing extra reads as 0 and does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val data =
                data?.getIntExtra("PARENTAL_LOCK_ACTIVITY_RESULT_ACTION", 0)
            if (data == 1) {
                playVideo()
            }
        }
    }

    /**
     * Shown whenever the parental-lock check fails, with the no-data-from-server message.
     */
    override fun parentalLockFailedCall() {
        Toast.makeText(
            activity,
            getString(R.string.text_no_data_from_server),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun parentalLockSuccessCall(action: Int) {
        // 1 plays right away, 15 and 16 go through the parental lock screen first
        when (action) {
            1 -> {
                playVideo()
            }

            // Flow 15 also asks for the PLAY_VIDEO_STRING result action; flow 16 sends only its
            // flow key. Any other action value is ignored.
            15 -> {
                var intent = Intent(
                    activity,
                    ParentalLockActivity::class.java
                )
                intent.putExtra(
                    "PARENTAL_LOCK_ACTIVITY_FLOW_KEY",
                    15
                )
                intent.putExtra(
                    "ACTIVITY_RESULT_ACTION",
                    "PLAY_VIDEO_STRING"
                )
                startActivityForResult(
                    intent,
                    100
                )
            }

            16 -> {
                var intent = Intent(
                    activity,
                    ParentalLockActivity::class.java
                )
                intent.putExtra(
                    "PARENTAL_LOCK_ACTIVITY_FLOW_KEY",
                    16
                )
                startActivityForResult(
                    intent,
                    100
                )
            }
        }
    }
}
