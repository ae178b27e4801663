package core2.maz.com.core2.ui.login;

/**
 * How a TVOD user signs in: on a website with a code, or on this screen.
 */
public enum AuthType {
    AUTH_WEBSITE,
    AUTH_ONSCREEN
}
