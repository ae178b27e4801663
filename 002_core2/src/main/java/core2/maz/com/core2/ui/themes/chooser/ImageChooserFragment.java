/*
 * Shows a vertical list of chooser rows inside a parent fragment. The rows come from the fragment
 * arguments, or from the feed when the "parentId" argument resolves to an item, and header entries
 * are dropped. ImageChooserAdapter draws the rows, sized from the screen width, a fill-screen
 * count and a fixed row height. When the list is short enough to fit on screen, instance retention
 * is turned off and the toolbar stops scrolling away. Pull-to-refresh reloads the menus through a
 * RefreshFeed callback that rebuilds the adapter. Row clicks are routed by menu type to
 * MainActivity handlers, deep links, metering checks or a replacement of the parent BaseFragment's
 * content, so the parent fragment's context must be a MainActivity.
 */
package core2.maz.com.core2.ui.themes.chooser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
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
import core2.maz.com.core2.ui.fragments.SaveFragment;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;

/**
 * Listens for swipe-to-refresh itself, and hands itself to the adapter so row taps come back to
 * onRowClickedEvent.
 */
public class ImageChooserFragment extends ParentBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  private RecyclerView recyclerView;
  private Context mContext;
  private LinearLayoutManager linearLayoutManager;
  /**
   * Holds the filtered rows shown by the adapter, and doubles as the index space for deep-link
   * positions.
   */
  private ArrayList<Menu> menus;
  private RecyclerView.Adapter adapter;
  private MazSwipeRefreshLayout swipeRefreshLayout;
  /**
   * The feed item whose children are listed; pull-to-refresh needs it.
   */
  private Menu parent = null;
  private RefreshFeed refreshFeed;
  /**
   * Package-visible and not filled here; openDefaultSectionHandling and the position lookup in
   * finalEndCaseHandling read it.
   */
  ArrayList<ItemNAd> itemNAds = null;
  /**
   * Copied from the parent fragment and compared with the ViewPager's current page, so it is
   * effectively this section's tab index.
   */
  private int sectionIdentifier;
  /**
   * The raw "parentId" argument, kept even when no feed item matches it; used for the MazId feed
   * check and passed on to every click handler.
   */
  private String mazIdIdentifier;

  /**
   * Threshold for a list that fits on screen: 3 rows on a smartphone in landscape, otherwise 5,
   * including when the parent or its activity is missing. A list of 4 on a phone in portrait
   * counts as fitting (4 <= 5), but in landscape it does not (4 > 3).
   */
  private int getFillScreenCount() {
    if ((!AppUtils.isEmpty(getParentFragment())
      && !AppUtils.isEmpty(getParentFragment().getActivity())
      && AppUtils.isSmartPhone(getParentFragment().getActivity())
      && !isPortraitMode())) {
      return 3;
    } else {
      return 5;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The parent fragment must already be attached here; this context is later cast to
    // MainActivity and Activity.
    mContext = getParentFragment().getContext();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View mView = inflater.inflate(R.layout.recycler_view_layout, container, false);


    recyclerView = mView.findViewById(R.id.recyclerView);

    // Arguments are required. The serialized list is only a fallback: it is replaced when
    // "parentId" resolves to a feed item.
    menus = (ArrayList<Menu>) getArguments().getSerializable("list");
    mazIdIdentifier = getArguments().getString("parentId");
    parent = AppFeedManager.getItem(getArguments().getString("parentId"));
    if (parent != null)
      menus = AppFeedManager.getMenus(parent.getIdentifier());

    if (menus != null) {
      // Filtering yields a new list, so later refreshes never see header rows.
      menus = getFilteredMenuList(menus);
    }


    // If the parent matches both types, the SaveFragment value wins because it is read second.
    if (getParentFragment() instanceof BaseFragment)
      sectionIdentifier = ((BaseFragment) (getParentFragment())).sectionIdentifier;
    if (getParentFragment() instanceof SaveFragment)
      sectionIdentifier = ((SaveFragment) (getParentFragment())).sectionIdentifier;


    // Short lists are not retained across recreation; empty, null or long lists are. For example,
    // 6 rows on a phone in portrait gives 6 > 5, so retention is on.
    if (!AppUtils.isEmpty(menus) && menus.size() <= getFillScreenCount()) {
      setRetainInstance(false);
    } else setRetainInstance(true);

    if (getParentFragment().getActivity() != null) {
      ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
    }
    setChooserToolbarFlag();


    // The callback's parameter shadows the parent field, so a refresh never changes the field. The
    // adapter is rebuilt only while the fragment is still added, which avoids touching views after
    // it is detached.
    refreshFeed = new RefreshFeed() {
      @Override
      public void finishRefresh(Menu parent) {
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(false);
        }

        if (parent != null && !TextUtils.isEmpty(parent.getIdentifier())) {

          menus = AppFeedManager.getMenus(parent.getIdentifier());
          if (menus != null) {
            menus = getFilteredMenuList(menus);
          }
          if (isAdded()) {
            setAdapter();
          }
        }
      }
    };


    return mView;
  }

  /**
   * Skips null or empty entries and any row whose type is "header", ignoring case; the input list
   * is left as it was.
   */
  private ArrayList<Menu> getFilteredMenuList(ArrayList<Menu> arrayList) {

    ArrayList<Menu> filterList = new ArrayList<>();

    for (Menu menu : arrayList) {
      if (AppUtils.isEmpty(menu) || "header".equalsIgnoreCase(menu.getType()))
        continue;
      filterList.add(menu);
    }
    return filterList;
  }


  /**
   * Reapplies CTA and banner, then detaches and reattaches the fragment so its view is rebuilt.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (this.menus != null && this.menus.size() > 0) {
      displayCtaHandling(menus, parent, sectionIdentifier, true, false);
    }
    if (this.parent != null) {
      displayBannerHandling(parent, sectionIdentifier);
    }

    reloadFragment();

    if (getParentFragment() != null && getParentFragment().getActivity() != null) {
      ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
    }

    // The adapter is rebuilt in a posted task so that width, row count and height are recomputed
    // after the new layout pass, not from the old orientation.
    recyclerView.requestLayout();
    new Handler().post(
      () ->
        setAdapter()
    );

  }

  /**
   * With rows already known, the list is built at once. With no rows but a known parent, the
   * refresh is posted so the spinner shows after the layout exists. With neither, the list stays
   * empty.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setOnRefreshListener(this);

    if (menus != null && !menus.isEmpty()) {
      setAdapter();
    } else {
      if (parent != null) {
        swipeRefreshLayout.post(
          () -> {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();


          }
        );

      }
    }
  }

  /**
   * Without a parent activity it falls back to 360dp at the system density; at density 2.0 that is
   * 720 px.
   */
  private int getScreenWidth() {

    if ((getParentFragment()
      == null) || (getParentFragment().getActivity() == null)) {
      return Math.round(360 * Resources.getSystem().getDisplayMetrics().density);
    }

    DisplayMetrics metrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
    return metrics.widthPixels;
  }

  /**
   * Row height in dp: phone portrait 120, phone landscape 100, tablet portrait 190, tablet
   * landscape 140. Without a parent activity it stays at 120dp, scaled by the system density. For
   * example, a tablet in landscape at density 1.5 gives 140 × 1.5 = 210 px.
   */
  private int getFixedHeight() {
    final boolean isPortrateMode = this.isPortraitMode();
    int dpHeight = 120;
    if ((getParentFragment() != null) && (getParentFragment().getActivity() != null)) {
      if ((AppUtils.isSmartPhone(getParentFragment().getActivity()))) {

        if (!isPortrateMode) {
          dpHeight = 100;
        }
      } else {
        dpHeight = isPortrateMode ? 190 : 140;
      }
    }
    if ((getParentFragment() == null) || (getParentFragment().getActivity() == null)) {
      return Math.round(dpHeight * Resources.getSystem().getDisplayMetrics().density);
    }
    return Math.round(AppUtils.dipToPixels(getParentFragment().getActivity(), dpHeight));

  }

  /**
   * Each time the page becomes visible, a fresh adapter is built when an activity exists, then
   * notified.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      if (getParentFragment() != null && getParentFragment().getActivity() != null) {
        ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
      }
      if (menus != null && !menus.isEmpty()) {
        setChooserToolbarFlag();
      }

      if (getActivity() != null) {
        setAdapter();
      }
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }


  /**
   * The adapter refresh runs before super.onResume, and the screen logging, back-button, analytics
   * and default-section steps run after it.
   */
  @Override
  public void onResume() {

    if (getParentFragment() != null && getParentFragment().getActivity() != null && !AppUtils.isEmpty(menus)) {

      setChooserToolbarFlag();
      ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
      recyclerView.requestLayout();
      notifyAdapter();
      // Reuses the existing adapter when there is one, rather than building a new one.
      refreshAdapter();

    }
    super.onResume();
    if (parent != null && getParentFragment() != null && getParentFragment().getActivity() != null) {
      ((MainActivity) getParentFragment().getActivity()).screenLogEvent(parent, sectionIdentifier);
    }
    // The back button is configured only when the "parentId" item is not a MazId feed.
    if (!MazIdUtils.isMazIdFeedType(AppFeedManager.getItem(mazIdIdentifier), false)) {
      if (getParentFragment() != null && getParentFragment().getActivity() != null) {
        ((MainActivity) getParentFragment().getActivity()).handleBackButton(sectionIdentifier, menus);
        ((MainActivity) getParentFragment().getActivity()).expandToolbar(sectionIdentifier);
      }
    }

    if (menus != null && !menus.isEmpty()) {
      if (isFeedOpen(menus)) {

        // The feed-opened event is logged only when no mParticle metering category info is stored.
        if (TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo()) && getParentFragment() != null) {
          ((MainActivity) getParentFragment().getActivity()).logFeedOpenedEvent(parent, sectionIdentifier);

        }
      }
      displayBannerHandling(parent, sectionIdentifier);
      displayCtaHandling(menus, parent, sectionIdentifier, true, false);
    }

    recyclerView.requestLayout();
    if (adapter != null)
      adapter.notifyDataSetChanged();
    // Runs last, after the adapter is set, so an automatic open works on a list that is already
    // displayed.
    openDefaultSectionHandling();
  }

  // Opens the first default item that has not been opened automatically for its theme yet.
  private void openDefaultSectionHandling() {
    if (itemNAds == null || itemNAds.size() == 0 || adapter == null)
      return;

    if (getContext() == null)
      return;

    // DFP ad entries are skipped, and every other entry is cast to Menu. Phones use the isDefault
    // flag and tablets the isTabletDefault flag.
    for (int i = 0; i < itemNAds.size(); i++) {
      ItemNAd itemNAd = itemNAds.get(i);
      if (itemNAd.isDfpAd())
        continue;

      Menu menu = (Menu) itemNAd;
      boolean isDefault = AppUtils.isSmartPhone(getContext()) ? menu.isDefault() : menu.isTabletDefault();
      if (isDefault && !AppFeedManager.isDefaultStateGetForSpecificTheme(menu.getIdentifier())) {
        // Opens the item first and marks it afterwards, so each theme's default opens only once.
        // At most one item is opened per call.
        onRowClickedEvent(menu, i);
        AppFeedManager.setIsDefaultStateGetForSpecificTheme(menu.getIdentifier());
        return;
      }
    }
  }

  /**
   * Public, so callers outside this class can redraw rows without rebuilding the adapter.
   */
  public void notifyAdapter() {
    if (adapter != null)
      adapter.notifyDataSetChanged();

  }

  /**
   * Ends the time-in-feed analytics timer started for open feeds before the fragment is torn down.
   */
  @Override
  public void onDestroy() {
    if (isFeedOpen(menus)) {
      GoogleAnalyaticHandler.endTimeInFeedEvent();
    }
    super.onDestroy();
  }

  /**
   * A negative position means no match and is ignored. Any other position is used directly as an
   * index into the filtered menus list.
   */
  @Override
  public void onDeepLinkTypeForOther(String value, int position) {
    if (position <= -1)
      return;

    if (adapter == null || menus == null || menus.size() <= 0) {
      return;
    }
    Menu currDeeplinkMenu = menus.get(position);
    finalEndCaseHandling(currDeeplinkMenu);
  }

  /**
   * Three outcomes. A last-viewed menu with a stored view deep-links to the stored URL, or to the
   * custom URL when none is stored. A register-type custom URL either deep-links, for
   * unauthenticated users while sync is on, or selects the item. Anything else deep-links to the
   * custom URL.
   */
  public void finalEndCaseHandling(Menu currDeeplinkMenu) {
    if (currDeeplinkMenu.isLastViewed()
      && AppUtils.isLastView(((MainActivity) mContext), currDeeplinkMenu.getIdentifier())) {

      // The static field publishes the menu being opened so the deep-link handling can read it.
      AppConstants.currDeeplinkMenu = currDeeplinkMenu;
      String url = AppUtils.getLastViewedUrl(((Activity) mContext), currDeeplinkMenu.getIdentifier());
      if (url == null)
        url = currDeeplinkMenu.getCustomUrl();

      DeepLinkUtils.handleDeeplink(((MainActivity) mContext), url);

    } else if (((MainActivity) mContext).isRegisterTypeCustomUrl(currDeeplinkMenu)) {

      if (!PersistentManager.isUserAuthenticationDone() && AppUtils.isUserSyncOn()) {
        DeepLinkUtils.handleDeeplink(((MainActivity) mContext), currDeeplinkMenu.getCustomUrl());
      } else {


        // Looks the position up in itemNAds rather than menus, because handleClickEvent receives
        // that list too.
        int position = AppUtils.getPositionByIdentifierForItemNAd(itemNAds, currDeeplinkMenu.getIdentifier());
        this.selectItem(currDeeplinkMenu, position);

      }


    } else {

      AppConstants.currDeeplinkMenu = currDeeplinkMenu;
      DeepLinkUtils.handleDeeplink(((MainActivity) mContext), currDeeplinkMenu.getCustomUrl());


      // Records in the "LastViewed" preferences, keyed by identifier, that this menu was opened.
      // commit writes synchronously.
      if (currDeeplinkMenu.isLastViewed()) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("LastViewed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(currDeeplinkMenu.getIdentifier(), true);
        editor.commit();
      }
    }
  }

  /**
   * A type of exactly "deeplink" goes to the MainActivity handler. Rows without a custom URL are
   * opened directly. Rows with a custom URL pass the metering check only when metering exists and
   * the item is locked; a failed check opens nothing.
   */
  public void onRowClickedEvent(Menu currDeeplinkMenu, int position) {
    if ("deeplink".equals(currDeeplinkMenu.getType())) {

      ((MainActivity) mContext).deepLinkHandlingForHPub(currDeeplinkMenu, position, mContext);

    } else {


      if (currDeeplinkMenu.getCustomUrl() == null) {

        this.selectItem(currDeeplinkMenu, position);


      } else {

        if (MeteringManager.isMeteringExist()) {

          boolean isLocked = ((MainActivity) mContext).isLocked(currDeeplinkMenu);

          if (isLocked) {
            boolean isAllowed = ((MainActivity) mContext).isMeteringConditionVerify(null,
              currDeeplinkMenu.getIdentifier(), position, currDeeplinkMenu.getType(), "deep_link_other_event_type", "", false);
            if (isAllowed) {

              finalEndCaseHandling(currDeeplinkMenu);
            }

          } else {

            finalEndCaseHandling(currDeeplinkMenu);
          }


        } else {

          finalEndCaseHandling(currDeeplinkMenu);

        }


      }
    }


  }

  /**
   * Each type group passes a different number to handleClickEvent: 10 for gallery, article, video
   * and hpub; 40 for image; 20 for pdf and apdf; 30 for vid, live and fake; 70 for audio. "menu"
   * is handled here, and other types do nothing. Only some comparisons ignore case.
   */
  private void selectItem(Menu currDeeplinkMenu, int position) {
    if ("gallery".equals(currDeeplinkMenu.getType()) ||
      ("article").equalsIgnoreCase(currDeeplinkMenu.getType()) ||
      ("video").equals(currDeeplinkMenu.getType()) ||
      ("hpub").equals(currDeeplinkMenu.getType())) {

      ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(),
        ((MainActivity) mContext), this.menus, position, 10, "",
        false, false, true, itemNAds,
        "row_click", false,
        mazIdIdentifier, false);

    } else if ("image".equals(currDeeplinkMenu.getType())) {

      ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(),
        ((MainActivity) mContext), menus, position, 40, "",
        false, false, true, itemNAds,
        "row_click", false,
        mazIdIdentifier, false);

    } else if (currDeeplinkMenu.getType() != null && "menu".equals(currDeeplinkMenu.getType())) {
      // A last-viewed submenu resumes at its stored URL and stops there. If none is stored, it
      // falls through to a normal open.
      if (currDeeplinkMenu.isLastViewed()) {

        AppConstants.currDeeplinkMenu = currDeeplinkMenu;
        String url = AppUtils.getLastViewedUrl(((Activity) mContext), currDeeplinkMenu.getIdentifier());
        if (url != null) {

          DeepLinkUtils.handleDeeplink(((MainActivity) mContext), url);
          return;
        }
      }

      String tabTitle = currDeeplinkMenu.getTitle();
      String layout = currDeeplinkMenu.getLayout();
      ArrayList<Menu> subMenus = AppFeedManager.getMenus(currDeeplinkMenu.getIdentifier());
      // The layout must not be null here, and the parent must be a BaseFragment. The "module"
      // layout takes the overload that receives the menu and the activity.
      if (currDeeplinkMenu.getLayout().equalsIgnoreCase("module"))
        ((BaseFragment) getParentFragment()).replaceFragment(tabTitle, sectionIdentifier, subMenus, layout, currDeeplinkMenu, ((MainActivity) mContext));
      else
        ((BaseFragment) getParentFragment()).replaceFragment(tabTitle, sectionIdentifier, subMenus, layout, currDeeplinkMenu.getIdentifier());
    } else if ("pdf".equalsIgnoreCase(currDeeplinkMenu.getType()) || "apdf".equalsIgnoreCase(currDeeplinkMenu.getType())) {

      ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(),
        ((MainActivity) mContext), menus, position, 20, "",
        false, false, true, itemNAds,
        "row_click", false,
        mazIdIdentifier, false);
    } else if ("vid".equals(currDeeplinkMenu.getType()) || "live".equalsIgnoreCase(currDeeplinkMenu.getType()) || "fake".equals(currDeeplinkMenu.getType())) {

      ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(),
        ((MainActivity) mContext), menus, position, 30, "",
        false, false, true, itemNAds,
        "row_click", false,
        mazIdIdentifier, false);
    } else if ("audio".equals(currDeeplinkMenu.getType())) {

      ((MainActivity) mContext).handleClickEvent(currDeeplinkMenu.getIdentifier(),
        ((MainActivity) mContext), menus, position, 70, "",
        false, false, true, itemNAds,
        "row_click", false,
        mazIdIdentifier, false);
    }

  }

  /**
   * Without a known parent it derives one from the first row and keeps it in the field for later
   * refreshes. With no parent and no rows, nothing is started.
   */
  @Override
  public void onRefresh() {
    if (parent != null) {
      PullToRefreshFeed pullToRefreshFeed = new PullToRefreshFeed(refreshFeed);
      pullToRefreshFeed.startPullToRefresh(parent);

    } else if (menus != null && !menus.isEmpty()) {
      parent = AppFeedManager.getParent(menus.get(0).getIdentifier());
      PullToRefreshFeed pullToRefreshFeed = new PullToRefreshFeed(refreshFeed);
      pullToRefreshFeed.startPullToRefresh(parent);
    }
  }


  /**
   * Builds a new layout manager and adapter on every call, so sizes follow the current screen. The
   * background uses the app feed's primary color when a feed is cached.
   */
  private void setAdapter() {


    linearLayoutManager = new LinearLayoutManager(mContext);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setHasFixedSize(false);
    recyclerView.requestLayout();

    if (!AppUtils.isEmpty(CachingManager.getAppFeed())) {

      recyclerView.setBackgroundColor(CachingManager.getColor((CachingManager.getAppFeed()).getPrimaryColor()));
    }

    adapter = new ImageChooserAdapter(getParentFragment().getContext(), menus,
      sectionIdentifier, this,
      getScreenWidth(), getFillScreenCount(), getFixedHeight());


    recyclerView.setAdapter(adapter);
  }

  /**
   * Creates an adapter only when none exists, and reattaches it either way.
   */
  private void refreshAdapter() {
    if (adapter == null) {

      adapter = new ImageChooserAdapter(getParentFragment().getContext(), this.menus,
        sectionIdentifier, this,
        getScreenWidth(),
        getFillScreenCount(), getFixedHeight());
    }
    recyclerView.setAdapter(adapter);
  }

  /**
   * For a list that fits on screen, the toolbar keeps only ENTER_ALWAYS, without SCROLL, so it
   * stays put. It is only changed while this section is the current page. Longer lists scroll the
   * toolbar away and bring it back on any upward scroll. The activity must contain appBar, toolbar
   * and viewpager views.
   */
  private void setChooserToolbarFlag() {
    AppBarLayout appBarLayout = getActivity().findViewById(R.id.appBar);
    Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
    ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
    AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams)
      toolbar.getLayoutParams();
    if (!AppUtils.isEmpty(menus)
      && menus.size() <= getFillScreenCount()) {
      if (viewPager.getCurrentItem() == sectionIdentifier) {
        toolbarLayoutParams.setScrollFlags(AppBarLayout.
          LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
      }

    } else {
      toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }
    toolbar.setLayoutParams(toolbarLayoutParams);
    appBarLayout.requestLayout();
  }

  /**
   * Pins the toolbar with the same flags as the fill-screen case, but only while this section is
   * the current page.
   */
  public void fixToolbar() {
    ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
    if (viewPager.getCurrentItem() == sectionIdentifier) {
      AppBarLayout appBarLayout = getActivity().findViewById(R.id.appBar);
      Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
      AppBarLayout.LayoutParams toolbarLayoutParams = (AppBarLayout.LayoutParams)
        toolbar.getLayoutParams();
      toolbarLayoutParams.setScrollFlags(AppBarLayout.
        LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
      toolbar.setLayoutParams(toolbarLayoutParams);
      appBarLayout.requestLayout();
    }
  }


  /**
   * Portrait means the height is strictly greater than the width, so a square screen counts as
   * landscape. With no parent or activity it defaults to portrait.
   */
  private boolean isPortraitMode() {

    Fragment fragment = getParentFragment();

    if (fragment != null) {
      if ((getParentFragment().getActivity() != null)) {
        DisplayMetrics dimensions = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
        int width = dimensions.widthPixels;
        int height = dimensions.heightPixels;
        if (height > width) {
          return true;

        }
        return false;
      }
      return true;
    } else {
      return true;
    }

  }

  /**
   * Replaces the app bar's behavior with a fresh one whose drag callback always returns the
   * captured flag; false stops the user from dragging the app bar.
   */
  public void fixedCoordinatorLayout(boolean flag) {
    AppBarLayout appBarLayout = getActivity().findViewById(R.id.appBar);
    ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
      .setBehavior(new AppBarLayout.Behavior());
    appBarLayout.requestLayout();
    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
      ((CoordinatorLayout.LayoutParams)
        appBarLayout.getLayoutParams()).getBehavior();

    behavior.setDragCallback(new AppBarLayout.
      Behavior.DragCallback() {
      @Override
      public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return flag;
      }
    });

  }

  /**
   * With nested scrolling off, list scrolls no longer drive the app bar's collapse.
   */
  public void fixedRecyclerView() {
    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
  }

  /**
   * The same fit-on-screen test that sets retention and the toolbar flags.
   */
  public boolean isFillScreen() {
    return (!AppUtils.isEmpty(menus)
      && menus.size() <= getFillScreenCount());
  }

  /**
   * Detaching and reattaching recreates the view, so onCreateView and onViewCreated run again.
   * commitNow runs synchronously. Failures, such as committing after state is saved, are only
   * printed.
   */
  public void reloadFragment() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null)
      return;

    try {
      fragmentManager.beginTransaction().detach(this).attach(this).commitNow();
      fragmentManager.executePendingTransactions();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Opens the URL in the internal web screen, and does nothing without an activity or with an
   * empty URL.
   */
  @Override
  public void articleDoesNotExistOpenContentUrl(String contentUrl, String title) {
    if (getActivity() == null)
      return;

    if (TextUtils.isEmpty(contentUrl))
      return;
    MainActivity mainActivity = (MainActivity) getActivity();
    MainActivity.callInternalWebActivity(contentUrl, mainActivity, title);
  }

  /**
   * Passes the current rows, the parent and the refresh callback so the refresh feature can act on
   * what is shown; the first slot is left null.
   */
  @Override
  public RefreshModel getDisplayedItems() {
    return new RefreshModel(null,
      menus, parent, refreshFeed);
  }
}
