package core2.maz.com.core2.data.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import core2.maz.com.core2.data.api.responsemodel.Download;
import core2.maz.com.core2.data.api.responsemodel.EPG;
import core2.maz.com.core2.data.api.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.data.api.responsemodel.SubscriberTypeMetaData;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.PersistentManager;

/**
 * What the app keeps in memory while it runs: the app feed (set by AppFeedManager) and the parts
 * of it that screens read, the saved items, dynamic lists, search results and store prices.
 */
public class CachingManager {

    private static final int DEFAULT_COLOR = Color.BLACK;

    private static Feed appFeed;
    private static EPG ePG;
    private static LoginUiMetaData loginUiMetaData;
    private static SubscriberTypeMetaData subscriberTypeMetaData;
    private static ArrayList<String> spotxKeys;
    private static String adTagUrl;
    private static ArrayList<String> saveList;
    private static ArrayList<Menu> saveItemList;
    private static ArrayList<Menu> searchResult;
    private static final HashMap<String, String> priceList = new HashMap<>();
    private static final HashMap<String, HashSet<Menu>> dynamicLists = new HashMap<>();

    public static Feed getAppFeed() {
        return appFeed;
    }

    public static void setAppFeed(Feed feed) {
        appFeed = feed;
    }

    public static EPG getEPG() {
        return ePG;
    }

    public static void setEPG(EPG epg) {
        ePG = epg;
    }

    public static LoginUiMetaData getLoginUiMetaData() {
        return loginUiMetaData;
    }

    public static void setLoginUiMetaData(LoginUiMetaData metaData) {
        loginUiMetaData = metaData;
    }

    public static SubscriberTypeMetaData getSubscriberTypeMetaData() {
        return subscriberTypeMetaData;
    }

    public static void setSubscriberTypeMetaData(SubscriberTypeMetaData metaData) {
        subscriberTypeMetaData = metaData;
    }

    /** Keys of the items' SpotX key-values that may be sent with an ad request. */
    public static ArrayList<String> getSpotxKeys() {
        return spotxKeys;
    }

    public static void setSpotxKeys(ArrayList<String> keys) {
        spotxKeys = keys;
    }

    public static String getAdTagUrl() {
        return adTagUrl;
    }

    public static void setAdTagUrl(String url) {
        adTagUrl = url;
    }

    /** The feed's download settings, or null without a feed. */
    public static Download getDownload() {
        return appFeed == null ? null : appFeed.getDownload();
    }

    /** Identifiers of the saved items. */
    public static ArrayList<String> getSaveList() {
        if (saveList == null) readSavedItems();
        return saveList;
    }

    public static void setSaveList(ArrayList<String> list) {
        saveList = list;
    }

    public static ArrayList<Menu> getSaveItemList() {
        if (saveItemList == null) readSavedItems();
        return saveItemList;
    }

    /** After a start, the saved items come from what PersistentManager stored. */
    private static void readSavedItems() {
        ArrayList<Menu> saved = PersistentManager.getSavedItems();
        if (saved == null) return;
        saveItemList = saved;
        saveList = new ArrayList<>();
        for (Menu menu : saved) saveList.add(menu.getIdentifier());
    }

    public static void setSaveItemList(ArrayList<Menu> list) {
        saveItemList = list;
    }

    public static ArrayList<Menu> getSearchResult() {
        return searchResult;
    }

    public static void setSearchResult(ArrayList<Menu> result) {
        searchResult = result;
    }

    /** Store prices by product identifier. */
    public static HashMap<String, String> getPriceList() {
        return priceList;
    }

    public static void setPriceList(String productId, String price) {
        priceList.put(productId, price);
    }

    /** The items of the dynamic list (collection) with this cid, or null when not loaded. */
    public static HashSet<Menu> getDynamicList(String cid) {
        return dynamicLists.get(cid);
    }

    public static void setDynamicList(String cid, HashSet<Menu> items) {
        dynamicLists.put(cid, items);
    }

    /** Nothing reads back where an image is cached: Glide finds it again by its URL. */
    public static void setCoverImageCacheFileUrl(String url, String filePath) {
    }

    /** The user agreed to play over a cellular network without being asked again (kept with the app's settings). */
    public static void saveCellularAlertConfirmation(boolean confirmed) {
        PersistentManager.setIsCellularAlertConfirmed(confirmed);
    }

    /** Whether the user asked not to be warned again before playing over a cellular network. */
    public static boolean isCellularAlertConfirmed() {
        return PersistentManager.getIsCellularAlertConfirmed();
    }

    /** A colour as an int; "#" may be left out. Black when the text is empty or no colour. */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    /** The feed's primary colour. */
    public static int getPrimaryColor(Feed feed, Context context) {
        return getColor(feed == null ? null : feed.getPrimaryColor());
    }

    /** The primary colour of the app's feed. */
    public static int getPrimaryColor(Context context) {
        return getPrimaryColor(appFeed, context);
    }

    /** The app's colour for bars when a screen has none of its own: the feed's primary colour. */
    public static int getMazDefaultColor(Activity activity) {
        return getPrimaryColor(appFeed, activity);
    }

    /** A light theme is one whose primary colour is light. */
    public static boolean isLightTheme(Feed feed) {
        if (feed == null || TextUtils.isEmpty(feed.getPrimaryColor())) {
            return false;
        }
        return ColorUtils.calculateLuminance(getColor(feed.getPrimaryColor())) > 0.5;
    }

    public static boolean hasSearch(Feed feed) {
        return feed != null && feed.isHasSearchSection();
    }

    /** The feed's call to action shows for a locked section when the feed has one. */
    public static boolean showGlobalCta(Menu section) {
        return appFeed != null && appFeed.getCtaModel() != null && section != null && section.isLocked();
    }
}
