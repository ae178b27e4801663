/*
 * Sizes each edge row from values computed by its caller, then leaves binding, locks and clicks to
 * MenuItemAdapter. The row width and the cover height are applied once per created row, and each
 * only when it is positive. Either value can therefore be 0 to keep the layout's own size for that
 * dimension.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;

import java.util.ArrayList;

/**
 * The "edge" layout: items of the width and cover height that EdgeViewCenterLayoutManager gives.
 */
public class EdgeViewAdapter extends MenuItemAdapter {

    private final int widthOfItemView;
    private final int heightOfImageView;

    public EdgeViewAdapter(Context context, ArrayList<? extends ItemNAd> items, int widthOfItemView, int heightOfImageView,
                           Fragment fragment, int sectionIdentifier, boolean isFromSave, String mazIdIdentifier, boolean isParentLocked) {
        super(context, items, fragment, sectionIdentifier, isFromSave, mazIdIdentifier, isParentLocked);
        this.widthOfItemView = widthOfItemView;
        this.heightOfImageView = heightOfImageView;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_edge;
    }

    @Override
    protected void sizeRow(View row, int viewType) {
        // The width goes on the whole row, not on the cover, so the cover fills whatever width the
        // row layout allows it.
        if (widthOfItemView > 0) {
            ViewGroup.LayoutParams rowParams = row.getLayoutParams();
            rowParams.width = widthOfItemView;
            row.setLayoutParams(rowParams);
        }
        if (heightOfImageView > 0) {
            View cover = row.findViewById(R.id.ivCover);
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            // Only the cover's height changes here; its width stays as the row layout defines it.
            params.height = heightOfImageView;
            cover.setLayoutParams(params);
        }
    }
}
