package core2.maz.com.core2.data.cache;

import java.util.ArrayList;

import core2.maz.com.core2.data.model.CountryList;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;

/**
 * One instance for the app: the country list, and the feed and saved items as CachingManager
 * holds them.
 */
public class ApplicationCache {

    private static ApplicationCache instance;

    private CountryList countryList;

    public static synchronized ApplicationCache getInstance() {
        if (instance == null) {
            instance = new ApplicationCache();
        }
        return instance;
    }

    public CountryList getCountryList() {
        return countryList;
    }

    public void setCountryList(CountryList countryList) {
        this.countryList = countryList;
    }

    public Feed getFeed() {
        return CachingManager.getAppFeed();
    }

    public ArrayList<Menu> getSaveItemList() {
        return CachingManager.getSaveItemList();
    }
}
