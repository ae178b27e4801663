package core2.maz.com.core2.utills;

import java.util.Comparator;
import java.util.Date;

import core2.maz.com.core2.data.model.Menu;

/**
 * Orders issues by cover date (yyyy-MM-dd), newest first, as AppUtils.getFeedNearestToDuration
 * walks them; an unreadable date counts as the oldest.
 */
public class ListComparator implements Comparator<Menu> {

    @Override
    public int compare(Menu first, Menu second) {
        return Long.compare(coverTime(second), coverTime(first));
    }

    private static long coverTime(Menu menu) {
        Date date = DateUtils.getDateObject(menu.getCoverDate(), "yyyy-MM-dd");
        return date == null ? 0 : date.getTime();
    }
}
