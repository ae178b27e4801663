package core2.maz.com.core2.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import core2.maz.com.core2.features.purchases.PurchaseHelper;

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
        PurchaseHelper.getInstance().fetchAllPurchases(ValidPurchaseService.class.getSimpleName(), false);
    }
}
