package core2.maz.com.core2.features.beacon;

import android.os.CountDownTimer;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.features.tvod.TvodApiManager;

/**
 * While a TVOD app is in front, sends its app-usage beacon (the session) to the TVOD server every
 * period.
 */
public class TvodAppUsageBeacon extends CountDownTimer {

    public TvodAppUsageBeacon(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (AppConstants.isTvodApp()) {
            TvodApiManager.INSTANCE.sendAppUsageCallToServer();
        }
        start();
    }
}
