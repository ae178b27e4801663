/*
 * Builds one store purchase by hand from order JSON and a signature string. It hands that purchase
 * alone to a fresh GooglePurchaseManager under the "subs" product type, then reads
 * PurchaseSynUtils' stored purchase records.
 */
package core2.maz.com.core2.features.purchases.google;

import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;

import core2.maz.com.core2.features.usersync.PurchaseSynUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A purchase whose signature the app's licence key does not confirm is not granted.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePurchaseManagerTest {

    @Test
    public void unsignedPurchaseIsNotGranted() throws Exception {
        String json = "{\"orderId\":\"o-1\",\"packageName\":\"core2.maz.com.core2\",\"productId\":\"sub.monthly\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"t-1\",\"acknowledged\":true}";
        Purchase forged = new Purchase(json, "Zm9yZ2Vk");

        new GooglePurchaseManager().handlePurchases(Collections.singletonList(forged), "subs", false);

        // The check passes only if handling the purchase added no record to the stored list.
        assertTrue(PurchaseSynUtils.getPurchasedStoredRecords().isEmpty());
    }
}
