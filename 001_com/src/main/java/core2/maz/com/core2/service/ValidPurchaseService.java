package core2.maz.com.core2.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Checks in the background, each time the app comes back, that the user's purchases are still
 * valid: it fetches them again from the store (or the entitlements for a TVOD app).
 */
public class ValidPurchaseService extends JobIntentService {

    private static final int JOB_ID = 1001;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, ValidPurchaseService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A signed-out TVOD user has no entitlements to fetch (the server would refuse the call).
        if (!AppConstants.isTvodApp() || AppUtils.isTvodUserLoggedIn()) {
            PurchaseHelper.getInstance().fetchAllPurchases(ValidPurchaseService.class.getSimpleName(), false);
        }
    }
}
