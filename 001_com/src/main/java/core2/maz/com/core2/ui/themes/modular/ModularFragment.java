package core2.maz.com.core2.ui.themes.modular;

import android.os.Bundle;

import java.util.ArrayList;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.themes.ThemeListFragment;

/**
 * The "module" theme: a section made of modules, shown as one list of the modules' items in order
 * (AppFeedManager.getModularMenuList). A tap opens the item through ThemeClickUtils; pulling down
 * refreshes the section's feed.
 */
public class ModularFragment extends ThemeListFragment {

    /** The module section whose modules this screen lists. */
    private String moduleIdentifier;

    @Override
    protected void readArguments() {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        moduleIdentifier = arguments.getString("identifier");
        parentId = arguments.getString("parentId");
        menus = new ArrayList<>(AppFeedManager.getModularMenuList(moduleIdentifier));
        isComingFromSearch = arguments.getBoolean("is_coming_from_search", false);
        parent = AppFeedManager.getItem(moduleIdentifier);
        readSectionIdentifier(false);
    }

    @Override
    protected ArrayList<Menu> refreshedMenus(Menu refreshed) {
        return new ArrayList<>(AppFeedManager.getModularMenuList(moduleIdentifier));
    }
}
