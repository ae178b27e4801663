package core2.maz.com.core2.features.purchases;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.PurchaseBean;
import core2.maz.com.core2.features.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lock of a paid issue: with no store to answer, a locked issue stays locked (a restore finds
 * nothing); a subscription record that covers its date opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTest {

    @Test
    public void lockedIssueOpensOnlyForASubscriptionRecordThatCoversIt() {
        Menu issue = new Menu();
        issue.setIdentifier("issue-1");
        issue.setLocked(true);
        issue.setCoverDate("2024-03-01");
        PurchaseHelper helper = PurchaseHelper.getInstance();
        assertTrue(helper.isLocked(issue));

        helper.fetchAllPurchases("test", false);
        ShadowLooper.idleMainLooper();
        assertTrue(helper.isLocked(issue));

        // What a store would grant, set by the test: a subscription bought before the cover date.
        PurchaseBean subscription = new PurchaseBean();
        subscription.setSkuCode("sub.monthly");
        subscription.setActive(true);
        subscription.setPurchaseDateTime(AppUtils.getMilliSeconds("2024-02-01"));
        subscription.setExpiracyDateTime(AppUtils.getMilliSeconds("2024-04-01"));
        PurchaseSynUtils.storePurchasesRecord(subscription);
        assertFalse(helper.isLocked(issue));
    }
}
