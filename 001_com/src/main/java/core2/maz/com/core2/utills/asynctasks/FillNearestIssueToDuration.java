package core2.maz.com.core2.utills.asynctasks;

import core2.maz.com.core2.utills.AppUtils;

/**
 * After a duration subscription is bought, also unlocks the issue that was current at the time of
 * purchase (the nearest locked issue dated before it), which the duration window alone would not
 * cover. Callers run doInBackground directly.
 */
public class FillNearestIssueToDuration {

    private final long purchaseTime;

    public FillNearestIssueToDuration(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public Void doInBackground() {
        AppUtils.checkAnyIssueUnlockBySubscription(purchaseTime);
        return null;
    }
}
