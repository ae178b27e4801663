package core2.maz.com.core2.managers;

import com.facebook.CallbackManager;

/**
 * Holds the Facebook SDK's callback manager, through which sign-in results come back.
 */
public class FacebookManager {

    private static CallbackManager callbackManager;

    public static void initializeCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }

}
