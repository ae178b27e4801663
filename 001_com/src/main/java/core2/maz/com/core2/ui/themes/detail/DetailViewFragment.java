package core2.maz.com.core2.ui.themes.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.actionitems.save.SaveUtils;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.themes.ThemeBaseFragment;
import core2.maz.com.core2.ui.themes.ThemePageFragment;
import core2.maz.com.core2.ui.themes.utilities.ThemeClickUtils;
import core2.maz.com.core2.utills.AppUtils;

/**
 * The detail theme (the default of any layout without its own screen): each item of the section as
 * a full page with cover, title, subtitle and summary, one DetailViewItemFreagment each, swiped
 * through in order; a tap on a page opens its item through ThemeClickUtils. The carousel theme is
 * this pager with its own pages and a kept position.
 */
public class DetailViewFragment extends ThemeBaseFragment {

    protected ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_fragment_layout, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        TextView textNoItem = view.findViewById(R.id.textNoItem);

        readArguments(true);
        textNoItem.setVisibility(menus == null || menus.isEmpty() ? View.VISIBLE : View.GONE);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                ThemePageFragment page = newPage();
                Bundle bundle = new Bundle();
                bundle.putSerializable("menu", menus.get(position));
                bundle.putInt("position", position);
                page.setArguments(bundle);
                return page;
            }

            @Override
            public int getCount() {
                return menus == null ? 0 : menus.size();
            }
        });
        return view;
    }

    /** A page of this theme. */
    protected ThemePageFragment newPage() {
        return new DetailViewItemFreagment();
    }

    /** Opens the page's item as its tap does (ThemePageFragment calls this). */
    public void openItem(Menu menu, int position) {
        if (menu == null) return;
        onRowClickedEvent(menu, position);
    }

    /** Shows the page of the item with this identifier and opens the item. */
    public void onClickMenuItem(MainActivity activity, int position, String identifier, boolean isFromInterstitial) {
        int index = AppUtils.getPositionByIdentifierForMenus(menus, identifier);
        if (index > -1) {
            viewPager.setCurrentItem(index, false);
            onRowClickedEvent(menus.get(index), index, isFromInterstitial);
        }
    }

    /** A deep link that ends on an item of the section: its custom URL or last-viewed page. */
    @Override
    public void onDeepLinkTypeForOther(String identifier, int position) {
        if (position > -1 && menus != null && position < menus.size()) {
            ThemeClickUtils.finalEndCaseHandling(getActivity(), menus.get(position), menus, null, isComingFromSave, false, false, false,
                    parentId, sectionIdentifier, getParentFragment(), false);
        }
    }

    @Override
    public void onSaveMenuItemClick(int position, String identifier, boolean isCta) {
        SaveUtils.onSaveMenuItemClick(getContext(), this, new ArrayList<ItemNAd>(menus), identifier, isCta);
    }

    public void notifyAdapter() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        onProgressUpdate();
    }

    /** Repaints the page on screen and its neighbours (download progress, lock, save state). */
    public void onProgressUpdate() {
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof ThemePageFragment && page.isAdded()) {
                ((ThemePageFragment) page).bindItem();
            }
        }
    }
}
