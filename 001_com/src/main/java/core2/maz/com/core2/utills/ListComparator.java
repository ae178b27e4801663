package core2.maz.com.core2.utills;

import java.util.Comparator;
import java.util.Date;

import core2.maz.com.core2.data.model.Menu;

/**
 * Orders issues by cover date (yyyy-MM-dd), oldest first; issues without a readable date go last.
 */
public class ListComparator implements Comparator<Menu> {

    @Override
    public int compare(Menu first, Menu second) {
        Date firstDate = DateUtils.getDateObject(first.getCoverDate(), "yyyy-MM-dd");
        Date secondDate = DateUtils.getDateObject(second.getCoverDate(), "yyyy-MM-dd");
        if (firstDate == null || secondDate == null) {
            return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
        }
        return firstDate.compareTo(secondDate);
    }
}
