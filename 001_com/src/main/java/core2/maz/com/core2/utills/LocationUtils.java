package core2.maz.com.core2.utills;

import java.util.HashMap;
import java.util.Locale;

/**
 * Country names by ISO 3166 code, filled once at start from the platform's country list.
 */
public class LocationUtils {

    private static final HashMap<String, String> countryMap = new HashMap<>();

    public static void fillCountryMapData() {
        for (String countryCode : Locale.getISOCountries()) {
            countryMap.put(countryCode, new Locale("", countryCode).getDisplayCountry(Locale.ENGLISH));
        }
    }
}
