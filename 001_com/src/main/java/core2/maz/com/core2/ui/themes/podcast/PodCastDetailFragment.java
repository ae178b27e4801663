package core2.maz.com.core2.ui.themes.podcast;

import android.app.Activity;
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
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.feedrefresh.MazSwipeRefreshLayout;
import core2.maz.com.core2.features.feedrefresh.PullToRefreshFeed;
import core2.maz.com.core2.features.feedrefresh.RefreshFeed;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.themes.ThemeBaseFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;
import core2.maz.com.core2.utills.AppUtils;

/**
 * The "podcastdetail" theme: the episodes of one podcast as a list of cover and title. A tap plays
 * the episode in the audio player (the audio path of ThemeClickUtils); pulling down refreshes the
 * podcast's feed.
 */
public class PodCastDetailFragment extends ThemeBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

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

        readArguments(false);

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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        boolean isParentLocked = parent != null && PurchaseHelper.getInstance().isLocked(parent);
        adapter = new MenuItemAdapter(getActivity(), menus, this, sectionIdentifier, false, parentId, isParentLocked) {
            @Override
            protected int getItemLayout(int viewType) {
                return R.layout.item_list_view;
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

    /** This list opens no web page for an item the feed lacks (ParentBaseFragment's default). */
    @Override
    public void articleDoesNotExistOpenContentUrl(String url, String title) {
    }

    /** Opens the item with this identifier, as if its row was tapped. */
    @Override
    public void onClickMenuItem(int position, String identifier, boolean launchTop) {
        int index = AppUtils.getPositionByIdentifierForMenus(menus, identifier);
        if (index > -1) {
            onRowClickedEvent(menus.get(index), index);
        }
    }

    /** Plays the episode with this identifier (the audio path of ThemeClickUtils). */
    public void onAudioClickMenuItem(int position, String identifier) {
        onClickMenuItem(position, identifier, false);
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        SaveUtils.onSaveMenuItemClick(getContext(), this, new ArrayList<ItemNAd>(menus), identifier, isCta);
    }

    /** Repaints the rows while the list is idle, so that download progress shows. */
    public void onProgressUpdate() {
        if (adapter != null && recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }
}
