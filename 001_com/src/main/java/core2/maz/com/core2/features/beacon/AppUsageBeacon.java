package core2.maz.com.core2.features.beacon;

import android.content.Context;
import android.os.CountDownTimer;

import core2.maz.com.core2.features.tracking.MazReporting;
import core2.maz.com.core2.managers.PersistentManager;

/**
 * While the app is in front, reports the app-usage time of the period just ended to the app's
 * server every period, then starts the next period.
 */
public class AppUsageBeacon extends CountDownTimer {

    private final Context context;

    public AppUsageBeacon(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        PersistentManager.setAppUsageEndTime(System.currentTimeMillis());
        MazReporting.sendAppUsage();
        PersistentManager.setAppUsageStartTime(System.currentTimeMillis());
        start();
    }
}
