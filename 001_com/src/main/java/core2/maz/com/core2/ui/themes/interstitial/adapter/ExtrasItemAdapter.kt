/*
 * Binds a parent menu's extra items into rows with a title, summary, image, badges and lock icon,
 * and turns taps on those rows into navigation. onCreateViewHolder inflates each row and loads the
 * primary and secondary typefaces into adapter fields, which onBindViewHolder then applies.
 * onBindViewHolder fills the text and image, then hands off to ExtrasViewHolder.bind for lock
 * state, offline styling and click listeners. Items whose catalog matches the trailer string go to
 * a video player through navigateToPlayTrailer; all other items open InterstitialActivity with the
 * parent menu and lock state attached. Both paths do nothing when the device reports no internet.
 */
package core2.maz.com.core2.ui.themes.interstitial.adapter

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
import androidx.recyclerview.widget.RecyclerView
import com.torritra.customLayouts.image.MazImageView
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.ValsaFenActivity
import core2.maz.com.core2.ui.activities.VideoActivity
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.DialogClickInterface
import core2.maz.com.core2.utills.Mode
import core2.maz.com.core2.utills.UiUtil
import core2.maz.com.core2.utills.getCellularPlaybackWarningTitleAndMessage
import core2.maz.com.core2.utills.getPrimaryFontColor
import core2.maz.com.core2.utills.isConnectedToCellular
import core2.maz.com.core2.utills.isItemFreeToWatch
import core2.maz.com.core2.utills.isValsaFenEnabled
import core2.maz.com.core2.utills.isTvodItemPurchased
import core2.maz.com.core2.utills.setBadges
import core2.maz.com.core2.utills.setColorFilterForImageView
import core2.maz.com.core2.utills.shouldDisableCornerRadius
import java.io.Serializable
import java.util.ArrayList

/**
 * context is cast to Activity for badges, the cellular alert and starting screens, so it has to be
 * an Activity. A null menus list yields zero rows.
 */
class ExtrasItemAdapter(
    val context: Context, private val menus: ArrayList<Menu>?,
    private val parentMenu: Menu?, private val mazIdIdentifier: String?
) :
    RecyclerView.Adapter<ExtrasItemAdapter.MainViewHolder>() {
    /**
     * These typefaces are shared by all rows. They are filled each time a holder is created, so
     * they are set before any bind reads them.
     */
    private var primaryFontTypeface: Typeface? = null
    private var secondaryFontTypeface: Typeface? = null
    /**
     * bind writes this value and the click listeners read it when a tap sends isExtrasLocked. It
     * depends only on parentMenu and purchase state, so every row computes the same value.
     */
    private var isParentLocked = false

    override fun getItemCount(): Int {
        return if (menus != null && menus != null) menus.size else 0
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        val menu = menus?.get(position)

        (holder as ExtrasViewHolder).apply {
            holder.extrasEpisodeTitle.text = menu?.title
            if (primaryFontTypeface !== null) {
                holder.extrasEpisodeTitle.typeface = primaryFontTypeface
            }
            // The title and subtitle both use the primary font colour; only their typefaces
            // differ.
            holder.extrasEpisodeTitle.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
            holder.extrasEpisodeSubtitle.text = menu?.summary
            if (secondaryFontTypeface !== null) {
                holder.extrasEpisodeSubtitle.typeface = secondaryFontTypeface
            }
            holder.extrasEpisodeSubtitle.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
            holder.extrasFeedImage.loadImage(menu?.image)
            // bind reads the item at position again and sets up this row's lock icon, offline
            // state and listeners.
            holder.bind(position)
            // setBadges runs only when the item has a non-null badgeIds; otherwise the inner let
            // skips it.
            menu?.badgeIds.let {
                it?.let {
                    setBadges(
                        it, mainConstraintLayout,
                        cardViewExtrasImage, context as Activity
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_extras_item, parent, false)
        // The typefaces are looked up again for every created holder, using the adapter's context
        // rather than the parent's.
        primaryFontTypeface = FontManger.getTypeface(FontManger.getPrimaryFontName(context))
        secondaryFontTypeface = FontManger.getTypeface(FontManger.getSecondaryFontName(context))
        return ExtrasViewHolder(itemView)
    }

    open class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * This class is inner so it can read the adapter's context, menus, parentMenu, mazIdIdentifier
     * and isParentLocked.
     */
    inner class ExtrasViewHolder(itemView: View) : MainViewHolder(itemView) {
        var extrasEpisodeTitle: AppCompatTextView
        var mainConstraintLayout: ConstraintLayout
        var extrasEpisodeSubtitle: AppCompatTextView
        var extrasFeedImage: MazImageView
        var cardViewExtrasImage: CardView
        var ivLock: ImageView

        init {
            extrasEpisodeTitle = itemView.findViewById(R.id.extrasEpisodeTitle)
            mainConstraintLayout = itemView.findViewById(R.id.mainConstraintLayout)
            extrasEpisodeSubtitle = itemView.findViewById(R.id.extrasEpisodeSubtitle)
            extrasFeedImage = itemView.findViewById(R.id.extrasFeedImage)
            cardViewExtrasImage = itemView.findViewById(R.id.cardViewExtrasImage)
            ivLock = itemView.findViewById(R.id.ivLock)
        }

        /**
         * Builds a player intent flagged as a trailer that comes from extras and starts at
         * position 0. Without internet the method returns without doing anything.
         */
        private fun navigateToPlayTrailer(menu: Menu?) {
            if (AppUtils.isInternetAvailableOnDevice()) {
                val intent = Intent(
                    context,
                    if (isValsaFenEnabled()) ValsaFenActivity::class.java else VideoActivity::class.java
                ).apply {
                    menu?.let { putExtra("menu", menu as Serializable) }
                    putExtra("identifier", menu?.identifier)
                    putExtra("mazIdFeedIdentifier", mazIdIdentifier)
                    putExtra("is_trailer", true)
                    putExtra("isComingFromExtra", true)
                    putExtra("position", 0)
                }
                // On cellular, when the app feed configures a cellularPlaybackWarning, playback
                // waits for the user. The alert starts the intent only from onPositiveClick, so
                // any other response leaves the player closed.
                if (CachingManager.getAppFeed().extras != null && CachingManager.getAppFeed().extras?.cellularPlaybackWarning != null
                    && isConnectedToCellular(context)
                ) {
                    val (title, message) = getCellularPlaybackWarningTitleAndMessage()
                    UiUtil.showPreCellularAlertActivity(
                        context as Activity,
                        title,
                        message,
                        menu,
                        0, object : DialogClickInterface {
                            override fun onPositiveClick() {
                                context.startActivity(intent)
                            }
                        })
                } else{
                    context.startActivity(intent)
                }
            }
        }

        fun bind(position: Int) {
            val menu = menus?.get(position)
            if (shouldDisableCornerRadius()) {
                // Forces square card corners when the theme disables the corner radius.
                cardViewExtrasImage.radius = 0F
            }
            // A TVOD parent is locked when it is neither free to watch nor purchased
            isParentLocked = parentMenu != null && AppConstants.isTvodApp() &&
                    parentMenu?.menuAccess != null && parentMenu?.menuAccess?.menuAccessBundleModel != null
                    && !isItemFreeToWatch(parentMenu) && !isTvodItemPurchased(
                parentMenu?.menuAccess?.menuAccessBundleModel!!
            )
            // A trailer is never shown with a lock, even under a locked parent; the catalog is
            // compared to the trailer string resource ignoring case. For example, a locked parent
            // and a non-trailer catalog show the lock tinted with the feed's secondary colour.
            if (isParentLocked && !context.getString(R.string.trailer).equals(menu?.catalog, true)) {
                val secondaryColor = CachingManager.getColor(CachingManager.getAppFeed().secondaryColor)
                setColorFilterForImageView(ivLock, secondaryColor, Mode.SRC_IN)
                ivLock.visibility = View.VISIBLE
            } else {
                // The icon is hidden explicitly because holders are recycled and may still show a
                // lock from an earlier row.
                ivLock.visibility = View.GONE
            }
            // Offline styling is checked by identifier and type; only the container, card and
            // image views are passed, and the other slots are null.
            ThemeUtils.checkForOffline(
                menu?.identifier,
                menu?.type,
                mainConstraintLayout,
                cardViewExtrasImage,
                null,
                null,
                extrasFeedImage,
                null
            )
            // A trailer plays directly; any other item needs internet and then opens its
            // interstitial screen.
            mainConstraintLayout.setOnClickListener {

                if (context.getString(R.string.trailer).equals(menu?.catalog, true)) {
                    navigateToPlayTrailer(menu)
                } else {
                    if (AppUtils.isInternetAvailableOnDevice()) {
                        // Non-trailer items open InterstitialActivity as a row_click, carrying the
                        // item, the parent, the parent's lock state and the row position so the
                        // next screen can apply the same lock.
                        val intent = Intent(context, InterstitialActivity::class.java).apply {
                            putExtra("event_type", "row_click")
                            putExtra("menu", menu as Serializable?)
                            putExtra("isExtrasLocked", isParentLocked)
                            putExtra("isComingFromExtra", true)
                            putExtra("keyExtrasParent", parentMenu as Serializable?)
                            putExtra("position", position)
                        }
                        (context as Activity).startActivity(intent)
                    }
                }
            }
            // Runs the same logic as the container listener, so a tap on the image behaves the
            // same as a tap on the row.
            extrasFeedImage.setOnClickListener {
                if (context.getString(R.string.trailer).equals(menu?.catalog, true)) {
                    navigateToPlayTrailer(menu)
                } else {
                    if (AppUtils.isInternetAvailableOnDevice()) {
                        val intent = Intent(context, InterstitialActivity::class.java).apply {
                            putExtra("event_type", "row_click")
                            putExtra("menu", menu as Serializable?)
                            putExtra("isExtrasLocked", isParentLocked)
                            putExtra("isComingFromExtra", true)
                            putExtra("keyExtrasParent", parentMenu as Serializable?)
                            putExtra("position", position)
                        }
                        (context as Activity).startActivity(intent)
                    }
                }
            }
        }
    }
}
