package core2.maz.com.core2.managers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

import core2.maz.com.core2.R;

/**
 * The app's fonts: the primary (titles), secondary (body) and header font names and the header's
 * colour and capitals come from the app's resources; getTypeface turns a name into the platform's
 * font family of that name.
 */
public class FontManger {

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static String getPrimaryFontName(Context context) {
        return context.getString(R.string.kPrimaryFontName);
    }

    public static String getSecondaryFontName(Context context) {
        return context.getString(R.string.kSecondaryFontName);
    }

    public static String getHeaderFontName(Context context) {
        return context.getString(R.string.kHeaderFontName);
    }

    /** The header colour as a colour string (#RRGGBB). */
    public static String getHeaderColor(Context context) {
        return context.getString(R.string.kHeaderColor);
    }

    public static boolean isHeaderCaps(Context context) {
        return context.getResources().getBoolean(R.bool.kHeaderCaps);
    }

    /** The typeface of the font name; the default typeface for an empty name. */
    public static synchronized Typeface getTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.create(fontName, Typeface.NORMAL);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
