package core2.maz.com.core2.features.feedrefresh;

import android.content.Intent;
import android.os.CountDownTimer;

import core2.maz.com.core2.application.MyApplication;

/**
 * Counts down while a screen of the app is in front (MyApplication starts it on resume and
 * cancels it on pause); when it ends the feed is reloaded in the background and it starts over.
 */
public class RefreshFeedTimer extends CountDownTimer {

    private MyApplication context;

    public RefreshFeedTimer(long millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setContext(MyApplication context) {
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (context != null) {
            RefreshFeedService.enqueueWork(context, new Intent(context, RefreshFeedService.class));
        }
        start();
    }
}
