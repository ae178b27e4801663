package core2.maz.com.core2.managers;

/**
 * Called at start to set up Facebook sign-in results; the app has no Facebook sign-in screen, so
 * nothing waits for them.
 */
public class FacebookManager {

    public static void initializeCallbackManager() {
    }

}
