package core2.maz.com.core2.data.api.responsemodel;

import java.util.ArrayList;

/**
 * The subscriber login types of the feed and their names.
 */
public class SubscriberTypeMetaData {

    private ArrayList<String> loginTypes;
    private ArrayList<String> loginTypeNames;

    public ArrayList<String> getLoginTypes() {
        return loginTypes;
    }

    public ArrayList<String> getLoginTypeNames() {
        return loginTypeNames;
    }
}
