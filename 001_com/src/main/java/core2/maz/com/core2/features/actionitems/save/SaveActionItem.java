/*
 * Immutable request to save or unsave one item, carrying the Menu, whether to show a message and
 * whether the action covers all items.
 */
package core2.maz.com.core2.features.actionitems.save;

import core2.maz.com.core2.data.model.Menu;

/**
 * A save or unsave of one item, as a screen asks for it.
 */
public class SaveActionItem {

    private final Menu menu;
    private final boolean showMessage;
    private final boolean isAllItems;

    /**
     * SaveUtils.onSavedIconClickEvent saves every item when isAllItems is true, and otherwise
     * toggles the one item and shows a toast only when showMessage is true.
     */
    public SaveActionItem(Menu menu, int position, boolean isCta, boolean isSaveFragment, boolean showMessage,
                          boolean isAllItems) {
        this.menu = menu;
        this.showMessage = showMessage;
        this.isAllItems = isAllItems;
    }

    public Menu getMenu() {
        return menu;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public boolean isAllItems() {
        return isAllItems;
    }
}
