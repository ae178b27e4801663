package core2.maz.com.core2.features.apprate;

import android.content.Context;
import android.content.SharedPreferences;

import core2.maz.com.core2.application.MyApplication;

/**
 * What the app-rating prompt needs to know about the user, kept in the app's preferences: whether
 * a subscription has been bought on this device (set by the store managers after a purchase).
 */
public class AppRatePreference {

    private static final String PREFERENCE_NAME = "AppRatePreference";
    private static final String KEY_SUBSCRIPTION_PURCHASE = "isSubscriptionPurchase";

    private static SharedPreferences getPreferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setIsSubscriptionPurchase(boolean isSubscriptionPurchase) {
        getPreferences().edit().putBoolean(KEY_SUBSCRIPTION_PURCHASE, isSubscriptionPurchase).apply();
    }
}
