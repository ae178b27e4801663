package core2.maz.com.core2.constants;

import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementRequestModel;
import core2.maz.com.core2.data.model.Menu;

/**
 * App-wide constants and the state that screens share through static fields.
 *
 * The servers' base URL is the setting {@link #SERVER_URL_PROPERTY} (a system property); unset,
 * it is this machine, so nothing ever calls a remote host unless the setting names one.
 */
public class AppConstants {

    /** System property that gives the base URL of the app's servers (content feed and APIs). */
    public static final String SERVER_URL_PROPERTY = "core2.server.url";
    private static final String DEFAULT_SERVER_URL = "http://localhost:8080";

    public static final String APP_ID = AppConfig.AppId;
    public static final String MAZ_API_KEY = AppConfig.TVOD_API_KEY;
    public static final String PDF_SHARED_PREFERENC_KEY = "pdf_last_page";
    public static final String IS_SKU_DATA = "sku_data";
    public static final String IS_TYPE_DATA = "type_data";
    public static final String FROM_MORE_PURCHASE = "from_more_purchase";
    public static final String SUBSCRIPTIONS = "subscriptions";
    public static final String IS_AUTO_PLAY_ENABLED_FOR_DEVICE = "auto_play";
    public static final String TVOD_URL_PUSH_NOTIFICATION = "/v1/push_notifications";
    /** The player type of assets/configuration.json (ConfigurationObject), set when MyApplication starts. */
    public static String playerType = "exo";

    /** Seconds between two beacons. */
    public static final int APP_USAGE_BEACON_TIME = 60;
    public static final int TVOD_APP_USAGE_BEACON_TIME = 60000;
    public static final int VIDEO_STREAMING_BEACON_TIME = 60;

    // What the parental lock screens show (bundle key UI_TO_SHOW); 11 and 15 to 17 are the
    // literal actions that ParentalLockActivity handles itself.
    public static final String UI_TO_SHOW = "ui_to_show";
    public static final int SHOW_REMOVE_UPDATE_PLC_MESSAGE = 1;
    public static final int SHOW_DO_YOU_WANT_TO_SET_NEW_PLC_MESSAGE = 2;
    public static final int PARENTAL_LOCK_CODE_SUCCESSFULLY_SET_MESSAGE = 3;
    public static final int SHOW_INCORRECT_PLC_DOESNT_MATCH_PREVIOUS_CODE_MESSAGE = 4;
    public static final int INVALID_PARENTAL_LOCK_CODE_MESSAGE = 5;
    public static final int SHOW_INVALID_PLC_SHOW_REMOVE_UPDATE_PLC_MESSAGE = 6;
    public static final int WANT_TO_RESET_PARENTAL_LOCK_CODE_MESSAGE = 7;
    public static final int TOO_MANY_ATTEMPTS_RESET_PLC_MESSAGE = 8;
    public static final int VALIDATE_PARENTAL_LOCK_CODE = 9;
    public static final int SET_NEW_PARENTAL_LOCK_CODE = 10;
    public static final int CHECK_CONFIG_VALIDATE_PLC_SHOW_REMOVE_UPDATE_PLC_MESSAGE = 12;
    public static final int SHOW_SET_RESET_OPTIONS_SETTINGS = 13;
    public static final int MAX_PLC_CONFIRM_CODE_INCORRECT_COUNT = 3;

    public static boolean isAmazon = false;
    public static int EPG_TIMELINE_HRS = 24;
    public static boolean isPauseFromAd = false;
    public static boolean isResumedFromAd = false;
    public static boolean showAd = true;
    public static boolean isSubscritpionPurchasedChecked = false;
    public static int subscriberCall = 0;
    public static String videoResolution = "";
    public static int onActivityResult = 0;
    public static int simulatedLiveVideoNum = 0;
    public static int simulatedLiveLastVideoNum = 0;
    public static boolean IS_AUTO_PLAY_FROM_SECTION = false;
    public static int currVideoNum = 0;
    public static Menu currDeeplinkMenu;
    public static boolean isDeeplinkAccessed = false;
    public static SaveEntitlementRequestModel entitlementRequestModel;
    public static boolean sendNetworkChangeBroadcast = false;

    public static boolean isTvodApp() {
        return true;
    }

    public static boolean isBloomberg() {
        return false;
    }

    /** The base URL of the servers, without a trailing '/': callers append paths that start with one. */
    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getBaseUrlTvOd() {
        return getBaseUrl();
    }

    public static String getAdobeBaseUrlTvOd() {
        return getBaseUrl();
    }

    public static String getMazPostOrderAPIUrl() {
        return getBaseUrl() + "/orders";
    }

    public static String baseAnalytics() {
        return getBaseUrl() + "/analytics";
    }

    public static void setEntitlementRequestModel(SaveEntitlementRequestModel model) {
        entitlementRequestModel = model;
    }

    public static void isSendNetworkChangeBroadcast(boolean send) {
        sendNetworkChangeBroadcast = send;
    }
}
