package core2.maz.com.core2.features.deeplink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.utills.AppUtils;

import java.util.List;

/**
 * Opens an item's custom URL: a web address opens in the app's web screen, a link to a feed item
 * opens that item, any other link goes to the app that handles it.
 */
public class DeepLinkUtils {

    private static final String TAG = "DeepLinkUtils";

    public static void handleDeeplink(MainActivity activity, String url) {
        if (activity == null || AppUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Menu menu = AppConstants.currDeeplinkMenu;
            AppConstants.isDeeplinkAccessed = false;
            MainActivity.callInternalWebActivity(url, activity, menu != null ? menu.getTitle() : "", menu != null ? menu.getIdentifier() : null);
            return;
        }
        // An app link (<scheme>://open/<id>, .../<id>/item, or ...?item=<id> as WebViewPresenter
        // parses it) opens the feed item.
        List<String> segments = uri.getPathSegments();
        int last = segments.size() - 1;
        String identifier = last > 0 && "item".equalsIgnoreCase(segments.get(last)) ? segments.get(last - 1) : uri.getLastPathSegment();
        if (uri.isHierarchical() && uri.getQueryParameter("item") != null) identifier = uri.getQueryParameter("item");
        if (AppFeedManager.getItem(identifier) != null) {
            // The reader that opens stores the last-viewed address of the link's item on Home (WebViewPresenter).
            AppConstants.isDeeplinkAccessed = AppConstants.currDeeplinkMenu != null;
            activity.openItem(identifier);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + url);
        }
    }
}
