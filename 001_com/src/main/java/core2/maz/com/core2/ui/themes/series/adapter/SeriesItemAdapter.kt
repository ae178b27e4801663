/*
 * Shows the episodes of a series season as a RecyclerView list. Each row shows a title, summary,
 * image and badges, plus a lock icon when a TVOD item is neither free nor purchased.
 * onCreateViewHolder inflates the row and loads the primary and secondary typefaces into adapter
 * fields, which onBindViewHolder then applies along with text, colours and image. onBindViewHolder
 * then calls SeriesViewHolder.bind, which sets the lock icon and offline state and attaches click
 * listeners. A tap either plays a trailer through navigateToPlayTrailer, possibly after a cellular
 * warning, or opens InterstitialActivity for result with request code 95.
 */
package core2.maz.com.core2.ui.themes.series.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torritra.customLayouts.image.MazImageView
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.ItemNAd
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.SearchActivity
import core2.maz.com.core2.ui.activities.ValsaFenActivity
import core2.maz.com.core2.ui.activities.VideoActivity
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity
import core2.maz.com.core2.ui.themes.search.SearchFragment
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.DialogClickInterface
import core2.maz.com.core2.utills.Mode
import core2.maz.com.core2.utills.UiUtil
import core2.maz.com.core2.utills.getCellularPlaybackWarningTitleAndMessage
import core2.maz.com.core2.utills.getPrimaryFontColor
import core2.maz.com.core2.utills.getSeriesExtraLockedParent
import core2.maz.com.core2.utills.isConnectedToCellular
import core2.maz.com.core2.utills.isItemFreeToWatch
import core2.maz.com.core2.utills.isValsaFenEnabled
import core2.maz.com.core2.utills.isTvodItemPurchased
import core2.maz.com.core2.utills.setBadges
import core2.maz.com.core2.utills.setColorFilterForImageView
import core2.maz.com.core2.utills.shouldDisableCornerRadius

/**
 * menus may be null, and its entries are ItemNAd values: Menu items or ad entries flagged by
 * isDfpAd. mazIdIdentifier goes to the trailer player as mazIdFeedIdentifier, and
 * seriesSeasonPosition goes to InterstitialActivity as season_position.
 */
class SeriesItemAdapter(
    var context: Context, private var menus: ArrayList<ItemNAd>?,
    private var fragment: Fragment,
    private var sectionIdentifier: Int,
    private var isComingFromSave: Boolean,
    private var mazIdIdentifier: String,
    private var seriesSeasonPosition: Int
) :
    RecyclerView.Adapter<SeriesItemAdapter.MainViewHolder>() {

    /**
     * Shared by all rows: bind overwrites it for each row before reading it in the same call, so
     * it holds the result for the row bound last.
     */
    private var isParentLocked = false
    /**
     * Null until the first onCreateViewHolder call; while null, onBindViewHolder leaves the text
     * views' default typeface in place.
     */
    private var primaryFontTypeface: Typeface? = null
    private var secondaryFontTypeface: Typeface? = null

    /**
     * Gives 0 when menus is null, otherwise the list size.
     */
    override fun getItemCount(): Int {
        return if (menus != null)
            if (menus == null) 0 else menus!!.size
        else 0
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        val menuModel = menus?.get(position)
        // Ad entries give a null menu, so title, summary and image are set from null and the badge
        // step is skipped; only non-ad entries are cast to Menu.
        val menu = if (!menuModel!!.isDfpAd) {
            menus?.get(position)!! as Menu
        } else {
            null
        }
        val mHolder = holder as SeriesViewHolder

        mHolder.seriesEpisodeTitle.text = menu?.title
        if (null != primaryFontTypeface) {
            mHolder.seriesEpisodeTitle.typeface = primaryFontTypeface
        }
        // Title and subtitle both use the primary font colour from the cached feed.
        mHolder.seriesEpisodeTitle.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        mHolder.seriesEpisodeSubtitle.text = menu?.summary
        if (null != secondaryFontTypeface) {
            mHolder.seriesEpisodeSubtitle.typeface = secondaryFontTypeface
        }
        mHolder.seriesEpisodeSubtitle.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        mHolder.seriesFeedImage.loadImage(menu?.image)
        // bind reads menus at the same position again, so lock state and listeners follow the
        // current list contents.
        mHolder.bind(position)
        // requireActivity throws if the fragment is not attached, so badges can only be set while
        // it is attached to an activity.
        menu?.badgeIds?.let {
            setBadges(it,mHolder.mainConstraintLayout,mHolder.cardViewSeriesImage as View,fragment.requireActivity() as Activity)
        }
    }


    /**
     * The typefaces are read again from context each time a holder is created and stored in the
     * adapter-wide fields.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        return SeriesViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_series_item, parent, false)
        ).also {
            primaryFontTypeface = FontManger.getTypeface(FontManger.getPrimaryFontName(context))
            secondaryFontTypeface = FontManger.getTypeface(FontManger.getSecondaryFontName(context))
        }
    }

    /**
     * A null itemView fails at the !! before the ViewHolder is built.
     */
    open class MainViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    /**
     * Declared inner so that bind and navigateToPlayTrailer can use the adapter's menus, context,
     * fragment and identifiers.
     */
    inner class SeriesViewHolder(itemView: View) : MainViewHolder(itemView) {
        var seriesEpisodeTitle: AppCompatTextView = itemView.findViewById(R.id.seriesEpisodeTitle)
        var mainConstraintLayout: ConstraintLayout = itemView.findViewById(R.id.mainConstraintLayout)
        var seriesEpisodeSubtitle: AppCompatTextView =
            itemView.findViewById(R.id.seriesEpisodeSubtitle)
        var seriesFeedImage: MazImageView = itemView.findViewById(R.id.seriesFeedImage)
        var cardViewSeriesImage: CardView = itemView.findViewById(R.id.cardViewSeriesImage)
        var ivLock: ImageView = itemView.findViewById(R.id.ivLock)


        fun bind(position: Int) {

            // The safe cast yields null for ad entries. Listeners are cleared in that case because
            // a recycled view may still hold the listeners of a Menu it showed before.
            val menu = menus?.get(position) as? Menu
            if (menu == null) {
                ivLock.visibility = View.GONE
                mainConstraintLayout.setOnClickListener(null)
                seriesFeedImage.setOnClickListener(null)
                return
            }
            if (shouldDisableCornerRadius()){
                cardViewSeriesImage.radius = 0f
            }
            // The lock applies only in TVOD apps whose item has an access bundle model. For
            // example, a free item stays unlocked whether or not it was purchased, while a paid
            // item that was not purchased is locked.
            if(AppConstants.isTvodApp() && menu.menuAccess != null && menu.menuAccess.menuAccessBundleModel != null) {
                isParentLocked = !isItemFreeToWatch(menu)
                        && !isTvodItemPurchased(menu.menuAccess.menuAccessBundleModel)
            }else{
                isParentLocked = false
            }

            if (isParentLocked) {
                // The lock icon is tinted with the app feed's secondary colour in SRC_IN mode, so
                // only its opaque pixels take the colour.
                val color = CachingManager.getColor(CachingManager.getAppFeed().secondaryColor)
                setColorFilterForImageView(ivLock, color, Mode.SRC_IN)
                ivLock.visibility = View.VISIBLE
            } else {
                ivLock.visibility = View.GONE
            }


            //Check if offline
            ThemeUtils.checkForOffline(
                menu.identifier,
                menu.type,
                mainConstraintLayout as View,
                cardViewSeriesImage as View,
                null,
                null,
                seriesFeedImage as ImageView?,
                null
            )

            // Row tap: a catalog matching the trailer string, compared without case, plays the
            // trailer; every other item opens InterstitialActivity.
            mainConstraintLayout.setOnClickListener {

                if (context.getString(R.string.trailer).equals(menu.catalog, true)) {
                    navigateToPlayTrailer(menu, position)
                } else {
                    val intent = Intent(context, InterstitialActivity::class.java)
                    // TVOD apps pass an empty list in place of the season's full menus.
                    intent.putExtra(
                        "menus",
                        if (AppConstants.isTvodApp())
                            ArrayList()
                        else menus
                    )
                    intent.putExtra("event_type", "row_click")
                    intent.putExtra("menu", menu)
                    intent.putExtra("position", position)
                    intent.putExtra("season_position", seriesSeasonPosition)

                    // is_coming_from_search is set when the host activity is SearchActivity, or
                    // when the fragment's grandparent fragment is a SearchFragment.
                    if ( fragment.requireActivity() !is SearchActivity) {
                        if (!AppUtils.isEmpty(fragment.parentFragment?.parentFragment)){
                            if(fragment.parentFragment?.parentFragment is SearchFragment){
                                intent.putExtra("is_coming_from_search", true)
                            }
                        }
                    } else {
                        intent.putExtra("is_coming_from_search", true)
                    }

                    // For extras, the lock flag uses the same free/purchased test as the row lock,
                    // and the extras parent is sent with flags that mark the item as an extra
                    // inside a series.
                    if (context.getString(R.string.extra).equals(menu.catalog, true)) {
                        intent.putExtra("keyExtrasParent", getSeriesExtraLockedParent(menu))
                        val isExtraLocked =
                            !isItemFreeToWatch(menu) && !isTvodItemPurchased(menu.menuAccess.menuAccessBundleModel)
                        intent.putExtra("isExtrasLocked", isExtraLocked)
                        intent.putExtra("isComingFromExtra", true)
                        intent.putExtra("is_coming_from_series", true)
                    }
                        (context as Activity).startActivityForResult(intent, 95)

                }

            }


            // The image tap builds the same intents as the row tap, but only when the device
            // reports internet access; otherwise the tap does nothing.
            seriesFeedImage.setOnClickListener {
                if (AppUtils.isInternetAvailableOnDevice()) {
                    if (context.getString(R.string.trailer).equals(menu.catalog, true)) {
                        navigateToPlayTrailer(menu, position)
                    } else {
                        val intent = Intent(context, InterstitialActivity::class.java)
                        intent.putExtra(
                            "menus",
                            if (AppConstants.isTvodApp())
                                ArrayList()
                            else menus
                        )
                        intent.putExtra("event_type", "row_click")
                        intent.putExtra("menu", menu)
                        intent.putExtra("position", position)
                        intent.putExtra("season_position", seriesSeasonPosition)

                        // Same search-origin check as the row tap: SearchActivity as host, or a
                        // SearchFragment two levels up the fragment tree.
                        if ( fragment.requireActivity() !is SearchActivity) {
                            if (!AppUtils.isEmpty(fragment.parentFragment?.parentFragment)){
                                if(fragment.parentFragment?.parentFragment is SearchFragment){
                                    intent.putExtra("is_coming_from_search", true)
                                }
                            }
                        } else {
                            intent.putExtra("is_coming_from_search", true)
                        }
                        // Same extras handling as the row tap, so both entry points send
                        // InterstitialActivity matching flags.
                        if (context.getString(R.string.extra).equals(menu.catalog, true)) {
                            intent.putExtra("keyExtrasParent", getSeriesExtraLockedParent(menu))
                            val isExtraLocked =
                                !isItemFreeToWatch(menu) && !isTvodItemPurchased(menu.menuAccess.menuAccessBundleModel)
                            intent.putExtra("isExtrasLocked", isExtraLocked)
                            intent.putExtra("isComingFromExtra", true)
                            intent.putExtra("is_coming_from_series", true)
                        }
                        (context as Activity).startActivityForResult(intent, 95)
                    }
                }
            }

        }


        /**
         * The player is chosen by isValsaFenEnabled. The saved feed identifier and position go
         * with the menu so the player can place the item.
         */
        private fun navigateToPlayTrailer(menu: Menu?, position: Int) {
            val intent = Intent(context,
                if(isValsaFenEnabled()){
                    ValsaFenActivity::class.java
                } else{
                    VideoActivity::class.java
                })
            // The menu extra is left out when menu is null, while identifier is still put and is
            // then null.
            menu?.let { intent.putExtra("menu", it) }
            intent.putExtra("identifier", menu?.identifier)
            // The feed identifier and position given to the adapter let the player place the
            // trailer in its feed.
            intent.putExtra("mazIdFeedIdentifier", mazIdIdentifier)
            intent.putExtra("position", position)
            // Warn before playing the trailer over cellular data
            if (CachingManager.getAppFeed().extras != null) {
                // The warning needs both an extras block and a cellularPlaybackWarning in the
                // cached app feed; without either, playback starts at once.
                if (CachingManager.getAppFeed().extras.cellularPlaybackWarning != null) {
                    if (isConnectedToCellular(context)) {
                        // Title and message come from the feed's warning configuration and are
                        // passed to the pre-cellular alert screen together with the menu and
                        // position.
                        val (title, desc) = getCellularPlaybackWarningTitleAndMessage()
                        UiUtil.showPreCellularAlertActivity(
                            context as Activity,
                            title,
                            desc,
                            menu,
                            position,
                            object : DialogClickInterface{
                                // The trailer starts only from the positive choice; if the alert
                                // is dismissed any other way, no activity is started.
                                override fun onPositiveClick() {
                                    context.startActivity(intent)
                                }
                            })
                    } else {
                        // On a non-cellular connection the warning is skipped and the trailer
                        // starts straight away.
                        context.startActivity(intent)
                    }
                } else {
                    // With no cellular warning configured, the trailer starts without asking.
                    context.startActivity(intent)
                }
            } else {
                // With no extras in the app feed, there is nothing to warn about, so the trailer
                // starts at once.
                context.startActivity(intent)
            }

        }
    }
}
