/*
 * Builds a vertical list of rows, each holding a title, a CTA header and a horizontal
 * HeroGridChildAdapter of cards. RowViewHolder.bind resolves a row's children: a "menu"-type entry
 * uses the menus AppFeedManager holds under its identifier, and any other entry shows as its own
 * single card. scrollToPosition records a row and a child index so that the next bind of that row
 * scrolls its inner list there.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.themes.videogrid.ChildClickedInterface;
import core2.maz.com.core2.ui.themes.videogrid.CtaBehavior;
import core2.maz.com.core2.ui.themes.videogrid.CtaHeader;

import java.util.ArrayList;

/**
 * The "videoGrid" layout: one row per sub-section (its title, a CTA header while it is locked, and
 * its items as a horizontal list of cards). When isContentMenu, the list holds only the parent and
 * its one row shows the parent's items.
 */
public class VideoGridFragmentAdapter extends RecyclerView.Adapter<VideoGridFragmentAdapter.RowViewHolder> {

    private final Activity activity;
    private final ArrayList<Menu> menus;
    private final Fragment fragment;
    private final int sectionIdentifier;
    private final Menu parent;
    private final boolean isContentMenu;
    /**
     * This is the child index to scroll to, read only when the row at allowedPos is bound.
     */
    private int childPosition = 0;
    /**
     * Holds the row that should scroll, or -1 for none. It is not reset after use, so later
     * rebinds of that row scroll to the same child again.
     */
    private int allowedPos = -1;

    public VideoGridFragmentAdapter(Activity activity, ArrayList<Menu> menus, Fragment fragment, int sectionIdentifier, Menu parent) {
        this(activity, menus, fragment, sectionIdentifier, parent, false);
    }

    public VideoGridFragmentAdapter(Activity activity, ArrayList<Menu> menus, Fragment fragment, int sectionIdentifier, Menu parent,
                                    boolean isContentMenu) {
        this.activity = activity;
        // The given list is kept, not copied, so setUpdatedMazIdItems also clears and refills the
        // caller's list.
        this.menus = menus != null ? menus : new ArrayList<>();
        this.fragment = fragment;
        this.sectionIdentifier = sectionIdentifier;
        this.parent = parent;
        this.isContentMenu = isContentMenu;
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_hero_grid, viewGroup, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        holder.bind(menus.get(position), position);
    }

    /** Scrolls the row of menu to its child at childPosition (rebinds that row). */
    public void scrollToPosition(Menu menu, int childPosition) {
        this.childPosition = childPosition;
        // indexOf relies on Menu.equals. A menu not in the list gives -1, so nothing is rebound
        // and any earlier target row stops scrolling.
        allowedPos = menus.indexOf(menu);
        if (allowedPos != -1) notifyItemChanged(allowedPos);
    }

    /** A maz-id feed's new rows replace the shown ones (not for a content menu). */
    public void setUpdatedMazIdItems(ArrayList<Menu> updated) {
        // A null update, or an adapter for a content menu, leaves the rows unchanged.
        if (updated != null && !isContentMenu) {
            menus.clear();
            menus.addAll(updated);
            notifyDataSetChanged();
        }
    }

    public interface CtaClickedInterface {
        void onCtaClicked(Menu menu, CtaBehavior behavior);
    }

    class RowViewHolder extends RecyclerView.ViewHolder implements CtaClickedInterface {
        final TextView tvTitle;
        final CtaHeader ctaHeader;
        final RecyclerView rvItems;

        RowViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            ctaHeader = view.findViewById(R.id.ctaHeader);
            rvItems = view.findViewById(R.id.rvItems);
        }

        void bind(Menu menu, int position) {
            tvTitle.setText(menu.getTitle());
            // The title is hidden for a content menu, whose one row shows the parent's items.
            tvTitle.setVisibility(isContentMenu ? View.GONE : View.VISIBLE);
            // A "menu" entry takes its children from AppFeedManager, which may leave children
            // null. Any other type becomes a one-card list of itself, so an article row shows just
            // that article.
            ArrayList<Menu> children = "menu".equalsIgnoreCase(menu.getType()) ? AppFeedManager.getMenus(menu.getIdentifier()) : null;
            if (children == null && !"menu".equalsIgnoreCase(menu.getType())) {
                children = new ArrayList<>();
                children.add(menu);
            }
            // The CTA shows only when the row has access data, the app is not TVOD, and
            // PurchaseHelper reports the row locked. Visibility is set in both branches because
            // rows are recycled.
            if (menu.getMenuAccess() != null && !AppConstants.isTvodApp() && PurchaseHelper.getInstance().isLocked(menu, false)) {
                ctaHeader.setVisibility(View.VISIBLE);
                ctaHeader.setCtaData(menu, this);
            } else {
                ctaHeader.setVisibility(View.GONE);
            }
            // The card shape is judged against the parent; with no parent, every row uses
            // landscape cards.
            boolean isPortrait = parent != null && menu.isPortrait(parent);
            rvItems.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // Each bind builds a fresh layout manager and child adapter. The fragment serves as
            // the child click target only when it implements ChildClickedInterface.
            rvItems.setAdapter(new HeroGridChildAdapter(activity, menu, children, fragment, isPortrait,
                    fragment instanceof ChildClickedInterface ? (ChildClickedInterface) fragment : null, position,
                    parent != null && PurchaseHelper.getInstance().isLocked(parent)));
            if (position == allowedPos) {
                rvItems.scrollToPosition(childPosition);
            }
        }

        @Override
        public void onCtaClicked(Menu menu, CtaBehavior behavior) {
            // Outside MainActivity a CTA tap does nothing; behaviours other than the three listed
            // are ignored.
            if (!(activity instanceof MainActivity)) return;
            MainActivity mainActivity = (MainActivity) activity;
            switch (behavior) {
                case IAP:
                    mainActivity.performIapAction(ctaHeader.getTvCtaAction(), menu);
                    break;
                case SUB_ONE:
                    mainActivity.performFirstSubscriptionAction(activity, ctaHeader.getTvCtaAction(), menu);
                    break;
                case SUB_TWO:
                    mainActivity.performSecondSubscriptionAction(activity, ctaHeader.getTvCtaAction(), menu);
                    break;
            }
        }
    }
}
