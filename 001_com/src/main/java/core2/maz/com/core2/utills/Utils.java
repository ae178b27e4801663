package core2.maz.com.core2.utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.CaptioningManager;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Locale;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.PersistentManager;

/**
 * Small helpers shared by screens, analytics and downloads.
 */
public class Utils {

    /** Action of the download progress broadcast (DownloadsSectionFragment listens for it). */
    public static final String ACTION_PROGRESS_UPDATE = "com.torritra.progress_update_receiver";
    public static final String EXTRA_IDENTIFIER = "identifier";

    /** The signed-in user's token for the TVOD API ("" when signed out). */
    public static String getTvodAuthToken() {
        String token = PersistentManager.getAuthToken();
        return token == null ? "" : token;
    }

    public static String getAuthToken() {
        return PersistentManager.getAuthToken();
    }

    public static String getUserId() {
        return PersistentManager.getUserId();
    }

    /** Sets the app's locale to the language (an ISO 639 code); an empty language changes nothing. */
    public static void updateLanguageLocale(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /** Tells the download screens that the download of this identifier changed. */
    public static void fireBroadcast(String identifier) {
        Intent intent = new Intent(ACTION_PROGRESS_UPDATE);
        intent.putExtra(EXTRA_IDENTIFIER, identifier);
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
    }

    /** The title that analytics report for an item: its title, else its identifier. */
    public static String getTitleForAnalytics(Menu menu) {
        if (menu == null) {
            return "";
        }
        return !TextUtils.isEmpty(menu.getTitle()) ? menu.getTitle() : menu.getIdentifier();
    }

    /** Whether the user turned on captions in the system settings. */
    public static boolean isCaptionEnabled(Context context) {
        if (context == null) {
            return false;
        }
        CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager != null && captioningManager.isEnabled();
    }

    /**
     * The analytics label of an item opened from the saved list or from search ("saved | title"),
     * the same for a locked item.
     */
    public static String getSearchScreenLabel(boolean isComeFromSaved, boolean isLocked, Menu menu) {
        String label = (isComeFromSaved ? "Saved" : "Search").toLowerCase();
        return label + " | " + getTitleForAnalytics(menu);
    }

    /**
     * The rows of a section's list: its items, with ad slots between them when the section shows
     * ads.
     */
    public static ArrayList<ItemNAd> prepareListForAdapter(ArrayList<Menu> menus, Menu parent) {
        if (menus == null) {
            return new ArrayList<>();
        }
        if (parent != null && parent.isShowAd()) {
            return AppUtils.getItemNAdList(menus);
        }
        return new ArrayList<ItemNAd>(menus);
    }

    /** The drawable with its alpha set (0-255), as a fresh copy so that others keep theirs. */
    public static Drawable getColoredDrawable(Context context, int drawableRes, int alpha) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        drawable.setAlpha(alpha);
        return drawable;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
