package core2.maz.com.core2.data.model;

/**
 * An ad slot in a feed list.
 */
public class DfpAd extends ItemNAd {

    @Override
    public boolean isDfpAd() {
        return true;
    }
}
