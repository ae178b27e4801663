package core2.maz.com.core2.utills;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account of the publisher's own (BConnect) login and whether it holds an active
 * subscription, kept in the app's "BConnectPreference" preferences. init(Context) once at start.
 */
public class BConnectPreference {

    private static final String PREFERENCE_NAME = "BConnectPreference";
    private static final String KEY_IS_LOGIN = "bConnectIsLogin";
    private static final String KEY_USER_KEY = "userKey";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_IS_ACTIVE_SUB = "isActiveSub";

    private static BConnectPreference instance;

    private final SharedPreferences preferences;

    private BConnectPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new BConnectPreference(context.getApplicationContext());
    }

    /** The instance that init made, or null before init. */
    public static BConnectPreference get() {
        return instance;
    }

    public boolean getBConnectIsLogin() {
        return preferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public String getUserKey() {
        return preferences.getString(KEY_USER_KEY, null);
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public boolean getIsActiveSub() {
        return preferences.getBoolean(KEY_IS_ACTIVE_SUB, false);
    }

    public void setIsActiveSub(boolean isActiveSub) {
        preferences.edit().putBoolean(KEY_IS_ACTIVE_SUB, isActiveSub).apply();
    }

    /** Forgets the account (sign-out). */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
