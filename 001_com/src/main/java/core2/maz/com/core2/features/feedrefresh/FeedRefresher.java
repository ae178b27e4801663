package core2.maz.com.core2.features.feedrefresh;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.features.tvod.TvodApiManager;

/**
 * The one feed reload that pull to refresh, the refresh timer and the background refresh share.
 * Blocking: call it off the main thread.
 */
final class FeedRefresher {

    private FeedRefresher() {
    }

    static void refreshAppFeed() {
        if (AppConstants.isTvodApp()) {
            TvodApiManager.INSTANCE.getSignatureTvod(true, false);
        } else {
            AppFeedManager.getAppFeed(AppConstants.getBaseUrl() + AppFeedManager.FEED_PATH, true);
        }
    }
}
