/*
 * Groups the colours and the strings for one login screen as a UnifiedLoginColor and a
 * UnifiedLoginStrings object; both are null until set, so readers need a null check before using
 * either.
 */
package core2.maz.com.core2.data.api.responsemodel;

import core2.maz.com.core2.data.model.UnifiedLoginColor;
import core2.maz.com.core2.data.model.UnifiedLoginStrings;
import java.io.Serializable;

/**
 * Login screen settings for new subscribers.
 */
public class NewSubResponse implements Serializable {

    private UnifiedLoginColor colors;
    private UnifiedLoginStrings strings;

    public UnifiedLoginColor getColors() {
        return colors;
    }

    public void setColors(UnifiedLoginColor colors) {
        this.colors = colors;
    }

    public UnifiedLoginStrings getStrings() {
        return strings;
    }

    public void setStrings(UnifiedLoginStrings strings) {
        this.strings = strings;
    }

}
