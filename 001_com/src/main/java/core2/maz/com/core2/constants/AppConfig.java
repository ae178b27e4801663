package core2.maz.com.core2.constants;

/**
 * Build-time settings of this app: keys of the outside services and feature switches. Services
 * without a key here stay off.
 */
public class AppConfig {
    public static final String AppId = "1001";
    public static final String kAppName = "core2";
    public static final String TVOD_API_KEY = "core2-key";
    public static final String GA_TRACKING_ID = "";
    public static final boolean IS_FIREBASE_ANALYTICS_ENABLED = false;
    public static final String KLOCALYTICS_APP_KEY = "";
    public static final String ONE_SIGNAL_APP_ID = "";
    public static final boolean isEnableFaceBookAnalytics = false;
    public static final boolean IS_STAGING = false;
    /** Minutes between two EPG header labels. */
    public static final int EPG_HEADER_TIME = 60;
    public static final String KGOOGLE_LICENSE_KEY = "";
    public static final String FEEDBACK_EMAIL = "";
    public static final boolean IS_MAZ_REPORTING = true;
    public static final boolean isStaticSavedSection = false;
    public static final boolean kEnableControlsLivePlayer = true;
    public static final Boolean IS_NATIVE_MEDIA_MELON_ENABLED = false;
    public static final Boolean IS_THEO_MEDIA_MELON_ENABLED = false;
    public static final String MEDIA_MELON_CUSTOMER_ID = "";
    public static final boolean IS_GA_USER_BEACONING = false;
    /** Rows of {login type, placeholder...}. */
    public static final String[][] kSubscriberLoginPlaceHolders = {};
    public static final String MINIMUM_DAYS_TO_VERIFY_LOGIN = "7";
    public static final boolean isAnalyticsLogs = false;
}
