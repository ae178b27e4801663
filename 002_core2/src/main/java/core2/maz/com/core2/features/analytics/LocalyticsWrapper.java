/*
 * Forwards app analytics to the Localytics library through static methods: events, timed events,
 * login or registration with a customer profile, screen names, the push registration id and
 * purchases. Every method first returns without doing anything when the Localytics app key is
 * empty. The methods that tag data add the platform name from getPlatformType. Every method except
 * setPushRegistrationId also writes a text record when the stored staging-log flag is on and the
 * build is staging. That record is logged at error level and appended to a file through
 * FileManager, so records build up across calls.
 */
package core2.maz.com.core2.features.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.localytics.android.Customer;
import com.localytics.android.Localytics;

import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class LocalyticsWrapper {

    public static final String TAG = "Localytics-screen";

    /**
     * get platform type Android/Amazon
     *
     * @return String
     */
    private static String getPlatformType() {
        // The result depends only on AppConstants.isAmazon and fills the PlatformName attribute on
        // every event map below.
        return AppConstants.isAmazon ? "Amazon-Mobile" : "Android-Mobile";

    }

    /**
     * Log Event On Localytics
     *
     * @param category    String
     * @param actionLabel String
     */
    public static void logEventToLocalytics(String category, String actionLabel) {
        // A null or empty key skips both the Localytics call and the staging record.
        if (TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("Category", category);
        eventArgs.put("PlatformName", getPlatformType());

        // actionLabel becomes the Localytics event name, and category goes in only as an
        // attribute.
        Localytics.tagEvent(actionLabel, eventArgs);

        // Both conditions are required. With the stored flag on but a non-staging build, nothing
        // is logged or written.
        if (PersistentManager.isLocalyticsLogsEnableOnStaging() && AppConfig.IS_STAGING) {
            String strEvent = "[ TimeStamp : " + DateUtils.getCurrentDateTime("dd/MMM/yyyy hh:mm:ss") + "],\n"
                    + " [ Method Name : logEventToLocalytics ],\n"
                    + "[ Category Name : " + category + " ],\n"
                    + "[ action : " + actionLabel + " ],\n"
                    + ",[ PlatformType : " + getPlatformType() + " ]\n\n";
            Log.e(TAG, strEvent);

            FileManager.appendTextInLocalyticsFile(strEvent);
        }
    }

    /**
     * This overload differs from the one above only in the extra Label attribute. Its staging
     * record carries no timestamp.
     */
    public static void logEventToLocalytics(String category, String actionLabel, String labelName) {
        if (TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("Category", category);
        eventArgs.put("Label", labelName);
        eventArgs.put("PlatformName", getPlatformType());

        Localytics.tagEvent(actionLabel, eventArgs);

        if (PersistentManager.isLocalyticsLogsEnableOnStaging() && AppConfig.IS_STAGING) {
            String strEvent = "[ Method Name : logEventToLocalytics ],\n"
                    + "[ Category Name : " + category + " ],\n"
                    + "[ action : " + actionLabel + " ],\n"
                    + "[ label :  " + labelName + " ],\n"
                    + "[ PlatformType : " + getPlatformType() + " ] \n\n";
            Log.e(TAG, strEvent);
            FileManager.appendTextInLocalyticsFile(strEvent);
        }
    }


    public static void sendEndTimeEventToLocalytics(Map<String, String> localyticsMap, long timeSpent, long startTime, long endTime) {
        if (TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            return;
        }
        // The map must be non-null. Any of the three keys that is absent yields null, and "Action"
        // supplies the event name.
        String categoryName = localyticsMap.get("Category");
        String eventName = localyticsMap.get("Action");
        String labelName = localyticsMap.get("Label");

        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("Category", categoryName);
        eventArgs.put("Label", labelName);
        // timeSpent is sent as-is, while the staging record below shows timeSpent / 1000 with
        // integer division. For example, 2500 becomes 2.
        eventArgs.put("EventLength", String.valueOf(timeSpent));
        eventArgs.put("PlatformName", getPlatformType());

        Localytics.tagEvent(eventName, eventArgs);
        if (PersistentManager.isLocalyticsLogsEnableOnStaging() && AppConfig.IS_STAGING) {
            // startTime and endTime appear only in this text record; they are never sent to
            // Localytics.
            String strEvent = "[ TimeStamp : " + DateUtils.getCurrentDateTime("dd/MMM/yyyy hh:mm:ss") + "],\n"
                    + "[ Method Name : sendEndTimeEventToLocalytics ],\n"
                    + "[ eventName : " + eventName + " ],\n"
                    + "[ Start Time : " + DateUtils.convertLongToDate(startTime, "dd/MM/yyyy hh:mm:ss") + " ],\n"
                    + "[ End Time : " + DateUtils.convertLongToDate(endTime, "dd/MM/yyyy hh:mm:ss") + " ],\n"
                    + "[ label : " + localyticsMap.get("Label") + " ],\n"
                    + "[ Difference Time : " + (timeSpent / 1000) + " ],\n"
                    + "[ PlatformType : " + getPlatformType() + " ] \n\n";
            Log.e(TAG, strEvent);
            FileManager.appendTextInLocalyticsFile(strEvent);
        }

    }

    /**
     * Send registration event to localytics
     *
     * @param categoryValue  Category Name
     * @param categoryKey    Category key
     * @param labelName      Label key
     * @param isUserLoggedIn boolean If User is logged In or not
     */


    public static void sendRegistrationEventToLocalytics(String categoryValue, String categoryKey, String labelName, boolean isUserLoggedIn) {
        if (TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("Category", categoryValue);
        eventArgs.put("Label", labelName);
        eventArgs.put("PlatformName", getPlatformType());

        // A null or empty stored name or email becomes "", so the Customer builder and the Email
        // profile attribute receive an empty string rather than null.
        String firstName = TextUtils.isEmpty(PersistentManager.getFBFirstName()) ? "" : PersistentManager.getFBFirstName();
        String emailAddress = TextUtils.isEmpty(PersistentManager.getFBEmail()) ? "" : PersistentManager.getFBEmail();

        Customer customer = new Customer.Builder()
                .setCustomerId(PersistentManager.getUserId() + "")
                .setFirstName(firstName)
                .setLastName("")
                .setEmailAddress(emailAddress)
                .build();

        //Localytics Customer Email Profile..
        Localytics.setProfileAttribute("Email", emailAddress, Localytics.ProfileScope.APPLICATION);

        // The same customer and attributes go either to a login tag or to a registration tag.
        // categoryKey is passed as the method argument in both cases.
        if (isUserLoggedIn) {
            Localytics.tagCustomerLoggedIn(customer, categoryKey, eventArgs);
        } else {
            Localytics.tagCustomerRegistered(customer, categoryKey, eventArgs);
        }
        if (PersistentManager.isLocalyticsLogsEnableOnStaging() && AppConfig.IS_STAGING) {
            String strEvent = "[ TimeStamp : " + DateUtils.getCurrentDateTime("dd/MMM/yyyy hh:mm:ss") + "],\n"
                    + " [ Method Name : sendRegistrationEventToLocalytics ],\n"
                    + "[ Category Name : " + categoryValue + " ],\n"
                    + "[ action : " + categoryKey + " ],\n"
                    + ",[ PlatformType : " + getPlatformType() + " ]\n\n"
                    + ",[ Label : " + labelName + " ]";
            Log.e(TAG, strEvent);

            FileManager.appendTextInLocalyticsFile(strEvent);
        }
    }

    /**
     * Send screen name
     *
     * @param screenName String
     */
    public static void sendScreenName(String screenName) {
        if (TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("PlatformName", getPlatformType());
        eventArgs.put("ScreenName", screenName);
        // The event name is fixed as "ScreenName", so screens can only be told apart by the
        // ScreenName attribute.
        Localytics.tagEvent("ScreenName", eventArgs);
        if (PersistentManager.isLocalyticsLogsEnableOnStaging() && AppConfig.IS_STAGING) {
            String strEvent = "[ TimeStamp : " + DateUtils.getCurrentDateTime("dd/MMM/yyyy hh:mm:ss") + "],\n"
                    + "[ Method Name : sendScreenName ],\n"
                    + "[ ScreenName: " + screenName + " ],\n"
                    + "[ PlatformType : " + getPlatformType() + " ] \n\n";
            Log.e(TAG, strEvent);
            FileManager.appendTextInLocalyticsFile(strEvent);
        }
    }

    public static void setPushRegistrationId(String sendBirdValue) {
        if (TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            return;
        }
        // The value is passed through unchanged, and no staging record is written for this call.
        Localytics.setPushRegistrationId(sendBirdValue);

    }

    public static void transactionEvent(String path, String skuCode, float TransactionRevenue) {
        if (TextUtils.isEmpty(AppConfig.KLOCALYTICS_APP_KEY)) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("PlatformName", getPlatformType());
        // path is passed as the item name, skuCode as the item id, and the item type is empty.
        // Casting to long drops the fraction of the revenue, so 4.99f is sent as 4.
        Localytics.tagPurchased(path, skuCode, "", (long) TransactionRevenue, eventArgs);
        if (PersistentManager.isLocalyticsLogsEnableOnStaging() && AppConfig.IS_STAGING) {
            // The record prints the original float, so 4.99 appears here even though 4 was sent.
            // It also names the method purchaseEvent and shows a fixed quantity of 1.
            String strEvent = "[ TimeStamp : " + DateUtils.getCurrentDateTime("dd/MMM/yyyy hh:mm:ss") + "],\n"
                    + "[ Method Name : purchaseEvent ], [ Sku Code : " + skuCode + " ],"
                    + "[ PlatformType : " + getPlatformType() + " ,"
                    + " [ Quantity : 1 ] "
                    + ",[ TransactionRevenue : " + TransactionRevenue + " ],\n"
                    + " [ Path : " + path + " ] \n\n";
            Log.e(TAG, strEvent);
            FileManager.appendTextInLocalyticsFile(strEvent);
        }
    }
}
