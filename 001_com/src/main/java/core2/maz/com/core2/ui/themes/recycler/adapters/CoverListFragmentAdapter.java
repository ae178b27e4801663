/*
 * Lays out a section's items as a column of covers. MenuItemAdapter binds the rows and handles
 * clicks. This subclass picks the cover-list row, and on each newly created row it centres the
 * children horizontally. For a positive coverWidth it also gives the cover a 3:4 portrait size.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;

import java.util.ArrayList;

/**
 * The "coverList" layout: one centred cover per row (coverWidth wide, portrait), its title below,
 * for any contentType.
 */
public class CoverListFragmentAdapter extends MenuItemAdapter {

    private final int coverWidth;

    public CoverListFragmentAdapter(Context context, ArrayList<Menu> menus, int sectionIdentifier, Fragment fragment, int contentType,
                                    int coverWidth, boolean isFromSave, String mazIdIdentifier, boolean isParentLocked) {
        super(context, menus, fragment, sectionIdentifier, isFromSave, mazIdIdentifier, isParentLocked);
        this.coverWidth = coverWidth;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_cover_list;
    }

    /**
     * The cast requires the row layout's root to be a LinearLayout; any other root type throws
     * ClassCastException when the row is created.
     */
    @Override
    protected void sizeRow(View row, int viewType) {
        ((LinearLayout) row).setGravity(Gravity.CENTER_HORIZONTAL);
        if (coverWidth > 0) {
            View cover = row.findViewById(R.id.ivCover);
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            params.width = coverWidth;
            // The height is four thirds of the width in integer maths: 300 gives 400, and 100
            // gives 133.
            params.height = coverWidth * 4 / 3;
            cover.setLayoutParams(params);
        }
    }
}
