/*
 * Processes Amazon Appstore purchase receipts and mirrors them into local purchase state.
 * handlePurchase sends a cancelled receipt to revokePurchase and any other receipt to
 * grantPurchase. grantPurchase reports fulfillment to Amazon, then stores a PurchaseBean through
 * PurchaseHelper as an entitlement (ENTITLED type) or as a subscription. For a subscription it
 * also sets the app-rating subscription flag. When the user is authenticated and the persisted
 * restore flag is set, it also uploads the receipt to the server. Either constructor sets only one
 * of activity or context; the toast and preference code use whichever one is non-null.
 */
package core2.maz.com.core2.features.purchases.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.model.PurchaseBean;
import core2.maz.com.core2.data.model.SendReceiptToServerRequest;
import core2.maz.com.core2.features.apprate.AppRatePreference;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.usersync.PurchaseSynUtils;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.ui.activities.SubscriptionActivity;

public class AmazonIapManager {
    /**
     * Only the Activity constructor sets this; the receipt upload passes it as is, so that call
     * gets null when the manager was built with a Context.
     */
    Activity activity = null;
    Context context = null;
    PurchaseHelper helper;

    public AmazonIapManager(Activity activity) {
        this.activity = activity;
        helper = PurchaseHelper.getInstance();
    }

    public AmazonIapManager(Context context) {
        this.context = context;
        helper = PurchaseHelper.getInstance();
    }


    /**
     * grant the given purchase to the customer and update purchase states locally.
     */
    private void grantPurchase(Receipt receipt, UserData userData) {
        try {
            // The enum name as text; only ENTITLED counts as a one-time item, and every other
            // product type is stored as a subscription.
            final String itemType = String.valueOf(receipt.getProductType());
            final String itemSku = receipt.getSku();

            // Fulfillment is reported before anything is stored locally; if a later step throws,
            // the catch below only logs, and Amazon already holds the receipt as fulfilled.
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);

            boolean isIAP = itemType.equalsIgnoreCase(ProductType.ENTITLED.name());

            PurchaseBean purchaseBean = new PurchaseBean();
            purchaseBean.setIap(isIAP);
            purchaseBean.setSkuCode(receipt.getSku());
            // A missing purchase date is stored as -1 instead of a time in milliseconds.
            purchaseBean.setPurchaseDateTime(receipt.getPurchaseDate() != null ? receipt.getPurchaseDate().getTime() : -1);

            if (!isIAP) {
                // For subscriptions the cancel date serves as the expiry; a receipt with no cancel
                // date gets -1 and is still marked active.
                purchaseBean.setExpiracyDateTime(receipt.getCancelDate() != null ? receipt.getCancelDate().getTime() : -1);
                purchaseBean.setActive(true);
            }
            if (isIAP) {
                helper.insertEntitlement(purchaseBean);
            } else {
                helper.insertSubscription(purchaseBean);
            }

            /**
             *  Record that the user purchased a subscription.
             */

            if (!isIAP) {
                AppRatePreference.setIsSubscriptionPurchase(true);
            }



            // The upload needs an authenticated user and the app-constant check to be false.
            if (PersistentManager.isUserAuthenticationDone() && !AppConstants.isBloomberg()) {

                SendReceiptToServerRequest request = new SendReceiptToServerRequest();
                request.setReceipt_id(receipt.getReceiptId());
                request.setCustomer_id(userData.getUserId());
                request.setProduct_id(receipt.getSku());


                // The upload also needs the persisted restore-as-receipt flag.
                if (PersistentManager.getRestorePurchaseIsReceipt()) {
                    if (this.activity != null)
                        Log.d("Amazon PActivity:- ", activity.getLocalClassName());

                    PurchaseSynUtils.callSendReceiptToServer(request, activity);

                }

            }


        } catch (final Throwable e) {
            // Catching Throwable here means handlePurchase's own catch never sees failures from
            // grantPurchase, so no toast is shown for them.
            Log.e("IAP Manager", "Failed to grant entitlement purchase, with error " + e.getMessage());
        }
    }


    private boolean isPurchaseFromSubscriptionWindow(Context context) {
        // true for the subscription screen, or the main screen when its last page is shown
        if (context instanceof SubscriptionActivity) {
            return true;
        } else if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            // True only on the pager's last page; for example, with an adapter count of 5 the
            // current item must be 4.
            if (mainActivity.viewPager.getAdapter().getCount() - 1 == mainActivity.viewPager.getCurrentItem())
                return true;
        }

        return false;
    }

    public void handlePurchase(Receipt receipt, UserData userData) {
        try {

            // Cleared for every incoming receipt, before either the grant or the revoke branch
            // runs.
            AppConstants.isSubscritpionPurchasedChecked = false;
            if (receipt.isCanceled()) {
                revokePurchase(receipt);
            } else {
                grantPurchase(receipt, userData);
            }
        } catch (final Throwable e) {
            // Uses whichever of the two fields the constructor set.
            Context ctx = activity == null ? context : activity;
            Toast.makeText(ctx, R.string.text_purchase_cannot_be_completed, Toast.LENGTH_LONG).show();
        }


    }

    public void revokePurchase(Receipt receipt) {

        if (receipt != null) {
            final String itemType = String.valueOf(receipt.getProductType());
            if (!TextUtils.isEmpty(receipt.getSku())) {
                // The second argument is true only for ENTITLED items, so the sync layer cancels
                // an entitlement rather than a subscription; a receipt with an empty SKU changes
                // nothing.
                PurchaseSynUtils.cancelIapOrSubscription(receipt.getSku(), itemType.equalsIgnoreCase(ProductType.ENTITLED.name()));
            }
        }
    }

    public void revokePurchase(String sku) {

        if (sku != null) {
            // A bare SKU is always cancelled as a subscription (false).
            PurchaseSynUtils.cancelIapOrSubscription(sku, false);
        }
    }

    public void showRestoreState() {
        Context ctx = activity == null ? context : activity;
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("RestoreStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only replaces an existing "restore" entry with "done"; if the key was never written,
        // nothing is stored. commit writes synchronously.
        if (sharedPreferences.contains("restore")) {
            editor.putString("restore", "done");
            editor.commit();
        }
    }
}
