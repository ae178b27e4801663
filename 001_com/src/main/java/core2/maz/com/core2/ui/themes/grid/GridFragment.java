package core2.maz.com.core2.ui.themes.grid;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout;
import core2.maz.com.core2.features.feedrefresh.PullToRefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshFeed;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.themes.ThemeBaseFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils;
import core2.maz.com.core2.utills.AppUtils;

/**
 * The "grid" theme: the section's items as a grid of covers with titles (two columns on a phone,
 * three on a tablet, one more in landscape). A tap opens the item through ThemeClickUtils; pulling
 * down refreshes the section's feed.
 */
public class GridFragment extends ThemeBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private TextView textNoItem;
    private MazSwipeRefreshLayout swipeRefreshLayout;
    private MenuItemAdapter adapter;
    private RefreshFeed refreshFeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        textNoItem = view.findViewById(R.id.textNoItem);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        readArguments(true);

        refreshFeed = new RefreshFeed() {
            @Override
            public void finishRefresh(Menu refreshed) {
                swipeRefreshLayout.setRefreshing(false);
                if (refreshed != null && !TextUtils.isEmpty(refreshed.getIdentifier())) {
                    menus = AppFeedManager.getMenus(refreshed.getIdentifier());
                    if (isAdded()) setAdapter();
                }
            }
        };
        setAdapter();
        return view;
    }

    private void setAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), ThemeUtils.getSimpleGridSpanCount(this)));
        boolean isParentLocked = parent != null && PurchaseHelper.getInstance().isLocked(parent);
        adapter = new MenuItemAdapter(getActivity(), menus, this, sectionIdentifier, false, parentId, isParentLocked) {
            @Override
            protected int getItemLayout(int viewType) {
                return R.layout.item_simple_grid;
            }

            @Override
            protected void onItemClicked(Menu menu, int position) {
                onRowClickedEvent(menu, position);
            }
        };
        recyclerView.setAdapter(adapter);
        textNoItem.setVisibility(menus == null || menus.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        if (parent != null) {
            new PullToRefreshFeed(refreshFeed).startPullToRefresh(parent);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** Opens the item with this identifier, as if its cell was tapped. */
    @Override
    public void onClickMenuItem(int position, String identifier, boolean launchTop) {
        int index = AppUtils.getPositionByIdentifierForMenus(menus, identifier);
        if (index > -1) {
            onRowClickedEvent(menus.get(index), index);
        }
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Repaints the cells while the grid is idle, so that download progress shows. */
    public void onProgressUpdate() {
        if (adapter != null && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }
}
