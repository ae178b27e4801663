/*
 * Serializable access rules of one item: an in-app purchase, purchasable bundles, a start and end
 * as strings, and an int timed value, all set and read through accessors.
 */
package core2.maz.com.core2.data.model;

import core2.maz.com.core2.data.api.responsemodel.IAPModel;
import core2.maz.com.core2.data.api.responsemodel.MenuAccessBundleModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How an item may be opened: its in-app purchase, bundles, availability window and timed access.
 */
public class MenuAccess implements Serializable {

    private IAPModel iap;
    private ArrayList<MenuAccessBundleModel> menuAccessBundleModel;
    /**
     * startsAt and endsAt are kept as raw strings; whoever reads them must parse them and handle
     * null when they were never set.
     */
    private String startsAt;
    private String endsAt;
    /**
     * timed is 0 when never set, which callers cannot tell apart from an explicit 0.
     */
    private int timed;

    public IAPModel getIap() {
        return iap;
    }

    public void setIap(IAPModel iap) {
        this.iap = iap;
    }

    public ArrayList<MenuAccessBundleModel> getMenuAccessBundleModel() {
        return menuAccessBundleModel;
    }

    public void setMenuAccessBundleModel(ArrayList<MenuAccessBundleModel> menuAccessBundleModel) {
        this.menuAccessBundleModel = menuAccessBundleModel;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public int getTimed() {
        return timed;
    }

    public void setTimed(int timed) {
        this.timed = timed;
    }

}
