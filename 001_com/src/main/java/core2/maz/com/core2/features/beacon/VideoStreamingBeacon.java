package core2.maz.com.core2.features.beacon;

import android.content.Context;
import android.os.CountDownTimer;

import core2.maz.com.core2.features.tracking.MazReporting;
import core2.maz.com.core2.managers.PersistentManager;

/**
 * While a video plays, reports it as streamed each time the period ends, then starts again.
 * AppLifecycleObserver starts it with the period in ms and cancels it when playback stops.
 */
public class VideoStreamingBeacon extends CountDownTimer {
    private final Context context;

    public VideoStreamingBeacon(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        PersistentManager.setVideoEndTime(System.currentTimeMillis());
        MazReporting.reportVideoStreaming();
        start();
    }
}
