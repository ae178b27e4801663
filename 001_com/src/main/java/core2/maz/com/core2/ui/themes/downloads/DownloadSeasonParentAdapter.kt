/*
 * Shows one row per downloaded season, each holding a nested vertical list of its episodes driven
 * by DownloadSeasonChildAdapter. The expanded or collapsed state of each season lives in the
 * hosting DownloadsSeriesFragment's seasonExpandedMap, keyed by the season cid, so it is restored
 * on every bind and survives view recycling. Tapping a row's arrow records the new state and swaps
 * the icon at once, then changes the list's visibility 50 ms later through a main-thread handler
 * shared by all rows. Every bind also attaches a swipe-to-delete helper that removes the
 * downloaded file, logs an analytics event and drops the episode from its season list.
 */
package core2.maz.com.core2.ui.themes.downloads

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core2.maz.com.core2.R
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler
import core2.maz.com.core2.features.offline.DownloadVideo
import core2.maz.com.core2.features.parentallock.PLCInterstitialController
import core2.maz.com.core2.utills.setColorFilterForImageView
import core2.maz.com.core2.utills.Mode
import core2.maz.com.core2.utills.SwipeToDeleteCallback

/*
 * Download seasons adapter, each season listing its downloaded episodes
 */
class DownloadSeasonParentAdapter(
    var fragmentActivity: FragmentActivity?,
    private val menus: ArrayList<Menu>?,
    private val fragment: Fragment,
    private val sectionIdentifier: Int,
    private val mazIdIdentifier: String,
    private val primaryTypeface: Typeface?,
    private val secondaryTypeface: Typeface?,
    private val plcInterstitialController: PLCInterstitialController? = null
) :
    RecyclerView.Adapter<DownloadSeasonParentAdapter.SeasonGroupViewHolder>() {

    /**
     * Reassigned on every bind, so it refers only to the child adapter of the most recently bound
     * row.
     */
    private var downloadSeasonChildAdapter: DownloadSeasonChildAdapter? = null
    /**
     * Runs the delayed visibility toggles; each posted toggle uses its holder as the token so rows
     * can cancel only their own.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun getItemCount(): Int {
        // A null season list shows no rows.
        return menus?.size ?: 0
    }

    /**
     * Text and arrow colours are set once here when the holder is created, not on each bind; with
     * a null activity they keep the layout defaults.
     */
    inner class SeasonGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var seasonTitle: TextView = itemView.findViewById(R.id.seasonTitle)
        var clSeriesGroup: ConstraintLayout = itemView.findViewById(R.id.clSeriesGroup)
        var rvSeasonsEpisodes: RecyclerView = itemView.findViewById(R.id.rvSeasonsEpisodes)
        var ivArrow: ImageView = itemView.findViewById(R.id.ivArrow)
        var itemTouchHelper: ItemTouchHelper? = null

        init {
            seasonTitle.typeface = primaryTypeface

            fragmentActivity?.let { fragmentActivity ->
                if (CachingManager.getDownload().isDarkTheme) {
                    seasonTitle.setTextColor(Color.parseColor("#f9f9f9"))
                    setColorFilterForImageView(ivArrow, Color.parseColor("#f9f9f9"), Mode.SRC_ATOP)
                } else {
                    seasonTitle.setTextColor(ContextCompat.getColor(fragmentActivity, R.color.black))
                    setColorFilterForImageView(ivArrow, ContextCompat.getColor(fragmentActivity, R.color.black), Mode.SRC_ATOP)
                }
            }
        }
    }


    override fun onBindViewHolder(holder: SeasonGroupViewHolder, position: Int) {
        val menu = menus?.get(position)
        holder.seasonTitle.text = menu?.title
        // A season without an episode list shows expanded.
        if (menu?.menus != null) {
            // The fragment must be a DownloadsSeriesFragment or this cast throws. Only an explicit
            // false collapses, so a cid with no entry in the map shows expanded.
            if ((fragment as DownloadsSeriesFragment).seasonExpandedMap[menu.cid] == false) {
                holder.rvSeasonsEpisodes.visibility = View.GONE
            } else {
                holder.rvSeasonsEpisodes.visibility = View.VISIBLE
            }
        } else {
            holder.rvSeasonsEpisodes.visibility = View.VISIBLE
        }

        downloadSeasonChildAdapter = DownloadSeasonChildAdapter(
            fragmentActivity,
            menu,
            menu?.menus,
            fragment,
            sectionIdentifier,
            mazIdIdentifier,
            primaryTypeface,
            secondaryTypeface,
            plcInterstitialController
        )
        // The nested list gets a fresh layout manager and adapter on every bind, because recycled
        // holders may have shown another season.
        holder.rvSeasonsEpisodes.layoutManager =
            LinearLayoutManager(fragmentActivity, LinearLayoutManager.VERTICAL, false)
        holder.rvSeasonsEpisodes.adapter = downloadSeasonChildAdapter

        // The arrow follows the visibility just chosen: down when expanded, up when collapsed.
        if (holder.rvSeasonsEpisodes.visibility == View.VISIBLE) {
            holder.ivArrow.setImageDrawable(
                fragmentActivity?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.down_arrow
                    )
                }
            )
        } else {
            holder.ivArrow.setImageDrawable(
                fragmentActivity?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.up_arrow
                    )
                }
            )
        }

        holder.ivArrow.setOnClickListener {
            // The handler is shared by every row; this drops only this row's pending toggle, so the
            // latest tap on this row decides its visibility change.
            this.handler.removeCallbacksAndMessages(holder)
            // The branch reads the current visibility, which a pending toggle has not yet changed.
            if (holder.rvSeasonsEpisodes.visibility == View.VISIBLE) {
                (fragment as DownloadsSeriesFragment).seasonExpandedMap.put(menu?.cid, false)
                holder.ivArrow.setImageDrawable(
                    fragmentActivity?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.up_arrow
                        )
                    }
                )
                // Posted with the holder as token; the removeCallbacksAndMessages call above can
                // only cancel it while this token matches.
                HandlerCompat.postDelayed(this.handler, {
                    holder.rvSeasonsEpisodes.visibility = View.GONE
                }, holder, 50)
            } else {
                (fragment as DownloadsSeriesFragment).seasonExpandedMap.put(menu?.cid, true)
                holder.ivArrow.setImageDrawable(
                    fragmentActivity?.let {
                        AppCompatResources.getDrawable(
                            it,
                            R.drawable.down_arrow
                        )
                    }
                )
                HandlerCompat.postDelayed(this.handler, {
                    holder.rvSeasonsEpisodes.visibility = View.VISIBLE
                }, holder, 50)
            }
        }

        val swipeDeleteHandler = object : SwipeToDeleteCallback(fragmentActivity) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The season's episodes are read through the menu captured at bind time, indexed
                // by the swiped row's position in its own adapter.
                val episode = menu?.menus?.get(viewHolder.bindingAdapterPosition)
                if (episode != null) {
                    // Missing identifier or contentUrl values are passed as empty strings rather
                    // than null.
                    DownloadVideo(
                        fragmentActivity,
                        episode.identifier ?: "",
                        episode.contentUrl ?: ""
                    ).deleteFile()

                    GoogleAnalyaticHandler.logEventToGA(
                        "Downloads",
                        "Delete Download",
                        episode.title,
                        episode.contentUrl
                    )

                    // remove from the season list that holds the swiped episode
                    (viewHolder.bindingAdapter as? DownloadSeasonChildAdapter)?.removeAt(viewHolder.bindingAdapterPosition)
                }
            }
        }
        // Holders are recycled, so the helper from the previous bind is detached first; otherwise
        // several helpers would stay attached to the same list, each reacting to swipes with an
        // older season's episodes.
        holder.itemTouchHelper?.attachToRecyclerView(null)
        val itemTouchHelper = ItemTouchHelper(swipeDeleteHandler)
        itemTouchHelper.attachToRecyclerView(holder.rvSeasonsEpisodes)
        holder.itemTouchHelper = itemTouchHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonGroupViewHolder {
        val viewItem = LayoutInflater.from(parent.context)
            .inflate(R.layout.season_group_title_layout, parent, false)
        return SeasonGroupViewHolder(viewItem)
    }
}
