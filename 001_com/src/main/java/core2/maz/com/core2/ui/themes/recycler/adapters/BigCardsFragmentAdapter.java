/*
 * Shows a section's items as big cards: MenuItemAdapter does the binding, lock display and clicks,
 * and this subclass only supplies the card row layout. When cardWidth is positive, it also gives
 * each newly created row's cover that width at a 16:9 ratio.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;

import java.util.ArrayList;

/**
 * The "bigcards" layout: cards as wide as cardWidth with a 16:9 cover, whatever the section's
 * layoutPattern.
 */
public class BigCardsFragmentAdapter extends MenuItemAdapter {

    private final int cardWidth;

    public BigCardsFragmentAdapter(Activity activity, ArrayList<ItemNAd> items, Fragment fragment, String layoutPattern,
                                   int cardWidth, int sectionIdentifier) {
        // The base adapter gets no saved-items flag, an empty maz-id and no parent lock, so every
        // lock icon stays hidden.
        super(activity, items, fragment, sectionIdentifier, false, "", false);
        this.cardWidth = cardWidth;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_big_card;
    }

    @Override
    protected void sizeRow(View row, int viewType) {
        if (cardWidth > 0) {
            View cover = row.findViewById(R.id.ivCover);
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            params.width = cardWidth;
            // This uses integer maths, so the result is truncated: a width of 320 gives 320 * 9 /
            // 16 = 180, and 100 gives 56.
            params.height = cardWidth * 9 / 16;
            cover.setLayoutParams(params);
        }
    }
}
