/*
 * Renders a section's items as cards by handing MenuItemAdapter the card row layout; binding, lock
 * icons and clicks come from the base adapter unchanged.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;

import java.util.ArrayList;

/**
 * The "cards" layout: one raised card per item, a large cover above the title.
 */
public class CardFragmentAdapter extends MenuItemAdapter {

    public CardFragmentAdapter(Activity activity, ArrayList<? extends ItemNAd> items, Fragment fragment, int sectionIdentifier,
                               boolean isFromSave, String mazIdIdentifier, boolean isParentLocked) {
        // The base class uses isParentLocked for the lock icon and passes isFromSave on to the
        // saved-items fragment's click handler.
        super(activity, items, fragment, sectionIdentifier, isFromSave, mazIdIdentifier, isParentLocked);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_card;
    }
}
