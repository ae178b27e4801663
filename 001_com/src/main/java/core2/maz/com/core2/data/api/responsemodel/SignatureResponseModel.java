/*
 * Holds the locale number, feed languages, country and app language for this device as received,
 * with no checks or defaults applied.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's policy for this device: its locale, the languages of the feed and the country.
 */
public class SignatureResponseModel implements Serializable {

    /**
     * A primitive int, so an absent value reads as 0 rather than null, and callers cannot tell a
     * missing id from a real 0.
     */
    private int locale_id;
    /**
     * languages is a list while appLanguage is a single string; nothing here keeps the two
     * consistent.
     */
    private ArrayList<String> languages;
    private String country;
    private String appLanguage;

    public int getLocale_id() {
        return locale_id;
    }

    public void setLocale_id(int locale_id) {
        this.locale_id = locale_id;
    }

    public ArrayList<String> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

}
