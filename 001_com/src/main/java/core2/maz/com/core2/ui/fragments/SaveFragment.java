/*
 * Shows the user's saved articles in one section, either by choosing a RecyclerView adapter and
 * layout manager from the section's layout string or by swapping in a child fragment for the grid,
 * detail, carousel and module layouts. onCreateView inflates the view and, when the user is
 * authenticated or a save list exists, fetches saved articles from the server; the success
 * callback stores them in menus and calls setAdapter. onResume registers a local receiver for
 * "update_save_ui" and onPause unregisters it; the receiver either rebuilds the list or clears
 * child fragments and refetches. The empty-state text and the CTA are updated alongside each
 * refresh, and menus, layout and the adapter fields are the state all these paths share.
 */
package core2.maz.com.core2.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.ApiManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.MosaicArticleModel;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.feedrefresh.RefreshModel;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.themes.carousel.CarouselFragment;
import core2.maz.com.core2.ui.themes.detail.DetailViewFragment;
import core2.maz.com.core2.ui.themes.grid.GridFragment;
import core2.maz.com.core2.ui.themes.recycler.MoasicViewLayoutManager;
import core2.maz.com.core2.ui.themes.recycler.RecyclerFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.CardFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.CoverListFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.EdgeViewAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.FullTileFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.ListViewAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.MosaicFragmentAdapter;
import core2.maz.com.core2.ui.themes.recycler.adapters.SimpleGridAdapter;
import core2.maz.com.core2.ui.themes.utilities.ThemeClickUtils;
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.OnApiSuccessListener;
import core2.maz.com.core2.utills.customviews.CardViewCenterLayoutManager;
import core2.maz.com.core2.utills.customviews.EdgeViewCenterLayoutManager;

import java.util.ArrayList;

public class SaveFragment extends ParentBaseFragment {

    private RecyclerView recyclerView;
    private FragmentManager fragmentManager;
    /**
     * Read from the "sectionIdentifier" argument in getView, then used as an index into the feed's
     * sections and passed to every adapter and MainActivity call.
     */
    public int sectionIdentifier;
    private String title;
    private EdgeViewCenterLayoutManager edgeViewCenterLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private RecyclerView.Adapter adapter;
    private ArrayList<MosaicArticleModel> mosaicArticles;
    /**
     * Set once in getView, and possibly overwritten by the staging override in setAdapter; the
     * switch in setAdapter selects the presentation from it.
     */
    private String layout = "";
    private RelativeLayout rootLayout;
    /**
     * Saved items currently shown, reloaded from CachingManager.getSaveItemList() on resume, on
     * becoming visible and after a server fetch; setAdapter copies it before building most
     * adapters.
     */
    private ArrayList<Menu> menus;
    private View view;
    private LayoutInflater inflater;
    private ViewGroup container;
    private TextView textNoItem;
    public static boolean isLaunchLoginActivity = false;
    /**
     * Only the Bloomberg branch of setAdapter assigns this, and it is kept apart from the adapter
     * field used by the other layouts.
     */
    ListViewAdapter listViewAdapter = null;

    @Override
    public void articleDoesNotExistOpenContentUrl(String contentUrl, String titleText) {

    }

    @Override
    public RefreshModel getDisplayedItems() {
        // No refresh model is exposed for the saved section.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are kept in fields, while getView does the actual inflation
        // and setup.
        this.inflater = inflater;
        this.container = container;
        view = getView(inflater, container);
        return view;
    }

    @Override
    public void onDeepLinkEventType(String eventType) {

    }

    @Override
    public void onDeepLinkForHPub(String linkUrl) {

    }

    @Override
    public void onDeepLinkTypeForOther(String eventType, int openedFrom) {

    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so update broadcasts are
        // ignored while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uiUpdateReceiver);
        super.onPause();
    }

    /**
     * Rebinds the visible rows with the article as the payload, so rows can redraw download
     * progress without a full rebind; it only runs while the list is not scrolling.
     */
    public void onProgressUpdate() {
        try {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisibleItem = 0;
                int lastVisibleItem = 0;
                if (staggeredGridLayoutManager != null) {
                    // Only the fullTile layout creates the staggered manager, with a single span,
                    // so a one-slot array holds its only first and last positions.
                    firstVisibleItem = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[1])[0];
                    lastVisibleItem = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[1])[0];
                } else  {
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }

                // For example, with rows 3 to 5 visible, items 3, 4 and 5 each get
                // notifyItemChanged with their Menu as the payload.
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    Menu article = menus.get(i);
                    if (AppFeedManager.progressMap != null) {
                        String id = GenericUtilsKt.getDownloadedID(article);
                        if (AppFeedManager.progressMap.containsKey(id)) {
                            int viewType = adapter.getItemViewType(i);
                            // view type 4 shifts the item to the next position
                            if (viewType == 4) {
                                recyclerView.getAdapter().notifyItemChanged(++i, article);
                            } else {
                                recyclerView.getAdapter().notifyItemChanged(i, article);
                            }
                        } else {
                            recyclerView.getAdapter().notifyItemChanged(i, article);
                        }

                    }
                }
            }


        } catch (Exception e) {
            // Any exception, such as a position beyond the size of menus, is logged at debug level
            // and this progress update is dropped.
            Log.d("Exception: ", e.toString());
        }
    }

    @Override
    public void onResume() {
        // The receiver is registered before super.onResume so broadcasts sent during the rest of
        // resume are received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uiUpdateReceiver, new IntentFilter("update_save_ui"));
        ((MainActivity) getActivity()).handleBackButton(sectionIdentifier, new ArrayList<>());
        super.onResume();
        if (!isAdded()) {
            // fragment not attached to an activity; return to avoid crash
            return;
        }
        ((MainActivity) getActivity()).hideBanner(sectionIdentifier);
        // A non-empty cached list is shown right away; otherwise the recycler is cleared and the
        // empty-state text is shown.
        if (null != CachingManager.getSaveItemList() && !CachingManager.getSaveItemList().isEmpty()) {
            menus = CachingManager.getSaveItemList();
            textNoItem.setVisibility(View.GONE);
            setAdapter();

        } else {
            refreshAdapter();
            displayEmptyTextHandling();
        }

        // The CTA is evaluated last, after the list or empty state has been settled.
        displayCtaHandling();

    }

    private void displayCtaHandling(){
        if (!isAdded()) {
            // fragment not attached to an activity; return to avoid crash
            return;
        }

        // The CTA is shown only when metering enables it for the saved section and this fragment's
        // menu is visible; otherwise it is hidden for this section.
        if(MeteringManager.isCtaVisbleInSavedSection() && isMenuVisible()) {
            ((MainActivity) getActivity()).showCtaForSaveSection();
        } else {
            ((MainActivity) getActivity()).hideCta(sectionIdentifier);
        }
    }

    private void displayEmptyTextHandling() {
        if(!isAdded()){
            // fragment not attached to an activity; return to avoid crash
            return;
        }
        Feed feed = CachingManager.getAppFeed();
        if (feed != null) {
            // The feed's saved-section empty text and color take priority when they are non-empty;
            // otherwise the string and color resources are used, and the same resources apply when
            // there is no feed.
            textNoItem.setText(TextUtils.isEmpty(feed.getSavedEmptyText()) ? getResources().getString(R.string.default_saved_text) : feed.getSavedEmptyText());
            int textColor = AppUtils.isEmpty(feed.getSavedTextColor()) ? ContextCompat.getColor(getContext(), R.color.default_empty_message_text_color) : CachingManager.getColor(feed.getSavedTextColor());
            textNoItem.setTextColor(textColor);
        } else {
            textNoItem.setText(getResources().getString(R.string.default_saved_text));
            textNoItem.setTextColor(ContextCompat.getColor(getContext(), R.color.default_empty_message_text_color));
        }
        // The empty-state text is made visible on every path that reaches this point.
        textNoItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveMenuItemClick(int position, String menuId, boolean isAdding) {
        // A negative position is ignored. Otherwise, when metering allows saving this item, the
        // row's save icon is clicked programmatically, so the toggle runs through that row's own
        // click handling.
        if (position > -1) {
            if(MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(true, menuId)) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                ImageView saveImageView = holder.itemView.findViewById(R.id.imageViewSave);
                saveImageView.performClick();
            }
        }
    }

    private View getView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.save_fragment_layout, container, false);
        rootLayout = root.findViewById(R.id.rootLayout);

        // Without arguments, sectionIdentifier stays 0 and layout keeps its initial value.
        if (getArguments() != null) {
            sectionIdentifier = getArguments().getInt("sectionIdentifier");

            // A static saved section always uses the edge layout; otherwise the layout comes from
            // the feed section at sectionIdentifier.
            if (AppConfig.isStaticSavedSection) {
                layout = "edge";
            } else {
                Menu menu = CachingManager.getAppFeed().getSections().get(sectionIdentifier);
                layout = menu.getLayout();
            }
        }

        // Background priority: the feed's saved background color, then the feed's primary color,
        // and when there is no feed, CachingManager.getPrimaryColor with the context.
        if (CachingManager.getAppFeed() != null &&
                !TextUtils.isEmpty(CachingManager.getAppFeed().getSavedBgColor())) {
            rootLayout.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getSavedBgColor()));
        } else if (CachingManager.getAppFeed() != null &&
                TextUtils.isEmpty(CachingManager.getAppFeed().getSavedBgColor())) {
            rootLayout.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getPrimaryColor()));
        } else {
            rootLayout.setBackgroundColor(CachingManager.getPrimaryColor(CachingManager.getAppFeed(), getContext()));
        }

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        textNoItem = root.findViewById(R.id.textNoItem);
        // This manager is created once here and reused by onConfigurationChanged before setAdapter
        // installs the manager that matches the layout.
        edgeViewCenterLayoutManager = new EdgeViewCenterLayoutManager(getActivity());

        // Because && binds tighter than ||, the fetch runs when the user is authenticated, or when
        // a non-null, non-empty local save list exists.
        if (PersistentManager.isUserAuthenticationDone() ||
                CachingManager.getSaveList() != null &&
                        !CachingManager.getSaveList().isEmpty()) {
            refreshSaveArticle();
        }
        return root;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout manager is reset to the shared edge manager first; setAdapter then replaces
        // it with the manager for the current layout. Both orientation branches rebuild the list
        // the same way.
        recyclerView.setLayoutManager(edgeViewCenterLayoutManager);

        if (AppUtils.isDeviceInPortraitView()) {
            setAdapter();
        } else {
            setAdapter();
        }
        ((MainActivity) getActivity()).hideBanner(sectionIdentifier);
        super.onConfigurationChanged(newConfig);
    }


    BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the list is empty or the intent is null, every child fragment is popped and
            // the existing views are reset. Saved articles may be refetched.
            if ((intent != null && !AppUtils.isEmpty(menus))) {
                setAdapter();
            } else {
                // The entry count is read once, and popBackStack is called that many times, so
                // every child fragment added by replaceFragment is queued for removal.
                int fragmentFromStackCount = getChildFragmentManager().getBackStackEntryCount();
                for (int i = 0; i < fragmentFromStackCount; i++) {
                    getChildFragmentManager().popBackStack();
                }
                // Detaching the adapter and showing the empty text resets the screen before any
                // refetch fills it again.
                refreshAdapter();
                if (PersistentManager.isUserAuthenticationDone() ||
                        CachingManager.getSaveList() != null &&
                                !CachingManager.getSaveList().isEmpty()) {
                    refreshSaveArticle();
                }
                // Requests a redraw of the root view after the reset.
                view.invalidate();
            }
        }
    };

    /**
     * Returns 70% of the smaller screen dimension, or 0 when the fragment has no parent fragment
     * or activity. For example, on a 1080x2340 portrait screen the result is 1080*70/100 = 756.
     */
    private int getNewWidth() {
        if(getParentFragment() == null || getActivity() == null){
            return 0;
        }
        int width;
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(getParentFragment().getActivity());
        int height = displayMetrics.heightPixels;
        int devicewidth = displayMetrics.widthPixels;
        if (height > devicewidth) {
            width = (int) (devicewidth * 70) / 100;
        } else {
            width = (int) (height * 70) / 100;
        }
        return width;
    }

    private void setAdapter() {
        // Nothing is built until saved items are loaded and the fragment is attached to an
        // activity.
        if (menus == null || getActivity() == null) {
            return;
        }
        // Most adapters get this copy, while the simpleGrid and coverList adapters receive menus
        // itself.
        ArrayList<Menu> newList = new ArrayList<>(menus);

        // Every adapter built here is passed isFirst as true.
        boolean isFirst = true;
        // On staging builds a stored theme replaces the layout unless it is empty or the default
        // theme, or the layout is "module". Because it writes to the layout field, the override
        // persists into later calls.
        if (AppConfig.IS_STAGING) {
            String layoutOnStaging = PersistentManager.getLayoutThemeOnStaging();
            if (!TextUtils.isEmpty(layoutOnStaging) &&
                    !layoutOnStaging.equalsIgnoreCase(getString(R.string.default_layout_theme))
                    && !"module".equalsIgnoreCase(layout)) {
                layout = layoutOnStaging;
            }
        }

        // Bloomberg apps always get a plain list, whatever the section layout says.
        if (AppConstants.isBloomberg()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listViewAdapter = new ListViewAdapter(newList, getActivity(), this, sectionIdentifier, isFirst,"", false);
            recyclerView.setAdapter(listViewAdapter);
        } else {
            switch (layout) {
                case "mosaic":
                    // Mosaic rows are prepared from a separate copy of the list and sized from the
                    // device height.
                    mosaicArticles = AppUtils.prepareModel(new ArrayList<>(newList));
                    int ItemHeight = AppUtils.getHeightOfDevice(getActivity());

                    adapter = new MosaicFragmentAdapter(getActivity(), newList, mosaicArticles, sectionIdentifier, ItemHeight, this, isFirst,"", false);
                    int space = (int) (getActivity().getResources().getDimension(R.dimen.mosaic_view_margin));
                    linearLayoutManager = new MoasicViewLayoutManager(getActivity(), space);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    break;
                case "edge":
                    linearLayoutManager = new EdgeViewCenterLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);

                    // The edge adapter sizes its items from the layout manager, so the manager has
                    // to exist before the adapter is created.
                    int itemViewWidth = ((EdgeViewCenterLayoutManager) linearLayoutManager).getWidthOfItemView();
                    int itemViewHeight = ((EdgeViewCenterLayoutManager) linearLayoutManager).getHeightOfImageView();
                    adapter = new EdgeViewAdapter(getActivity(), newList, itemViewWidth, itemViewHeight, this, sectionIdentifier, isFirst,"", false);
                    break;

                case "cards":
                    adapter = new CardFragmentAdapter(getActivity(), newList, this, sectionIdentifier, isFirst,"", false);
                    CardViewCenterLayoutManager cardViewLayoutManager = new CardViewCenterLayoutManager(getActivity());
                    linearLayoutManager = cardViewLayoutManager;
                    recyclerView.setLayoutManager(cardViewLayoutManager);
                    break;

                // These layouts hand the list to a child fragment and do not assign adapter, so
                // the block after the switch works with whatever value adapter already holds.
                case "grid":
                    replaceFragment(title, sectionIdentifier, menus, "grid", "");
                    break;
                case "detail":
                    replaceFragment(title, sectionIdentifier, menus, "detail", "");
                    break;
                case "carousel":
                    replaceFragment(title, sectionIdentifier, menus, "carousel", "");
                    break;
                case "module":
                    replaceFragment(title, sectionIdentifier, menus, "module", "");
                    break;
                case "simpleGrid":
                    int gridItemViewWidth = ThemeUtils.getRegularViewWidth(this, AppUtils.getDisplayMetrics(getActivity()).widthPixels);
                    int gridItemViewHeight;
                    // A "landscape" orientation gives a 16:9 height, so a 320-pixel width yields
                    // 180; any other non-empty value gives 3:2, yielding 480; an empty value lets
                    // ThemeUtils derive the height from the items.
                    String thumbOrientation = ((Menu) CachingManager.getAppFeed().getSections().get(sectionIdentifier)).getThumbOrientation();
                    if (!AppUtils.isEmpty(thumbOrientation)) {
                        if (thumbOrientation.equals("landscape")) {
                            gridItemViewHeight = (gridItemViewWidth * 9) / 16;
                        } else {
                            gridItemViewHeight = (gridItemViewWidth * 3) / 2;
                        }
                    } else {
                        gridItemViewHeight = ThemeUtils.getRegularViewHeight(menus, gridItemViewWidth);
                    }
                    adapter = new SimpleGridAdapter(getActivity(), menus, this, gridItemViewWidth, gridItemViewHeight, sectionIdentifier, false);
                    // The span count comes from ThemeUtils, and items are laid out vertically
                    // without reversal.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), ThemeUtils.getSimpleGridSpanCount(this), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    break;
                case "list":
                    adapter = new ListViewAdapter(newList, getActivity(), this, sectionIdentifier, isFirst,"", false);
                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    break;
                case "fullTile":
                    adapter = new FullTileFragmentAdapter(getActivity(), newList, this, sectionIdentifier, 1, isFirst,"", false);
                    // A single-column staggered grid; once created, it also makes onProgressUpdate
                    // read visible positions from the staggered manager.
                    staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    break;
                case "coverList":
                    // Cover items are sized from getNewWidth, that is, 70% of the smaller screen
                    // dimension.
                    int contentType = AppUtils.getContentType(menus);
                    linearLayoutManager = new LinearLayoutManager(getContext());
                    adapter = new CoverListFragmentAdapter(getActivity(), menus, sectionIdentifier, this, contentType, getNewWidth(), isFirst,"", false);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    break;

            }
            // When an adapter exists, the empty text is hidden and the adapter is attached;
            // otherwise the empty text is hidden if items exist and the empty state is shown if
            // not.
            if (adapter != null) {

                if (textNoItem != null) {
                    textNoItem.setVisibility(View.GONE);
                }

                recyclerView.setAdapter(adapter);

            } else {

                if (menus != null && menus.size() > 0) {
                    if (textNoItem != null) {
                        textNoItem.setVisibility(View.GONE);
                    }
                } else {
                    displayEmptyTextHandling();
                }
            }
        }
    }

    /**
     * To add Fragment according to theme defined in layout tag from backend
     *
     * @param title
     * @param sectionIdentifier
     * @param menus
     * @param layoutTheme
     */
    public void replaceFragment(String title, int sectionIdentifier, ArrayList<Menu> menus, String layoutTheme, String parentId) {
        // The child fragment receives the list, title and parentId, and the "isComingFromSave"
        // flag is set to true. The title is also stored and pushed to MainActivity.
        Fragment selectedFragment;
        Bundle args = new Bundle();
        this.title = title;
        if(!AppUtils.isEmpty(getActivity())) {
            ((MainActivity) getActivity()).setTitle(title, sectionIdentifier);
        }
        args.putSerializable("list", menus);
        args.putString("title", title);
        args.putString("parentId", parentId);
        args.putBoolean("isComingFromSave",true);
        selectedFragment = inflateFragment(layoutTheme, menus);
        selectedFragment.setArguments(args);
        fragmentManager = getChildFragmentManager();
        // The child replaces the fragment_container content and is added to the back stack under
        // the title, which lets the receiver pop it later; commitAllowingStateLoss lets the commit
        // go through even after state has been saved.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, selectedFragment).addToBackStack(title).commitAllowingStateLoss();
    }

    private Fragment inflateFragment(String layoutTheme, ArrayList<Menu> menus) {
        Fragment selectedFragment;
        // This is the same staging override as in setAdapter, applied only to the theme passed in
        // here.
        if(AppConfig.IS_STAGING){
            String layoutOnStaging = PersistentManager.getLayoutThemeOnStaging();
            if(!TextUtils.isEmpty(layoutOnStaging) && !layoutOnStaging.equalsIgnoreCase(getString(R.string.default_layout_theme))
                    && !"module".equalsIgnoreCase(layoutTheme)){
                layoutTheme = layoutOnStaging;
            }
        }

        // Carousel, grid and detail map to their own fragments, and the recycler-based themes
        // share RecyclerFragment; any other value, including "module", falls to
        // DetailViewFragment.
        switch (layoutTheme) {
            case "carousel":
                selectedFragment = new CarouselFragment();
                break;
            case "grid":
                selectedFragment = new GridFragment();
                break;
            case "detail":
                selectedFragment = new DetailViewFragment();
                break;
            case "mosaic":
            case "edge":
            case "list":
            case "cards":
            case "bigcards":
            case "fullTile":
            case "coverList":
                if (layoutTheme.equalsIgnoreCase("bigcards")) {
                    // Choosing bigcards resets that section's big-card count to 0.
                    ThemeUtils.setBigCardsCount(sectionIdentifier, 0);
                }
                selectedFragment = new RecyclerFragment();
                break;
            default:
                selectedFragment = new DetailViewFragment();
                break;
        }
        return selectedFragment;
    }

    public void onClickMenuItem(Activity mContext, int position, String articleId, boolean isFromSave) {

        // The item is first looked up in the app feed by id; TVOD apps then fall back to the
        // saved-item store, and the click is handled against the full cached saved list.
        Menu item = AppFeedManager.getItem(articleId);

        if (null == item && AppConstants.isTvodApp()) {

            item = SaveUtils.getSavedItemInCaseOfTvod(articleId);

        }

        ThemeClickUtils.onRowClickedEvent(mContext, item, position, CachingManager.getSaveItemList(), null, true, true, false, "", 0, null, false, isFromSave,false);


    }

    /**
     * Fetches saved articles from the server. On success the display is rebuilt only when the
     * cache now holds a non-empty list; an error leaves the current display as it is.
     */
    public void refreshSaveArticle() {
        ApiManager.getSaveArticlesFromServer(new OnApiSuccessListener() {
            @Override
            public void onSuccess() {
                if (null != CachingManager.getSaveItemList() && !CachingManager.getSaveItemList().isEmpty()) {
                    menus = CachingManager.getSaveItemList();
                    if (menus != null && !menus.isEmpty()) {
                        if (null != textNoItem) {
                            textNoItem.setVisibility(View.GONE);
                        }
                    } else if (null != textNoItem) {
                        displayEmptyTextHandling();
                    }

                    setAdapter();

                }
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    public void refreshAdapter() {
        // Does nothing before the view has been created; otherwise it detaches the adapter and
        // shows the empty-state text.
        if (!AppUtils.isEmpty(recyclerView)) {
            recyclerView.setAdapter(null);
            displayEmptyTextHandling();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This only acts when the fragment becomes visible while attached. It logs the screen view
        // for authenticated users, hides the banner and updates the CTA.
        if (isVisibleToUser && isAdded()) {
            if (PersistentManager.isUserAuthenticationDone()) {
                ((MainActivity) getActivity()).logScreenView("Saved Section", sectionIdentifier);
            }
            ((MainActivity) getActivity()).hideBanner(sectionIdentifier);
            // The list is reloaded from the cache when the user is authenticated or user sync is
            // off, and it is only rebuilt once the view exists.
            if (PersistentManager.isUserAuthenticationDone() || !AppUtils.isUserSyncOn()) {
                menus = CachingManager.getSaveItemList();
                if (null == menus || menus.isEmpty()) {
                    if (null != textNoItem) {
                        displayEmptyTextHandling();
                    }
                } else {
                    if (null != textNoItem) {
                        textNoItem.setVisibility(View.GONE);
                    }
                }
                if (null != recyclerView) {
                    setAdapter();
                }
            }
            displayCtaHandling();

        }
    }


}
