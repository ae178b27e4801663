package core2.maz.com.core2.features.secretunlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The secret code that unlocks all content. A code only counts while one is stored together with
 * an expiry that has not passed; nothing in this build stores one, so every check finds no code.
 */
public class SecretUnlock {

    private static final String PREFERENCE_NAME = "SecretUnlock";
    private static final String KEY_CODE = "code";
    private static final String KEY_EXPIRY = "expiry";

    private final SharedPreferences preferences;

    public SecretUnlock(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isCodeValid() {
        String code = preferences.getString(KEY_CODE, null);
        long expiry = preferences.getLong(KEY_EXPIRY, 0);
        return !TextUtils.isEmpty(code) && expiry > System.currentTimeMillis();
    }
}
