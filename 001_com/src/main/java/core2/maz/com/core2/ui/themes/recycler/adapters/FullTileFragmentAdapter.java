package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;

import java.util.ArrayList;

/**
 * The "fullTile" layout: full-width covers with the title over their foot, one a row (the lists'
 * layout manager sets the columns; every caller passes columnCount 1).
 */
public class FullTileFragmentAdapter extends MenuItemAdapter {

    public FullTileFragmentAdapter(Activity activity, ArrayList<? extends ItemNAd> items, Fragment fragment, int sectionIdentifier,
                                   int columnCount, boolean isFromSave, String mazIdIdentifier, boolean isParentLocked) {
        super(activity, items, fragment, sectionIdentifier, isFromSave, mazIdIdentifier, isParentLocked);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_full_tile;
    }
}
