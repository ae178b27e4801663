package core2.maz.com.core2.features.beacon;

import android.os.CountDownTimer;

import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;

/**
 * While the app is in front, tells analytics every period that the user is still active, then
 * counts down again. AppLifecycleObserver starts it on foreground and cancels it on background.
 */
public class UserActivityBeacon extends CountDownTimer {

    public UserActivityBeacon(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        GoogleAnalyaticHandler.logScreenView("User Activity Beacon", "");
        start();
    }
}
