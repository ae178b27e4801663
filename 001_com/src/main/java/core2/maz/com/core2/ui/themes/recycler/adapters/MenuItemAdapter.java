package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.customLayouts.image.ImageOptions;
import com.torritra.customLayouts.image.MazImageView;
import com.torritra.customLayouts.image.TransformImage;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.fragments.SaveFragment;
import core2.maz.com.core2.ui.themes.recycler.RecyclerFragment;

import java.util.ArrayList;

/**
 * What the feed layouts' adapters share: one row per item of the section (title, cover image with
 * a placeholder, a lock on locked items), the click that opens the item through the fragment that
 * shows the list, and the list update of maz-id feeds. Each layout gives its row layout and sizes.
 */
public abstract class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ItemViewHolder> {

    protected final Context context;
    protected final ArrayList<ItemNAd> items = new ArrayList<>();
    protected final Fragment fragment;
    protected final int sectionIdentifier;
    protected final boolean isFromSave;
    protected final String mazIdIdentifier;
    /** The section's lock: its items show the lock unless free. */
    protected final boolean isParentLocked;

    protected MenuItemAdapter(Context context, ArrayList<? extends ItemNAd> items, Fragment fragment, int sectionIdentifier,
                              boolean isFromSave, String mazIdIdentifier, boolean isParentLocked) {
        this.context = context;
        if (items != null) this.items.addAll(items);
        this.fragment = fragment;
        this.sectionIdentifier = sectionIdentifier;
        this.isFromSave = isFromSave;
        this.mazIdIdentifier = mazIdIdentifier;
        this.isParentLocked = isParentLocked;
    }

    /** The row layout: tvTitle, and ivCover and ivLock where the layout shows them. */
    protected abstract int getItemLayout(int viewType);

    /** Sizes a new row's views; the default keeps the layout's sizes. */
    protected void sizeRow(View row, int viewType) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Menu ? 0 : 1;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // An ad row: the app serves no ads, the row stays empty.
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return new ItemViewHolder(empty);
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        sizeRow(row, viewType);
        return new ItemViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ItemNAd item = items.get(position);
        if (item instanceof Menu) {
            bindMenu(holder.itemView, (Menu) item, position);
        }
    }

    protected void bindMenu(View row, final Menu menu, final int position) {
        TextView tvTitle = row.findViewById(R.id.tvTitle);
        if (tvTitle != null) tvTitle.setText(menu.getTitle());
        MazImageView ivCover = row.findViewById(R.id.ivCover);
        if (ivCover != null) {
            ivCover.setImageResource(R.drawable.img_placeholder);
            ivCover.loadImage(menu.getImage(), new ImageOptions(R.drawable.img_placeholder, TransformImage.CENTER_CROP, R.drawable.img_placeholder));
            ivCover.setContentDescription(menu.getTitle());
        }
        ImageView ivLock = row.findViewById(R.id.ivLock);
        if (ivLock != null) {
            ivLock.setVisibility(isParentLocked && PurchaseHelper.getInstance().isLocked(menu) ? View.VISIBLE : View.GONE);
        }
        row.setOnClickListener(v -> onItemClicked(menu, position));
    }

    /**
     * Opens the item through the list's fragment: a feed section, or the saved items.
     */
    protected void onItemClicked(Menu menu, int position) {
        if (fragment instanceof RecyclerFragment) {
            ((RecyclerFragment) fragment).onRowClickedEvent(menu, position, null, false, null, false);
        } else if (fragment instanceof SaveFragment && context instanceof Activity) {
            ((SaveFragment) fragment).onClickMenuItem((Activity) context, position, menu.getIdentifier(), isFromSave);
        }
    }

    /** A maz-id feed's new items replace the shown ones. */
    public void setUpdatedMazIdItems(ArrayList<Menu> updatedMazIdItems) {
        items.clear();
        if (updatedMazIdItems != null) items.addAll(updatedMazIdItems);
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
