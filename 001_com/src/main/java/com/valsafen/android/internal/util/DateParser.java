package com.valsafen.android.internal.util;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates between the page and Java. The page writes dates as ISO 8601 strings (what a JS Date
 * gives with toJSON) and program date times as milliseconds since the epoch.
 */
public class DateParser {

    private static final String ISO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String ISO_SECONDS = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String SIMPLE_DATE = "yyyy-MM-dd";

    private DateParser() {
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    /**
     * The date of an event from the page: its "date" field, or now when it has none or an
     * unreadable one.
     */
    public static Date extractEventDate(JSONObject eventJson) {
        String date = eventJson == null ? null : eventJson.optString("date", null);
        if (date != null) {
            try {
                return createDate(date);
            } catch (ParseException e) {
                // an event without a readable date happened now
            }
        }
        return new Date();
    }

    /**
     * Parses an ISO 8601 date time, with or without milliseconds, with "Z" or an offset.
     */
    public static Date createDate(String isoDate) throws ParseException {
        if (isoDate == null) {
            throw new ParseException("No date", 0);
        }
        try {
            return format(ISO_MILLIS).parse(isoDate);
        } catch (ParseException e) {
            return format(ISO_SECONDS).parse(isoDate);
        }
    }

    /**
     * The ISO 8601 string (UTC, milliseconds) of a date, as the page writes them.
     */
    public static String createDateString(Date date) {
        return format(ISO_MILLIS).format(date).replace("+00:00", "Z");
    }

    /**
     * A date from the milliseconds the page returns for a Date's getTime(); null when the page
     * returned none.
     */
    public static Date parseDate(String millis) {
        if (millis == null) {
            return null;
        }
        try {
            return new Date((long) Double.parseDouble(millis.replace("\"", "")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The JS expression for a date.
     */
    public static String stringifyDate(Date date) {
        return "new Date(" + date.getTime() + ")";
    }

    /**
     * A calendar from a plain date ("2019-05-01") or an ISO 8601 date time; null when it is
     * neither.
     */
    public static Calendar parseSimpleDateStringToCalendar(String dateString) {
        Date date;
        try {
            date = createDate(dateString);
        } catch (ParseException e) {
            try {
                date = format(SIMPLE_DATE).parse(dateString);
            } catch (ParseException e2) {
                return null;
            }
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar;
    }
}
