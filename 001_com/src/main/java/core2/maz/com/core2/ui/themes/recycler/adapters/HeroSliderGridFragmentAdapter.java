/*
 * Renders a vertical list of menu rows. Header rows become a styled text label, and every other
 * row becomes a title, an optional purchase CTA and a horizontal nested RecyclerView driven by
 * HeroGridChildAdapter. The constructor resolves the feed, colors and fonts once, and both inner
 * holder types read them through the outer instance. scrollToPosition records a target child index
 * and row, then rebinds that row so setChildItems can scroll its nested list there.
 */
package core2.maz.com.core2.ui.themes.recycler.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.managers.FontManger;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.themes.videogrid.ChildClickedInterface;
import core2.maz.com.core2.ui.themes.videogrid.CtaBehavior;
import core2.maz.com.core2.ui.themes.videogrid.CtaHeader;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.CtaUtils;

import java.util.ArrayList;

public class HeroSliderGridFragmentAdapter extends RecyclerView.Adapter<HeroSliderGridFragmentAdapter.MainViewHolder> {

    private Context context;
    private ArrayList<Menu> menus;
    private int sectionIdentifier;
    private Menu parent;
    private boolean isHeaderCaps;
    private Typeface headerTypeFace, typeface, secondaryTypeface;
    private String headerColorName;
    private final ChildClickedInterface childClickedInterface;
    private boolean isContentMenu;
    private Fragment fragment;
    private Feed feed;
    /**
     * childPosition and allowedPos are only set together in scrollToPosition; until then
     * allowedPos is 0, so row 0 scrolls its children to index 0 on every bind.
     */
    private int childPosition=0;
    private int allowedPos;

    public HeroSliderGridFragmentAdapter(Context context, ArrayList<Menu> menus, Fragment fragment, int sectionIdentifier,
                                         Menu parent, boolean isContentMenu) {
        this.context = context;
        this.menus = menus;
        this.fragment = fragment;
        this.sectionIdentifier = sectionIdentifier;
        this.parent = parent;
        // The fragment must implement ChildClickedInterface, otherwise this cast throws
        // ClassCastException at construction.
        childClickedInterface = (ChildClickedInterface) fragment;
        this.isContentMenu = isContentMenu;
        // The feed is captured once, so later changes to the cached feed are not seen by holders
        // bound afterwards.
        feed = CachingManager.getAppFeed();

        // A failure partway through leaves the remaining style fields null; binding checks
        // headerColorName for emptiness and typeface for null before use.
        if (!AppUtils.isEmpty(context)) {
            try {
                headerColorName = FontManger.getHeaderColor(context);
                isHeaderCaps = FontManger.isHeaderCaps(context);
                headerTypeFace = FontManger.getTypeface(FontManger.getHeaderFontName(context));
                typeface = FontManger.getTypeface(FontManger.getPrimaryFontName(context));
                secondaryTypeface = FontManger.getTypeface(FontManger.getSecondaryFontName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public int getItemCount() {
        // A null or empty list reports zero rows, so no binding calls reach menus.get.
        if (menus != null && menus.size() > 0) {
            return menus.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes 2 and 101 both fall into the else branch of onCreateViewHolder, so ad and extra
        // rows use the hero grid layout too.
        Menu menu = menus.get(position);
        if ("header".equalsIgnoreCase(menu.getType())) {
            return 1;
        } else if ("ad".equalsIgnoreCase(menu.getType()) || "extra".equalsIgnoreCase(menu.getType())) {
            return 2;
        } else {
            return 101;
        }
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        Menu menu = menus.get(position);
        if (holder instanceof HeroGridViewHolder) {
            boolean showCta = false;
            // showCta only allows the CTA; setData also hides it for TVOD apps, and setCta hides
            // it unless the menu has access rules and is locked.
            if (!CtaUtils.checkIAPExistAndPruchasedBoth(menu)){
                showCta = true;
            }
            ((HeroGridViewHolder) holder).setData(menu, showCta,position);
        } else if (holder instanceof CustomViewHolder) {
            ((CustomViewHolder) holder).setData(menu);
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only type 1 gets the header layout, and its holder type decides which setData branch
        // runs in onBindViewHolder.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_header_video, parent, false);
            return new CustomViewHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_hero_grid, parent, false);
            return new HeroGridViewHolder(view);
        }
    }

    /**
     * The private constructor limits subclasses to the inner holders, which onBindViewHolder tells
     * apart with instanceof.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder {
        private MainViewHolder(View view) {
            super(view);
        }
    }

    public class CustomViewHolder extends MainViewHolder {

        @BindView(R.id.tvHeader)
        TextView tvHeader;

        private CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void setData(Menu menu) {
            if (!AppUtils.isEmpty(headerColorName))
                tvHeader.setTextColor(CachingManager.getColor(headerColorName));
            if (isHeaderCaps)
                tvHeader.setText(menu.getTitle().toUpperCase());
            else
                tvHeader.setText(menu.getTitle());
            tvHeader.setTypeface(headerTypeFace, Typeface.BOLD);
        }
    }

    public class HeroGridViewHolder extends MainViewHolder implements CtaClickedInterface {

        private LinearLayoutManager linearLayoutManager;
        @BindView(R.id.rvItems)
        RecyclerView rvItems;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.ctaHeader)
        CtaHeader ctaHeader;

        private int position;
        private HeroGridChildAdapter adapter;

        private HeroGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void setData(Menu menu,boolean showCta,int position) {
            // The position is stored first because setTitle and setChildItems read it.
            this.position = position;
            // Holders are recycled, so the CTA is hidden before anything else to clear a previous
            // row's state, even when the menu is empty.
            ctaHeader.setVisibility(View.GONE);
            if (AppUtils.isEmpty(menu)) {
                return;
            }

            // A "menu" row takes its children from the feed by identifier; any other type shows
            // itself as a single child.
            ArrayList<Menu> menus = null;
            if ("menu".equalsIgnoreCase(menu.getType())) {
                menus = AppFeedManager.getMenus(menu.getIdentifier());
            }
            if (!showCta || AppConstants.isTvodApp()) {
                ctaHeader.setVisibility(View.GONE);
            } else {
                ctaHeader.setVisibility(View.VISIBLE);
                setCta(menu);
            }
            setTitle(menu);
            // A "menu" row whose lookup returned null keeps a null list, which is passed to the
            // child adapter unchanged.
            if (!"menu".equalsIgnoreCase(menu.getType()) && menus == null) {
                menus = new ArrayList<>();
                menus.add(menu);
            }
            setChildItems(menu, menus);
            // Without a feed color the title falls back to black; a color string that parseColor
            // cannot read throws.
            if (AppUtils.isEmpty(feed.getVideoGridTextColor())) {
                tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                tvTitle.setTextColor(Color.parseColor(feed.getVideoGridTextColor()));
            }
            if (typeface != null)
                tvTitle.setTypeface(typeface);
        }

        private void setCta(Menu menu) {
            // A menu without access rules never shows the CTA; one with rules shows it only while
            // PurchaseHelper reports it locked.
            if (menu.getMenuAccess() != null) {
                ctaHeader.setVisibility(View.VISIBLE);
                if (!PurchaseHelper.getInstance().isLocked(menu,false)) {
                    ctaHeader.setVisibility(View.GONE);
                }
                else{
                    ctaHeader.setCtaData(menu, this);
                }
            } else {
                ctaHeader.setVisibility(View.GONE);
            }
        }

        private void setTitle(Menu menu) {
            String title = menu.getTitle();
                // Section title is shown for every row except the first one
                if (!AppUtils.isEmpty(title)&&position>0) {
                    tvTitle.setVisibility(View.VISIBLE);
                    // A non-empty feed title replaces the menu title as the label text.
                    String feedTitle = menu.getFeedTitle();
                    if(!AppUtils.isEmpty(feedTitle)){
                        tvTitle.setText(feedTitle);
                    }else {
                        tvTitle.setText(title);
                    }

                } else {
                    tvTitle.setVisibility(View.GONE);
                }
        }

        private void setChildItems(Menu menu, ArrayList<Menu> menus) {
            // A fresh child adapter is built on every bind, and it receives the parent's lock
            // state rather than this row's.
            adapter = new HeroGridChildAdapter(context, menu,
                    menus, fragment, menu.isPortrait(parent), childClickedInterface,position,PurchaseHelper.instance.isLocked(parent));
            linearLayoutManager = new LinearLayoutManager(HeroSliderGridFragmentAdapter.this.context, LinearLayoutManager.HORIZONTAL, false);
            rvItems.setLayoutManager(linearLayoutManager);
            rvItems.setAdapter(adapter);
            // Both scrolls can run, and the later one wins. For example, after
            // scrollToPosition(rowAtIndex2, 5) with heroGridPosClicked 3, rebinding row 2 first
            // scrolls to 3 and then to 5. Every other row stays at 3.
            if(MainActivity.heroGridPosClicked!=childPosition){
                rvItems.scrollToPosition(MainActivity.heroGridPosClicked);
            }
            if(position == allowedPos)
            {
                rvItems.scrollToPosition(childPosition);
            }

        }

        @Override
        public void onCtaClicked(Menu menu, CtaBehavior behavior) {
            // The context must be a MainActivity; any behavior other than these three does
            // nothing.
            switch (behavior) {
                case IAP:
                    ((MainActivity) context).performIapAction(ctaHeader.getTvCtaAction(), menu);
                    break;
                case SUB_ONE:
                    ((MainActivity) context).performFirstSubscriptionAction(context, ctaHeader.getTvCtaAction(), menu);
                    break;
                case SUB_TWO:
                    ((MainActivity) context).performSecondSubscriptionAction(context, ctaHeader.getTvCtaAction(), menu);
                    break;
            }
        }
    }
    /**
     * HeroGridViewHolder implements this and hands itself to CtaHeader.setCtaData, so CTA taps
     * come back to the holder for that row.
     */
    public interface CtaClickedInterface {
        void onCtaClicked(Menu menu, CtaBehavior behavior);
    }
    public void scrollToPosition(Menu menu, int childPosition) {
        this.childPosition = childPosition;
        // indexOf matches by equals and gives the first match, so duplicate menus only ever target
        // the earliest row.
        allowedPos  = menus.indexOf(menu);
        notifyItemChanged(allowedPos);
    }

    /**
     * The list is replaced in place, so the list passed to the constructor changes with it;
     * nothing here notifies the adapter, and content menus keep their rows.
     */
    public void setUpdatedMazIdItems(ArrayList<Menu> updated) {
        if(menus!=null&&updated!=null) {
            if(!isContentMenu){
                menus.clear();
                menus.addAll(updated);
            }
        }
    }

}
