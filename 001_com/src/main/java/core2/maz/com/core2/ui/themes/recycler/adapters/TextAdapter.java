/*
 * Lists the section's titles, one per row, by giving MenuItemAdapter a text row layout; bindMenu
 * skips any cover or lock view that the layout lacks.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;

import java.util.ArrayList;

/**
 * The "text" layout: titles only, one per row.
 */
public class TextAdapter extends MenuItemAdapter {

    public TextAdapter(Activity activity, ArrayList<Menu> menus, int sectionIdentifier, Fragment fragment) {
        // The lock flag is fixed at false, so no lock icon ever shows.
        super(activity, menus, fragment, sectionIdentifier, false, "", false);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_text;
    }
}
