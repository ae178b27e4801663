package core2.maz.com.core2.features.audioplayer.audioutils;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.managers.MeteringManager;

/**
 * Helpers of the audio player: playlists, lock and metering checks, labels and downloaded files.
 */
public class AudioUtil {

    private static final String AUDIO = "audio";

    private AudioUtil() {
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** Deletes a downloaded audio file. */
    public static void deleteAudioFile(File file) {
        deleteFile(file);
    }

    /** The item's publishing date as "Dec 1, 2026"; the feed's text when it is no ISO date. */
    public static String getDateLabel(Menu menu) {
        if (menu == null || TextUtils.isEmpty(menu.getPublished())) {
            return "";
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = iso.parse(menu.getPublished());
            return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return menu.getPublished();
        }
    }

    /** Whether the feed that holds the item is locked for this user. */
    public static boolean isLocked(String identifier) {
        Menu parent = AppFeedManager.getParent(identifier);
        return parent != null && PurchaseHelper.getInstance().isLocked(parent);
    }

    /**
     * Whether view metering lets a locked item play: it was counted before, or free views are
     * left.
     */
    public static boolean isMeteringConditionVerify(Activity activity, String identifier, int position, String type) {
        return MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(false, identifier);
    }

    /** The audio items of the saved list from the chosen one on. */
    public static ArrayList<Menu> getSaveAudioMenus(ArrayList<Menu> menus, int position) {
        return getAudioMenusFrom(menus, position);
    }

    /** The audio items of the search results from the chosen one on. */
    public static ArrayList<Menu> getSearchAudioMenus(ArrayList<Menu> menus, int position) {
        return getAudioMenusFrom(menus, position);
    }

    private static ArrayList<Menu> getAudioMenusFrom(ArrayList<Menu> menus, int position) {
        ArrayList<Menu> audioMenus = new ArrayList<>();
        for (int i = Math.max(position, 0); i < menus.size(); i++) {
            Menu menu = menus.get(i);
            if (menu != null && AUDIO.equalsIgnoreCase(menu.getType())) {
                audioMenus.add(menu);
            }
        }
        return audioMenus;
    }

    /**
     * The feed's duration in milliseconds: "H:M:S" or seconds, e.g. "00:01:30" gives 90000 and
     * "3120" gives 3120000; 0 when it cannot be read.
     */
    public static long getTimeRemaining(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        try {
            long seconds = 0;
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
            return seconds * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
