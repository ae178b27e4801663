package core2.maz.com.core2.features.deeplink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.activities.MainActivity;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Opens an item's custom URL: a web address opens in the app's web screen, any other link goes to
 * the app that handles it.
 */
public class DeepLinkUtils {

    private static final String TAG = "DeepLinkUtils";

    public static void handleDeeplink(MainActivity activity, String url) {
        if (activity == null || AppUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Menu menu = AppConstants.currDeeplinkMenu;
            MainActivity.callInternalWebActivity(url, activity, menu != null ? menu.getTitle() : "", menu != null ? menu.getIdentifier() : null);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + url);
        }
    }
}
