/*
 * Wraps a list of countries; the getter returns the same list object it holds, not a copy, so
 * changes made through it show in this object.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * The countries of assets/Country-code.json.
 */
public class CountryList implements Serializable {

    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

}
