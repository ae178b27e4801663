package core2.maz.com.core2.ui.themes.podcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.themes.ThemeListFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;

/**
 * The "podcastdetail" theme: the episodes of one podcast as a list of cover and title. A tap plays
 * the episode in the audio player (the audio path of ThemeClickUtils); pulling down refreshes the
 * podcast's feed.
 */
public class PodCastDetailFragment extends ThemeListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container);

        readArguments(false);

        refreshFeed = newRefreshFeed();
        setAdapter();
        return view;
    }

    @Override
    protected void setAdapter() {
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
