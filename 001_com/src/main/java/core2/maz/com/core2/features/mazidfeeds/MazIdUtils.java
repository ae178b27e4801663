package core2.maz.com.core2.features.mazidfeeds;

import java.util.ArrayList;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.ApiManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.dynamiclist.DynamicListUtils;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Maz-id feeds are sections filled from the signed-in user's data (mazIDSectionType): the saved
 * items, or a list kept on the server. History and progress go through the dynamic lists.
 */
public class MazIdUtils {

    private static final String SAVE_SECTION_TYPE = "save";

    /** Refreshes the user's data that maz-id feeds show. */
    public static void callMazIdFeedApis() {
        ApiManager.getSaveArticlesFromServer(null, null);
        DynamicListUtils.getDynamicListBasedOnCids();
    }

    public static void addHistoryItem(Menu item) {
        DynamicListUtils.addHistoryItem(item);
    }

    public static void addProgressItem(Menu item) {
        DynamicListUtils.addProgressItem(item);
    }

    public static void removeProgressItem(Menu item) {
        DynamicListUtils.removeProgressItem(item);
    }

    /**
     * @param checkChild also check the direct children of a "menu" type item
     */
    public static boolean isMazIdFeedType(Menu menu, boolean checkChild) {
        if (menu == null) return false;
        if (!AppUtils.isEmpty(menu.getMazIDSectionType())) return true;
        if (checkChild && "menu".equalsIgnoreCase(menu.getType())) {
            ArrayList<Menu> children = AppFeedManager.getMenus(menu.getIdentifier());
            if (children != null) {
                for (Menu child : children) {
                    if (child != null && !AppUtils.isEmpty(child.getMazIDSectionType())) return true;
                }
            }
        }
        return false;
    }

    public static boolean isMazIdFeedTypeSave(Menu menu) {
        return menu != null && SAVE_SECTION_TYPE.equalsIgnoreCase(menu.getMazIDSectionType());
    }

    /** The items a maz-id feed shows: the saved items, or the section's own items. */
    public static ArrayList<Menu> getMazIdFeedItems(Menu menu) {
        if (isMazIdFeedTypeSave(menu)) {
            return CachingManager.getSaveItemList();
        }
        return menu == null ? new ArrayList<>() : AppFeedManager.getMenus(menu.getIdentifier());
    }
}
