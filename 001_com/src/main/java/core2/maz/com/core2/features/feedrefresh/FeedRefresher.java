package core2.maz.com.core2.features.feedrefresh;

import java.io.IOException;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.features.tvod.TvodApiManager;

/**
 * The one feed reload that pull to refresh, the refresh timer and the background refresh share.
 * Blocking: call it off the main thread.
 */
public final class FeedRefresher {

    private FeedRefresher() {
    }

    /** The app feed on the content server: the servers' base URL and the feed path. */
    public static String appFeedUrl() {
        return AppConstants.getBaseUrl() + AppFeedManager.FEED_PATH;
    }

    public static void refreshAppFeed() throws IOException {
        if (AppConstants.isTvodApp()) {
            TvodApiManager.INSTANCE.getSignatureTvod(true, false);
        } else {
            AppFeedManager.getAppFeed(appFeedUrl(), true);
        }
    }
}
