/*
 * Callbacks from the Amazon in-app purchasing service arrive here. User data and product data
 * answers are only logged. A successful purchase goes straight to iapManager.handlePurchase with
 * its receipt and user. An item already owned instead starts a full purchase-updates query. Its
 * receipts then reach handlePurchase page by page, and showRestoreState is called once, after the
 * last page.
 */
package core2.maz.com.core2.features.purchases.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Receives the Amazon Appstore's answers and hands purchases and restored receipts to the
 * AmazonIapManager, which grants or revokes them.
 */
public class AmazonListner implements PurchasingListener {

    private static final String TAG = "AmazonListner";
    private final AmazonIapManager iapManager;

    public AmazonListner(AmazonIapManager iapManager) {
        this.iapManager = iapManager;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        Log.d(TAG, "onUserDataResponse: " + response.getRequestStatus());
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        Log.d(TAG, "onProductDataResponse: " + response.getRequestStatus());
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        Log.d(TAG, "onPurchaseResponse: " + response.getRequestStatus());
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            iapManager.handlePurchase(response.getReceipt(), response.getUserData());
        } else if (response.getRequestStatus() == PurchaseResponse.RequestStatus.ALREADY_PURCHASED) {
            // true asks for all receipts from the start, not only those since the last query, so
            // the owned item's receipt comes back through onPurchaseUpdatesResponse.
            PurchasingService.getPurchaseUpdates(true);
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        Log.d(TAG, "onPurchaseUpdatesResponse: " + response.getRequestStatus());
        // An answer that did not succeed is only logged, so showRestoreState is not called for it.
        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            for (Receipt receipt : response.getReceipts()) {
                iapManager.handlePurchase(receipt, response.getUserData());
            }
            if (response.hasMore()) {
                // false continues after the page just handled. Each page returns to this method
                // until hasMore is false.
                PurchasingService.getPurchaseUpdates(false);
            } else {
                iapManager.showRestoreState();
            }
        }
    }
}
