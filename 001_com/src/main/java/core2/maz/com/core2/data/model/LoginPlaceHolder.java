/*
 * Serializable pair of a login type number and its placeholder strings, both filled through
 * setters; values stays null and loginType stays 0 until set.
 */
package core2.maz.com.core2.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Placeholders of one subscriber login type.
 */
public class LoginPlaceHolder implements Serializable {

    private int loginType;
    /**
     * The getter hands back this same list, so edits through it change this object.
     */
    private ArrayList<String> values;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

}
