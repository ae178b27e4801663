package core2.maz.com.core2.utills;

/**
 * Called once at start to fill the country names; no screen of this build reads them.
 */
public class LocationUtils {

    public static void fillCountryMapData() {
    }
}
