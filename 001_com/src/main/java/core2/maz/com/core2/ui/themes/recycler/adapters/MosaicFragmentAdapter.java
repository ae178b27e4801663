/*
 * Shows a section as mosaic rows taken from mosaicArticles, not from the inherited items list.
 * Each row model carries a view type, up to two items and their positions. Rows are inflated per
 * type, and the full row's cover is sized. Binding reuses MenuItemAdapter.bindMenu on the whole
 * row or on each half of a pair. Both lists are replaced together on a maz-id update.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.MosaicArticleModel;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;

/**
 * The "mosaic" layout: the rows that AppUtils.prepareModel builds, a full-width item (view type 1),
 * a pair side by side (2) or a header (8); ad rows (6, 7) stay empty. The full row's cover takes a
 * third of the screen height.
 */
public class MosaicFragmentAdapter extends MenuItemAdapter {

    private static final int TYPE_FULL = 1;
    private static final int TYPE_PAIR = 2;
    private static final int TYPE_HEADER = 8;

    /**
     * These are the rows actually shown; the row count and view types come from this list, not
     * from items.
     */
    private final ArrayList<MosaicArticleModel> mosaicArticles = new ArrayList<>();
    private final int screenHeight;

    public MosaicFragmentAdapter(Activity activity, ArrayList<? extends ItemNAd> items, ArrayList<MosaicArticleModel> mosaicArticles,
                                 int sectionIdentifier, int screenHeight, Fragment fragment, boolean isFromSave,
                                 String mazIdIdentifier, boolean isParentLocked) {
        super(activity, items, fragment, sectionIdentifier, isFromSave, mazIdIdentifier, isParentLocked);
        if (mosaicArticles != null) this.mosaicArticles.addAll(mosaicArticles);
        this.screenHeight = screenHeight;
    }

    @Override
    public int getItemCount() {
        // This counts mosaic rows, not items: ten items arranged in five pairs give five rows.
        return mosaicArticles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mosaicArticles.get(position).getViewType();
    }

    @Override
    protected int getItemLayout(int viewType) {
        // Any type other than pair and header maps to the cell layout, but only TYPE_FULL reaches
        // inflation with it.
        switch (viewType) {
            case TYPE_PAIR:
                return R.layout.item_mosaic_pair;
            case TYPE_HEADER:
                return R.layout.item_text;
            default:
                return R.layout.item_mosaic_cell;
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Other types, such as the ad types, get a 0 by 0 view so that the row takes no space.
        if (viewType != TYPE_FULL && viewType != TYPE_PAIR && viewType != TYPE_HEADER) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return new ItemViewHolder(empty);
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        if (viewType == TYPE_FULL && screenHeight > 0) {
            View cover = row.findViewById(R.id.ivCover);
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            // The cover is a third of the screen height in integer pixels: 1920 gives 640.
            params.height = screenHeight / 3;
            cover.setLayoutParams(params);
        }
        return new ItemViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        MosaicArticleModel model = mosaicArticles.get(position);
        switch (model.getViewType()) {
            case TYPE_FULL:
            case TYPE_HEADER:
                if (model.getArticle1() instanceof Menu) {
                    // The click receives the position stored in the model, not the row's adapter
                    // position.
                    bindMenu(holder.itemView, (Menu) model.getArticle1(), model.getPosition());
                }
                break;
            case TYPE_PAIR:
                if (model.getArticle1() instanceof Menu) {
                    bindMenu(holder.itemView.findViewById(R.id.mosaicFirst), (Menu) model.getArticle1(), model.getPosition());
                }
                // INVISIBLE rather than GONE keeps the empty half's space. Visibility is set in
                // both branches because a recycled pair row may have been hidden before.
                View second = holder.itemView.findViewById(R.id.mosaicSecond);
                if (model.getArticle2() instanceof Menu) {
                    second.setVisibility(View.VISIBLE);
                    bindMenu(second, (Menu) model.getArticle2(), model.getSecondPosition());
                } else {
                    second.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /** A maz-id feed's new items and their mosaic rows replace the shown ones. */
    public void setUpdatedMazIdItems(ArrayList<Menu> updatedMazIdItems, ArrayList<MosaicArticleModel> updatedMosaicArticles) {
        // Both lists are refilled before the single notify call; a null argument leaves that list
        // empty.
        items.clear();
        if (updatedMazIdItems != null) items.addAll(updatedMazIdItems);
        mosaicArticles.clear();
        if (updatedMosaicArticles != null) mosaicArticles.addAll(updatedMosaicArticles);
        notifyDataSetChanged();
    }
}
