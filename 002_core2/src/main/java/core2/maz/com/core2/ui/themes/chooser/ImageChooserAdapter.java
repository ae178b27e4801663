/*
 * Binds a list of Menu items to full-width rows whose height is fixed when each ViewHolder is
 * created. When the list has at most fillScreenCount items and the RecyclerView already has a
 * height, each row gets an equal share of that height but never less than fixedHeight. Binding
 * sets the title, a center-cropped picture with a placeholder and a lock icon from PurchaseHelper,
 * and sends a tap to the fragment's onRowClickedEvent with the row's current position.
 */
package core2.maz.com.core2.ui.themes.chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.customLayouts.image.ImageOptions;
import com.torritra.customLayouts.image.MazImageView;
import com.torritra.customLayouts.image.TransformImage;

import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;

/**
 * The rows of the "chooser" theme: one full-width picture per item with its title on it. A list
 * of at most fillScreenCount rows shares the list's height so that it fills the screen; a longer
 * one gives each row fixedHeight. A tap opens the item through the fragment.
 */
public class ImageChooserAdapter extends RecyclerView.Adapter<ImageChooserAdapter.ChooserViewHolder> {

    private final Context context;
    private final ArrayList<Menu> menus;
    private final int sectionIdentifier;
    private final ImageChooserFragment fragment;
    private final int screenWidth;
    private final int fillScreenCount;
    private final int fixedHeight;

    public ImageChooserAdapter(Context context, ArrayList<Menu> menus, int sectionIdentifier, ImageChooserFragment fragment,
                               int screenWidth, int fillScreenCount, int fixedHeight) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount is 0 and no row is created.
        this.menus = menus != null ? menus : new ArrayList<>();
        this.sectionIdentifier = sectionIdentifier;
        this.fragment = fragment;
        this.screenWidth = screenWidth;
        this.fillScreenCount = fillScreenCount;
        this.fixedHeight = fixedHeight;
    }

    @NonNull
    @Override
    public ChooserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_image_chooser, parent, false);
        int height = fixedHeight;
        // The parent's height is 0 before its first layout, and rows then fall back to
        // fixedHeight. The list is not empty here because rows are only created for items. For
        // example an 1800 px list with 3 items and fixedHeight 400 gives rows of 600; with 6 items
        // and fillScreenCount 5, each row is 400.
        if (menus.size() <= fillScreenCount && parent.getHeight() > 0) {
            height = Math.max(fixedHeight, parent.getHeight() / menus.size());
        }
        // The row width is the given screen width, not the parent's width.
        row.setLayoutParams(new RecyclerView.LayoutParams(screenWidth, height));
        return new ChooserViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooserViewHolder holder, int position) {
        final Menu menu = menus.get(position);
        holder.tvTitle.setText(menu.getTitle());
        holder.ivCover.loadImage(menu.getImage(), new ImageOptions(R.drawable.img_placeholder, TransformImage.CENTER_CROP, R.drawable.img_placeholder));
        holder.ivCover.setContentDescription(menu.getTitle());
        // Set on every bind, because a recycled row may have shown a locked item before.
        holder.ivLock.setVisibility(PurchaseHelper.getInstance().isLocked(menu) ? View.VISIBLE : View.GONE);
        // The position is read when the tap happens, so it follows moves made after binding; it is
        // NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener(v -> fragment.onRowClickedEvent(menu, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    /**
     * Keeps the row's three views so that binding doesn't search the layout again.
     */
    static class ChooserViewHolder extends RecyclerView.ViewHolder {
        final MazImageView ivCover;
        final TextView tvTitle;
        final ImageView ivLock;

        ChooserViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivLock = itemView.findViewById(R.id.ivLock);
        }
    }
}
