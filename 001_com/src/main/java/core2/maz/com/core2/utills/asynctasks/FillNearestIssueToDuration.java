package core2.maz.com.core2.utills.asynctasks;

import core2.maz.com.core2.utills.AppUtils;

/**
 * After a subscription purchase on a feed of dated issues, unlocks the issue nearest before the
 * purchase time (AppUtils.checkAnyIssueUnlockBySubscription keeps its identifiers). Callers run
 * doInBackground on the thread they choose.
 */
public class FillNearestIssueToDuration {

    private final long purchaseTime;

    public FillNearestIssueToDuration(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void doInBackground() {
        AppUtils.checkAnyIssueUnlockBySubscription(purchaseTime);
    }
}
