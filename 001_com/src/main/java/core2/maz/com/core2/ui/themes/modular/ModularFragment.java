package core2.maz.com.core2.ui.themes.modular;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.ui.themes.ThemeListFragment;
import core2.maz.com.core2.ui.themes.recycler.adapters.MenuItemAdapter;

/**
 * The "module" theme: a section made of modules, shown as one list of the modules' items in order
 * (AppFeedManager.getModularMenuList). A tap opens the item through ThemeClickUtils; pulling down
 * refreshes the section's feed.
 */
public class ModularFragment extends ThemeListFragment {

    /** The module section whose modules this screen lists. */
    private String moduleIdentifier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container);

        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        moduleIdentifier = arguments.getString("identifier");
        parentId = arguments.getString("parentId");
        menus = new ArrayList<>(AppFeedManager.getModularMenuList(moduleIdentifier));
        isComingFromSearch = arguments.getBoolean("is_coming_from_search", false);
        parent = AppFeedManager.getItem(moduleIdentifier);
        readSectionIdentifier(false);

        refreshFeed = newRefreshFeed();
        setAdapter();
        return view;
    }

    @Override
    protected ArrayList<Menu> refreshedMenus(Menu refreshed) {
        return new ArrayList<>(AppFeedManager.getModularMenuList(moduleIdentifier));
    }

    @Override
    protected void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        boolean isParentLocked = parent != null && PurchaseHelper.getInstance().isLocked(parent);
        adapter = new MenuItemAdapter(getActivity(), menus, this, sectionIdentifier, false, parentId, isParentLocked) {
            @Override
            protected int getItemLayout(int viewType) {
                return R.layout.item_list_view;
            }

            @Override
            protected void onItemClicked(Menu menu, int position) {
                onRowClickedEvent(menu, position);
            }
        };
        recyclerView.setAdapter(adapter);
        textNoItem.setVisibility(menus == null || menus.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
