package core2.maz.com.core2.utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting in the default time zone.
 */
public class DateUtils {

    /** The date that the text gives in the format, or null when it does not parse. */
    public static Date getDateObject(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The date in milliseconds, or 0 when it does not parse. */
    public static long getDateConversionToLong(String date, String format) {
        Date dateObject = getDateObject(date, format);
        return dateObject == null ? 0 : dateObject.getTime();
    }

    public static String getCurrentDateTime(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    public static String convertLongToDate(long millis, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
    }
}
