/*
 * Describes the access rule for a menu item: an optional in-app purchase model, a list of bundles,
 * a start and end time kept as raw strings, and a timed value. It implements Serializable, so
 * IAPModel and MenuAccessBundleModel must also be serializable for Java serialization of it to
 * succeed.
 */
package core2.maz.com.core2.data.api.responsemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuAccessModel implements Serializable {

    private String endsAt;
    private IAPModel androidIap;
    private ArrayList<MenuAccessBundleModel> bundles;
    /**
     * Start and end are not parsed or validated here; any format checks happen wherever they are
     * read.
     */
    private String startsAt;
    /**
     * A primitive int, so it reads 0 when the payload omits it rather than null.
     */
    private int timed;

    public String getEndsAt() {
        return endsAt;
    }

    public IAPModel getIapModel() {
        return androidIap;
    }

    public ArrayList<MenuAccessBundleModel> getMenuAccessBundleModel() {
        return bundles;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public int getTimed() {
        return timed;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public void setMenuAccessBundleModel(ArrayList<MenuAccessBundleModel> bundles) {
        this.bundles = bundles;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }
}
