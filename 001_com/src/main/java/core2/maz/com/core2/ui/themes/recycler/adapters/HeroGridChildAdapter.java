package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.themes.recycler.RecyclerFragment;
import core2.maz.com.core2.ui.themes.videogrid.ChildClickedInterface;
import core2.maz.com.core2.ui.themes.videogrid.MazCardView;
import core2.maz.com.core2.utills.Utils;

import java.util.ArrayList;

/**
 * The horizontal list inside one row of the hero and video grid layouts: a card (MazCardView,
 * portrait or landscape) and title per child item. A click remembers the child's position for the
 * rows (MainActivity.heroGridPosClicked) and opens the item through the fragment.
 */
public class HeroGridChildAdapter extends RecyclerView.Adapter<HeroGridChildAdapter.ChildViewHolder> {

    /** Card sizes in dp (MazCardView.setData takes dp). */
    private static final PointF LANDSCAPE_CARD = new PointF(200f, 112f);
    private static final PointF PORTRAIT_CARD = new PointF(120f, 180f);

    private final Context context;
    private final Menu rowMenu;
    private final ArrayList<Menu> menus;
    private final Fragment fragment;
    private final boolean isPortrait;
    private final ChildClickedInterface childClickedInterface;

    public HeroGridChildAdapter(Context context, Menu rowMenu, ArrayList<Menu> menus, Fragment fragment, boolean isPortrait,
                                ChildClickedInterface childClickedInterface, int rowPosition, boolean isParentLocked) {
        this.context = context;
        this.rowMenu = rowMenu;
        this.menus = menus != null ? menus : new ArrayList<>();
        this.fragment = fragment;
        this.isPortrait = isPortrait;
        this.childClickedInterface = childClickedInterface;
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero_grid_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        final Menu menu = menus.get(position);
        holder.mazCardView.setData(menu, isPortrait ? PORTRAIT_CARD : LANDSCAPE_CARD);
        holder.tvTitle.setText(menu.getTitle());
        holder.itemView.setOnClickListener(v -> {
            MainActivity.heroGridPosClicked = position;
            if (fragment instanceof RecyclerFragment) {
                // A tap on a child of the row opens it as a sub-category item (its item page
                // first), not as the return from that page that onClickMenuItem's true stands for.
                ((RecyclerFragment) fragment).onRowClickedEvent(menu, position, Utils.prepareListForAdapter(menus, rowMenu), true, rowMenu, false);
            } else if (childClickedInterface != null) {
                childClickedInterface.onClickMenuItem(position, menu.getIdentifier(), true);
            }
        });
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        final MazCardView mazCardView;
        final TextView tvTitle;

        ChildViewHolder(View view) {
            super(view);
            mazCardView = view.findViewById(R.id.mazCardView);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
