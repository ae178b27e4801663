/*
 * Displays items as grid tiles with a fixed cover size. On each created row, the cover's width and
 * height are set separately, each only when it is positive. Binding and clicks come from
 * MenuItemAdapter.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;

import java.util.ArrayList;

/**
 * The "simpleGrid" layout: tiles of the given size (cover above its title) in a grid.
 */
public class SimpleGridAdapter extends MenuItemAdapter {

    private final int itemWidth;
    private final int itemHeight;

    public SimpleGridAdapter(Activity activity, ArrayList<Menu> menus, Fragment fragment, int itemWidth, int itemHeight,
                             int sectionIdentifier, boolean isParentLocked) {
        // The saved-items flag is always false and the maz-id always empty; only the lock flag is
        // passed through.
        super(activity, menus, fragment, sectionIdentifier, false, "", isParentLocked);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_simple_grid;
    }

    @Override
    protected void sizeRow(View row, int viewType) {
        View cover = row.findViewById(R.id.ivCover);
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        // A zero width or height keeps the layout's own value for that dimension only.
        if (itemWidth > 0) params.width = itemWidth;
        if (itemHeight > 0) params.height = itemHeight;
        cover.setLayoutParams(params);
    }
}
