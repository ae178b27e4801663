package core2.maz.com.core2.features.feedrefresh;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.dynamiclist.DynamicListUtils;

/**
 * Pull to refresh of a section: loads the app feed again off the main thread (FeedRefresher), or
 * a dynamic list's collection, then tells the fragment on the main thread, which shows the
 * section's new items.
 */
public class PullToRefreshFeed {

    private final RefreshFeed refreshFeed;

    public PullToRefreshFeed(RefreshFeed refreshFeed) {
        this.refreshFeed = refreshFeed;
    }

    public void startPullToRefresh(final Menu parent) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A dynamic list fetches its collection from the server instead of the app feed.
        if (DynamicListUtils.isDynamicListFeed(parent, false)) {
            DynamicListUtils.callDynamicListForMenu(parent.getCid(), () -> mainHandler.post(() -> {
                if (refreshFeed != null) {
                    refreshFeed.finishRefresh(parent);
                }
            }), null);
            return;
        }
        new Thread(() -> {
            try {
                FeedRefresher.refreshAppFeed();
            } catch (Exception e) {
                // The cached feed stays; the list shows what it had.
                Log.e("PullToRefreshFeed", "refresh failed: " + e);
            }
            mainHandler.post(() -> {
                if (refreshFeed != null) {
                    refreshFeed.finishRefresh(parent);
                }
            });
        }, "pull-to-refresh").start();
    }
}
