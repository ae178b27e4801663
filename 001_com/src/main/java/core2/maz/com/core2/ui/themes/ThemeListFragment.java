package core2.maz.com.core2.ui.themes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout;
import core2.maz.com.core2.features.feedrefresh.PullToRefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshModel;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Base of the theme fragments that list the section's items in a RecyclerView (grid, podcast,
 * podcast detail, module): the list layout and its items (one under the other unless the theme
 * lays them out otherwise), download progress, pulling down to refresh the parent's feed, and
 * opening an item by its identifier.
 */
public abstract class ThemeListFragment extends ThemeBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected TextView textNoItem;
    protected MazSwipeRefreshLayout swipeRefreshLayout;
    protected MenuItemAdapter adapter;
    protected RefreshFeed refreshFeed;

    /** Inflates the list layout, reads the items and shows them; pulling down calls onRefresh. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        textNoItem = view.findViewById(R.id.textNoItem);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        readArguments();

        refreshFeed = newRefreshFeed();
        setAdapter();
        return view;
    }

    /** Reads the items and their parent (a list that the saved items do not open). */
    protected void readArguments() {
        readArguments(false);
    }

    /** How the items are laid out: one under the other. */
    protected RecyclerView.LayoutManager newLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** The layout of one item: cover and title in a row. */
    protected int getItemLayout() {
        return R.layout.item_list_view;
    }

    /** Shows the items in the list (again after a refresh); a tap opens the item. */
    protected void setAdapter() {
        recyclerView.setLayoutManager(newLayoutManager());
        boolean isParentLocked = parent != null && PurchaseHelper.getInstance().isLocked(parent);
        adapter = new MenuItemAdapter(getActivity(), menus, this, sectionIdentifier, false, parentId, isParentLocked) {
            @Override
            protected int getItemLayout(int viewType) {
                return ThemeListFragment.this.getItemLayout();
            }

            @Override
            protected void onItemClicked(Menu menu, int position) {
                onRowClickedEvent(menu, position);
            }
        };
        recyclerView.setAdapter(adapter);
        textNoItem.setVisibility(menus == null || menus.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Repaints the items while the list is idle, so that download progress shows. */
    public void onProgressUpdate() {
        if (adapter != null && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /** The items to show once the feed of this parent is refreshed. */
    protected ArrayList<Menu> refreshedMenus(Menu refreshed) {
        return AppFeedManager.getMenus(refreshed.getIdentifier());
    }

    /** The parent and its RefreshFeed, so that a refreshed feed reaches this list (MainActivity). */
    @Override
    public RefreshModel getDisplayedItems() {
        return new RefreshModel(null, menus, parent, refreshFeed);
    }

    /** Ends the pull to refresh and shows the refreshed items. */
    protected RefreshFeed newRefreshFeed() {
        return new RefreshFeed() {
            @Override
            public void finishRefresh(Menu refreshed) {
                swipeRefreshLayout.setRefreshing(false);
                if (refreshed != null && !TextUtils.isEmpty(refreshed.getIdentifier())) {
                    menus = refreshedMenus(refreshed);
                    if (isAdded()) setAdapter();
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        if (parent != null) {
            new PullToRefreshFeed(refreshFeed).startPullToRefresh(parent);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** Opens the item with this identifier, as if it was tapped in the list. */
    @Override
    public void onClickMenuItem(int position, String identifier, boolean launchTop) {
        int index = AppUtils.getPositionByIdentifierForMenus(menus, identifier);
        if (index > -1) {
            onRowClickedEvent(menus.get(index), index, launchTop);
        }
    }
}
