/*
 * Keeps the app's settings and state as key-value pairs in one private SharedPreferences file,
 * through static getters and setters that each look the file up again through the application
 * context. Plain strings, ints, longs and booleans go straight into the preferences. Objects and
 * collections pass through read and write, which turn them into Gson JSON strings and back, using
 * either a class or a TypeToken type. The download maps are wrapped in their model classes before
 * writing and unwrapped after reading; all their getters except the expired-items one replace a
 * missing map with an empty one. Every change is committed with apply, and every getter that
 * deserializes returns a new object, so a caller that changes such an object must pass it back to
 * the matching setter for the change to be kept.
 */
package core2.maz.com.core2.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.api.responsemodel.DownloadExpiredMapModel;
import core2.maz.com.core2.data.api.responsemodel.DownloadItemPlayModel;
import core2.maz.com.core2.data.api.responsemodel.DownloadProgressMapModel;
import core2.maz.com.core2.data.api.responsemodel.DownloadStateMapModel;
import core2.maz.com.core2.data.api.responsemodel.DownloadURLsMapModel;
import core2.maz.com.core2.data.api.responsemodel.DownloadingDetailsModel;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.model.ItemNotification;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.PrintSubCredentialModel;
import core2.maz.com.core2.features.dynamiclist.DynamicListPref;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The app's stored settings and state, in one SharedPreferences file. Objects are stored as Gson
 * JSON; the download maps in their *MapModel wrappers.
 */
public class PersistentManager {

    /**
     * Keys used in more than one place or built from a prefix. The other entries use inline string
     * literals, and all of them share this one file. A new key must therefore differ from every
     * literal and constant here, and from any download id passed to the details methods.
     */
    private static final String PREFERENCES = "core2_preferences";
    private static final String ONBOARDING_FLOW_SHOWN = "onboarding_flow_shown";
    private static final String SAVED_ITEMS = "saved_items";
    /**
     * A prefix, not a whole key: the feed identifier is appended to it. For example, identifier
     * "abc" is stored under "feed_unlocked_time_abc", giving one entry per feed.
     */
    private static final String FEED_UNLOCKED_TIME = "feed_unlocked_time_";
    private static final String DOWNLOAD_PROGRESS_MAP = "downloads_progress_map_for_pref";
    private static final String DOWNLOAD_STATE_MAP = "downloads_state_map_for_pref";
    private static final String DOWNLOAD_URLS_MAP = "downloads_urls_map_for_pref";
    private static final String DOWNLOAD_EXPIRED_MAP = "downloads_expired_map_for_pref";
    private static final String DOWNLOAD_ITEM_PLAY_MAP = "downloads_item_play_map_for_pref";
    private static final String RESET_DATE = "metering_reset_date";

    /**
     * The preferences are fetched on every call instead of being held in a field. Each method
     * therefore depends on MyApplication.getAppContext() already returning a context when it is
     * called.
     */
    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * An absent key gives null; otherwise Gson builds a new object of the given type. T is not
     * checked against type, so the caller's declared result must match it, or a ClassCastException
     * surfaces at the caller. A stored string that is not valid JSON for the type makes Gson throw
     * instead of returning null.
     */
    private static <T> T read(String key, Type type) {
        String json = preferences().getString(key, null);
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    /**
     * A null value is put as a null string, which SharedPreferences treats as removing the key, so
     * a later read returns null. Serialization runs on the calling thread; apply updates memory at
     * once and queues the disk write.
     */
    private static void write(String key, Object value) {
        preferences().edit().putString(key, value == null ? null : new Gson().toJson(value)).apply();
    }

    public static String getAppUniqueId() {
        return preferences().getString("app_unique_id", null);
    }

    public static void setAppUniqueId(String value) {
        preferences().edit().putString("app_unique_id", value).apply();
    }

    /**
     * Null when no language has been stored, so callers need their own fallback.
     */
    public static String getPreferenceApplicationLanguage() {
        return preferences().getString("application_language", null);
    }

    public static void setPreferenceApplicationLanguage(String value) {
        preferences().edit().putString("application_language", value).apply();
    }

    public static String getProfileIdentifier() {
        return preferences().getString("profile_identifier", null);
    }

    public static void setProfileIdentifier(String value) {
        preferences().edit().putString("profile_identifier", value).apply();
    }

    public static String getParentalLockCodeDownload() {
        return preferences().getString("parental_lock_code_download", null);
    }

    public static void setParentalLockCodeDownload(String value) {
        preferences().edit().putString("parental_lock_code_download", value).apply();
    }

    public static String getUsersEmailId() {
        return preferences().getString("users_email_id", null);
    }

    public static void setUsersEmailId(String value) {
        preferences().edit().putString("users_email_id", value).apply();
    }

    public static String getNearestUnlockFeedIdentifiers() {
        return preferences().getString("nearest_unlock_feed_identifiers", null);
    }

    public static void setNearestUnlockFeedIdentifiers(String value) {
        preferences().edit().putString("nearest_unlock_feed_identifiers", value).apply();
    }

    public static String getEventLabel() {
        return preferences().getString("event_label", null);
    }

    public static void setEventLabel(String value) {
        preferences().edit().putString("event_label", value).apply();
    }

    public static String getEventAction() {
        return preferences().getString("event_action", null);
    }

    public static void setEventAction(String value) {
        preferences().edit().putString("event_action", value).apply();
    }

    public static String getContentId() {
        return preferences().getString("content_id", null);
    }

    public static void setContentId(String value) {
        preferences().edit().putString("content_id", value).apply();
    }

    public static String getContentUrl() {
        return preferences().getString("content_url", null);
    }

    public static void setContentUrl(String value) {
        preferences().edit().putString("content_url", value).apply();
    }

    public static String getGoogleToken() {
        return preferences().getString("google_token", null);
    }

    public static void setGoogleToken(String value) {
        preferences().edit().putString("google_token", value).apply();
    }

    /**
     * The entitlement list is kept as a raw string, with no Gson conversion, so its format is
     * whatever the caller chose.
     */
    public static String getSavedEntitlementList() {
        return preferences().getString("saved_entitlement_list", null);
    }

    public static void setSavedEntitlementList(String value) {
        preferences().edit().putString("saved_entitlement_list", value).apply();
    }

    public static String getSavedFallBackEntitlementData() {
        return preferences().getString("saved_fallback_entitlement_data", null);
    }

    public static void setSavedFallBackEntitlementData(String value) {
        preferences().edit().putString("saved_fallback_entitlement_data", value).apply();
    }

    public static String getUserId() {
        return preferences().getString("user_id", null);
    }

    public static void setUserId(String value) {
        preferences().edit().putString("user_id", value).apply();
    }

    public static String getFBEmail() {
        return preferences().getString("fb_email", null);
    }

    public static void setFBEmail(String value) {
        preferences().edit().putString("fb_email", value).apply();
    }

    public static String getFBFirstName() {
        return preferences().getString("fb_first_name", null);
    }

    public static String getFBToken() {
        return preferences().getString("fb_token", null);
    }

    public static String getLayoutThemeOnStaging() {
        return preferences().getString("layout_theme_on_staging", null);
    }

    public static String getMparticleMeteringCategoryInfo() {
        return preferences().getString("metering_category_info", null);
    }

    public static String getAuthToken() {
        return preferences().getString("auth_token", null);
    }

    /** An empty token is a sign-out: the account's flag, profile and e-mail go with it. */
    public static void setAuthToken(String value) {
        // The token and the sign-out cleanup go through one editor, so a single apply stores them
        // together. A null token also removes the auth_token entry, since putting a null string
        // acts as remove.
        SharedPreferences.Editor editor = preferences().edit().putString("auth_token", value);
        // Null counts the same as empty. Example: setAuthToken("") stores "" as the token, sets
        // user_authentication_done to false, and drops profile_identifier and users_email_id,
        // after which getProfileIdentifier and getUsersEmailId return null. Any non-empty token
        // leaves those entries untouched.
        if (value == null || value.isEmpty()) {
            editor.putBoolean("user_authentication_done", false).remove("profile_identifier").remove("users_email_id");
        }
        editor.apply();
    }

    public static void setIDPDescription(String value) {
        preferences().edit().putString("idp_description", value).apply();
    }

    public static void setIDPSessionManager(String value) {
        preferences().edit().putString("idp_session_manager", value).apply();
    }

    public static void setRestorePurchaseFromScreenName(String value) {
        preferences().edit().putString("restore_purchase_from_screen_name", value).apply();
    }

    public static String getDeviceToken() {
        return preferences().getString("device_token", null);
    }

    public static void setDeviceToken(String value) {
        preferences().edit().putString("device_token", value).apply();
    }

    public static void setFeedDate(String value) {
        preferences().edit().putString("feed_date", value).apply();
    }

    public static void setDisplayName(String value) {
        preferences().edit().putString("display_name", value).apply();
    }

    public static int getPreferenceAppSessionID() {
        // 0 when never stored.
        return preferences().getInt("app_session_id", 0);
    }

    public static void setPreferenceAppSessionID(int value) {
        preferences().edit().putInt("app_session_id", value).apply();
    }

    public static long getVideoStartTime() {
        // Both video times default to 0L, which cannot be told apart from an explicitly stored 0.
        return preferences().getLong("video_start_time", 0L);
    }

    public static void setVideoStartTime(long value) {
        preferences().edit().putLong("video_start_time", value).apply();
    }

    public static long getVideoEndTime() {
        return preferences().getLong("video_end_time", 0L);
    }

    public static void setVideoEndTime(long value) {
        preferences().edit().putLong("video_end_time", value).apply();
    }

    public static long getAppUsageStartTime() {
        // The usage start and end times also default to 0L when never stored.
        return preferences().getLong("app_usage_start_time", 0L);
    }

    public static void setAppUsageStartTime(long value) {
        preferences().edit().putLong("app_usage_start_time", value).apply();
    }

    public static long getAppUsageEndTime() {
        return preferences().getLong("app_usage_end_time", 0L);
    }

    public static void setAppUsageEndTime(long value) {
        preferences().edit().putLong("app_usage_end_time", value).apply();
    }

    public static long getIdleTimeForParentalLock() {
        // 0L until a value has been set.
        return preferences().getLong("idle_time_for_parental_lock", 0L);
    }

    public static void setIdleTimeForParentalLock(long value) {
        preferences().edit().putLong("idle_time_for_parental_lock", value).apply();
    }

    public static boolean isGdprConsent() {
        return preferences().getBoolean("gdpr_consent", false);
    }

    public static void setIsGdprConsent(boolean value) {
        preferences().edit().putBoolean("gdpr_consent", value).apply();
    }

    public static boolean isThirdPartyGdprConsent() {
        return preferences().getBoolean("third_party_gdpr_consent", false);
    }

    public static void setIsThirdPartyGdprConsent(boolean value) {
        preferences().edit().putBoolean("third_party_gdpr_consent", value).apply();
    }

    public static boolean isUserAuthenticationDone() {
        return preferences().getBoolean("user_authentication_done", false);
    }

    public static void setIsUserAuthenticationDone(boolean value) {
        preferences().edit().putBoolean("user_authentication_done", value).apply();
    }

    public static boolean isLogsTestEnableOnStaging() {
        return preferences().getBoolean("logs_test_enable_on_staging", false);
    }

    public static boolean isAlertTestEnableOnStaging() {
        return preferences().getBoolean("alert_test_enable_on_staging", false);
    }

    public static boolean isLocalyticsLogsEnableOnStaging() {
        return preferences().getBoolean("localytics_logs_enable_on_staging", false);
    }

    public static boolean getIsAutoPlayEnabledForDevice() {
        // Unlike most flags here, auto play counts as enabled when nothing has been stored.
        return preferences().getBoolean("auto_play_enabled_for_device", true);
    }

    public static void setIsAutoPlayEnabledForDevice(boolean value) {
        preferences().edit().putBoolean("auto_play_enabled_for_device", value).apply();
    }

    public static boolean getIsDownloadsTOSPopupDisabled() {
        return preferences().getBoolean("downloads_tos_popup_disabled", false);
    }

    public static void setIsDownloadsTOSPopupDisabled(boolean value) {
        preferences().edit().putBoolean("downloads_tos_popup_disabled", value).apply();
    }

    public static boolean getIsCellularAlertConfirmed() {
        return preferences().getBoolean("cellular_alert_confirmed", false);
    }

    public static void setIsCellularAlertConfirmed(boolean value) {
        preferences().edit().putBoolean("cellular_alert_confirmed", value).apply();
    }

    public static boolean getIsNotificationEnabledForDevice() {
        // Device notifications count as off until set.
        return preferences().getBoolean("notification_enabled_for_device", false);
    }

    public static void setIsNotificationEnabledForDevice(boolean value) {
        preferences().edit().putBoolean("notification_enabled_for_device", value).apply();
    }

    public static boolean getIsUserAnalyticsTrackingEnabledForDevice() {
        // Defaults to true, like auto play, so tracking counts as on until the user turns it off.
        return preferences().getBoolean("user_analytics_tracking_enabled", true);
    }

    public static void setIsUserAnalyticsTrackingEnabledForDevice(boolean value) {
        preferences().edit().putBoolean("user_analytics_tracking_enabled", value).apply();
    }

    public static boolean getIsUserNotificationEnabledForDevice() {
        return preferences().getBoolean("user_notification_enabled", false);
    }

    public static void setIsUserNotificationEnabledForDevice(boolean value) {
        preferences().edit().putBoolean("user_notification_enabled", value).apply();
    }

    public static boolean getPrivacyPolicyNativeData() {
        return preferences().getBoolean("privacy_policy_native_data", false);
    }

    public static void setPrivacyPolicyNativeData(boolean value) {
        preferences().edit().putBoolean("privacy_policy_native_data", value).apply();
    }

    public static boolean getPrintSubAllAccessValue() {
        return preferences().getBoolean("print_sub_all_access", false);
    }

    public static void setPrintSubAllAccessValue(boolean value) {
        preferences().edit().putBoolean("print_sub_all_access", value).apply();
    }

    public static boolean getRestorePurchaseIsReceipt() {
        return preferences().getBoolean("restore_purchase_is_receipt", false);
    }

    public static void setRestorePurchaseIsReceipt(boolean value) {
        preferences().edit().putBoolean("restore_purchase_is_receipt", value).apply();
    }

    public static boolean isAppLauchedFromNotification() {
        return preferences().getBoolean("app_launched_from_notification", false);
    }

    public static void setIsAppLauchedFromNotification(boolean value) {
        preferences().edit().putBoolean("app_launched_from_notification", value).apply();
    }

    public static void setIsAppUpdated(boolean value) {
        preferences().edit().putBoolean("app_updated", value).apply();
    }

    public static void setIsCcpaEnabled(boolean value) {
        preferences().edit().putBoolean("ccpa_enabled", value).apply();
    }

    public static void setIsUnifiedLogin(boolean value) {
        preferences().edit().putBoolean("unified_login", value).apply();
    }

    public static SignatureResponseModel getSignatureInfo() {
        // The whole SignatureResponseModel is stored as one JSON string; passing null to the
        // setter removes it.
        return read("signature_info", SignatureResponseModel.class);
    }

    public static void setSignatureInfo(SignatureResponseModel value) {
        write("signature_info", value);
    }

    public static PrintSubCredentialModel getPrintSubUserInfo() {
        // Stored as JSON the same way, so a null passed to setPrintSubUserInfo makes this return
        // null.
        return read("print_sub_user_info", PrintSubCredentialModel.class);
    }

    public static void setPrintSubUserInfo(PrintSubCredentialModel value) {
        write("print_sub_user_info", value);
    }

    /** The item of the notification that opened the app (NotificationContentIntentHandler). */
    public static ItemNotification getItemPayLoadObject() {
        return read("payload_item", ItemNotification.class);
    }

    public static void setItemPayLoadObject(ItemNotification value) {
        write("payload_item", value);
    }

    public static HashMap<String, Integer> getCarouselFragmentPosition() {
        // The anonymous TypeToken subclass carries the full generic type, so Gson builds Integer
        // values. With a plain HashMap class, Gson would fall back to its default number type
        // (Double), which does not match the declared Integer values.
        return read("carousel_fragment_position", new TypeToken<HashMap<String, Integer>>() {}.getType());
    }

    public static void setCarouselFragmentPosition(HashMap<String, Integer> value) {
        write("carousel_fragment_position", value);
    }

    public static HashSet<DynamicListPref> getDynamicListCids() {
        // The same TypeToken technique rebuilds a HashSet whose elements are DynamicListPref
        // objects created from their stored fields.
        return read("dynamic_list_cids", new TypeToken<HashSet<DynamicListPref>>() {}.getType());
    }

    public static void setDynamicListCids(HashSet<DynamicListPref> value) {
        write("dynamic_list_cids", value);
    }

    public static long getResetDate() {
        // Metering reset time as a long; 0L when none has been stored.
        return preferences().getLong(RESET_DATE, 0L);
    }

    public static void setResetDate(long time) {
        preferences().edit().putLong(RESET_DATE, time).apply();
    }

    /** The notification item stored when a push notification opened the app, or null. */
    public static ItemNotification getItemNotificationPayLoad(Context context) {
        // Reads the same "payload_item" key as getItemPayLoadObject, so both return equal items
        // built from the same JSON.
        return read("payload_item", ItemNotification.class);
    }

    public static boolean isOnBoardingFlowShown() {
        return preferences().getBoolean(ONBOARDING_FLOW_SHOWN, false);
    }

    public static void SetOnBoardingFlowShown() {
        preferences().edit().putBoolean(ONBOARDING_FLOW_SHOWN, true).apply();
    }

    /**
     * Stores false instead of removing the key, so isOnBoardingFlowShown gives false both after
     * this and on a fresh install.
     */
    public static void UnsetOnBoardingFlowShown() {
        preferences().edit().putBoolean(ONBOARDING_FLOW_SHOWN, false).apply();
    }

    /** Forgets the Facebook sign-in (token, name and e-mail). */
    public static void clearFBData() {
        // All three removals go through one editor, so a single apply clears them together.
        preferences().edit().remove("fb_token").remove("fb_first_name").remove("fb_email").apply();
    }

    public static void clearSharedPreferenceEntry(String key) {
        // Removes any single entry by its raw key. For a feed unlock time the caller must pass the
        // full prefixed key, for example "feed_unlocked_time_abc".
        preferences().edit().remove(key).apply();
    }

    /** Stores the saved items (the Saved section). */
    public static void saveItems(ArrayList<Menu> items) {
        // The list is serialized whole, so saving replaces the previous list instead of adding to
        // it; passing null removes the entry.
        write(SAVED_ITEMS, items);
    }

    /** The saved items that saveItems stored, or null when none were stored. */
    public static ArrayList<Menu> getSavedItems() {
        // The TypeToken keeps Menu as the element type, so the elements come back as Menu objects
        // and not as Gson's generic maps.
        return read(SAVED_ITEMS, new TypeToken<ArrayList<Menu>>() {}.getType());
    }

    /** When the feed with this identifier was unlocked (milliseconds as text), "Locked", or null. */
    public static String getFeedUnLockedTime(String identifier) {
        // The key is the prefix plus the identifier. A feed with no stored time gives null.
        return preferences().getString(FEED_UNLOCKED_TIME + identifier, null);
    }

    public static void setFeedUnLockedTime(String identifier, String time) {
        // A null time removes the entry, so the getter then returns null for that feed.
        preferences().edit().putString(FEED_UNLOCKED_TIME + identifier, time).apply();
    }

    /** The download progress details of a file, stored under its id (cid). */
    public static DownloadingDetailsModel getDownloadingDetailsModel(String id) {
        // The id itself is the key, with no prefix. It must not match any other key in this file,
        // or the two entries overwrite each other.
        return read(id, DownloadingDetailsModel.class);
    }

    public static DownloadingDetailsModel saveDownloadingDetailsModel(DownloadingDetailsModel model, String id) {
        // Returns the same instance it was given after the write is queued; a null model removes
        // the entry for that id.
        write(id, model);
        return model;
    }

    /**
     * Each call deserializes a new map. Updating one download therefore means get, put, then
     * setDownloadProgressMap; putting into the returned map alone changes nothing stored.
     */
    public static HashMap<String, Integer> getDownloadProgressMap() {
        DownloadProgressMapModel model = read(DOWNLOAD_PROGRESS_MAP, DownloadProgressMapModel.class);
        // A missing entry and a wrapper holding a null map both give a new empty map, so callers
        // can put into it without a null check. Example: on a fresh install this returns {}; after
        // storing {"c1": 40}, the next call returns a new map with c1 mapped to 40.
        return model == null || model.getProgressMap() == null ? new HashMap<>() : model.getProgressMap();
    }

    public static void setDownloadProgressMap(HashMap<String, Integer> map) {
        // The whole map replaces the previous one. A null map becomes a wrapper with a null field,
        // which Gson leaves out of the JSON by default, so the getter then returns an empty map.
        write(DOWNLOAD_PROGRESS_MAP, new DownloadProgressMapModel(map));
    }

    public static HashMap<String, Integer> getDownloadStateMap() {
        DownloadStateMapModel model = read(DOWNLOAD_STATE_MAP, DownloadStateMapModel.class);
        // Same fallback as the progress map: nothing stored gives an empty map.
        return model == null || model.getDownloadStateMap() == null ? new HashMap<>() : model.getDownloadStateMap();
    }

    public static void setDownloadStateMap(HashMap<String, Integer> map) {
        write(DOWNLOAD_STATE_MAP, new DownloadStateMapModel(map));
    }

    public static HashMap<String, String> getDownloadURLsMap() {
        DownloadURLsMapModel model = read(DOWNLOAD_URLS_MAP, DownloadURLsMapModel.class);
        // Download URLs by key, with the same empty-map fallback and the same get, put, set order
        // for updates.
        return model == null || model.getDownloadURLsMap() == null ? new HashMap<>() : model.getDownloadURLsMap();
    }

    public static void setDownloadURLsMap(HashMap<String, String> map) {
        write(DOWNLOAD_URLS_MAP, new DownloadURLsMapModel(map));
    }

    /** Downloaded items that have expired, by cid; null when none were stored. */
    public static HashMap<String, Menu> getDownloadExpiredMapModel() {
        DownloadExpiredMapModel model = read(DOWNLOAD_EXPIRED_MAP, DownloadExpiredMapModel.class);
        // Unlike the other download-map getters, this returns null both when nothing was stored
        // and when the stored wrapper holds no map, so callers must check for null.
        return model == null ? null : model.getExpiredItemMap();
    }

    public static void setDownloadExpiredMapModel(HashMap<String, Menu> map) {
        // A null map is stored as a wrapper with no map, and the getter then returns null; an
        // empty map comes back as an empty map.
        write(DOWNLOAD_EXPIRED_MAP, new DownloadExpiredMapModel(map));
    }

    /** When each downloaded item was last played (milliseconds), by cid. */
    public static HashMap<String, Long> getDownloadItemPlayModel() {
        DownloadItemPlayModel model = read(DOWNLOAD_ITEM_PLAY_MAP, DownloadItemPlayModel.class);
        // Values are Long timestamps keyed by cid; an empty map comes back when nothing was
        // stored.
        return model == null || model.getDownloadItemPlayMap() == null ? new HashMap<>() : model.getDownloadItemPlayMap();
    }

    public static void setDownloadItemPlayModel(HashMap<String, Long> map) {
        // Replaces the whole stored map, so the caller must pass every entry it wants to keep.
        write(DOWNLOAD_ITEM_PLAY_MAP, new DownloadItemPlayModel(map));
    }
}
