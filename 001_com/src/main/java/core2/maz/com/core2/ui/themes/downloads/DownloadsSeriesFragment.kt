/*
 * Lists one downloaded series by season through DownloadSeasonParentAdapter and plays an episode
 * once the parental-lock controller allows it. onViewCreated reads the seasons ("list") and the
 * parent id, takes the section from a BaseFragment parent, and builds the adapter with this
 * fragment and the controller. While the screen is resumed, a local broadcast receiver repaints
 * the rows on each progress update; it is registered in onResume and removed in onPause. The
 * controller answers through parentalLockSuccessCall or parentalLockFailedCall, and a code entered
 * in ParentalLockActivity comes back through onActivityResult with request 100.
 */
package core2.maz.com.core2.ui.themes.downloads

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.DownloadFeedManager
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.parentallock.PLCInterstitialController
import core2.maz.com.core2.features.parentallock.ParentalLockActivity
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.activities.ValsaFenActivity
import core2.maz.com.core2.ui.activities.VideoActivity
import core2.maz.com.core2.ui.fragments.BaseFragment
import core2.maz.com.core2.ui.fragments.ParentBaseFragment
import core2.maz.com.core2.utills.isValsaFenEnabled
import java.io.Serializable

/**
 * The downloaded episodes of one series (layout "downloadSeries", opened from the downloads
 * section): one row per season that opens to its episodes. Which seasons are open is kept while
 * the screen lives; download progress repaints the rows, and a finished episode plays after the
 * parental-lock check.
 */
class DownloadsSeriesFragment : ParentBaseFragment(), PLCInterstitialController.ParentalLockUtilsCallback {

    /** Season cid to whether its episodes show; a season not in the map shows them. */
    val seasonExpandedMap = HashMap<String?, Boolean>()

    /**
     * Left null when the arguments hold no "list"; the adapter gets it as it is.
     */
    private var seasons: ArrayList<Menu>? = null
    private var sectionIdentifier = 0
    /**
     * Falls back to an empty string when "parentId" is missing.
     */
    private var mazIdIdentifier = ""
    private var recyclerView: RecyclerView? = null
    private var adapter: DownloadSeasonParentAdapter? = null
    private var plcInterstitialController: PLCInterstitialController? = null

    /**
     * Repaints every row on each broadcast; the intent is not read, so any progress change redraws
     * all seasons.
     */
    private val downloadProgressReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.downloads_series_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        seasons = arguments?.getSerializable("list") as ArrayList<Menu>?
        mazIdIdentifier = arguments?.getString("parentId") ?: ""
        // Section 0 when the parent is not a BaseFragment; hideBanner receives that value on
        // resume.
        sectionIdentifier = (parentFragment as? BaseFragment)?.sectionIdentifier ?: 0
        plcInterstitialController = PLCInterstitialController(this)

        val download = CachingManager.getDownload()
        // White unless the cached download settings exist and ask for the dark theme.
        view.setBackgroundColor(if (download != null && download.isDarkTheme) Color.BLACK else Color.WHITE)

        // Both typefaces are nullable and go to the adapter unchanged.
        val primaryTypeface: Typeface? = FontManger.getTypeface(FontManger.getPrimaryFontName(requireContext()))
        val secondaryTypeface: Typeface? = FontManger.getTypeface(FontManger.getSecondaryFontName(requireContext()))
        adapter = DownloadSeasonParentAdapter(activity, seasons, this, sectionIdentifier, mazIdIdentifier,
            primaryTypeface, secondaryTypeface, plcInterstitialController)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideBanner(sectionIdentifier)
        activity?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(downloadProgressReceiver, IntentFilter("com.torritra.progress_update_receiver"))
        }
        // Broadcasts sent while the screen was paused were not received, so the rows are redrawn
        // once on return.
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so no progress update reaches a paused screen.
        activity?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(downloadProgressReceiver) }
    }

    private fun playVideo() {
        val intent = Intent(activity, if (isValsaFenEnabled()) ValsaFenActivity::class.java else VideoActivity::class.java)
        // The episode and its index come from what DownloadFeedManager holds as clicked, not from
        // this screen's seasons.
        intent.putExtra("menu", DownloadFeedManager.getClickedMenuDownloadSection() as Serializable)
        intent.putExtra("position",
            DownloadFeedManager.getIndexOfMenuInDownloads(DownloadFeedManager.getClickedMenuDownloadSection()))
        intent.putExtra("is_coming_from_downloads", true)
        activity?.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 whose result carries action 1 plays; a cancelled or other result does
        // nothing here.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 &&
            data?.getIntExtra("PARENTAL_LOCK_ACTIVITY_RESULT_ACTION", 0) == 1) {
            playVideo()
        }
    }

    override fun parentalLockFailedCall() {
        // A failed check only shows the generic no-data message.
        Toast.makeText(activity, getString(R.string.text_no_data_from_server), Toast.LENGTH_SHORT).show()
    }

    /** 1 plays at once; 15 and 16 ask for the parental lock code first. */
    override fun parentalLockSuccessCall(action: Int) {
        when (action) {
            1 -> playVideo()
            // Both open ParentalLockActivity for request 100, which onActivityResult answers; only
            // 15 also names the play action. Any other action value does nothing.
            15, 16 -> {
                val intent = Intent(activity, ParentalLockActivity::class.java)
                intent.putExtra("PARENTAL_LOCK_ACTIVITY_FLOW_KEY", action)
                if (action == 15) intent.putExtra("ACTIVITY_RESULT_ACTION", "PLAY_VIDEO_STRING")
                startActivityForResult(intent, 100)
            }
        }
    }
}
