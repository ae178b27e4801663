/*
 * Shows one section's menu items in a RecyclerView, nested inside a parent fragment, and picks the
 * adapter and layout manager from the parent menu's layout string. onCreateView reads the
 * arguments, reloads the menus from AppFeedManager, and either builds the adapter through
 * setAdapter or, when there is nothing to show, starts a pull-to-refresh whose RefreshFeed
 * callback reloads the menus and rebuilds the adapter. onResume drives the MainActivity side
 * (screen and feed analytics, back button, toolbar title, banner and CTA), then refreshes feeds
 * that MazIdUtils marks by updating the current adapter in place. Row clicks, saves and deep links
 * come back from the adapters through the callback methods and are passed to ThemeClickUtils or
 * SaveUtils with the current item list.
 */
package core2.maz.com.core2.ui.themes.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.MosaicArticleModel;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.deeplink.DeepLinkUtils;
import core2.maz.com.core2.features.defaultsection.DefaultSectionCallback;
import core2.maz.com.core2.features.defaultsection.DefaultSectionUtils;
import core2.maz.com.core2.features.dynamiclist.DynamicListUtils;
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout;
import core2.maz.com.core2.features.feedrefresh.PullToRefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshModel;
import core2.maz.com.core2.features.mazidfeeds.MazIdUtils;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.fragments.ParentBaseFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.BigCardsFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.CardFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.CoverListFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.EdgeViewAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.FullTileFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.HeroSliderGridFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.ListViewAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.MosaicFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.SimpleGridAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.TextAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.VideoGridFragmentAdapter;
import core2.maz.com.core2.ui.themes.series.adapter.SeriesItemAdapter;
import core2.maz.com.core2.ui.themes.utilities.ThemeClickUtils;
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils;
import core2.maz.com.core2.ui.themes.videogrid.ChildClickedInterface;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.ColorUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.Utils;
import core2.maz.com.core2.utills.customviews.CardViewCenterLayoutManager;
import core2.maz.com.core2.utills.customviews.EdgeViewCenterLayoutManager;

import java.util.ArrayList;

/**
 * Uses itself as the swipe-to-refresh listener, as the click callback handed to every adapter, and
 * as the DefaultSectionCallback that DefaultSectionUtils calls back through openDefaultSection.
 */
public class RecyclerFragment extends ParentBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        ChildClickedInterface, DefaultSectionCallback {

    /**
     * Row list that most adapters receive, rebuilt from menus and parent by
     * Utils.prepareListForAdapter. It can hold entries that are not Menu, which is why the scans
     * below check instanceof Menu before casting. It stays null until setAdapter runs.
     */
    ArrayList<ItemNAd> itemNAds = null;
    /**
     * Context of the parent fragment, set in onCreate. Later code casts it to Activity or
     * MainActivity.
     */
    private Context mContext;
    private RecyclerView.Adapter adapter;
    private MazSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Raw menus of the parent item. After onCreateView they come from AppFeedManager rather than
     * the "list" argument whenever the parent item is found.
     */
    private ArrayList<Menu> menus;
    /**
     * Section index copied from the parent BaseFragment. setScrollableFlags compares it with the
     * ViewPager's current page, and it is passed to every adapter.
     */
    private int sectionIdentifier;
    /**
     * Callback created at the end of onCreateView and handed to each PullToRefreshFeed.
     */
    private RefreshFeed refreshFeed;
    private ArrayList<MosaicArticleModel> mosaicArticles;
    /**
     * Only the manager that matches the current layout is assigned. onProgressUpdate reads
     * staggeredGridLayoutManager for "fullTile" and linearLayoutManager for every other layout.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private TextView textNoItem;
    /**
     * Set from the "isParentSeriesType" argument. When true, setAdapter uses the "series" layout
     * whatever the parent's layout says.
     */
    private boolean isParentSeriesType = false;
    private int seriesSeasonPosition;
    private Menu parent = null;
    /**
     * Starts as the "parentId" argument. onRowClickedEvent overwrites it with a sub-category
     * parent's identifier, and the new value stays for later clicks.
     */
    private String mazIdIdentifier = "";
    public Menu ctaMenu;

    /**
     * Returns 70 percent of the shorter screen side, so the value is the same in either
     * orientation. For example, 1080x2400 and 2400x1080 both give 1080 * 70 / 100 = 756. Returns 0
     * when the parent fragment or its activity is missing. The "coverList" adapter uses this
     * width.
     */
    private int getNewWidth() {
        if (getParentFragment() == null || getParentFragment().getActivity() == null) return 0;

        DisplayMetrics metrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
        if (metrics.heightPixels > metrics.widthPixels)
            return (metrics.widthPixels * 70) / 100;
        else
            return (metrics.heightPixels * 70) / 100;
    }

    /**
     * Hero and series layouts hide MainActivity's banner for this section. Every other layout goes
     * through displayBannerHandling with the parent and section index.
     */
    private void hideBannerForHeroAndSeriesLayout() {
        if (isHeroOrSeriesLayout()) {
            if (getParentFragment() != null && getParentFragment().getActivity() != null) {
                if(getActivity() instanceof MainActivity){
                    ((MainActivity)getParentFragment().getActivity()).hideBanner(sectionIdentifier);
                }
            }
        } else {
            if(getActivity() instanceof MainActivity){
                displayBannerHandling(parent,sectionIdentifier);
            }
        }
    }

    /**
     * True when no row is a Menu of type "menu", that is, when the list holds only content items
     * with no nested menus. An empty list also gives true. The hero and videoGrid branches call
     * this only after checking that itemNAds is not empty.
     */
    private boolean isContentMenu(){
        for (ItemNAd itemNAd : itemNAds) {
            if (itemNAd instanceof Menu && ((Menu) itemNAd).getType().equals("menu")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a parent with a non-null layout even for series sections, and needs the parent
     * fragment to sit in a MainActivity. With no parent, or a parent whose layout is null, the
     * result is false and the banner path is taken.
     */
    private boolean isHeroOrSeriesLayout() {
        return (parent != null && parent.getLayout() != null && (parent.getLayout().equalsIgnoreCase("hero") || isParentSeriesType) && (getParentFragment() != null && getParentFragment().getActivity() != null) && (getParentFragment().getActivity() instanceof MainActivity));
    }

    /**
     * Reloads MazId feed items, which may replace or rebuild the adapter, then redraws whatever
     * adapter is attached.
     */
    private void refreshMazIdFeeds() {
        updateMazIdFeedItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the adapter and layout manager from scratch. It runs on first load, after every
     * refresh, on configuration change and each time the section becomes visible. The empty-state
     * text is updated first, so it still reflects the menus when there is no parent and the method
     * returns early.
     */
    private void setAdapter() {
        if (menus == null || menus.isEmpty()) {
            textNoItem.setVisibility(View.VISIBLE);
        } else
            textNoItem.setVisibility(View.GONE);

        if (getActivity() != null) {
            if (ColorUtils.isLightColorTheme())
                textNoItem.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
            else {
                textNoItem.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        }

        // Built before the parent check, so itemNAds is current even when no adapter is created.
        itemNAds = Utils.prepareListForAdapter(menus, parent);

        if(AppUtils.isEmpty(parent)) return;

        String layout = parent.getLayout();

        // On staging builds a stored theme replaces the feed's layout, unless the stored value is
        // empty or the default theme, or the feed's layout is "module". A feed with no layout
        // falls back to the stored value even when that value is the default theme.
        String stagingLayout = "";
        if (AppConfig.IS_STAGING) {
            stagingLayout = PersistentManager.getLayoutThemeOnStaging();
            if (!TextUtils.isEmpty(stagingLayout)
                    && !stagingLayout.equalsIgnoreCase(getString(R.string.default_layout_theme))
                    && !"module".equalsIgnoreCase(layout)) {
                layout = stagingLayout;
            }

            if(layout == null) {
                layout = stagingLayout;
            }
        }

        // Lock state of the parent from PurchaseHelper. It is passed to most adapters so they can
        // show locked content.
        boolean pLock = PurchaseHelper.getInstance().isLocked(parent);

        // Applied after the staging override, so the series flag always wins.
        if (isParentSeriesType) {
            layout = "series";
        }

        // A null or unknown layout matches no case. The old adapter field, possibly null, is then
        // attached again by the final setAdapter call.
        if (layout != null) {
            switch (layout) {
                case "cards":
                    this.adapter = new CardFragmentAdapter(getParentFragment().getActivity(), itemNAds, this, sectionIdentifier, false, mazIdIdentifier, pLock);
                    linearLayoutManager = new CardViewCenterLayoutManager(getParentFragment().getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // Posted so the refresh runs on a later pass of the UI thread. By then the
                    // layout manager and the adapter set at the end of this method are both in
                    // place. The runnable reads the adapter field when it runs.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;

                case "fullTile":
                    // Single-column staggered grid. onProgressUpdate reads visible positions from
                    // it with one-element arrays.
                    recyclerView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                    adapter = new FullTileFragmentAdapter(getParentFragment().getActivity(), itemNAds, this, sectionIdentifier, 1, false, mazIdIdentifier, pLock);
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    break;

                case "series":
                    // The series adapter gets the season position from the arguments and no lock
                    // flag.
                    this.adapter = new SeriesItemAdapter(getParentFragment().getActivity(), itemNAds, this, sectionIdentifier, false, mazIdIdentifier, seriesSeasonPosition);
                    linearLayoutManager = new LinearLayoutManager(getParentFragment().getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;

                case "mosaic":
                    // Mosaic cells are laid out from models prepared from itemNAds. The device
                    // height and a margin dimension size the cells and the custom layout manager.
                    mosaicArticles = AppUtils.prepareModel(itemNAds);
                    int height = AppUtils.getHeightOfDevice(getActivity());
                    adapter = new MosaicFragmentAdapter(getActivity(), itemNAds, mosaicArticles, sectionIdentifier, height, this, false,mazIdIdentifier, pLock );
                    int margin = (int) getActivity().getResources().getDimension(R.dimen.mosaic_view_margin);
                    linearLayoutManager = new MoasicViewLayoutManager(getActivity(), margin);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    break;

                case "list":
                    adapter = new ListViewAdapter(itemNAds, getParentFragment().getActivity(), this, sectionIdentifier, false, mazIdIdentifier, pLock);
                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    break;

                case "text":
                    if (ColorUtils.isLightColorTheme())
                        recyclerView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                    // Unlike most layouts, the text adapter gets the raw menus rather than
                    // itemNAds.
                    this.adapter = new TextAdapter(getActivity(), menus, sectionIdentifier, this);
                    linearLayoutManager = new LinearLayoutManager(mContext);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    break;

                case "simpleGrid":
                    // Item width comes from the screen width. Height follows the parent's thumb
                    // orientation: "landscape" gives 16:9 and any other value gives 3:2. For
                    // example, width 320 gives 180 for landscape and 480 otherwise. With no
                    // orientation set, ThemeUtils derives the height from the menus.
                    int widthPixels = AppUtils.getDisplayMetrics(getParentFragment().getActivity()).widthPixels;
                    int itemWidth = ThemeUtils.getRegularViewWidth(getParentFragment(), widthPixels);
                    int itemHeight;
                    if (AppUtils.isEmpty(parent) || AppUtils.isEmpty(parent.getThumbOrientation()))
                        itemHeight = ThemeUtils.getRegularViewHeight(menus, itemWidth);
                    else
                        itemHeight = parent.getThumbOrientation().equals("landscape") ? (itemWidth * 9) / 16 : (itemWidth * 3) / 2;
                    recyclerView.setBackgroundColor(Color.parseColor(ColorUtils.getPrimaryColor()));
                    adapter = new SimpleGridAdapter(getParentFragment().getActivity(), menus, this, itemWidth, itemHeight, sectionIdentifier, pLock);
                    gridLayoutManager = new GridLayoutManager(getContext(),
                            ThemeUtils.getSimpleGridSpanCount(getParentFragment()), GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    break;

                case "edge":
                    // The edge layout manager is created first because it decides the item and
                    // image sizes that the adapter is built with.
                    linearLayoutManager = new EdgeViewCenterLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    int widthOfItemView = ((EdgeViewCenterLayoutManager) linearLayoutManager).getWidthOfItemView();
                    int heightOfImageView = ((EdgeViewCenterLayoutManager) linearLayoutManager).getHeightOfImageView();

                    adapter = new EdgeViewAdapter(getParentFragment().getContext(), itemNAds, widthOfItemView, heightOfImageView, this, sectionIdentifier, false, mazIdIdentifier, pLock);
                    break;

                // Hero and videoGrid share one shape. When every row is content and none is a
                // nested "menu", the adapter gets a one-element list holding the parent, with the
                // flag set to true. Otherwise it gets the menus with the flag false. The CTA is
                // re-shown only if it was visible when the previous section paused.
                case "hero":
                    if (getActivity() != null) {
                        textNoItem.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
                    }

                    // This white background is replaced below by the feed's video grid colour, or
                    // by white when the feed sets none.
                    recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    if(!AppUtils.isEmpty(itemNAds) && isContentMenu()){
                        ArrayList<Menu> parentMenu = new ArrayList<>();
                        parentMenu.add(parent);
                        adapter = new HeroSliderGridFragmentAdapter(getParentFragment().getActivity(), parentMenu, this, sectionIdentifier, this.parent, true);
                        if(MainActivity.wasCtaVisibleInLastSection)
                            ((MainActivity)mContext).handleCta(parent,sectionIdentifier,false,true);
                    }else{
                        adapter = new HeroSliderGridFragmentAdapter(getParentFragment().getActivity(), menus, this, sectionIdentifier, this.parent, false);
                        // When the adapter gets the menus, CTA handling runs only if there are
                        // menus, and whether it is global comes from CachingManager.showGlobalCta.
                        if(menus != null && !menus.isEmpty() && MainActivity.wasCtaVisibleInLastSection)
                            ((MainActivity)mContext).handleCta(parent,sectionIdentifier,false,CachingManager.showGlobalCta(parent));
                    }

                    linearLayoutManager = new LinearLayoutManager(mContext);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    if (AppUtils.isEmpty(CachingManager.getAppFeed().getVideoGridBgColor())) {
                        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    } else
                        recyclerView.setBackgroundColor(Color.parseColor(CachingManager.getAppFeed().getVideoGridBgColor()));
                    break;

                case "videoGrid":

                    if (getActivity() != null) {
                        textNoItem.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
                    }

                    recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    if(!AppUtils.isEmpty(itemNAds) && isContentMenu()){
                        ArrayList<Menu> parentMenu = new ArrayList<>();
                        parentMenu.add(parent);
                        adapter = new VideoGridFragmentAdapter(getParentFragment().getActivity(), parentMenu, this, sectionIdentifier, this.parent, true);
                        if(MainActivity.wasCtaVisibleInLastSection)
                            ((MainActivity)mContext).handleCta(parent,sectionIdentifier,false,true);
                    }else{
                        adapter = new VideoGridFragmentAdapter(getParentFragment().getActivity(), menus, this, sectionIdentifier, this.parent, false);
                        if(menus != null && !menus.isEmpty() && MainActivity.wasCtaVisibleInLastSection)
                            ((MainActivity)mContext).handleCta(parent,sectionIdentifier,false,CachingManager.showGlobalCta(parent));
                    }

                    linearLayoutManager = new LinearLayoutManager(mContext);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    Feed feed = CachingManager.getAppFeed();
                    if (AppUtils.isEmpty(feed.getVideoGridBgColor())) {
                        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    } else
                        recyclerView.setBackgroundColor(Color.parseColor(feed.getVideoGridBgColor()));
                    break;

                case "coverList":
                    // The content type of the menus and the 70 percent width from getNewWidth size
                    // the cover rows.
                    int type = AppUtils.getContentType(menus);
                    linearLayoutManager = new LinearLayoutManager(mContext);
                    adapter = new CoverListFragmentAdapter(getParentFragment().getContext(), menus, sectionIdentifier, this, type, getNewWidth(), false, mazIdIdentifier, pLock);
                    // The adapter is attached here before the layout manager, and attached again
                    // by the final setAdapter call below.
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setBackgroundColor(Color.WHITE);
                    break;

                case "bigcards":
                    recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // The layout pattern is worked out from itemNAds, and the card width from the
                    // parent fragment.
                    adapter = new BigCardsFragmentAdapter(getParentFragment().getActivity(), itemNAds, this, ThemeUtils.getLayoutPattern(itemNAds), ThemeUtils.getBigCardsWidth(getParentFragment()), sectionIdentifier);
                    linearLayoutManager = new LinearLayoutManager(mContext);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    break;
            }
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * For feeds that MazIdUtils marks, reloads the menus and pushes them into the current adapter
     * when its class matches the layout and the new list is not empty. An empty result rebuilds
     * everything through setAdapter. If the adapter class does not match, nothing is pushed or
     * rebuilt. A null layout maps to "", which matches no case. There is no case for hero or
     * series, so those layouts are not updated here.
     */
    private void updateMazIdFeedItems() {
        if (AppUtils.isEmpty(parent)) return;

        if (MazIdUtils.isMazIdFeedType(parent, true)) {
            String layout = parent.getLayout();
            menus = AppFeedManager.getMenus(parent.getIdentifier());
            switch (layout == null ? "" : layout) {
                case "cards":
                    if (adapter instanceof CardFragmentAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((CardFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                case "fullTile":
                    if (adapter instanceof FullTileFragmentAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((FullTileFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                // Mosaic needs its rows and cell models rebuilt before the update, and the
                // emptiness check is made on the models rather than on the menus.
                case "mosaic":
                    if (adapter instanceof MosaicFragmentAdapter) {
                        itemNAds = Utils.prepareListForAdapter(menus,parent);
                        mosaicArticles = AppUtils.prepareModel(itemNAds);
                        if (mosaicArticles != null && mosaicArticles.size() > 0)
                            ((MosaicFragmentAdapter) adapter).setUpdatedMazIdItems(menus, mosaicArticles);
                        else
                            setAdapter();
                    }
                    break;

                case "coverList":
                    if (adapter instanceof CoverListFragmentAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((CoverListFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                case "list":
                    if (adapter instanceof ListViewAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((ListViewAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                case "text":
                    if (adapter instanceof TextAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((TextAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                case "simpleGrid":
                    if (adapter instanceof SimpleGridAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((SimpleGridAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                case "bigcards":
                    if (adapter instanceof BigCardsFragmentAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((BigCardsFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                case "edge":
                    if (adapter instanceof EdgeViewAdapter) {
                        if (menus != null && menus.size() > 0) {
                            ((EdgeViewAdapter) adapter).setUpdatedMazIdItems(menus);
                        }else
                            setAdapter();
                    }
                    break;

                case "videoGrid":
                    if (adapter instanceof VideoGridFragmentAdapter) {
                        if (menus != null && menus.size() > 0){
                            ((VideoGridFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                    }else
                            setAdapter();
                    }
                    break;
            }
        }else{
            // Other feeds reload menus but rebuild only when the result is empty or is a dynamic
            // list, whose items the player adds while the section is away.
            menus = AppFeedManager.getMenus(parent.getIdentifier());
            if(menus == null || menus.isEmpty() || DynamicListUtils.isDynamicListFeed(parent, false)){
                setAdapter();
            }
        }
    }

    /**
     * Opens the given url in the in-app web activity with the given title. This happens only when
     * the host is a MainActivity and the url is not empty.
     */
    @Override
    public void articleDoesNotExistOpenContentUrl(String url, String title) {
        if (getActivity() != null && !TextUtils.isEmpty(url)) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                MainActivity.callInternalWebActivity(url, (MainActivity) getActivity(), title);
            }
        }
    }

    /**
     * Passes a position in a nested list to the adapters that show nested rows, videoGrid and
     * hero. Other adapters ignore it.
     */
    @Override
    public void childPosition(Menu menu, int position) {

        if(adapter instanceof  VideoGridFragmentAdapter){
            ((VideoGridFragmentAdapter) adapter).scrollToPosition(menu, position);
        }else if(adapter instanceof HeroSliderGridFragmentAdapter){
            ((HeroSliderGridFragmentAdapter) adapter).scrollToPosition(menu, position);
        }
    }

    /**
     * Gives the app bar a fresh AppBarLayout.Behavior whose drag callback always allows dragging.
     * Because of this, the toolbar can also be moved by dragging the app bar itself, not only by
     * scrolling the list. It is called from onCreateView and onResume.
     */
    public void fixedCoordinatorLayout() {
        if (getActivity() instanceof MainActivity) {
            final AppBarLayout coordinatorLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
            ((CoordinatorLayout.LayoutParams) coordinatorLayout.getLayoutParams()).setBehavior(new AppBarLayout.Behavior());
            coordinatorLayout.requestLayout();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) coordinatorLayout.getLayoutParams()).getBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    /**
     * Bundles the current rows, menus, parent and refresh callback so refresh code outside this
     * class can see what is on screen.
     */
    @Override
    public RefreshModel getDisplayedItems() {
        RefreshModel refreshModel = new RefreshModel(itemNAds, menus, parent, refreshFeed);
        return refreshModel;
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resolves a clicked identifier to a row and opens it. If the identifier is not in the
     * top-level rows, launchTop is set, and the first row or its feed parent uses the videoGrid or
     * hero layout, each top-level row's sub-menus are searched. The first match wins. For example,
     * a match at index 3 under the second row opens that item with the second row's prepared
     * sub-list, then scrolls the nested list to position 3. Any exception, including one from a
     * non-Menu row being cast, is caught and printed.
     */
    @Override
    public void onClickMenuItem(int position, String identifier,  boolean launchTop) {

        try {
            if (itemNAds == null || itemNAds.size() <= 0) return;

            boolean isFromSubCategory = false;

            int itemNAdPosition = AppUtils.getPositionByIdentifierForItemNAd(itemNAds, identifier);
            int finalPosition = itemNAdPosition;

            // This local parent is looked up from the first row's identifier and is separate from
            // the parent field.
            Menu parent = AppFeedManager.getParent(((Menu) itemNAds.get(0)).getIdentifier());

            String layout = ((Menu) itemNAds.get(0)).getLayout();

            Menu subParentMenu = null;
            ArrayList<Menu> subCatMenus = null;

            if(itemNAdPosition == -1 && ((layout != null && (layout.equals("videoGrid") || layout.equals("hero"))) ||
                    (!AppUtils.isEmpty(parent) && !AppUtils.isEmpty(parent.getLayout()) && (parent.getLayout().equals("videoGrid") || parent.getLayout().equals("hero")))) && launchTop){
                for (ItemNAd itemNAd : itemNAds) {
                    subCatMenus = AppFeedManager.getMenus(((Menu) itemNAd).getIdentifier());
                    finalPosition = AppUtils.getPositionByIdentifierForMenus(subCatMenus, identifier);
                    if(finalPosition != -1){
                        subParentMenu = (Menu) itemNAd;
                        isFromSubCategory = true;
                        break;
                    }
                }
            }

            if(finalPosition > -1){
                // A sub-category item is fetched from the feed by identifier, because
                // finalPosition indexes the sub-menus and not itemNAds.
                Menu menu = isFromSubCategory ? AppFeedManager.getItem(identifier) : (Menu) itemNAds.get(finalPosition);
                ArrayList<ItemNAd> listTobeSend = isFromSubCategory ? Utils.prepareListForAdapter(subCatMenus,subParentMenu) : null;
                onRowClickedEvent(menu, finalPosition, listTobeSend,isFromSubCategory,isFromSubCategory ? subParentMenu : null, launchTop);
                if(isFromSubCategory)
                    childPosition(subParentMenu,finalPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter because several layouts size their items from the screen dimensions.
     * CTA and banner handling are then redone for the new configuration before the superclass
     * runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setAdapter();
        if(menus != null && menus.size() > 0)
            displayCtaHandling(menus,parent,sectionIdentifier,true,CachingManager.showGlobalCta(parent));
        if (parent != null && !isHeroOrSeriesLayout())
            displayBannerHandling(parent,sectionIdentifier);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Requires this fragment to be nested: the context is taken from the parent fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getParentFragment().getContext();
    }

    /**
     * Arguments used: "list" (initial menus), "parentId" (used both as the MazId identifier and to
     * look up the parent item), "isParentSeriesType" and "season_position". The parent fragment
     * must be a BaseFragment, because the section index is read from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        textNoItem = view.findViewById(R.id.textNoItem);
        menus = (ArrayList<Menu>) getArguments().getSerializable("list");
        mazIdIdentifier = getArguments().getString("parentId");
        isParentSeriesType = getArguments().getBoolean("isParentSeriesType", false);
        seriesSeasonPosition = getArguments().getInt("season_position", 0);
        parent = AppFeedManager.getItem(getArguments().getString("parentId"));
        if (parent != null)
            menus = AppFeedManager.getMenus(parent.getIdentifier());
        sectionIdentifier = ((BaseFragment) getParentFragment()).sectionIdentifier;
        swipeRefreshLayout = (MazSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // With no menus but a known parent, a refresh is started. It is posted so that it runs
        // after this method returns and refreshFeed, which is assigned further down, is already
        // set when onRefresh passes it to PullToRefreshFeed.
        if (menus == null || menus.isEmpty()) {
            if (parent != null) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }
                });
            }
        } else {
            setAdapter();
        }

        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }

        // Called when a pull-to-refresh finishes. It stops the spinner, reloads the menus for the
        // refreshed parent and, only while the fragment is still added, resets this section's
        // big-cards count to 0 before rebuilding the adapter.
        refreshFeed = new RefreshFeed() {
            @Override
            public void finishRefresh(Menu parent) {
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (parent != null && !TextUtils.isEmpty(parent.getIdentifier())) {
                    menus = AppFeedManager.getMenus(parent.getIdentifier());
                    if (isAdded()) {
                        ThemeUtils.setBigCardsCount(sectionIdentifier, 0);
                        setAdapter();
                    }
                }
            }
        };
        return view;
    }

    /**
     * Passes a non-empty deep link to DeepLinkUtils with the context cast to MainActivity.
     */
    @Override
    public void onDeepLinkForHPub(String deepLink) {
        if (!TextUtils.isEmpty(deepLink))
            DeepLinkUtils.handleDeeplink((MainActivity) getContext(), deepLink);
    }

    /**
     * The position indexes menus, not itemNAds. The item is opened through ThemeClickUtils'
     * end-case handling only when an adapter exists and there are menus.
     */
    @Override
    public void onDeepLinkTypeForOther(String deepLinkUrl, int position) {
        if (position > -1) {
            if (adapter != null && menus != null && menus.size() > 0) {
                ThemeClickUtils.finalEndCaseHandling((Activity) mContext, menus.get(position), null, itemNAds, false, false, false, false, mazIdIdentifier,sectionIdentifier,getParentFragment(),false);
            }
        }
    }

    /**
     * Closes the time-in-feed analytics event when isFeedOpen reports the menus as an open feed.
     */
    @Override
    public void onDestroy() {
        if (isFeedOpen(menus)) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }

        super.onDestroy();
    }

    /**
     * Stores whether the CTA was showing when this section paused. The hero and videoGrid branches
     * of setAdapter read this static flag to decide whether to show the CTA again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(getActivity() instanceof MainActivity){
            MainActivity.wasCtaVisibleInLastSection = ((MainActivity)mContext).isCtaVisible();
        }
    }

    /**
     * While the list is idle, walks the visible positions and notifies each Menu row with the menu
     * as payload, so that download progress can be redrawn. Rows come from itemNAds when the
     * adapter's count matches that list, and from menus otherwise. When the row's download id is
     * in progressMap and the view type at that position is 4, the index moves one ahead before
     * notifying, and the loop continues from there. Any exception is only logged.
     */
    public void onProgressUpdate() {
        try {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int start,end;
                if(parent.getLayout().equalsIgnoreCase("fullTile")){
                    start = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[1])[0];
                    end = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[1])[0];
                }else {
                    start = linearLayoutManager.findFirstVisibleItemPosition();
                    end = linearLayoutManager.findLastVisibleItemPosition();
                }


                for (int i = start; i <= end; i++) {
                    ItemNAd row = (itemNAds != null && adapter.getItemCount() == itemNAds.size() ? itemNAds : menus).get(i);
                    if (!(row instanceof Menu)) continue;
                    Menu menu = (Menu) row;
                    if (AppFeedManager.progressMap != null) { //check if the hashmap is not null
                        String id = GenericUtilsKt.getDownloadedID(menu);
                        if (AppFeedManager.progressMap.containsKey(id)) {
                            if (adapter.getItemViewType(i) == 4)
                                i++;
                        }
                        recyclerView.getAdapter().notifyItemChanged(i, menu);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Exception: ", e.toString());
        }
    }

    /**
     * Starts a feed refresh for the parent. If there is no parent, it is first derived from the
     * first menu's feed parent and stored. With neither a parent nor menus, nothing starts.
     */
    @Override
    public void onRefresh() {
        if (parent != null) {
            new PullToRefreshFeed(refreshFeed).startPullToRefresh(parent);
        } else if (menus != null && !menus.isEmpty()) {
            parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
            new PullToRefreshFeed(refreshFeed).startPullToRefresh(parent);
        }
    }

    /**
     * The toolbar scroll flags and app bar behavior are set before the superclass runs. The
     * MainActivity work that follows needs both getActivity() and the parent fragment's activity.
     */
    @Override
    public void onResume() {
        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }

        super.onResume();

        if(parent != null && (getParentFragment() != null && getParentFragment().getActivity() != null) && getActivity() instanceof MainActivity){
            ((MainActivity) getParentFragment().getActivity()).screenLogEvent(parent,sectionIdentifier);
        }

        // Back-button handling applies only to feeds that are neither MazId nor dynamic lists. A
        // dynamic-list feed instead puts the parent's title on the toolbar when the title is not
        // empty.
        if (!MazIdUtils.isMazIdFeedType(parent, false) && !DynamicListUtils.isDynamicListFeed(parent, false)) {
            if(getParentFragment() != null && getParentFragment().getActivity() != null && getActivity() instanceof MainActivity)
                ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, menus);
        }

        if (DynamicListUtils.isDynamicListFeed(parent, true)) {
            if(getParentFragment() != null && getParentFragment().getActivity() != null && getActivity() instanceof MainActivity) {
                if(!AppUtils.isEmpty(parent.getTitle()))
                    ((MainActivity) getParentFragment().getActivity()).toolbar.setTitle(parent.getTitle());
            }
        }

        if (menus != null && !menus.isEmpty()) {

            // The feed-opened event is logged only when no metering category info is stored.
            if (isFeedOpen(menus) && TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo())
                    && (getParentFragment() != null && getParentFragment().getActivity() != null) && getActivity() instanceof MainActivity) {
                ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);
            }

            hideBannerForHeroAndSeriesLayout();

            if (parent != null && parent.getLayout() != null) {

                // VideoGrid sections decide a global CTA through CachingManager. Every other
                // layout with a layout set passes false for the global flag.
                if (!AppUtils.isEmpty(parent) && (parent.getLayout().equals("videoGrid"))) {

                    if(menus != null && !menus.isEmpty()){
                        if(getActivity() instanceof MainActivity)
                            displayCtaHandling(menus,parent,sectionIdentifier,true,CachingManager.showGlobalCta(parent));
                    }

                } else {
                    if(getActivity() instanceof MainActivity)
                        displayCtaHandling(menus,parent,sectionIdentifier,true,false);
                }
            }
        }
        // Runs on every resume, whatever the content, so MazId feed changes are picked up when the
        // section comes back.
        refreshMazIdFeeds();

        // Default-section handling runs only once an adapter exists. It may call back into
        // openDefaultSection.
        if (adapter != null)
            DefaultSectionUtils.openDefaultSectionHandling(getContext(), itemNAds, RecyclerFragment.this);
    }

    /**
     * Opens a row through ThemeClickUtils. Without a list from the caller, the current itemNAds is
     * sent. A sub-category parent replaces mazIdIdentifier before the click is passed on.
     */
    public void onRowClickedEvent(final Menu menu, final int position, ArrayList<ItemNAd> listForAdapter,boolean isFromSubCategory,Menu subCatParentMenu, boolean _openInAppBrowser) {

        if(subCatParentMenu != null){
            mazIdIdentifier = subCatParentMenu.getIdentifier();
        }

        ArrayList<ItemNAd> listTobeSent = listForAdapter != null ? listForAdapter : itemNAds;

        ThemeClickUtils.onRowClickedEvent((Activity) mContext, menu, position, null, listTobeSent, false, false, false, mazIdIdentifier, sectionIdentifier, getParentFragment(), false, _openInAppBrowser, false);
    }

    /**
     * Passes the save action to SaveUtils together with this fragment and the current rows.
     */
    @Override
    public void onSaveMenuItemClick(int position, String itemIdentifier, boolean isCta) {
        SaveUtils.onSaveMenuItemClick(mContext,RecyclerFragment.this,itemNAds,itemIdentifier,isCta);
    }

    /**
     * Called back from DefaultSectionUtils. Opens the chosen menu like a plain row click with no
     * sub-category and no in-app browser.
     */
    @Override
    public void openDefaultSection(Menu menu, int position) {
        onRowClickedEvent(menu, position, null, false, null, false);
    }

    /**
     * Only the section shown by the ViewPager changes the toolbar. It then scrolls off with the
     * list and comes back on any downward scroll, because of SCROLL_FLAG_ENTER_ALWAYS.
     */
    public void setScrollableFlags() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            AppBarLayout coordinatorLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
            if (viewPager.getCurrentItem() == sectionIdentifier) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbar.setLayoutParams(params);
                coordinatorLayout.requestLayout();
            }
        }
    }

    /**
     * On becoming visible with content, rebuilds the adapter, provided the fragment has an
     * activity, and redraws it. This way each section visited in the pager shows current data and
     * toolbar flags.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (menus != null && !menus.isEmpty()) {
                if (getActivity() != null) {
                    setScrollableFlags();
                    setAdapter();
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Public entry for outside callers to reload MazId feed items and redraw the list.
     */
    public void updateMazIdFeeds() {
        refreshMazIdFeeds();
    }
}
