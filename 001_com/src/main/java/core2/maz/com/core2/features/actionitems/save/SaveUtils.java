package core2.maz.com.core2.features.actionitems.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.WebActivity;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Saving items for later (the Saved section). Video-on-demand apps with a signed-in user also keep
 * the saved items on the server.
 */
public class SaveUtils {

    public static boolean isSaved(Menu menu) {
        return menu != null && CachingManager.getSaveList() != null
                && CachingManager.getSaveList().contains(menu.getIdentifier());
    }

    /** Saves the item with this identifier, or unsaves it when it is saved already. */
    public static void onSaveMenuItemClick(Context context, Fragment fragment, ArrayList<ItemNAd> items,
                                           String identifier, boolean isCta) {
        Menu menu = null;
        if (items != null) {
            for (ItemNAd item : items) {
                if (item instanceof Menu && identifier != null && identifier.equals(((Menu) item).getIdentifier())) {
                    menu = (Menu) item;
                    break;
                }
            }
        }
        if (menu == null) menu = AppFeedManager.getItem(identifier);
        if (menu != null) toggleSave(context, menu, true);
    }

    /** The saved copy of an item that the feed does not hold (video-on-demand saved items). */
    public static Menu getSavedItemInCaseOfTvod(String identifier) {
        ArrayList<Menu> saved = CachingManager.getSaveItemList();
        if (saved != null && identifier != null) {
            for (Menu menu : saved) {
                if (menu != null && identifier.equals(menu.getIdentifier())) return menu;
            }
        }
        return null;
    }

    /** The screen's save icon shows the item's saved state after a save or an unsave. */
    public static void handleSaveAction(Menu menu, ImageView saveIcon, Activity activity) {
        handleSaveStatus(menu, saveIcon, activity);
    }

    public static void onSavedIconClickEvent(Activity activity, Fragment fragment, SaveActionItem saveActionItem) {
        if (saveActionItem == null || saveActionItem.getMenu() == null) return;
        if (saveActionItem.isAllItems()) {
            AppUtils.saveAllItems(saveActionItem.getMenu());
        } else {
            toggleSave(activity, saveActionItem.getMenu(), saveActionItem.isShowMessage());
        }
        if (activity instanceof WebActivity) ((WebActivity) activity).handleSaveAction(saveActionItem.getMenu());
    }

    public static void hideSaveLayout(View saveLayout) {
        if (saveLayout != null) saveLayout.setVisibility(View.GONE);
    }

    /** Shows the save icon selected while the item is saved. */
    public static void handleSaveStatus(Menu menu, ImageView saveIcon, Activity activity) {
        if (saveIcon != null) saveIcon.setSelected(isSaved(menu));
    }

    private static void toggleSave(Context context, Menu menu, boolean showMessage) {
        // Only an item that the video-on-demand server knows (its cid) is saved there too.
        boolean tvodUser = AppConstants.isTvodApp() && PersistentManager.isUserAuthenticationDone() && !TextUtils.isEmpty(menu.getCid());
        if (isSaved(menu)) {
            AppUtils.removeSaveitem(menu);
            if (tvodUser) TvodApiManager.INSTANCE.deleteTvodItem(menu.getCid());
        } else {
            AppUtils.addSaveitem(menu);
            if (tvodUser) TvodApiManager.INSTANCE.saveTvodItem(menu.getCid());
        }
        if (showMessage && context != null) {
            Toast.makeText(context, isSaved(menu) ? R.string.kSaved : R.string.kRemovedFromSaved, Toast.LENGTH_SHORT).show();
        }
        // The saved list and the save icons on screen show the change.
        if (context != null) LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_save_ui"));
    }
}
