/*
 * Helpers for call-to-action views and locked content: checking whether an IAP exists and was
 * bought, showing the free-access counter, showing a local price, formatting the reset date, and
 * deciding what a click on a locked item does.
 */
package core2.maz.com.core2.utills;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.text.TextUtils;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.managers.PersistentManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CtaUtils {
    /**
     * True only when the menu has an IAP per AppFeedManager and the purchase database returns a
     * non-empty entry for that IAP identifier. The IAP check runs first, so a menu without one
     * never reaches getIap().getIdentifier().
     */
    public static boolean checkIAPExistAndPruchasedBoth(Menu menu) {
        return AppFeedManager.isIapAvail(menu) && !TextUtils.isEmpty(PurchaseHelper.getInstance().checkDatabase(menu.getMenuAccess().getIap().getIdentifier()));
    }

    /**
     * The timed free-access counter of a locked feed in a grid's CTA: the minutes left, or that
     * access expired. In the CTA (isCta) a feed whose free time is used up shows "Locked" instead
     * of hiding the text.
     */
    public static void showCounterForLockedFeedGrid(Menu menu, TextView tvCta, boolean isCta, Context context) {
        AppUtils.showCounterForLockedFeed(menu, tvCta, context);
        if (isCta && tvCta.getVisibility() != View.VISIBLE) {
            tvCta.setVisibility(View.VISIBLE);
            tvCta.setText(context.getString(R.string.locked));
        }
    }

    /**
     * Shows the cached local price keyed by the IAP identifier. On Amazon builds, or without an
     * IAP, with an empty price list or with no price for that identifier, the view keeps its
     * existing text.
     */
    public static void displayLocalPrice(Menu request, TextView view) {
        if (!AppConstants.isAmazon && request.getMenuAccess() != null && request.getMenuAccess().getIap() != null) {
            if (CachingManager.getPriceList() != null && CachingManager.getPriceList().size() > 0) {
                String price = CachingManager.getPriceList().get(request.getMenuAccess().getIap().getIdentifier());
                if (price != null) {
                    view.setText(price);
                }
            }
        }
    }

    /**
     * A stored reset time of 0 counts as unset, and the current time is used instead. The result
     * is a three-letter month and two-digit day formatted in the default locale.
     */
    public static String getResetAfterDate() {
        long time = PersistentManager.getResetDate();
        Date date = new Date();
        if (time != 0) {
            date = new Date(time);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
        return sdf.format(date.getTime());

    }

    /**
     * For a registration-only wall, registration opens only when user sync is on, and nothing
     * happens otherwise. Every other locked item gets an alert with the custom locked message,
     * with 331 passed through to UiUtil.
     */
    public static void handleLockedItemClickMessage(Activity context, Menu request) {
        if (isOnlyRegistrationWall(request)) {
            if (AppUtils.isUserSyncOn()) {
                AppUtils.launchRegisterActivity(context, true, false);
            }
        } else {
            String message = UiUtil.getCustomLockedBasedMsg(context, request, 331);
            UiUtil.showAlertDialog(context, message, false, "");
        }
    }

    /**
     * Null is never a registration-only wall; otherwise the item must be special and have a
     * register wall but no IAP.
     */
    public static boolean isOnlyRegistrationWall(Menu request) {
        if (request == null)
            return false;
        return !AppFeedManager.isIapAvail(request) && request.isSpecial() && request.isRegisterWall();
    }

    /**
     * True when the item has a register wall and the user is authenticated; request must not be
     * null.
     */
    public static boolean isRegisterWallUnLocked(Menu request) {
        return request.isRegisterWall() && PersistentManager.isUserAuthenticationDone();
    }
}
