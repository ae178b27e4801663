package core2.maz.com.core2.features.actionitems.save;

import core2.maz.com.core2.data.model.Menu;

/**
 * A save or unsave of one item, as a screen asks for it.
 */
public class SaveActionItem {

    private final Menu menu;
    private final int position;
    private final boolean isCta;
    private final boolean isSaveFragment;
    private final boolean showMessage;
    private final boolean isAllItems;

    public SaveActionItem(Menu menu, int position, boolean isCta, boolean isSaveFragment, boolean showMessage,
                          boolean isAllItems) {
        this.menu = menu;
        this.position = position;
        this.isCta = isCta;
        this.isSaveFragment = isSaveFragment;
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
