package core2.maz.com.core2.ui.themes.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.ui.themes.ThemeListFragment;
import core2.maz.com.core2.ui.themes.utilities.ThemeUtils;

/**
 * The "grid" theme: the section's items as a grid of covers with titles (two columns on a phone,
 * three on a tablet, one more in landscape). A tap opens the item through ThemeClickUtils; pulling
 * down refreshes the section's feed.
 */
public class GridFragment extends ThemeListFragment {

    @Override
    protected void readArguments() {
        readArguments(true);
    }

    @Override
    protected RecyclerView.LayoutManager newLayoutManager() {
        return new GridLayoutManager(getContext(), ThemeUtils.getSimpleGridSpanCount(this));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_simple_grid;
    }
}
