/*
 * Shows the detail screen for one series: a header with the series title, subtitle, summary and
 * image, Watch and Trailer buttons, and a row of season tabs whose pages live in a ViewPager2.
 * onViewCreated sets the order: parseBundle fills menus and parent from the arguments and
 * AppFeedManager, initViews binds and styles the views, setDescriptionData fills the header,
 * setUpViewPager builds the season pages, and setUpClickListener wires the buttons. Watch takes
 * the first episode of the first season. It checks that the episode is free or purchased and that
 * its event window is open, then either starts playback through
 * navigateToPlayTrailerAndFirstEpisode (after a cellular warning if one is configured) or opens
 * InterstitialActivity. onClickMenuItem finds an episode by identifier within a season and hands
 * it to ThemeClickUtils.
 */
package core2.maz.com.core2.ui.themes.series

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torritra.customLayouts.image.CacheStrategy
import com.torritra.customLayouts.image.ImageOptions
import com.torritra.customLayouts.image.MazImageView
import com.torritra.customLayouts.image.Priority
import com.torritra.customLayouts.image.TransformImage

import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.ItemNAd
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout
import core2.maz.com.core2.features.feedrefresh.RefreshFeed
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.activities.SearchActivity
import core2.maz.com.core2.ui.activities.ValsaFenActivity
import core2.maz.com.core2.ui.activities.VideoActivity
import core2.maz.com.core2.ui.fragments.BaseFragment
import core2.maz.com.core2.ui.themes.interstitial.InterstitialActivity
import core2.maz.com.core2.ui.themes.search.SearchFragment
import core2.maz.com.core2.ui.themes.series.adapter.SeriesSeasonPagerAdapter
import core2.maz.com.core2.ui.themes.utilities.ThemeClickUtils
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.DialogClickInterface
import core2.maz.com.core2.utills.ImageCoverHandler
import core2.maz.com.core2.utills.UiUtil
import core2.maz.com.core2.utills.getBackgroundColor
import core2.maz.com.core2.utills.getCellularPlaybackWarningTitleAndMessage
import core2.maz.com.core2.utills.getPrimaryFontColor
import core2.maz.com.core2.utills.isConnectedToCellular
import core2.maz.com.core2.utills.isItemFreeToWatch
import core2.maz.com.core2.utills.isValsaFenEnabled
import core2.maz.com.core2.utills.isTvodItemPurchased
import core2.maz.com.core2.utills.removeBlankSeasonMenus
import core2.maz.com.core2.utills.shouldDisableCornerRadius
import core2.maz.com.core2.utills.eventStartEndTimeValidation

import java.io.Serializable
import java.util.ArrayList

class SeriesDetailFragment : BaseFragment() {

    private lateinit var pager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Season menus. The "list" argument fills it first, and parseBundle replaces it with the
     * feed's menus when parent resolves. It stays uninitialized when there are no arguments, and
     * any later read would then throw.
     */
    private lateinit var menus: ArrayList<Menu>
    private lateinit var seriesSeasonPagerAdapter: SeriesSeasonPagerAdapter
    /**
     * Index of the last selected season page, kept by the page-change callback and read by
     * onConfigurationChanged.
     */
    private var currentItemPager: Int = 0
    /**
     * Series item looked up by the "parentId" argument. When it is null, the header stays empty,
     * the trailer button stays hidden, and the Watch click does nothing.
     */
    private var parent: Menu? = null

    private lateinit var relativeViewWatch: RelativeLayout
    private lateinit var relativeViewTrailer: RelativeLayout
    private lateinit var imageViewSeriesHeader: MazImageView
    private lateinit var textViewSeriesName: AppCompatTextView
    private lateinit var textViewSeriesSubtitle: AppCompatTextView
    private lateinit var textViewSeriesDescription: AppCompatTextView
    private var appBar: AppBarLayout? = null
    private var toolbarCollapse: CollapsingToolbarLayout? = null
    private var linearLayout: LinearLayout? = null
    private var constraintLayout: ConstraintLayout? = null
    private var imageViewWatch: AppCompatImageView? = null
    private var tvWatch: AppCompatTextView? = null
    private var imageViewTrailer: AppCompatImageView? = null
    private var tvTrailer: AppCompatTextView? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var cardViewSeriesImage: CardView? = null

    private var primaryFontTypeface: Typeface? = null
    private var secondaryFontTypeface: Typeface? = null
    /**
     * Raw "parentId" argument. Kotlin's toString on a null String gives the text "null", so this
     * field always holds a non-null string.
     */
    private var mazIdIdentifier: String = ""
    private var isComingFromSave: Boolean = false
    private var mazIdFeedTypeSave: Boolean = false
    private var menusNew: ArrayList<Menu>? = null
    private var refreshFeed: RefreshFeed? = null
    /**
     * Integer.MIN_VALUE means no event window was checked. The Watch click treats MIN_VALUE or 1
     * as playable. The field is not reset between clicks, so a value set by one click stays for
     * the next.
     */
    private var eventStatus = Integer.MIN_VALUE
    var itemNAds: ArrayList<ItemNAd>? = null
    private var swipeRefreshLayout: MazSwipeRefreshLayout? = null


    companion object {
        @JvmStatic
        fun newInstance(): SeriesDetailFragment {
            return SeriesDetailFragment()
        }
    }

    /**
     * Returns the screen width in dp, for example 1080 px at density 3.0 gives 360. It falls back
     * to 360 when there is no parent fragment or the parent has no activity, so a fragment hosted
     * straight in an activity always gets 360.
     */
    private fun getScreenWidth(): Int {
        val displayMetrics: DisplayMetrics
        val screenWidthDp: Int = if (parentFragment != null && requireParentFragment().activity != null) {
            displayMetrics = AppUtils.getDisplayMetrics(requireParentFragment().activity!!)
            (displayMetrics.widthPixels / displayMetrics.density).toInt()
        } else 360
        return screenWidthDp
    }

    /**
     * Must run after parseBundle because it reads parent and menus. Buttons are only ever made
     * visible here, so when there is no trailer or no season they keep whatever visibility the
     * layout declares.
     */
    private fun initViews(view: View) {
        pager = view.findViewById(R.id.pager)
        tabLayout = view.findViewById(R.id.tab_layout)
        relativeViewWatch = view.findViewById(R.id.relativeViewWatch)
        relativeViewTrailer = view.findViewById(R.id.relativeViewTrailer)
        imageViewSeriesHeader = view.findViewById(R.id.imageViewSeriesHeader)
        textViewSeriesName = view.findViewById(R.id.textViewSeriesName)
        textViewSeriesSubtitle = view.findViewById(R.id.textViewSeriesSubtitle)
        textViewSeriesDescription = view.findViewById(R.id.textViewSeriesDescription)
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout)
        appBar = view.findViewById(R.id.appBar)
        toolbarCollapse = view.findViewById(R.id.toolbarCollapse)
        linearLayout = view.findViewById(R.id.linearLayout)
        constraintLayout = view.findViewById(R.id.constraintLayout)
        cardViewSeriesImage = view.findViewById(R.id.cardViewSeriesImage)
        imageViewWatch = view.findViewById(R.id.imageViewWatch)
        tvWatch = view.findViewById(R.id.tvWatch)
        imageViewTrailer = view.findViewById(R.id.imageViewTrailer)
        tvTrailer = view.findViewById(R.id.tvTrailer)
        // Typefaces are loaded before setCustomFont and before tab styling, both of which read
        // them. A null typeface leaves the layout's font in place.
        primaryFontTypeface = FontManger.getTypeface(FontManger.getPrimaryFontName(requireContext()))
        secondaryFontTypeface = FontManger.getTypeface(FontManger.getSecondaryFontName(requireContext()))
        setColors()
        setCustomFont()
        if (parent?.trailer != null) {
            relativeViewTrailer.visibility = View.VISIBLE
        }

        if (menus.isNotEmpty()) {
            relativeViewWatch.visibility = View.VISIBLE
        }

    }

    /**
     * Builds a player intent for ValsaFenActivity or VideoActivity, chosen by isValsaFenEnabled.
     * In trailer mode it sends the series item; otherwise it sends the season list and the given
     * episode. Both modes add isComingFromExtra=true and position=0 before starting.
     */
    internal fun navigateToPlayTrailerAndFirstEpisode(isTrailer: Boolean, firstEpisode: Menu? = null) {
        val intent = Intent(context,
                if (isValsaFenEnabled())
                    ValsaFenActivity::class.java
                else
                    VideoActivity::class.java)

        if (isTrailer) {
            if (parent != null) {
                // The series item is put only when it is non-null. The "identifier" extra is then
                // null as well.
                intent.putExtra("menu", parent as Serializable)
            }
            intent.putExtra("identifier", parent?.identifier)
            intent.putExtra("mazIdFeedIdentifier", mazIdIdentifier)
            intent.putExtra("is_trailer", true)
        } else {
            // TVOD apps send an empty season list instead of menus.
            val menu = if (AppConstants.isTvodApp()) arrayListOf<Menu>() else menus
            intent.putExtra("menus", menu)
            // firstEpisode may be null, so the cast is to the nullable Serializable and a null
            // extra is allowed.
            intent.putExtra("menu", firstEpisode as Serializable?)
            intent.putExtra("season_position", 0)
            if (activity is SearchActivity || (!AppUtils.isEmpty(parentFragment) && parentFragment is SearchFragment)) {
                intent.putExtra("is_coming_from_search", true)
            }
            // The catalog is matched to the R.string.extra text ignoring case, so "Extra" matches
            // "extra". isExtrasLocked is true only when the episode is neither free to watch nor
            // purchased.
            if (context?.getString(R.string.extra).equals(firstEpisode?.catalog, ignoreCase = true) && firstEpisode != null) {

                intent.putExtra("keyExtrasParent", AppFeedManager.getParent(firstEpisode.identifier) as Serializable?)
                intent.putExtra("isExtrasLocked", (!isItemFreeToWatch(firstEpisode) && !isTvodItemPurchased(firstEpisode.menuAccess.menuAccessBundleModel)))
                intent.putExtra("is_coming_from_series", true)
            }
        }

        intent.putExtra("isComingFromExtra", true)
        intent.putExtra("position", 0)
        startActivity(intent)
    }

    /**
     * Does nothing when arguments are null. Otherwise it also sets sectionIdentifier (default 0),
     * isComingFromSave (default false) and title.
     */
    private fun parseBundle() {
        if (arguments != null) {
            menus = requireArguments().getSerializable("list") as ArrayList<Menu>
            mazIdIdentifier = requireArguments().getString("parentId").toString()
            parent = AppFeedManager.getItem(requireArguments().getString("parentId"))
            sectionIdentifier = requireArguments().getInt("section_identifier", 0)
            isComingFromSave = requireArguments().getBoolean("isComingFromSave", false)
            if (parent != null) {
                // The feed's menus for the parent identifier win over the passed "list" whenever
                // parent resolves.
                menus = AppFeedManager.getMenus(parent!!.identifier)
            }
            title = requireArguments().getString("title")
        }

    }

    /**
     * Moves the pager to the page before the current one, or to 0, then back, both without
     * animation, so the current page is laid out again for the new orientation. For current 2 it
     * goes to 1 then 2; for current 1 it goes to 0 then 1; for current 0 it sets 0 twice.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val current = currentItemPager

            pager.setCurrentItem(if (current - 1 > 0) current - 1 else 0, false)
            pager.setCurrentItem(current, false)
        }
    }

    /**
     * Applies the cached background color to every container and tints the Watch and Trailer icons
     * and labels with the primary font color. Safe calls skip views the layout does not have.
     */
    private fun setColors() {
        val background = CachingManager.getColor(getBackgroundColor())
        coordinatorLayout?.setBackgroundColor(background)
        appBar?.setBackgroundColor(background)
        toolbarCollapse?.setBackgroundColor(background)
        linearLayout?.setBackgroundColor(background)
        constraintLayout?.setBackgroundColor(background)
        cardViewSeriesImage?.setCardBackgroundColor(background)
        imageViewWatch?.drawable?.setTint(CachingManager.getColor(getPrimaryFontColor()))
        imageViewTrailer?.drawable?.setTint(CachingManager.getColor(getPrimaryFontColor()))
        tvWatch?.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        tvTrailer?.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
    }

    /**
     * Primary font goes to the series name; secondary goes to the description and both button
     * labels.
     */
    private fun setCustomFont() {
        primaryFontTypeface?.let {
            textViewSeriesName.typeface = primaryFontTypeface
        }
        secondaryFontTypeface?.let {
            textViewSeriesDescription.typeface = secondaryFontTypeface
            tvTrailer?.typeface = secondaryFontTypeface
            tvWatch?.typeface = secondaryFontTypeface
        }
    }

    /**
     * Each text view is filled, colored and shown only when its text is non-empty. Otherwise it
     * keeps the layout's visibility.
     */
    private fun setDescriptionData(menu: Menu) {
        if (!TextUtils.isEmpty(menu.title)) {
            textViewSeriesName.text = menu.title
            textViewSeriesName.visibility = View.VISIBLE
            textViewSeriesName.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        }
        if (!TextUtils.isEmpty(menu.subtitle)) {
            textViewSeriesSubtitle.text = menu.subtitle
            textViewSeriesSubtitle.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
            textViewSeriesSubtitle.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(menu.summary)) {
            textViewSeriesDescription.text = menu.summary
            textViewSeriesDescription.visibility = View.VISIBLE
            textViewSeriesDescription.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
        }

        // Header image: preview image first, then the regular image
        if (menu != null && menu.previewImage != null && menu.previewImage is String) {
            if (shouldDisableCornerRadius())
                // A radius of 1 stands in for square corners when corner rounding is turned off.
                imageViewSeriesHeader.roundedRadius = 1

            val options = ImageOptions(Priority.HIGH, TransformImage.CENTER_CROP_ROUNDED)
            options.diskStrategy = CacheStrategy.SOURCE
            val previewSizes = menu.previewSizes
            val screenWidthDp = getScreenWidth()
            val previewImage = menu.previewImage
            // getBestImageUrl picks a URL from the size list using the dp width from
            // getScreenWidth.
            val bestCroppedUrl = ImageCoverHandler.getBestImageUrl(previewSizes, screenWidthDp, previewImage as String)
            imageViewSeriesHeader.loadImage(bestCroppedUrl,options)
            imageViewSeriesHeader.contentDescription = menu.imageAltTag
        } else if (!TextUtils.isEmpty(menu.image)) {
            if (shouldDisableCornerRadius())
                imageViewSeriesHeader.roundedRadius = 1

            val options = ImageOptions(Priority.HIGH, TransformImage.CENTER_CROP_ROUNDED)
            options.diskStrategy = CacheStrategy.SOURCE
            val bestCroppedUrl = ImageCoverHandler.getBestImageUrl(menu.sizes, getScreenWidth(), menu.image)
            imageViewSeriesHeader.loadImage(bestCroppedUrl,options)
            imageViewSeriesHeader.contentDescription = menu.imageAltTag
        }
    }

    /**
     * A selected tab gets 18sp bold text in the primary typeface; an unselected tab gets 14sp
     * normal text in the secondary typeface. Both use the primary font color. Null or non-TextView
     * views are ignored.
     */
    private fun setTabCustomTextStyle(customTextView: View?, isSelected: Boolean = false) {
        if (customTextView is TextView) {
            if (isSelected) {
                customTextView.textSize = 18f
                customTextView.setTypeface(primaryFontTypeface, Typeface.BOLD)
                customTextView.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
            } else {
                customTextView.textSize = 14f
                customTextView.setTypeface(secondaryFontTypeface, Typeface.NORMAL)
                customTextView.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_series_detail, container, false)
    }

    /**
     * Hides MainActivity's banner on every resume, since this screen may be shown again after
     * other screens have changed it.
     */
    override fun onResume() {
        super.onResume()
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).bannerContainer.visibility = View.GONE
        }
    }

    /**
     * The order matters: the views read state that parseBundle sets, and the pager and listeners
     * need the views bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseBundle()
        initViews(view)
        parent?.let {
            setDescriptionData(it)
        }
        setUpViewPager()
        setUpClickListener()
    }

    private fun setUpClickListener() {
        // Uses the episodes of the first season, menus[0], and their first entry. This assumes at
        // least one season and one episode; the button is shown only when menus is non-empty.
        relativeViewWatch.setOnClickListener {

            if (menus != null && parent != null) {
                val episodes = AppFeedManager.getMenus(menus[0].identifier)
                // The event window is checked only when the access data has both startsAt and
                // endsAt.
                if (!AppUtils.isEmpty(episodes[0].menuAccess) && !AppUtils.isEmpty(episodes[0].menuAccess.startsAt) && !AppUtils.isEmpty(episodes[0].menuAccess.endsAt))
                    eventStatus = eventStartEndTimeValidation(episodes[0].menuAccess.startsAt, episodes[0].menuAccess.endsAt)

                // Playable when the episode is free or purchased and the event status is MIN_VALUE
                // (no window) or 1.
                if ((isItemFreeToWatch(episodes[0]) || isTvodItemPurchased(episodes[0].menuAccess?.menuAccessBundleModel!!)) && (eventStatus == Integer.MIN_VALUE || eventStatus == 1))
                {

                    val appFeedModel = CachingManager.getAppFeed()
                    // The warning is shown only when the feed configures it and the device is on
                    // cellular. Playback then starts from the dialog's positive click, and the
                    // return stops a second, immediate launch.
                    if (appFeedModel.extras?.cellularPlaybackWarning != null) {
                        if (isConnectedToCellular(requireActivity())) {
                            val warningTitleAndMessage = getCellularPlaybackWarningTitleAndMessage()
                            UiUtil.showPreCellularAlertActivity(requireActivity(), warningTitleAndMessage.first, warningTitleAndMessage.second, parent, 0,object : DialogClickInterface {
                                override fun onPositiveClick() {
                                    // The trailer flag is true when the episode's catalog matches
                                    // the R.string.trailer text, ignoring case.
                                    navigateToPlayTrailerAndFirstEpisode(context?.getString(R.string.trailer).equals(episodes[0].catalog, ignoreCase = true), episodes[0])
                                }
                            })
                            return@setOnClickListener
                        }
                    }

                    navigateToPlayTrailerAndFirstEpisode(context?.getString(R.string.trailer).equals(episodes[0].catalog, ignoreCase = true), episodes[0])
                } else {
                    // A blocked episode goes to InterstitialActivity with the same season, episode
                    // and extras data as playback, plus event_type "row_click".
                    val intent = Intent(context, InterstitialActivity::class.java)
                    intent.putExtra("menus", if (AppConstants.isTvodApp()) arrayListOf<Menu>() else menus)
                    intent.putExtra("menu", episodes[0] as Serializable?)
                    intent.putExtra("position", 0)
                    intent.putExtra("season_position", 0)
                    intent.putExtra("event_type", "row_click")
                    if (activity is SearchActivity || (!AppUtils.isEmpty(parentFragment) && parentFragment is SearchFragment)) {
                        intent.putExtra("is_coming_from_search", true)
                    }

                    if (context?.getString(R.string.extra).equals(episodes[0]?.catalog, ignoreCase = true) && episodes[0] != null) {
                        intent.putExtra("keyExtrasParent", AppFeedManager.getParent(episodes[0].identifier) as Serializable?)
                        intent.putExtra("isExtrasLocked", (!isItemFreeToWatch(episodes[0]) && !isTvodItemPurchased(episodes[0].menuAccess.menuAccessBundleModel)))
                        intent.putExtra("is_coming_from_series", true)
                    }
                    (context as Activity).startActivityForResult(intent, 95)
                }
            }
        }

        relativeViewTrailer.setOnClickListener {
            // Needs internet and a parent with a trailer. If either is missing, the no-internet
            // alert is shown.
            if (AppUtils.isInternetAvailableOnDevice() && parent != null && parent?.trailer != null) {

                val appFeedModel = CachingManager.getAppFeed()
                if (appFeedModel.extras?.cellularPlaybackWarning != null) {
                    if (isConnectedToCellular(requireActivity())) {
                        val warningTitleAndMessage = getCellularPlaybackWarningTitleAndMessage()
                        UiUtil.showPreCellularAlertActivity(requireActivity(), warningTitleAndMessage.first, warningTitleAndMessage.second, parent, 0,object : DialogClickInterface {
                            override fun onPositiveClick() {
                                navigateToPlayTrailerAndFirstEpisode(true, null)
                            }
                        })
                        return@setOnClickListener
                    }
                }

                navigateToPlayTrailerAndFirstEpisode(true, null)

            } else {
                if (activity != null)
                UiUtil.showAlertDialog(activity, requireActivity().getString(R.string.no_internet_msg), false, "")
            }
        }
    }

    /**
     * Blank seasons are removed first, and both the adapter and the tab titles use that filtered
     * list, so tab positions match page positions.
     */
    private fun setUpViewPager() {
        val updateSeriesMenus = removeBlankSeasonMenus(menus)
        seriesSeasonPagerAdapter = SeriesSeasonPagerAdapter(this, updateSeriesMenus as ArrayList<Menu>)
        // Swiping is off, so seasons change only through the tabs.
        pager.isUserInputEnabled = false
        pager.offscreenPageLimit = 1
        pager.adapter = seriesSeasonPagerAdapter


        // The mediator calls this block for each position when attach runs. Tab 0 is styled as
        // selected from the start, because no selection event has fired yet.
        TabLayoutMediator(tabLayout, pager) { tab, position ->

            val tabTextView = layoutInflater.inflate(R.layout.custom_tab_text_view, null)
            tab.customView = tabTextView
            if (position == 0) {
                setTabCustomTextStyle(tabTextView, true)
            } else {
                setTabCustomTextStyle(tabTextView)
            }
            (tab.customView as TextView).text = updateSeriesMenus[position].title

        }.attach()

        // Records the selected page for onConfigurationChanged.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentItemPager = position
                super.onPageSelected(position)
            }
        })

        // Restyles tabs as the selection changes. A reselected tab keeps its style.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabCustomTextStyle(tab?.customView, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabCustomTextStyle(tab?.customView)
            }

        })

        // Opens on the first season.
        pager.currentItem = 0
    }

    /**
     * Gets the episodes of the season at seriesSeasonPosition in menus and finds the one whose
     * identifier matches. If the found index is outside 0 to size-1, nothing happens.
     */
    fun onClickMenuItem(position: Int, identifier: String?, isFromInterstitial: Boolean,seriesSeasonPosition: Int) {

        try {
            val menuList = AppFeedManager.getMenus(menus[seriesSeasonPosition].identifier)
            if (menuList != null && menuList.size > 0) {
                    val index = AppUtils.getPositionByIdentifierForMenus(menuList, identifier)
                    if (index < menuList.size && index >= 0) {
                        // Passes the episode, its index, the episode list, isComingFromSave,
                        // mazIdIdentifier, sectionIdentifier, the parent fragment and
                        // isFromInterstitial on to the shared row-click handler.
                        ThemeClickUtils.onRowClickedEvent(
                            activity,
                            menuList[index],
                            index,
                            menuList,
                            null,
                            isComingFromSave,
                            true,
                            true,
                            mazIdIdentifier,
                            sectionIdentifier,
                            parentFragment,
                            false,
                                isFromInterstitial, false)

                }
            }
        } catch (e: Exception) {
            // Any exception, such as a season position past the end of menus, is caught and
            // logged, so a bad tap leaves the screen as it was.
            e.printStackTrace()
            Log.e(javaClass.simpleName, "Exception  : " + e.stackTrace)

        }
    }


}
