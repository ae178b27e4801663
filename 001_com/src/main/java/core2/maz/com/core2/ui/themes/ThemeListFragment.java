package core2.maz.com.core2.ui.themes;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Base of the theme fragments that list the section's items in a RecyclerView (grid, podcast,
 * podcast detail, module): the list layout, pulling down to refresh the parent's feed, and
 * opening an item by its identifier.
 */
public abstract class ThemeListFragment extends ThemeBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected TextView textNoItem;
    protected MazSwipeRefreshLayout swipeRefreshLayout;
    protected MenuItemAdapter adapter;
    protected RefreshFeed refreshFeed;

    /** Inflates the list layout and binds its views; pulling down calls onRefresh. */
    protected View inflateList(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        textNoItem = view.findViewById(R.id.textNoItem);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    /** Shows the items in the list (again after a refresh). */
    protected abstract void setAdapter();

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
