package core2.maz.com.core2.ui.themes.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.themes.ThemeListFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils;

/**
 * The "grid" theme: the section's items as a grid of covers with titles (two columns on a phone,
 * three on a tablet, one more in landscape). A tap opens the item through ThemeClickUtils; pulling
 * down refreshes the section's feed.
 */
public class GridFragment extends ThemeListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container);

        readArguments(true);

        refreshFeed = newRefreshFeed();
        setAdapter();
        return view;
    }

    @Override
    protected void setAdapter() {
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
