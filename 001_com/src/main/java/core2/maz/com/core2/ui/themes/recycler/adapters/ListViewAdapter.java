package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;

import java.util.ArrayList;

/**
 * The "list" layout: one row per item, cover on the left and title on the right.
 */
public class ListViewAdapter extends MenuItemAdapter {

    public ListViewAdapter(ArrayList<? extends ItemNAd> items, Activity activity, Fragment fragment, int sectionIdentifier,
                           boolean isFromSave, String mazIdIdentifier, boolean isParentLocked) {
        super(activity, items, fragment, sectionIdentifier, isFromSave, mazIdIdentifier, isParentLocked);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_list_view;
    }
}
