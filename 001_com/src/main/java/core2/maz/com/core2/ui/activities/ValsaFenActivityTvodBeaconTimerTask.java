package core2.maz.com.core2.ui.activities;

import java.util.TimerTask;

/**
 * ValsaFenActivity's stream beacon task: runs on the timer thread and reports the stream progress
 * on the UI thread (through ValsaFenActivityTvodBeaconRunnable).
 */
public class ValsaFenActivityTvodBeaconTimerTask extends TimerTask {
    private final ValsaFenActivity activity;
    private final int progress;

    ValsaFenActivityTvodBeaconTimerTask(ValsaFenActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ValsaFenActivityTvodBeaconRunnable(activity, progress));
        }
    }

    public static void onTvodBeacon(ValsaFenActivity activity, int progress) {
        activity.postStreamProgress(progress);
    }
}
