/*
 * Shows one feed section's child menus in a RecyclerView, picking the adapter and layout manager
 * from the parent menu's layout name. onCreateView reads the fragment arguments, resolves the
 * parent menu and its children through AppFeedManager, and then either builds the adapter at once
 * or starts a pull-to-refresh whose RefreshFeed callback reloads the children and rebuilds.
 * Adapters report row clicks back through onRowClickedEvent, which routes them to deep links,
 * metering checks, or selectItem; selectItem hands the click to MainActivity or swaps the fragment
 * inside the parent BaseFragment. The fields parent, menus, itemNAds (derived from menus), adapter
 * and the active layout manager are shared by every step. onResume reapplies the app bar flags,
 * reloads MazId feeds and then opens a flagged default child once.
 */
package core2.maz.com.core2.ui.themes.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.MosaicArticleModel;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.deeplink.DeepLinkUtils;
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout;
import core2.maz.com.core2.features.feedrefresh.PullToRefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshModel;
import core2.maz.com.core2.features.mazidfeeds.MazIdUtils;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.fragments.BaseFragment;
import core2.maz.com.core2.ui.fragments.ParentBaseFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.BigCardsFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.CardFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.CoverListFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.EdgeViewAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.FullTileFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.ListViewAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.MosaicFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.TextAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.VideoGridFragmentAdapter;
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils;
import core2.maz.com.core2.ui.themes.videogrid.ChildClickedInterface;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.ColorUtils;
import core2.maz.com.core2.utills.Utils;
import core2.maz.com.core2.utills.customviews.CardViewCenterLayoutManager;
import core2.maz.com.core2.utills.customviews.EdgeViewCenterLayoutManager;

import java.util.ArrayList;

/**
 * Must be nested in a BaseFragment parent fragment and hosted by MainActivity, because the
 * lifecycle and click code cast the parent fragment and the captured context to those types.
 */
public class RecyclerFragment extends ParentBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChildClickedInterface {
    public Menu ctaMenu;
    /**
     * Copied from the parent BaseFragment. setScrollableFlags compares it with the ViewPager's
     * current page, and it is passed to every adapter and MainActivity call so they know which
     * section they serve.
     */
    private int sectionIdentifier;
    /**
     * Built from menus and parent by Utils.prepareListForAdapter in setAdapter, and stays null
     * until that first runs; openDefaultSectionHandling returns early while it is null.
     */
    ArrayList<ItemNAd> itemNAds = null;
    /**
     * Context of the parent fragment, captured in onCreate; the navigation code casts it to
     * MainActivity.
     */
    private Context mContext;
    private TextView textNoItem;
    private RecyclerView recyclerView;
    /**
     * Menu whose children are shown. It is resolved from the "parentId" argument, or set in
     * onRefresh from the first child's parent when the argument does not resolve.
     */
    private Menu parent = null;
    /**
     * Children of parent; replaced after a refresh and by the MazId update.
     */
    private ArrayList<Menu> menus;
    /**
     * Filled only for the "mosaic" layout, from itemNAds.
     */
    private ArrayList<MosaicArticleModel> mosaicArticles;
    /**
     * Raw type because each layout installs a different adapter class; updateMazIdFeedItems and
     * onProgressUpdate check its runtime class before using it.
     */
    private RecyclerView.Adapter adapter;
    private MazSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only for "fullTile"; onProgressUpdate reads it when the layout is "fullTile" and reads
     * linearLayoutManager otherwise.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created in onCreateView, handed to each PullToRefreshFeed, and exposed through
     * getDisplayedItems.
     */
    private RefreshFeed refreshFeed;
    /**
     * Starts as the "parentId" argument and is replaced when onRowClickedEvent receives a
     * deep-link parent; the new value then stays in effect for later adapters and clicks.
     */
    private String mazIdIdentifier = "";

    /**
     * Returns 70 percent of the shorter screen side, or 0 when the parent fragment has no
     * activity. Example: 1080x1920 portrait gives 1080*70/100 = 756, and 1920x1080 landscape takes
     * the height 1080 and also gives 756. Multiplying before dividing keeps integer precision.
     * Only the coverList adapter uses it.
     */
    private int getNewWidth() {

        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            if (height > width)
                return width * 70 / 100;
            else
                return height * 70 / 100;
        } else
            return 0;

    }

    /**
     * True when no entry in itemNAds is a Menu of type "menu", so an empty list also gives true.
     * itemNAds must be non-null; the videoGrid branch calls this only after checking it is not
     * empty.
     */
    private boolean isContentMenu() {
        boolean isPresent = true;
        for (ItemNAd itemNAd : itemNAds) {
            if (itemNAd instanceof Menu && ((Menu) itemNAd).getType().equals("menu")) {
                isPresent = false;
                break;
            }
        }
        return isPresent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a parent fragment; the context is taken from it rather than from this fragment.
        mContext = getParentFragment().getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        textNoItem = view.findViewById(R.id.textNoItem);
        // The serialized "list" argument is only a fallback: when "parentId" resolves to a parent,
        // the next lines replace it with AppFeedManager's current children.
        menus = (ArrayList) getArguments().getSerializable("list");
        mazIdIdentifier = getArguments().getString("parentId");
        parent = AppFeedManager.getItem(getArguments().getString("parentId"));
        if (parent != null) {
            menus  = AppFeedManager.getMenus(parent.getIdentifier());
        }
        // Throws ClassCastException unless the parent fragment is a BaseFragment.
        sectionIdentifier = ((BaseFragment) (getParentFragment())).sectionIdentifier;
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // With children available, the adapter is built immediately. With none but a known parent,
        // a posted runnable shows the spinner and loads. With neither, no adapter is set here.
        if (menus != null && !menus.isEmpty()) {
            setAdapter();
        } else if (parent != null) {
            // post defers the spinner and onRefresh until after onCreateView returns, so
            // refreshFeed, which is assigned below, is already set when onRefresh passes it to
            // PullToRefreshFeed.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            onRefresh();
                                        }
                                    }
            );
        }

        // Both helpers look up app bar views in the activity, so they run only once it exists.
        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }
        refreshFeed = new RefreshFeed() {
            @Override
            public void finishRefresh(Menu menu) {//for pull to refresh in one feed
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (menu != null && !TextUtils.isEmpty(menu.getIdentifier())) {
                    menus = AppFeedManager.getMenus(menu.getIdentifier());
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
     * Opens the first non-ad row flagged as default and records it in AppFeedManager, so each
     * default opens once; rows already recorded are skipped. The phone or tablet default flag is
     * chosen by device type. Returns early on a null or empty list, no adapter, or no context.
     */
    private void openDefaultSectionHandling() {
        if (itemNAds == null) {
            return;
        }
        if (itemNAds.size() == 0 || adapter == null)
            return;
        if (getContext() == null) return;

        for (int i = 0; i < itemNAds.size(); i++) {
            boolean isDefault;
            // Non-ad rows are cast to Menu, so itemNAds must hold only Menus apart from ad rows.
            if (!itemNAds.get(i).isDfpAd()) {
                if (AppUtils.isSmartPhone(getContext())) {
                    isDefault = ((Menu) itemNAds.get(i)).isDefault();
                } else {
                    isDefault = ((Menu) itemNAds.get(i)).isTabletDefault();
                }

                if (isDefault) {
                    if (!AppFeedManager.isDefaultStateGetForSpecificTheme(((Menu) itemNAds.get(i)).getIdentifier())) {
                        Menu menu = (Menu) itemNAds.get(i);
                        // Passing null as the list makes selectItem fall back to itemNAds.
                        onRowClickedEvent(menu, i, null, false, null);
                        AppFeedManager.setIsDefaultStateGetForSpecificTheme(menu.getIdentifier());
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void onRefresh() {
        if (parent != null) {
            new PullToRefreshFeed(refreshFeed).startPullToRefresh(parent);
        } else if (menus != null && !menus.isEmpty()) {
            parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
            new PullToRefreshFeed(refreshFeed).startPullToRefresh(parent);
        }

    }

    @Override
    public void onResume() {
        // App bar flags and behavior are reapplied on every resume, because another section may
        // have changed the shared toolbar and app bar.
        if (getActivity() != null) {
            setScrollableFlags();
            fixedCoordinatorLayout();
        }
        super.onResume();
        if (parent != null && getParentFragment() != null && getParentFragment().getActivity() != null)
            ((MainActivity) getParentFragment().getActivity()).screenLogEvent(parent, sectionIdentifier);
        // Back button handling is skipped for MazId feed parents.
        if (!MazIdUtils.isMazIdFeedType(parent,false) && getParentFragment() != null && getParentFragment().getActivity() != null)
            ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, menus);
        if (menus != null && !menus.isEmpty()) {
            if (isFeedOpen(menus)) {
                // The feed-opened event is logged only when no metering category info is stored.
                if (TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo()) && getParentFragment() != null && getParentFragment().getActivity() != null)
                    ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);
            }
            displayBannerHandling(parent, sectionIdentifier);
            // Only the videoGrid layout takes the global CTA flag from CachingManager; every other
            // layout passes false.
            if (parent != null && "videoGrid".equals(parent.getLayout())) {
                if (menus != null && !menus.isEmpty()) {
                    displayCtaHandling(menus, parent, sectionIdentifier, true, CachingManager.showGlobalCta(parent));
                }
            } else
                displayCtaHandling(menus, parent, sectionIdentifier, true, false);
        }
        // The MazId reload runs before the default-row check, so that check sees the current
        // itemNAds and adapter.
        refreshMazIdFeeds();

        openDefaultSectionHandling();
    }

    /**
     * Reloads the items and then asks the adapter for a full rebind.
     */
    private void refreshMazIdFeeds() {
        updateMazIdFeedItems();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Installs a fresh AppBarLayout.Behavior whose drag callback always allows dragging. The app
     * bar must exist with id appBar inside a CoordinatorLayout, or the lookup and casts fail.
     */
    public void fixedCoordinatorLayout() {
        AppBarLayout mAppBarLayout = getActivity().findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        p.setBehavior(new AppBarLayout.Behavior());
        mAppBarLayout.requestLayout();
        // Reads back the behavior that was just set, to attach the drag callback.
        AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        behaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setAdapter();
        if (menus != null && menus.size() > 0) {
            displayCtaHandling(menus, parent, sectionIdentifier, true, CachingManager.showGlobalCta(parent));
        }
        if (parent != null)
            displayBannerHandling(parent, sectionIdentifier);
        super.onConfigurationChanged(newConfig);
    }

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
     * Only the page whose sectionIdentifier equals the ViewPager's current item changes the
     * toolbar, so off-screen pages leave it alone. SCROLL together with ENTER_ALWAYS makes the
     * toolbar scroll away with the list and come back on any upward scroll. The activity must
     * contain views with ids appBar, toolbar and viewpager.
     */
    public void setScrollableFlags() {
        if (getActivity() != null) {
            AppBarLayout mAppBarLayout = getActivity().findViewById(R.id.appBar);
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
            if (viewPager.getCurrentItem() == sectionIdentifier) {
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbar.setLayoutParams(layoutParams);
                mAppBarLayout.requestLayout();
            }
        }
    }

    private void setAdapter() {
        if (menus != null && !menus.isEmpty()) {
            // The empty-state label follows menus, not itemNAds.
            textNoItem.setVisibility(View.GONE);
        } else {
            textNoItem.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            if (ColorUtils.isLightColorTheme()) {
                textNoItem.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
            } else {
                textNoItem.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        }
        // When parent is empty this returns after rebuilding itemNAds, so the RecyclerView keeps
        // whatever adapter it had before.
        itemNAds = Utils.prepareListForAdapter(menus, parent);
        if (AppUtils.isEmpty(parent)) {
            return;
        }

        String feedLayout = parent.getLayout();


        // On staging builds, a stored layout theme replaces the feed layout unless it is empty,
        // equals the default-theme string, or the feed layout is "module".
        if (AppConfig.IS_STAGING) {
            String tempLayoutTheme = PersistentManager.getLayoutThemeOnStaging();

            if (!TextUtils.isEmpty(tempLayoutTheme) && !tempLayoutTheme.equalsIgnoreCase(getString(R.string.default_layout_theme))) {
                if (!"module".equalsIgnoreCase(feedLayout))
                    feedLayout = tempLayoutTheme + "";
            }
        }

        switch (feedLayout) {
            case "cards":
                adapter = new CardFragmentAdapter(getParentFragment().getActivity(), itemNAds, this, sectionIdentifier, false, mazIdIdentifier);
                linearLayoutManager = new CardViewCenterLayoutManager(getParentFragment().getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
            case "mosaic":
                // Mosaic cells come from itemNAds, the device height is passed to the adapter as
                // padding, and the margin dimension becomes the layout manager's reported bottom
                // padding.
                mosaicArticles = AppUtils.prepareModel(itemNAds);
                int padding = AppUtils.getHeightOfDevice(getActivity());
                adapter = new MosaicFragmentAdapter(getActivity(), itemNAds, mosaicArticles, sectionIdentifier, padding, this, false, mazIdIdentifier);
                int value = (int) getActivity().getResources().getDimension(R.dimen.mosaic_view_margin);
                linearLayoutManager = new MoasicViewLayoutManager(getActivity(), value);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
            case "videoGrid":
                if (getActivity() != null) {
                    // Black text is forced because this layout sets a white list background.
                    textNoItem.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));//for background color black case
                }
                recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // When items exist and none is a submenu, the grid is given a one-element list
                // holding the parent itself instead of its children. The CTA is shown again only
                // if it was visible when the previous section paused.
                if (!AppUtils.isEmpty(itemNAds) && isContentMenu()) {
                    ArrayList<Menu> menuList = new ArrayList<>();
                    menuList.add(parent);
                    adapter = new VideoGridFragmentAdapter(getParentFragment().getActivity(), menuList, this, sectionIdentifier, parent);
                    if (MainActivity.wasCtaVisibleInLastSection) {
                        ((MainActivity) mContext).handleCta(parent, sectionIdentifier, false, true);
                    }
                } else {
                    adapter = new VideoGridFragmentAdapter(getParentFragment().getActivity(), menus, this, sectionIdentifier, parent);
                    if (menus != null && !menus.isEmpty()) {
                        if (MainActivity.wasCtaVisibleInLastSection) {
                            ((MainActivity) mContext).handleCta(parent, sectionIdentifier, false, CachingManager.showGlobalCta(parent));
                        }
                    }
                }
                // Uses mContext, while most other cases use the activity.
                linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;

            case "list":
                adapter = new ListViewAdapter(itemNAds, getParentFragment().getActivity(), this, sectionIdentifier, false, mazIdIdentifier);
                linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                // setHasFixedSize tells RecyclerView that content changes do not resize the list
                // view itself, so it can skip a relayout.
                recyclerView.setHasFixedSize(true);
                break;
            case "edge":
                // The layout manager is created first because the adapter needs the item width and
                // image height it computes.
                linearLayoutManager = new EdgeViewCenterLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                // getting width and height of the linearLayoutManager.
                int width = ((EdgeViewCenterLayoutManager) linearLayoutManager).getWidthOfItemView();
                int height = ((EdgeViewCenterLayoutManager) linearLayoutManager).getHeightOfImageView();
                adapter = new EdgeViewAdapter(getParentFragment().getContext(), itemNAds, width, height, this, sectionIdentifier, false, mazIdIdentifier);
                break;
            case "text":
                if (ColorUtils.isLightColorTheme()) {
                    recyclerView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                }
                // This adapter takes menus instead of itemNAds; onProgressUpdate reads rows from
                // the same list.
                adapter = new TextAdapter(getActivity(), menus, sectionIdentifier, this);
                linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
            case "fullTile":
                recyclerView.setBackgroundColor(Color.parseColor("#e9e9e9"));
                adapter = new FullTileFragmentAdapter(getParentFragment().getActivity(), itemNAds, this, sectionIdentifier, 1, false, mazIdIdentifier);
                // A one-column staggered grid; onProgressUpdate relies on this single span when it
                // sizes its position array.
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                break;
            case "coverList":
                // The content pattern is derived from menus and the width is 70 percent of the
                // shorter screen side. The adapter is attached here and again at the end of the
                // method.
                int layoutPattern = AppUtils.getContentType(menus);
                int width2 = getNewWidth();
                linearLayoutManager = new LinearLayoutManager(mContext);
                adapter = new CoverListFragmentAdapter(getParentFragment().getContext(), menus, sectionIdentifier, this, layoutPattern, width2, false, mazIdIdentifier);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setBackgroundColor(Color.WHITE);
                break;
            case "bigcards":
                recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The layout pattern and card width come from ThemeUtils, which also keeps the
                // per-section big-cards count that finishRefresh resets.
                adapter = new BigCardsFragmentAdapter(getParentFragment().getActivity(), itemNAds, this,
                        ThemeUtils.getLayoutPattern(itemNAds), ThemeUtils.getBigCardsWidth(getParentFragment()), sectionIdentifier);
                linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
            default:
                break;
        }
        // Attaches the adapter chosen above, or the previous adapter when no case matched.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Entry point for adapter row clicks and default-row opening. A "deeplink" type goes to
     * MainActivity's HPub handler. A menu without a custom URL goes to selectItem. A menu with a
     * custom URL goes through finalEndCaseHandling, but when metering exists and the menu is
     * locked, only after isMeteringConditionVerify returns true.
     */
    public void onRowClickedEvent(final Menu menu, int position,
                                  ArrayList<ItemNAd> itemNadsList, boolean isFromCardDeepLinkCheck,
                                  Menu deepLinkParent) {
        if (deepLinkParent != null) {//for mazid feeds
            // Stored in the field, so later clicks and adapters built afterwards also use this
            // identifier.
            mazIdIdentifier = deepLinkParent.getIdentifier();

        }
        if ("deeplink".equals(menu.getType())) {
            ((MainActivity) mContext).deepLinkHandlingForHPub(menu, position, mContext);
        } else if (menu.getCustomUrl() == null) {
            selectItem(menu, position, itemNadsList, isFromCardDeepLinkCheck);
        } else {
            if (MeteringManager.isMeteringExist()) {
                boolean isLocked = ((MainActivity) mContext).isLocked(menu);
                if (isLocked) {
                    boolean isMeteringVerify = ((MainActivity) mContext).isMeteringConditionVerify(null, menu.getIdentifier(), position,
                            menu.getType(), "deep_link_other_event_type", "", false);
                    if (isMeteringVerify) {
                        finalEndCaseHandling(menu, itemNadsList);
                    }

                } else {
                    finalEndCaseHandling(menu, itemNadsList);
                }
            } else {
                finalEndCaseHandling(menu, itemNadsList);
            }
        }
    }

    /**
     * Handles menus with a custom URL in three ways. A last-viewed menu with saved state reopens
     * its saved URL, falling back to the custom URL. A register-type URL opens the item in place
     * when the user is authenticated or sync is off, and otherwise follows the URL. Any other menu
     * follows its custom URL.
     */
    public void finalEndCaseHandling(Menu menu, ArrayList<ItemNAd> currentNAFromBTF) {
        if (menu.isLastViewed() && AppUtils.isLastView((MainActivity) mContext, menu.getIdentifier())) {
            // The menu is recorded in AppConstants before the deep link is handled, in this branch
            // and the last one.
            AppConstants.currDeeplinkMenu = menu;
            String deeplinkUrl = AppUtils.getLastViewedUrl(((Activity) mContext), menu.getIdentifier());
            if (deeplinkUrl == null) {
                deeplinkUrl = menu.getCustomUrl();
            }
            DeepLinkUtils.handleDeeplink((MainActivity) mContext, deeplinkUrl);
        } else if (((MainActivity) mContext).isRegisterTypeCustomUrl(menu)) {
            if (PersistentManager.isUserAuthenticationDone() || !AppUtils.isUserSyncOn())
                selectItem(menu, AppUtils.getPositionByIdentifierForItemNAd(itemNAds, menu.getIdentifier()), currentNAFromBTF, false);
            else {
                DeepLinkUtils.handleDeeplink((MainActivity) mContext, menu.getCustomUrl());
            }
        } else {
            AppConstants.currDeeplinkMenu = menu;
            DeepLinkUtils.handleDeeplink((MainActivity) mContext, menu.getCustomUrl());
            if (menu.isLastViewed()) {
                // Marks the menu's identifier as true in the "LastViewed" preferences; commit
                // writes synchronously before the method returns.
                SharedPreferences preferences = mContext.getSharedPreferences("LastViewed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(menu.getIdentifier(), true);
                editor.commit();
            }
        }
    }

    /**
     * Uses the caller's list when given and itemNAds otherwise, then dispatches on menu type.
     * Media and article groups each call handleClickEvent with their own numeric code. "menu"
     * opens the child menus in the parent BaseFragment, unless a saved last-viewed URL exists.
     * Types not listed do nothing.
     */
    private void selectItem(Menu menu, int position, ArrayList<ItemNAd> itemNadsList, boolean isFromCardDeepLinkCheck) {
        ArrayList<ItemNAd> currentNadsFromNBTF = itemNAds;
        if(itemNadsList!=null){
            currentNadsFromNBTF = itemNadsList;
        }
        if ("gallery".equals(menu.getType()) || "article".equalsIgnoreCase(menu.getType()) || "video".equals(menu.getType()) || "hpub".equals(menu.getType())) {
            ((MainActivity) mContext).handleClickEvent(menu.getIdentifier(), ((MainActivity) mContext), null, position, 10, "", false, false, false, currentNadsFromNBTF, "row_click", false, mazIdIdentifier, false);
        } else if ("image".equals(menu.getType())) {
            ((MainActivity) mContext).handleClickEvent(menu.getIdentifier(), ((MainActivity) mContext), null, position, 40, "", false, false, false, currentNadsFromNBTF, "row_click", false, mazIdIdentifier, false);
        } else if (menu.getType() != null && "menu".equals(menu.getType())) {
            // A last-viewed submenu with a saved URL follows that link and returns before any
            // fragment replacement.
            if (menu.isLastViewed()) {
                AppConstants.currDeeplinkMenu = menu;
                String lastViewedUrl = AppUtils.getLastViewedUrl(((Activity) mContext), menu.getIdentifier());
                if (lastViewedUrl != null) {
                    DeepLinkUtils.handleDeeplink((MainActivity) mContext, lastViewedUrl);
                    return;
                }
            }
            String title = menu.getTitle();
            String fragmentType = menu.getLayout();
            ArrayList<Menu> clickedMenu = AppFeedManager.getMenus(menu.getIdentifier());
            // "module" layouts use the replaceFragment overload that takes the menu and the
            // activity; other layouts pass only the identifier.
            if (menu.getLayout().equalsIgnoreCase("module")) {
                ((BaseFragment) getParentFragment()).replaceFragment(title, sectionIdentifier, clickedMenu, fragmentType, menu, (MainActivity) mContext);
            } else {
                ((BaseFragment) getParentFragment()).replaceFragment(title, sectionIdentifier, clickedMenu, fragmentType, menu.getIdentifier());
            }
        } else if ("pdf".equalsIgnoreCase(menu.getType()) || "apdf".equalsIgnoreCase(menu.getType())) {
            ((MainActivity) mContext).handleClickEvent(menu.getIdentifier(), ((MainActivity) mContext), null, position, 20, "", false, false, false, currentNadsFromNBTF, "row_click", false, mazIdIdentifier, false);
        } else if ("vid".equals(menu.getType()) || "live".equalsIgnoreCase(menu.getType()) || "fake".equals(menu.getType())) {
            ((MainActivity) mContext).handleClickEvent(menu.getIdentifier(), ((MainActivity) mContext), null, position, 30, "", false, false, false, currentNadsFromNBTF, "row_click", false, mazIdIdentifier, false);
        } else if ("audio".equals(menu.getType())) {
            ((MainActivity) mContext).handleClickEvent(menu.getIdentifier(), ((MainActivity) mContext), null, position, 70, "", false, false, false, currentNadsFromNBTF, "row_click", false, mazIdIdentifier, false);
        }
    }

    /**
     * Runs only when the list is not scrolling. It takes the visible range from the active layout
     * manager and rebinds each visible Menu row whose identifier is in AppFeedManager.progressMap.
     * The menu is passed as the notifyItemChanged payload, so the adapter can do a partial update.
     * Any exception is logged at debug level.
     */
    public void onProgressUpdate() {
        try {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int start = 0, end = 0;
                if (parent.getLayout().equalsIgnoreCase("fullTile")) {
                    // One slot, matching the single span the fullTile layout creates.
                    int ref[] = new int[1];
                    start = staggeredGridLayoutManager.findFirstVisibleItemPositions(ref)[0];
                    end = staggeredGridLayoutManager.findLastVisibleItemPositions(ref)[0];
                } else {
                    start = linearLayoutManager.findFirstVisibleItemPosition();
                    end = linearLayoutManager.findLastVisibleItemPosition();
                }

                // Positions come from the layout manager, so items are read from the same list the
                // adapter was built from, and ad rows are passed over.
                ArrayList<? extends ItemNAd> rows = (adapter instanceof TextAdapter || adapter instanceof CoverListFragmentAdapter
                        || adapter instanceof VideoGridFragmentAdapter) ? menus : itemNAds;
                // Both ends of the range are inclusive.
                for (int index = start; index <= end; index++) {
                    ItemNAd row = rows.get(index);
                    if (row.isDfpAd() || !(row instanceof Menu)) {
                        continue;
                    }
                    Menu menu = (Menu) row;
                    if (AppFeedManager.progressMap != null && AppFeedManager.progressMap.containsKey(menu.getIdentifier())) {
                        recyclerView.getAdapter().notifyItemChanged(index, menu);
                    }
                }

            }
        } catch (Exception e) {
            Log.d("Exception: ", e.toString());
        }
    }

    @Override
    public void onSaveMenuItemClick(int page, String itemItentifier, boolean saveActionPerform) {
        SaveUtils.onSaveMenuItemClick(mContext, this, itemNAds, itemItentifier, saveActionPerform);
    }

    /**
     * Public entry that reloads MazId feed items and rebinds the adapter.
     */
    public void updateMazIdFeeds() {
        refreshMazIdFeeds();
    }

    /**
     * For MazId feeds it reloads the children, maps the layout name to a number, and, only when
     * the current adapter is that layout's class, hands it the new items. An empty reload rebuilds
     * through setAdapter, which shows the empty label. An unknown layout keeps -1 and matches no
     * case. Other feeds reload the children and rebuild only when the result is empty.
     */
    private void updateMazIdFeedItems() {
        if (AppUtils.isEmpty(parent)) {
            return;
        }
        if (MazIdUtils.isMazIdFeedType(parent,true)) {
            String layout = parent.getLayout();
            menus = AppFeedManager.getMenus(parent.getIdentifier());
            int oldLayoutpattern = -1;
            switch (layout) {
                case "cards":
                    oldLayoutpattern = 0;
                    break;
                case "mosaic":
                    oldLayoutpattern = 1;
                    break;

                case "videoGrid":
                    oldLayoutpattern = 8;
                    break;

                case "list":
                    oldLayoutpattern = 2;
                    break;
                case "edge":
                    oldLayoutpattern = 3;
                    break;
                case "text":
                    oldLayoutpattern = 5;
                    break;
                case "fullTile":
                    oldLayoutpattern = 4;
                    break;
                case "coverList":
                    oldLayoutpattern = 6;
                    break;
                case "bigcards":
                    oldLayoutpattern = 7;
                    break;
            }

            switch (oldLayoutpattern) {
                case 0:
                    if (adapter instanceof CardFragmentAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((CardFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
                case 1:
                    if (adapter instanceof MosaicFragmentAdapter) {//check old adapter if it is a instance then use it's method
                        // Only the mosaic case rebuilds itemNAds and mosaicArticles here, because
                        // its adapter takes both lists.
                        itemNAds = Utils.prepareListForAdapter(menus, parent);
                        mosaicArticles = AppUtils.prepareModel(itemNAds);
                        if (mosaicArticles != null && mosaicArticles.size() > 0)
                            ((MosaicFragmentAdapter) adapter).setUpdatedMazIdItems(menus, mosaicArticles);
                        else
                            setAdapter();
                    }
                    break;
                case 2:
                    if (adapter instanceof ListViewAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((ListViewAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
                case 3:
                    if (adapter instanceof EdgeViewAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((EdgeViewAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
                case 4:
                    if (adapter instanceof FullTileFragmentAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((FullTileFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
                case 5:
                    if (adapter instanceof TextAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((TextAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
                case 6:
                    if (adapter instanceof CoverListFragmentAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((CoverListFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
                case 7:
                    if (adapter instanceof BigCardsFragmentAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((BigCardsFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
                case 8:
                    if (adapter instanceof VideoGridFragmentAdapter) {//check old adapter if it is a instance then use it's method
                        if (menus != null && menus.size() > 0)
                            ((VideoGridFragmentAdapter) adapter).setUpdatedMazIdItems(menus);
                        else
                            setAdapter();
                    }
                    break;
            }
        } else {
            menus = AppFeedManager.getMenus(parent.getIdentifier());
            if (menus == null || menus.isEmpty())
                setAdapter();
        }
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String contentUrl, String parentIdentifier) {
        if (getActivity() != null && !TextUtils.isEmpty(contentUrl)) {
            MainActivity.callInternalWebActivity(contentUrl, (MainActivity) getActivity(), parentIdentifier);
        }
    }

    @Override
    public void childPosition(Menu menu, int position) {
        ((VideoGridFragmentAdapter) adapter).scrollToPosition(menu, position);
    }

    /**
     * Bundles references to the current lists, the parent and the refresh callback for callers
     * that refresh the displayed feed.
     */
    public RefreshModel getDisplayedItems() {
        return new RefreshModel(itemNAds, menus, parent, refreshFeed);
    }

    @Override
    public void onDestroy() {
        if (isFeedOpen(menus)) {
            GoogleAnalyaticHandler.endTimeInFeedEvent();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores CTA visibility in a static flag that setAdapter's videoGrid branch reads when the
        // next section builds.
        MainActivity.wasCtaVisibleInLastSection = ((MainActivity) mContext).isCtaVisible();
    }


    @Override
    public void onDeepLinkForHPub(String deepLinkUrl) {
        // Empty or null URLs are ignored.
        if (TextUtils.isEmpty(deepLinkUrl)) return;
        DeepLinkUtils.handleDeeplink((MainActivity) getContext(), deepLinkUrl);
    }

    @Override
    public void onDeepLinkTypeForOther(String url, int position) {
        // The URL argument is not read. The position indexes menus, not itemNAds, and must be less
        // than menus.size().
        if (position > -1 && this.adapter != null && this.menus!=null && this.menus.size()>0) {
            finalEndCaseHandling(this.menus.get(position), null);
        }
    }

    @Override
    public void onClickMenuItem(int pageIndex, String identifier) {
        // Finds the row by identifier in itemNAds (the lookup gives -1 when absent) and treats it
        // as a row click; exceptions are printed and swallowed.
        try {
            if (itemNAds != null && itemNAds.size() > 0) {
                int pos = AppUtils.getPositionByIdentifierForItemNAd(itemNAds, identifier);
                if (pos > -1) {
                    onRowClickedEvent(((Menu) itemNAds.get(pos)), pos, null,
                            false, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyAdapter(){
        // Full rebind without rebuilding the adapter; does nothing before an adapter exists.
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    /**
     * LinearLayoutManager that reports a fixed bottom padding. Only the two-argument constructor
     * sets it; the other constructors leave it at 0.
     */
    private class MoasicViewLayoutManager extends LinearLayoutManager {
        Context context;
        private int padding;

        public MoasicViewLayoutManager(Context context, int value) {
            super(context);
            padding = value;

        }

        public MoasicViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MoasicViewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Layout code that reads the bottom padding gets this value instead of the RecyclerView's
         * own bottom padding.
         */
        public int getPaddingBottom() {
            return padding;
        }


    }


}
