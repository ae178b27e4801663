package core2.maz.com.core2.data.model;

import java.io.Serializable;

/**
 * Metering rule: free views, and the days after which the count resets (0: never).
 */
public class ViewModel implements Serializable {

    private int freeViews;
    private int resetAfter;

    public int getFreeViews() {
        return freeViews;
    }

    public void setFreeViews(int freeViews) {
        this.freeViews = freeViews;
    }

    public int getResetAfter() {
        return resetAfter;
    }

    public void setResetAfter(int resetAfter) {
        this.resetAfter = resetAfter;
    }

}
