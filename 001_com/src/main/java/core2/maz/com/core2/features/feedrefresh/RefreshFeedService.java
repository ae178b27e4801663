package core2.maz.com.core2.features.feedrefresh;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Reloads the app feed in the background when the app leaves the foreground (MyApplication) and
 * when the refresh timer ends, so the next start shows fresh content.
 */
public class RefreshFeedService extends JobIntentService {

    private static final int JOB_ID = 1537;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RefreshFeedService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            FeedRefresher.refreshAppFeed();
        } catch (Exception e) {
            Log.e("RefreshFeedService", "refresh failed: " + e);
        }
    }
}
