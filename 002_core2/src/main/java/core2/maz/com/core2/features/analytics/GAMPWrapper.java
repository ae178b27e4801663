package core2.maz.com.core2.features.analytics;

import android.util.Log;
import android.webkit.WebSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.requestmodel.AnalyticsRequestModel;
import core2.maz.com.core2.data.model.GAMPResponseModel;
import core2.maz.com.core2.data.model.ResponseModel;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.Utils;

/**
 * Builds Google Analytics Measurement Protocol hit URLs by string concatenation and sends each hit
 * to up to two tracking ids. Caller-supplied hit values are URL-encoded before they are appended.
 */
public class GAMPWrapper {

    public static final String TAG = GAMPWrapper.class.getSimpleName();


    private static final String kAppId = "&aid=";
    private static final String kAppSession = "&sc=";
    private static final String kAppName = "&an=";
    private static final String kAppVersion = "&av=";

    private static final String kGAMPBaseUrl = "https://www.google-analytics.com/collect?v=1&tid=";
    private static final String kClientId = "&cid=";

    /**
     * Resolved once at class load and sent as the cd1 value on every hit.
     */
    private static final String kMobileType = GoogleAnalyaticHandler.getPlatformType();
    private static final String kPlatformType = "&cd1=";
    private static final String kOnBoardingType = "&cd2=Onboarding";

    private static final String kUserAgent = "&ua=";
    /**
     * Computed once during class initialisation from the application context, so that context must
     * exist before this class is first touched.
     */
    private static final String userAgent = WebSettings.getDefaultUserAgent(MyApplication.getAppContext());

    private static final String kHitType = "&t=";
    private static final String kHitTypeEvent = "event";
    private static final String kHitTypeScreenView = "screenview";
    private static final String kHitTypeTiming = "timing";
    private static final String kHitTypeTransaction = "transaction";

    //Event Hits
    private static final String kEventCategory = "&ec=";
    private static final String kEventAction = "&ea=";
    private static final String kEventLabel = "&el=";

    //Screen Hits
    private static final String kScreenName = "&cd=";

    //Timing Hits
    private static final String kTimingCategory = "&utc=";
    private static final String kTimingAction = "&utv=";
    private static final String kTimingTime = "&utt=";
    private static final String kTimingLabel = "&utl=";

    //Transaction Hits
    private static final String kTransactionId = "&ti=";
    private static final String kTransactionAffiliation = "&ta=";
    private static final String kTransactionRevenue = "&tr=";
    private static final String kTransactionShipping = "&ts=";
    private static final String kTransactionTax = "&tt=";

    //Transaction Product Info Hits
    private static final String kTransactionProductAction = "&pa=purchase";
    private static final String kTransactionProductId = "&pr1id=";
    private static final String kTransactionProductName = "&pr1nm=";
    private static final String kTransactionProductPrice = "&pr1pr=";
    private static final String kTransactionProductQuantity = "&pr1qt=1";
    private static final String kTransactionProductCurrency = "&cu=USD";


    private static GAMPWrapper mInstance = null;


    /**
     * Only getInstance creates the object; a second construction throws.
     */
    private GAMPWrapper() {
        if (mInstance != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    public static GAMPWrapper getInstance() {
        if (mInstance == null)
            mInstance = new GAMPWrapper();
        return mInstance;
    }

    /**
     * @param hitType This will be for event, screen, or timing
     * @return a string that is attached and sent to the service
     */
    private String getCommonUrlPart(String hitType) {
        // The hitType argument already carries the type-specific parameters, and this suffix adds
        // the shared ones. Example: sendScreenData("Home") passes "screenview&cd=Home", giving
        // "&cid=<android id>&t=screenview&cd=Home&cd1=...&an=...&av=13.5&ua=...". The app version
        // is the fixed text "13.5".
        return kClientId + Utils.getAndroidId(MyApplication.getAppContext())
                + kHitType + hitType
                + kPlatformType + kMobileType
                + kAppName + AppConfig.kAppName
                + kAppVersion + "13.5"
                + kUserAgent + userAgent;
    }

    /**
     * @param isFixedId true for the fixed account, false for the client specific account
     */
    private String getTrackingId(boolean isFixedId) {
        String trackingID;

        // true picks the fixed account, whose id depends on the staging flag. false picks the
        // app's own AppConfig.GA_TRACKING_ID.
        if (isFixedId)
            trackingID = AppConfig.IS_STAGING ? "YOUR_STAGING_GA_TRACKING_ID" : "YOUR_GA_TRACKING_ID";
        else
            trackingID = AppConfig.GA_TRACKING_ID;

        return trackingID;
    }

    /**
     * @param hitType this will contain the type of hit and the data to be sent
     */
    private void makeApiCall(String hitType) {
        String commonPart = getCommonUrlPart(hitType);

        // Both URLs share the same suffix; only the tid value differs.
        String url_1 = kGAMPBaseUrl + getTrackingId(true) + commonPart;
        String url_2 = kGAMPBaseUrl + getTrackingId(false) + commonPart;

        // The fixed account is skipped for an empty hit string and for any hit whose (encoded) text
        // contains "Banner View". The app's own account (url_2) always receives the hit.
        if (!AppUtils.isEmpty(hitType) && !hitType.contains(encodeValue("Banner View"))) {
            sendGAMPPayload(url_1);
        }

        sendGAMPPayload(url_2);
        // With analytics logging on, only the app-account URL is also forwarded to the Maz
        // analytics endpoint.
        if (AppConfig.isAnalyticsLogs) {
            sendAnalyticsData(url_2);
        }
    }


    private void sendAnalyticsData(String url) {

        // The app id is added only to this forwarded copy; the GA hits themselves never carry aid.
        url = url + kAppId + AppConfig.AppId;

        final AnalyticsRequestModel analyticsRequestModel = new AnalyticsRequestModel(url, AppConstants.MAZ_API_KEY);

        // Fire and forget. Both outcomes are only logged, and nothing is retried or reported to
        // the caller.
        MazConnectAPIClient.getRequest().sendAnalyticsData(AppConstants.baseAnalytics(), analyticsRequestModel).enqueue(new MazConnectAPICallback<ResponseModel>() {
            @Override
            public void onError(String errorMsg) {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onSuccess(ResponseModel responseModel) {
                Log.d(TAG, "onSuccess: ");
            }
        });

    }


    /**
     * @param url a complete url including all values and attributes, sent to the service
     */
    private void sendGAMPPayload(String url) {
        // Same pattern for the GA hit: the result is logged and otherwise dropped.
        MazConnectAPIClient.getRequest().sendGAMPHit(url).enqueue(new MazConnectAPICallback<GAMPResponseModel>() {
            @Override
            public void onError(String errorMsg) {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onSuccess(GAMPResponseModel response) {
                Log.d(TAG, "onSuccess: ");
            }
        });
    }

    /**
     * @param appStart for checking that either the app was started or finished
     */
    public void sendAppSession(boolean appStart) {
        // A session start or end is sent as a screenview named "App Session Start" or "App Session
        // End", with sc set to start or end.
        String cdv = appStart ? "App Session Start" : "App Session End";
        String sc = appStart ? "start" : "end";
        makeApiCall(kHitTypeScreenView + kScreenName + cdv + kAppSession + sc);
    }


    /**
     * @param category Category name of event
     * @param action   Action that acts as a key event
     * @param label    Label that gives some extra information that needs to be present in the analytics
     */
    void sendEventData(String category, String action, String label) {
        makeApiCall(kHitTypeEvent + kEventCategory + encodeValue(category) + kEventAction + encodeValue(action) + kEventLabel + encodeValue(label));
    }

    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }


    /**
     * @param category Category name of event
     * @param action   Action that acts as a key event
     * @param label    Label that gives some extra information that needs to be present in the analytics
     */
    void sendOnBoardingEventData(String category, String action, String label) {
        // Identical to sendEventData except that cd2=Onboarding is appended.
        makeApiCall(kHitTypeEvent + kEventCategory + encodeValue(category) + kEventAction + encodeValue(action) + kEventLabel + encodeValue(label) + kOnBoardingType);
    }


    /**
     * @param category Category name of event
     * @param variable Variable name that acts as a key event
     */
    void sendTimedEvent(String category, String variable, String label, long time) {
        // The variable goes into utv, and time is written as a plain decimal long into utt.
        makeApiCall(kHitTypeTiming + kTimingCategory + encodeValue(category) + kTimingAction + encodeValue(variable) + kTimingLabel + encodeValue(label) + kTimingTime + time);
    }

    /**
     * @param screenName Name of the screen to be sent
     */
    void sendScreenData(String screenName) {
        makeApiCall(kHitTypeScreenView + kScreenName + encodeValue(screenName));
    }

    /**
     * @param prodName     description of the product
     * @param prodId       Id or SKU associated with the product
     * @param prodPrice    price of the product
     * @param transId      internal transaction Id associated with the product
     * @param affiliations affiliations associate with the product
     */
    void sendPurchaseEvent(String prodName, String prodId, double prodPrice, String transId, String affiliations) {
        // Models a single-product purchase. Revenue and product price are both prodPrice, tax and
        // shipping are 0, quantity is 1, and currency is USD. A double prints via Double.toString,
        // so 4.99 gives "&tr=4.99" and 5 gives "&tr=5.0".
        String url = kHitTypeTransaction +
                kTransactionId + encodeValue(transId) +
                kTransactionAffiliation + encodeValue(affiliations) +
                kTransactionRevenue + prodPrice +
                kTransactionTax + 0 +
                kTransactionShipping + 0 +
                kTransactionProductAction +
                kTransactionProductId + encodeValue(prodId) +
                kTransactionProductName + encodeValue(prodName) +
                kTransactionProductPrice + prodPrice +
                kTransactionProductCurrency +
                kTransactionProductQuantity;


        makeApiCall(url);
    }

}
