/*
 * Shares an item's link through the system chooser as plain text, taking the first non-empty of
 * share link, content URL and custom URL, with an optional title.
 */
package core2.maz.com.core2.features.actionitems.share;

import android.app.Activity;
import android.content.Intent;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

/**
 * Shares an item's link through the apps that take text.
 */
public class ShareUtils {

    public static void shareFeature(Menu menu, Activity activity, boolean withTitle) {
        // A null item or activity returns without opening anything.
        if (menu == null || activity == null) return;
        // Example: empty share link and content URL "a/b" gives "a/b"; the custom URL is used only
        // when the first two are both empty.
        String link = !AppUtils.isEmpty(menu.getShareLinkUrl()) ? menu.getShareLinkUrl()
                : !AppUtils.isEmpty(menu.getContentUrl()) ? menu.getContentUrl() : menu.getCustomUrl();
        // If all three are empty, nothing is shared and no chooser opens.
        if (AppUtils.isEmpty(link)) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title is sent as the subject only when asked for and not empty.
        if (withTitle && !AppUtils.isEmpty(menu.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, menu.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.kShareVia)));
    }
}
