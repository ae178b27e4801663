/*
 * Static helpers for an Android content app: parsing and formatting dates, times and durations,
 * shaping feed lists (interleaving ad placeholders, dropping ads and headers, pairing articles
 * into mosaic rows), saving articles, HTML and images for offline reading, subscription and login
 * helpers, and view styling. Many methods read shared state from CachingManager, AppFeedManager
 * and PersistentManager instead of taking it as parameters, so the app feed must be loaded before
 * the ad, subscription and color helpers return feed-specific values. Offline saving starts in
 * savedArticleForOffline, which fetches a JSON container and hands it to SaveOffline.
 * saveHtmlResponse and saveAllHtmlResponse rewrite image references in the HTML to hashed local
 * names and write the files under the "Archive" external folder. Saved-item bookkeeping keeps two
 * lists in CachingManager, the Menu objects and their identifiers, which addSaveitem and
 * removeSaveitem change together before persisting.
 */
package core2.maz.com.core2.utills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.apiclient.BConnectAPICallback;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIClient;
import core2.maz.com.core2.data.api.apiclient.BConnectAPIRequest;
import core2.maz.com.core2.data.api.mazapiclient.ApiManager;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.data.api.responsemodel.Book;
import core2.maz.com.core2.data.api.responsemodel.Chapter;
import core2.maz.com.core2.data.api.responsemodel.Content;
import core2.maz.com.core2.data.api.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.data.api.responsemodel.MetaData;
import core2.maz.com.core2.data.api.responsemodel.ModuleResponseModel;
import core2.maz.com.core2.data.api.responsemodel.SubscriptionResponseModel;
import core2.maz.com.core2.data.api.responsemodel.VideoAds;
import core2.maz.com.core2.data.cache.ApplicationCache;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.CtaModel;
import core2.maz.com.core2.data.model.DfpAd;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Item;
import core2.maz.com.core2.data.model.ItemNAd;
import core2.maz.com.core2.data.model.LoginPlaceHolder;
import core2.maz.com.core2.data.model.LoginResponseModel;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.data.model.MenuAccess;
import core2.maz.com.core2.data.model.ModuleAd;
import core2.maz.com.core2.data.model.ModuleDfpAd;
import core2.maz.com.core2.data.model.MosaicArticleModel;
import core2.maz.com.core2.data.model.NoHeaderMenuList;
import core2.maz.com.core2.data.model.SaveHtmlResponseContainer;
import core2.maz.com.core2.data.model.SubscriberDataModel;
import core2.maz.com.core2.data.model.Subscriptions;
import core2.maz.com.core2.features.analytics.GoogleAnalyaticHandler;
import core2.maz.com.core2.features.autocache.ClearAutoCache;
import core2.maz.com.core2.features.epg.HorizontalDateItem;
import core2.maz.com.core2.features.onboarding.OnBoardingUtils;
import core2.maz.com.core2.features.purchases.PurchaseHelper;
import core2.maz.com.core2.features.usersync.PurchaseSynUtils;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.ui.fragments.SaveFragment;
import core2.maz.com.core2.ui.login.LoginActivity;
import core2.maz.com.core2.utills.asynctasks.SaveOffline;
import core2.maz.com.core2.utills.asynctasks.SaveOfflineApiResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static members and no instance state. Shared state lives in the cache and persistence
 * managers it calls.
 */
public class AppUtils {
    /**
     * Matches '<', then any run of double-quoted strings, single-quoted strings or characters
     * other than quotes and '>', then '>'. A '>' inside a quoted attribute value therefore does
     * not end the match.
     */
    private static final String HTML_TAG_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
    static Pattern htmlValidator;

    static {
        if (TextUtils.isEmpty(HTML_TAG_PATTERN)) {
            htmlValidator = null;
        } else {
            htmlValidator = Pattern.compile(HTML_TAG_PATTERN);
        }
    }

    /**
     * With a BConnect login, posts the subscription to the server asynchronously. Success is only
     * visible through showToast, which is silent outside staging alert testing, and an error opens
     * an alert on the given activity. Without a login, the subscription details are written to the
     * private "BBDigitalSub" preferences instead.
     */
    public static void addBBDigitalSub(final Activity activity, final AddSubscriptionModel addSubscriptionModel) {
        final BConnectPreference preference = BConnectPreference.get();
        if (preference.getBConnectIsLogin()) {
            String userKey = preference.getUserKey();
            String userId = preference.getUserId();
            BConnectAPIRequest request = BConnectAPIClient.getRequest();
            Call<Object> call = request.addUserSubscriptions(userKey, userId, addSubscriptionModel);
            // The callback is bound to the activity passed in, so the alert on error is shown over
            // that activity.
            BConnectAPICallback<Object> callback = new BConnectAPICallback<Object>(activity) {
                @Override
                public void onSuccess(Object o) {
                    Log.d("Success", "onSuccess() called with: o = [" + o + "]");
                    showToast("Request: " + addSubscriptionModel.toString() + " Response: " + o.toString());
                }

                @Override
                public void onError(String errors) {
                    UiUtil.showAlertDialog(activity, errors, false, "");
                }
            };
            call.enqueue(callback);


        } else {
            // The keys written here ("activeSub", "token", "package", "productId") are the whole
            // local record. The token is the subscription id from the request model.
            SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences("BBDigitalSub", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("activeSub", true);
            editor.putString("token", addSubscriptionModel.getSubscriptionId());
            // The model must carry Google provider data here. A missing
            // getAdditionalProviderData() or getGoogle() throws a NullPointerException before
            // anything is committed.
            editor.putString("package", addSubscriptionModel.getAdditionalProviderData().getGoogle().getPackageName());
            editor.putString("productId", addSubscriptionModel.getAdditionalProviderData().getGoogle().getProductId());
            // commit() writes synchronously, so the values are on disk before this method returns.
            editor.commit();
        }
    }

    /**
     * Inflates the shared progress_spinner layout as a full-size overlay on the window's decor
     * view and returns its ProgressBar, hidden. Callers toggle it with showProgressBar and
     * hideProgressBar. peekDecorView returns null until the window has a decor, so call this only
     * after the activity's content is set.
     */
    public static ProgressBar addProgressBar(Activity activity) {
        ViewGroup layout = (ViewGroup) activity.getWindow().peekDecorView();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false and then adding with MATCH_PARENT params makes the
        // overlay cover the whole window, whatever the layout file declares.
        View view = inflater.inflate(R.layout.progress_spinner, layout, false);
        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.invalidate();
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
        progressBar.setVisibility(View.INVISIBLE);
        return progressBar;
    }

    /**
     * Adds one item to the saved list and persists it. The Menu goes to the front of the item
     * list, so the newest save shows first, while its identifier is appended to the end of the
     * identifier list. The two lists share membership but not order. Nothing checks for an item
     * that is already saved.
     */
    public static void addSaveitem(Menu Item) {
        if (CachingManager.getSaveItemList() != null && !CachingManager.getSaveItemList().isEmpty()) {
            CachingManager.getSaveItemList().add(0, Item);
            CachingManager.getSaveList().add(Item.getIdentifier());
        } else {
            ArrayList<Menu> mySaveItemList = new ArrayList<>();
            ArrayList<String> mySaveList = new ArrayList<>();
            mySaveItemList.add(Item);
            mySaveList.add(Item.getIdentifier());
            CachingManager.setSaveItemList(mySaveItemList);
            CachingManager.setSaveList(mySaveList);
        }
        // Persists on every call, so the stored list follows each addition.
        PersistentManager.saveItems(ApplicationCache.getInstance().getSaveItemList());
    }

    /**
     * Downloads the image through Glide into its disk cache with no view target. On success,
     * records imageUrl mapped to the absolute path of the cached file in CachingManager.
     * DiskCacheStrategy.DATA keeps the original downloaded bytes rather than a transformed copy.
     */
    static void cacheCoverImage(String imageName, String imageUrl) {
        Glide.with(MyApplication.getAppContext())
                .download(imageUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default failure handling.
                        // Nothing is recorded for a failed download.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // Exceptions while recording the path are only printed, so a failed
                            // mapping leaves the image downloaded but unrecorded.
                            CachingManager.setCoverImageCacheFileUrl(imageUrl, resource.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .submit();
    }

    /**
     * Title-cases a string. The first character, and every character that follows a space,
     * apostrophe, hyphen or slash, is upper-cased, and all others are lower-cased. Example:
     * "o'neil-SMITH" becomes "O'Neil-Smith". A null str throws a NullPointerException.
     */
    public static String changeStringCase(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();

        boolean found = true;
        for (char c : chars) {
            if (found) { // You can add some more delimiters
                c = Character.toUpperCase(c);
            } else {
                c = Character.toLowerCase(c);
            }

            // The delimiter test runs on the character just converted, and it decides whether the
            // next character is upper-cased.
            found = " '-/".indexOf(c) >= 0;
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Collects the locked, dated, non-special menus in ListComparator order and lets
     * getFeedNearestToDuration add the identifiers it picks to the persisted unlock string. The
     * returned list, and the null returned for a future date, are discarded.
     */
    public static void checkAnyIssueUnlockBySubscription(long date) {
        getFeedNearestToDuration(prepareLockedItemList(), date);


    }

    /**
     * True only for a non-null string with at least one non-whitespace character. This is the same
     * test as isNotEmpty.
     */
    public static boolean containsData(String checkWhat) {
        if (checkWhat != null) {
            if (!checkWhat.trim().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a loosely formatted date or time into a Date in the device time zone. A null input
     * gives the current time with minutes and seconds zeroed and the hour kept. A string with no
     * space and no colon gives null, and any uncaught exception (for example a non-numeric time
     * part) also gives null. getTimeInSeconds relies on that null.
     */
    public static Date convertDate(String strDate) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        // Date's deprecated getters give year-since-1900, zero-based month and day of month. They
        // are captured before any parse so that the later setYear/setMonth/setDate calls can move
        // a parsed time onto today.
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDate();
        try {
            if (strDate == null) {
                date.setMinutes(0);
                date.setSeconds(0);
                return date;
            } else if (strDate.contains(" ")) { //date
                SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM HH:mm:ss");


                try {
                    date = format.parse(strDate);
                    // The first pattern has no year, so the parsed year is the epoch year. It is
                    // overwritten with the current year.
                    date.setYear(year);
                } catch (ParseException e) {
                    try {
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        date = format1.parse(strDate);
                    } catch (Exception e1) {
                        SimpleDateFormat format2 = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy");
                        try {
                            date = format2.parse(strDate);
                        } catch (ParseException e2) {
                            SimpleDateFormat format3 = new SimpleDateFormat("EEE, d MMM HH:mm:ss yyyy");
                            try {
                                // Returns straight away, so the shared return at the end is
                                // skipped for this format.
                                return format3.parse(strDate);
                            } catch (ParseException e3) {
                                SimpleDateFormat format4 = new SimpleDateFormat("HH:mm:ss");
                                try {
                                    date = format4.parse(strDate);
                                    // A time-only string in this branch is moved onto today's
                                    // date, like the colon-only branch below.
                                    date.setYear(year);
                                    date.setMonth(month);
                                    date.setDate(day);
                                } catch (Exception e4) {
                                    e3.printStackTrace();
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else if (strDate.contains(":")) { //time

                // The colon-only path keeps today's date and the current clock and overwrites only
                // the parts given. Example: "14:30" gives today at 14:30:00, because the two-part
                // case zeroes the seconds.
                String[] arrDate = strDate.split(":");

                int len = arrDate.length;

                if (len >= 1)
                    date.setHours(Integer.parseInt(arrDate[0]));
                if (len >= 2)
                    date.setMinutes(Integer.parseInt(arrDate[1]));
                if (len >= 3)
                    date.setSeconds(Integer.parseInt(arrDate[2]));
                // With a single part such as "9", the minutes and seconds left over from the
                // current time are cleared, giving 09:00:00 today.
                if (len == 1) {
                    date.setMinutes(0);
                    date.setSeconds(0);
                }
                if (len == 2) {
                    date.setSeconds(0);
                }

            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return date;
    }


    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" timestamp as UTC, with any " UTC" suffix stripped, and returns
     * it in the same pattern in the device's default zone. Example: "12:00:00" UTC on a device at
     * UTC+5:30 comes back as "17:30:00" on the same day. A value with no space goes through
     * convertDate, which reads it as local time, so the reformat leaves its wall-clock time
     * unchanged.
     */
    public static String convertIntoLocalTime(String strDate) {
        if (strDate.contains(" UTC")) {
            strDate = strDate.replace(" UTC", "");
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;


        if (!strDate.trim().contains(" ")) {
            date = convertDate(strDate);
        } else {
            try {
                date = format.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The same formatter is switched to the device zone for output, so only the zone differs
        // between parse and format.
        format.setTimeZone(TimeZone.getDefault());
        String dateString = format.format(date);
        return dateString;
    }

    /**
     * Takes milliseconds and returns "mm : ss" with zero padding. Minutes are not folded into
     * hours. Example: 125000 ms gives "02 : 05", and 3725000 ms gives "62 : 05".
     */
    public static String convertSecondsToMinutes(long millis) {

        return String.format("%02d : %02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Same minute/second split as the overload above, but with a caller-supplied format taking two
     * long arguments. showCounterForLockedFeed passes "%d : %d" and reads the minutes by splitting
     * on ':'.
     */
    public static String convertSecondsToMinutes(long millis, String format) {

        return String.format(format,
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Deletes the entries directly inside the external "Pdfs" folder. File.delete fails on a
     * non-empty subdirectory, so nested folders with content remain.
     */
    public static void deletePdf() {
        File folder = FileManager.getFolderOnExternalDirectory("Pdfs");
        if (folder.isDirectory()) {
            String[] children = folder.list();
            for (int i = 0; i < children.length; i++) {
                new File(folder, children[i]).delete();
            }
        }
    }

    /**
     * Removes a file or a whole directory tree. Each child gets a delete attempt and is then
     * recursed into, and the given path is deleted last, which succeeds for a directory only once
     * it is empty.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
                deleteRecursive(child);
            }


        fileOrDirectory.delete();

    }

    /**
     * Deletes only the direct children of a directory, keeping any whose name contains ".otf" or
     * ".ttf" so downloaded fonts survive. It does not recurse and does not delete the directory
     * itself, so a non-empty subdirectory stays.
     */
    public static void deleteRecursiveCache(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                if (!child.getName().contains(".otf") && !child.getName().contains(".ttf")) {
                    child.delete();
                }
            }

    }

    /**
     * fileName is resolved inside the external folder named by path. A missing file is ignored,
     * because File.delete just returns false.
     */
    public static void deleteZip(String fileName, String path) {
        File folder = FileManager.getFolderOnExternalDirectory(path);

        String filePath = folder.getAbsolutePath() + "/" + fileName;

        File file = new File(filePath);

        file.delete();


    }

    /**
     * Uses the context's display density. Example: 16 dp at density 2.0 gives 32.0 px, returned as
     * a float and not rounded.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Builds a readable duration from either "h:m:s" text or a number of seconds. In colon form,
     * the hours and minutes parts are shown unless they are "0" or "00", and seconds are shown
     * only when both of those are zero. Example: "01:05:30" gives "01"+hr+" 05"+min, with the
     * seconds dropped, and "00:00:45" gives " 45"+sec with a leading space.
     */
    public static String formatDuration(String contentDuration) {
        String duration = "";
        if (!isEmpty(contentDuration)) {
            if (contentDuration.contains(":")) {
                String[] arrDate = contentDuration.split(":");
                int len = arrDate.length;
                if (len >= 1 && !arrDate[0].equals("00") && !arrDate[0].equals("0")) {
                    duration = arrDate[0] + MyApplication.getAppContext().getString(R.string.text_hr);
                }
                if (len >= 2 && !arrDate[1].equals("00") && !arrDate[1].equals("0")) {
                    duration = duration + " " + arrDate[1] + MyApplication.getAppContext().getString(R.string.text_min);
                }
                if (len == 3 && (arrDate[0].equals("00") || arrDate[0].equals("0")) && (arrDate[1].equals("00") || arrDate[1].equals("0")) && !arrDate[2].equals("00") && !arrDate[2].equals("0")) {
                    duration = duration + " " + arrDate[2] + MyApplication.getAppContext().getString(R.string.text_sec);
                }
            } else {
                // A numeric value may carry decimals and is rounded to whole seconds first.
                // Example: 3725 splits into 1 h, 2 min, 5 s and gives "1"+hr+" 2"+min+" ", with
                // the seconds dropped and a trailing space. 59.6 rounds to 60 and gives "1"+min+"
                // ".
                int duration1 = (int) Math.round(Double.parseDouble(contentDuration));
                final int hours = duration1 / 3600;
                final int remainder1 = duration1 % 3600;

                final int minutes = remainder1 / 60;
                final int remainder2 = remainder1 % 60;

                final int seconds = remainder2;


                if (!isEmpty(hours) && hours != 0) {
                    duration = String.valueOf(hours) + MyApplication.getAppContext().getString(R.string.text_hr) + " ";
                }

                if (!isEmpty(minutes) && minutes != 0) {
                    duration = duration + String.valueOf(minutes) + MyApplication.getAppContext().getString(R.string.text_min) + " ";
                }

                // Seconds appear only for durations under one minute, so "45" gives "45"+sec.
                if ((hours == 0 && minutes == 0) && !isEmpty(seconds) && seconds != 0) {
                    duration = duration + String.valueOf(seconds) + MyApplication.getAppContext().getString(R.string.text_sec);
                }

            }
        }
        return duration;
    }

    /**
     * Same parsing and the same show/hide rules as formatDuration, but with the kIS labels and
     * different spacing: no space after the hours, a space before the minutes. Example: 3725 gives
     * "1"+kISHr+" 2"+kISMin.
     */
    public static String formatDurationForInterstitial(String contentDuration) {
        String duration = "";
        if (!isEmpty(contentDuration)) {
            if (contentDuration.contains(":")) {
                String[] arrDate = contentDuration.split(":");
                int len = arrDate.length;
                if (len >= 1 && !arrDate[0].equals("00") && !arrDate[0].equals("0")) {
                    duration = arrDate[0] + MyApplication.getAppContext().getString(R.string.kISHr);
                }
                if (len >= 2 && !arrDate[1].equals("00") && !arrDate[1].equals("0")) {
                    duration = duration + " " + arrDate[1] + MyApplication.getAppContext().getString(R.string.kISMin);
                }
                if (len == 3 && (arrDate[0].equals("00") || arrDate[0].equals("0")) && (arrDate[1].equals("00") || arrDate[1].equals("0")) && !arrDate[2].equals("00") && !arrDate[2].equals("0")) {
                    duration = duration + " " + arrDate[2] + MyApplication.getAppContext().getString(R.string.kISSec);
                }
            } else {
                // The numeric input is rounded to whole seconds before being split into hours,
                // minutes and seconds.
                int duration1 = (int) Math.round(Double.parseDouble(contentDuration));
                final int hours = duration1 / 3600;
                final int remainder1 = duration1 % 3600;

                final int minutes = remainder1 / 60;
                final int remainder2 = remainder1 % 60;

                final int seconds = remainder2;


                if (!isEmpty(hours) && hours != 0) {
                    duration = String.valueOf(hours) + MyApplication.getAppContext().getString(R.string.kISHr);
                }

                if (!isEmpty(minutes) && minutes != 0) {
                    duration = duration + " " + String.valueOf(minutes) + MyApplication.getAppContext().getString(R.string.kISMin);
                }

                if ((hours == 0 && minutes == 0) && !isEmpty(seconds) && seconds != 0) {
                    duration = duration + String.valueOf(seconds) + MyApplication.getAppContext().getString(R.string.kISSec);
                }

            }
        }
        return duration;
    }

    /**
     * Reads the feed's ad frequency. It falls back to 5 when no feed is cached or the feed stores
     * -1. Any other value, including 0, is passed through unchanged.
     */
    private static int getAdFrequency() {
        if (CachingManager.getAppFeed() != null) {
            int frequency = CachingManager.getAppFeed().getAdFrequency();
            if (frequency == -1)
                return 5;
            else
                return frequency;
        }
        return 5;
    }

    /**
     * Every offline article file (HTML, CSS, JSON resources and images) is written in this one
     * external folder, which keeps the relative image names that parseHtmlPage writes into the
     * HTML resolvable.
     */
    private static String getArticleDirectory() {
        File articleDirectory = FileManager.getFolderOnExternalDirectory("Archive");
        return articleDirectory.getAbsolutePath();
    }

    /**
     * Points at "<identifier>.html" in the Archive folder, the same name saveHtmlResponse and
     * saveAllHtmlResponse write.
     */
    public static File getAutoCachedArticleFile(Menu currentMenu) {
        File file;
        String baseFolder;
        String fileName;
        baseFolder = FileManager.getFolderOnExternalDirectory("Archive").getAbsolutePath();
        fileName = baseFolder + "/" + currentMenu.getIdentifier() + ".html";
        file = new File(fileName);
        return file;
    }

    /**
     * Points at the hashed image name in the Archive folder, the same name saveImageForOffline
     * downloads to.
     */
    public static File getAutoCachedImageFile(Menu currentMenu) {
        File file;
        String baseFolder;
        String fileName;
        baseFolder = FileManager.getFolderOnExternalDirectory("Archive").getAbsolutePath();

        fileName = baseFolder + "/" + getImageName(currentMenu.getImage());
        file = new File(fileName);
        return file;
    }

    /**
     * Returns the Archive folder itself as a File.
     */
    private static File getAutoCachedItemFile(Menu currentMenu) {
        File file;
        String baseFolder;
        baseFolder = FileManager.getFolderOnExternalDirectory("Archive").getAbsolutePath();
        file = new File(baseFolder);
        return file;
    }

    /**
     * Picks a target image width in pixels for a layout name. Some layouts use fixed widths, and
     * others use a share of the screen width. Example on a 1080 px wide screen: grid 432, carousel
     * 864, module 540. Any other layout name keeps the full screen width, and a null name throws,
     * which is why saveCoverImageForOffline checks for null first.
     */
    private static int getBestUrlWidthForTheme(String theme) {
        int widthToUse = getScreenWidth(MyApplication.getAppContext());
        switch (theme) {
            case "list":
                widthToUse = 150;
                break;
            case "bigcards":
                widthToUse = 335;
                break;
            case "cards":
                widthToUse = 384;
                break;
            case "coverList":
                widthToUse = getCoverNewWidth(MyApplication.getAppContext());
                break;
            case "grid":
                widthToUse = getScreenWidth(MyApplication.getAppContext()) * 40 / 100;
                break;
            case "fullTile":
            case "chooser":
            case "mosaic":
                widthToUse = getScreenWidth(MyApplication.getAppContext());
                break;
            case "carousel":
                widthToUse = getScreenWidth(MyApplication.getAppContext()) * 80 / 100;
                break;
            case "podcast":
                widthToUse = 236;
                break;
            case "edge":
                widthToUse = 414;
                break;
            case "module":
                widthToUse = getScreenWidth(MyApplication.getAppContext()) * 50 / 100;
                break;
        }

        return widthToUse;
    }

    /**
     * Returns the first plan flagged isDefault, otherwise the first element. A null or empty list
     * gives null.
     */
    public static Subscriptions getBestValue(ArrayList<Subscriptions> subscriptionsList) {
        if (subscriptionsList != null && !subscriptionsList.isEmpty()) {
            for (Subscriptions subscriptions : subscriptionsList) {
                if (subscriptions.isDefault()) {
                    return subscriptions;
                }
            }
            return subscriptionsList.get(0);
        }
        return null;
    }

    /**
     * Loads "<folder>/book.json" and parses every chapter of every section. The file is read with
     * a single read into a buffer sized by available(). A missing file or an I/O error gives null,
     * while malformed JSON still returns a partly filled Book from getJsonModel.
     */
    public static Book getBook(String folderPath) {


        File chapterList = new File(folderPath + "/book.json");
        if (chapterList.exists()) {
            try {
                FileInputStream stream = new FileInputStream(chapterList.getAbsoluteFile());

                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();

                return getJsonModel(new String(bytes, "UTF-8"));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same file handling as getBook, but parses only the first chapter of the first section.
     * isHpubAvailLocally uses it to find the first chapter's path.
     */
    public static Book getBookforSingle(String folderPath) {

        File chapterList = new File(folderPath + "/book.json");
        if (chapterList.exists()) {
            try {
                FileInputStream stream = new FileInputStream(chapterList.getAbsoluteFile());

                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();

                return getJsonModelforOneItem(new String(bytes, "UTF-8"));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns colorString if Color.parseColor accepts it (for example "#RRGGBB" or "#AARRGGBB").
     * Anything it rejects, including a failure on null, gives previousColorString instead.
     */
    public static String getColor(String colorString, String previousColorString) {
        try {
            Color.parseColor(colorString);
            return colorString;
        } catch (Exception exception) {
            return previousColorString;
        }
    }

    /**
     * The first entry whose type is set and is neither "ad" nor "header" decides the result: 0 if
     * its type is "menu", 1 otherwise. Example: [header, ad, article] gives 1. A null or empty
     * list, or one with only ads and headers, gives 0.
     */
    public static int getContentType(ArrayList<Menu> CurrentItemList) {
        if (CurrentItemList == null || CurrentItemList.size() == 0) {
            return 0;
        } else {

            for (Menu menu : CurrentItemList) {
                if (menu.getType() != null && (!menu.getType().equalsIgnoreCase("ad") && !menu.getType().equalsIgnoreCase("header"))) {
                    if (menu.getType().equalsIgnoreCase("menu"))
                        return 0;
                    else
                        return 1;
                }
            }
        }
        return 0;

    }

    /**
     * Returns 70% of the shorter screen side. Example: 1080x1920 gives 756. A null context gives
     * 0.
     */
    private static int getCoverNewWidth(Context context) {
        int result = 0;
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int height, width;
            height = metrics.heightPixels;
            width = metrics.widthPixels;
            if (height > width) {
                result = width * 70 / 100;
            } else {
                result = height * 70 / 100;
            }
        }
        return result;
    }

    /**
     * Turns a comma-separated cue-point list into seconds. Input without a comma gives an empty
     * list, even if it holds one valid value. "h:m:s" entries are summed, and plain numbers with a
     * decimal point are truncated. Example: "00:05:00,90.5" gives [300, 90].
     */
    public static ArrayList<Long> getCuePointsTimeListInSecond(String nonLinearVastCuePoints) {
        ArrayList<Long> cuePointsTimeList = new ArrayList<>();
        if (!isEmpty(nonLinearVastCuePoints)) {
            if (nonLinearVastCuePoints.contains(",")) {
                String[] cuePointsTimes = nonLinearVastCuePoints.split(",");
                for (String cuePointsTime : cuePointsTimes) {
                    long duration = 0;
                    if (cuePointsTime.contains(":")) {
                        String[] arrDate = cuePointsTime.split(":");
                        int len = arrDate.length;
                        if (len >= 1 && !arrDate[0].equals("00") && !arrDate[0].equals("0")) {
                            duration = Long.parseLong(arrDate[0].trim()) * 60 * 60;
                        }
                        if (len >= 2 && !arrDate[1].equals("00") && !arrDate[1].equals("0")) {
                            duration = duration + Long.parseLong(arrDate[1].trim()) * 60;
                        }
                        // In the colon form, fractional seconds are truncated by the int cast, so
                        // "1:00:30.9" adds 30 to 3600.
                        if (len == 3 && !arrDate[2].equals("00") && !arrDate[2].equals("0")) {
                            duration = duration + (int) Double.parseDouble(arrDate[2].trim());
                        }
                        cuePointsTimeList.add(duration);
                    } else {
                        // Integer entries are parsed without trimming, so a space after a comma
                        // makes Long.parseLong throw a NumberFormatException for the whole call.
                        long cuePoint = (cuePointsTime.contains(".") ? (int) Double.parseDouble(cuePointsTime.trim())
                                : Long.parseLong(cuePointsTime));
                        cuePointsTimeList.add(0L + cuePoint);
                    }
                }
            }
        }
        return cuePointsTimeList;
    }

    /**
     * Formats today as "MM/dd/yyyy" with the US locale. The same shape is written by
     * getNextValidationDate and read by getMilliSecondsYearFormat.
     */
    public static String getCurrentDate() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            return df.format(new Date());
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Formats the current device-local time as "yyyy-MM-dd HH:mm:ss" with the English locale, so
     * the digits stay ASCII whatever the device language.
     */
    public static String getCurrentDateTime() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return df.format(new Date());
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Truncates a timestamp to local midnight by formatting it as "yyyy-MM-dd" and parsing that
     * back. Example: a time of 15:40 local gives that same day at 00:00 local. A failed parse
     * gives 0.
     */
    public static long getDate(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        long msec = 0;
        try {
            msec = sdf.parse(sdf.format(date)).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msec;
    }

    /**
     * Reads "nextValidationDate" from the private "mPrintSub" preferences, which
     * storeDateForPrintSubValidation writes. Gives "" when the key is absent.
     */
    public static String getDateForPrintSubValidation(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("mPrintSub",
                Context.MODE_PRIVATE);
        String restoredText = prefs.getString("nextValidationDate", "");
        return restoredText != null ? restoredText : null;
    }

    /**
     * Formats the timestamp's local calendar date as "yyyy-MM-dd".
     */
    public static String getDateFromMillis(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String strDate = "";
        try {
            strDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Same as getDateFromMillis but in "MM/dd/yyyy".
     */
    public static String getDateFromMillisMDYFormat(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

        String strDate = "";
        try {
            strDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device zone and returns the day of the month (1–31). It
     * falls back to 1 when parsing fails.
     */
    public static int getDateOfWeekFromUTC(String strDate) {
        int day = 1;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            date = format.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            day = calendar.get(Calendar.DAY_OF_MONTH);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return day;
    }

    /**
     * Reads "dd/MM/yyyy" and returns the two-digit day of the month. Unparseable input gives "".
     */
    public static String getDateString(String inputDate) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date1 = sdf1.parse(inputDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd", Locale.US);
            String date = sdf2.format(date1);

            return date;
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Reads "dd/MM/yyyy" and returns the abbreviated US English weekday name. Unparseable input
     * gives "".
     */
    public static String getDayOfWeekFromDate(String inputDate) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date1 = sdf1.parse(inputDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEE", Locale.US);
            String day = sdf2.format(date1);
            return day;
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Returns the first letter of the full weekday name in the app's configured language, for a
     * "yyyy-MM-dd HH:mm:ss" value. Example: a Thursday in English gives "T". It gives "" when
     * parsing fails.
     */
    public static String getDayfWeekFromUTC(String strDate) {
        String language = GenericUtilsKt.getAppLanguage(PersistentManager.getSignatureInfo());
        Locale locale = Locale.forLanguageTag(language);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        Date date = null;
        String day = "";
        try {
            date = format.parse(strDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE", locale);
            day = sdf2.format(date);
            day = day.substring(0, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * Builds fourteen day entries for the programme guide. The first keeps the current time and
     * passes true for both flags. Each later entry is midnight of the following days, with false
     * for both flags.
     */
    public static List<HorizontalDateItem> getDaysForEPG() {
        List<HorizontalDateItem> list = new ArrayList<>();
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            for (int i = 0; i < 14; i++) {
                if (i == 0) {
                    list.add(new HorizontalDateItem(dateFormat.format(calendar.getTime()), true, true));
                } else {
                    // The calendar was already moved forward one day at the end of the previous
                    // pass. Zeroing the hour, minute and second here turns each later entry into
                    // the start of its day.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    list.add(new HorizontalDateItem(dateFormat.format(calendar.getTime()), false, false));
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps everything before the first '=' and puts value after it, so any other parameters after
     * it are dropped. Example: "a?id=5&x=1" with "9" gives "a?id=9". A URL with no '=' gets "="
     * plus value appended, and an empty URL gives "".
     */
    public static String getDeeplinkUrl(String url, String value) {
        if (TextUtils.isEmpty(url)) return "";
        String prefix = url.split("=")[0];
        return prefix + "=" + value;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel by adding 0.5 before truncating.
     * Example: 100 dp at density 2.625 gives 263.
     */
    public static int getDimension(Activity context, int widthInDp) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        int widthInPixel = (int) (widthInDp * scale + 0.5f);

        return widthInPixel;
    }

    /**
     * A null activity gives a DisplayMetrics with every field left at its default of zero rather
     * than throwing.
     */
    public static DisplayMetrics getDisplayMetrics(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (!AppUtils.isEmpty(context))
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Resources.getDrawable(int) is used below API 21, and Context.getDrawable from 21 on.
     */
    private static Drawable getDrawable(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version < 21) {
            return context.getResources().getDrawable(id);
        }
        return context.getDrawable(id);
    }

    /**
     * Converts "h:m:s" or a plain whole number to total seconds. The seconds part counts only when
     * hours and minutes are both "0" or "00". Example: "01:30:00" gives 5400, "00:00:45" gives 45,
     * and "01:00:45" gives 3600. A number with decimals throws a NumberFormatException.
     */
    public static Long getDuration(String duration) {
        Long totalDuration = 0L;
        if (!isEmpty(duration)) {
            if (duration.contains(":")) {
                String[] arrDate = duration.split(":");
                int len = arrDate.length;
                if (len >= 1 && !arrDate[0].equals("00") && !arrDate[0].equals("0")) {
                    totalDuration = Long.parseLong(arrDate[0]) * 60 * 60;
                }
                if (len >= 2 && !arrDate[1].equals("00") && !arrDate[1].equals("0")) {
                    totalDuration += Long.parseLong(arrDate[1]) * 60;
                }
                if (len == 3 && (arrDate[0].equals("00") || arrDate[0].equals("0")) && (arrDate[1].equals("00") || arrDate[1].equals("0")) && !arrDate[2].equals("00") && !arrDate[2].equals("0")) {
                    totalDuration += Long.parseLong(arrDate[2]);
                }
            } else {
                totalDuration = Long.parseLong(duration);
            }
        }
        return totalDuration;
    }

    /**
     * Maps a count to a billing-period label using bands that are multiples of 28–31. Example:
     * 84–93 is 3×28 to 3×31 and gives the quarterly label, 30 gives monthly, and 365 gives annual.
     * Only 7 exactly gives weekly, and anything outside the bands gives "".
     */
    public static String getDuration(int number) {
        String duration = "";
        if (number >= 336 && number <= 372) {
            duration = MyApplication.getAppContext().getString(R.string.text_annual);
        } else if (number >= 168 && number <= 186) {
            duration = MyApplication.getAppContext().getString(R.string.text_half_yearly);
        } else if (number >= 84 && number <= 93) {
            duration = MyApplication.getAppContext().getString(R.string.text_quarterly);
        } else if (number >= 56 && number <= 62) {
            duration = MyApplication.getAppContext().getString(R.string.text_bi_monthly);
        } else if (number >= 28 && number <= 31) {
            duration = MyApplication.getAppContext().getString(R.string.text_monthly);
        } else if (number == 7) {
            duration = MyApplication.getAppContext().getString(R.string.text_weekly);
        }
        return duration;

    }

    /**
     * Integer-divides by 30 before matching, so 30–59 gives monthly, 90–119 quarterly, 180–209
     * half year and 360–389 annual. Example: 365 / 30 = 12 gives annual. Other values give "".
     */
    public static String getDurationStringForMembership(int number) {
        String durationString = "";
        number = number / 30;
        if (number == 1) {
            durationString = MyApplication.getAppContext().getString(R.string.text_monthly);
        } else if (number == 3) {
            durationString = MyApplication.getAppContext().getString(R.string.text_quarterly);
        } else if (number == 6) {
            durationString = MyApplication.getAppContext().getString(R.string.text_half_year);
        } else if (number == 12) {
            durationString = MyApplication.getAppContext().getString(R.string.text_annual);
        }

        return durationString;

    }

    /**
     * Same /30 banding as getDurationStringForMembership, but any value outside the four bands
     * keeps the week label instead of "".
     */
    public static String getDurationStringForSubscriptionDuration(int number) {
        String durationString = MyApplication.getAppContext().getString(R.string.text_week);
        number = number / 30;
        if (number == 1) {
            durationString = MyApplication.getAppContext().getString(R.string.text_slash_month);
        } else if (number == 3) {
            durationString = MyApplication.getAppContext().getString(R.string.text_slash_three_month);
        } else if (number == 6) {
            durationString = MyApplication.getAppContext().getString(R.string.text_slash_six_month);
        } else if (number == 12) {
            durationString = MyApplication.getAppContext().getString(R.string.text_year);
        }
        return durationString;

    }

    /**
     * Returns the upper-cased first letter of the weekday name in the device's default locale for
     * a "yyyy-MM-dd HH:mm:ss" value. It gives "" when parsing fails.
     */
    public static String getEPGDateFromUTC(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String day = "";
        try {
            date = format.parse(strDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
            day = sdf2.format(date);
            day = day.substring(0, 1).toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Formats today as, for example, "Mar 05, 2024"-style text in the "MMM dd, yyyy" pattern with
     * the US locale.
     */
    public static String getEPGVerticalFormattedDate() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            return df.format(new Date());
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" into "EEEE, MMM dd" in the app language and lets
     * GenericUtilsKt.capitalizeEPGDate adjust the case. Any failure gives "".
     */
    public static String getEPGVerticalFormattedDate(String strDate) {
        try {
            String language = GenericUtilsKt.getAppLanguage(PersistentManager.getSignatureInfo());
            Locale locale = Locale.forLanguageTag(language);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            SimpleDateFormat df1 = new SimpleDateFormat("EEEE, MMM dd", locale);
            Date date1 = df.parse(strDate);
            return GenericUtilsKt.capitalizeEPGDate(df1.format(date1), locale);
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Chooses locked items to unlock for a subscription reference time and merges their
     * identifiers into the persisted comma-separated unlock string. A future date gives null and
     * changes nothing. If any item's cover date is on or after date, nothing new is chosen, but
     * the stored string is still rewritten unchanged.
     */
    private static List<String> getFeedNearestToDuration(List<Menu> myMenuList, long date) {
        List<String> identifierList = new ArrayList<>();
        long currDate = Calendar.getInstance().getTimeInMillis();
        if (date > currDate) {
            return null;
        }
        boolean isCollectionHaveData = false;
        for (Menu menu :
                myMenuList) {
            if (getMilliSeconds(menu.getCoverDate()) >= date) {
                isCollectionHaveData = true;
            }
        }
        if (!isCollectionHaveData) {
            long coverDate = 0;
            int index = 0;
            Menu oldMenu = null;
            // The walk keeps the previous item and its cover date. Each item whose cover date
            // equals the previous one adds the previous identifier, and the first change of cover
            // date adds the previous identifier and stops. Example: with cover dates [D1, D1, D2],
            // the result is the first two identifiers. With [D1, D2], it is only the first.
            for (Menu menu :
                    myMenuList) {
                index++;
                long coverDate1 = getMilliSeconds(menu.getCoverDate());
                if (coverDate1 < date) {
                    if (coverDate > 0 && coverDate != coverDate1) {
                        identifierList.add(oldMenu.getIdentifier());
                        break;
                    } else if (coverDate == coverDate1) {
                        identifierList.add(oldMenu.getIdentifier());
                        // When the run of equal cover dates reaches the end of the list, the last
                        // item is added as well, because no later change of date will add it.
                        if (myMenuList.size() == index) {
                            identifierList.add(menu.getIdentifier());
                        }
                    }
                    coverDate = coverDate1;
                    oldMenu = menu;
                }
            }
        }

        String identifier = PersistentManager.getNearestUnlockFeedIdentifiers();
        // Only identifiers not already found as substrings of the stored string are appended, each
        // preceded by a comma.
        for (String s : identifierList) {
            if (!identifier.contains(s))
                identifier += "," + s;
        }
        Log.e("UnlockedFeedItems", "getFeedNearestToDuration: " + identifier);
        PersistentManager.setNearestUnlockFeedIdentifiers(identifier);
        return identifierList;
    }

    /**
     * Returns the Archive path for a downloaded resource, named after the URL's last segment. The
     * "offline-default.css" file is prefixed with the item's identifier, for example
     * "42-offline-default.css", so each article keeps its own copy, while other resources share
     * the plain segment name.
     */
    private static String getFileName(String url, Menu currentItem) {
        String file, baseFolder;
        baseFolder = getArticleDirectory();
        String[] fileUrl = url.split("/");
        String fileName = fileUrl[fileUrl.length - 1];
        if (isFileNameContainCssExtension(url)) {
            file = baseFolder + File.separator + currentItem.getIdentifier() + "-" + fileName;
        } else {
            file = baseFolder + File.separator + fileName;
        }
        return file;
    }

    /**
     * Same fallback rule as getAdFrequency: no cached feed or a stored -1 gives 5, and any other
     * value passes through.
     */
    private static int getFirstAdIndex() {
        if (CachingManager.getAppFeed() != null) {
            int index = CachingManager.getAppFeed().getFirstAdIndex();
            if (index == -1)
                return 5;
            else
                return index;
        }
        return 5;
    }

    /**
     * Returns the URL's last path segment. String.split drops trailing empty strings, so "a/b/"
     * gives "b", and an empty URL gives "".
     */
    public static String getFontNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String[] urlStrings = url.split("/");
        return urlStrings[urlStrings.length - 1];
    }

    /**
     * Exactly 7 gives "1 " plus the weeks label. Otherwise the value is divided by 30, and a
     * result of 1, 2 or 3 gives that many months with the matching label. Example: 60–89 gives "2
     * " plus months, and any other value gives "".
     */
    public static String getFreeTrialPeriod(int number) {
        String durationString = "";
        if (number == 7) {
            durationString = "1 " + MyApplication.getAppContext().getString(R.string.kISWeeks);
        } else {
            number = number / 30;
            if (number == 1) {
                durationString = "1 " + MyApplication.getAppContext().getString(R.string.kISMonth);
            } else if (number == 2) {
                durationString = "2 " + MyApplication.getAppContext().getString(R.string.kISMonths);
            } else if (number == 3) {
                durationString = "3 " + MyApplication.getAppContext().getString(R.string.kISMonths);
            }
        }
        return durationString;
    }

    /**
     * Same 7-or-divide-by-30 rule as getFreeTrialPeriod, but returns one of the prebuilt
     * free-trial sentences. Values that match nothing give "".
     */
    public static String getFreeTrialText(int number) {
        String freeTrialText = "";
        if (number == 7) {
            freeTrialText = MyApplication.getAppContext().getString(R.string.text_week_free_trial);
        } else {
            number = number / 30;
            if (number == 1) {
                freeTrialText = MyApplication.getAppContext().getString(R.string.text_month_free_trial);
            } else if (number == 2) {
                freeTrialText = MyApplication.getAppContext().getString(R.string.text_two_month_free_trial);
            } else if (number == 3) {
                freeTrialText = MyApplication.getAppContext().getString(R.string.text_three_month_free_trial);
            }
        }
        return freeTrialText;

    }

    /**
     * Returns the activity's full display width in pixels.
     */
    public static int getFullTileColumnWidth(int columns, Activity activity) {
        DisplayMetrics displayMetrics = getDisplayMetrics(activity);
        int width = displayMetrics.widthPixels;
        return width;

    }

    /**
     * Returns {width, height}, defaulting to {750, 1000}. The first menu with a non-zero height
     * supplies its own size. If that size is wider than 1.2:1 it is replaced by {600, 500}.
     * Example: 1600x900 (ratio 1.78) gives {600, 500}, and 900x1200 (ratio 0.75) is kept.
     */
    public static int[] getGridHeightWidth(ArrayList<Menu> cardsList) {
        int[] widthHeight = {750, 1000};
        if (!isEmpty(cardsList)) {
            for (Menu menu : cardsList) {
                if (menu.getHeight() != 0) {
                    widthHeight[0] = menu.getWidth();
                    widthHeight[1] = menu.getHeight();
                    float ratio = (float) widthHeight[0] / widthHeight[1];
                    if (ratio > 1.2) {
                        widthHeight[0] = 600;
                        widthHeight[1] = 500;
                    }
                    break;
                }
            }
        }
        return widthHeight;
    }

    /**
     * Returns {width, height}, not the reverse. A zero side is replaced by 750x1000, and the size
     * is then scaled down to fit a 1000x1000 box without ever scaling up. Example: 2000x1500 uses
     * ratio min(1, 0.5, 0.667) = 0.5 and gives {1000, 750}.
     */
    public static int[] getHeightAndWidth(int width, int height) {
        if (width == 0 || height == 0) {
            width = 750;
            height = 1000;
        }
        int[] heightAndWidth = new int[2];
        float maxWidth = 1000;
        float maxHeight = 1000;
        float ratio = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        heightAndWidth[0] = Math.round((float) width * ratio);
        heightAndWidth[1] = Math.round((float) height * ratio);
        return heightAndWidth;
    }

    /**
     * Reads the default display's height through the activity's WindowManager, so the activity
     * must not be null.
     */
    public static int getHeightOfDevice(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Full Archive path for an image, using the same hashed name as getImageName.
     */
    private static String getImageFileName(String imageUrl) {
        String fileName = getArticleDirectory() + File.separator + getImageName(imageUrl);
        return fileName;
    }

    /**
     * Names an image by its URL's String.hashCode plus ".jpg", so the same URL always maps to the
     * same file. Negative hashes give names like "-12345.jpg", and distinct URLs with equal hashes
     * share a file. A null URL gives null.
     */
    private static String getImageName(String url) {

        try {
            int hash = url.hashCode();
            String fileName = hash + ".jpg";
            return fileName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Interleaves one shared DfpAd placeholder into the menu list. itemCtr counts the content
     * entries (not header or ad) added so far. An ad goes in before the next entry when itemCtr
     * has reached firstAdIndex and is a multiple of the frequency past it. Example: first index 2,
     * frequency 3, eight articles give A1 A2 AD A3 A4 A5 AD A6 A7 A8. No ad is added after the
     * last entry.
     */
    public static ArrayList<ItemNAd> getItemNAdList(ArrayList<Menu> menuList) {
        ArrayList<ItemNAd> list = new ArrayList<>();
        DfpAd dfpAd = new DfpAd();
        boolean insertAd = false;
        int itemCtr = 0;
        int firstAdIndex = getFirstAdIndex();
        // A configured first index of 0 is treated as 1, so the list never starts with an ad.
        if (firstAdIndex == 0) {
            firstAdIndex = 1;
        }
        int i = 0;
        while (i < menuList.size()) {
            // getAdFrequency is used as a modulus here, so a feed frequency of 0 disables ads.
            if (itemCtr >= firstAdIndex && getAdFrequency() != 0 && (itemCtr - firstAdIndex) % getAdFrequency() == 0) {
                // insertAd is cleared only after a content entry. A header or ad that follows the
                // inserted placeholder therefore cannot trigger a second ad at the same count. The
                // continue adds the ad without advancing i.
                if (!insertAd) {
                    insertAd = true;
                    list.add(dfpAd);
                    continue;
                }
            }
            list.add(menuList.get(i));
            if (!"header".equalsIgnoreCase(menuList.get(i).getType()) && !"ad".equalsIgnoreCase(menuList.get(i).getType())) {
                itemCtr++;
                insertAd = false;
            }
            i++;
        }

        return list;
    }

    /**
     * Parses book.json: a top-level "title", and a "contents" array of sections, each with
     * "metadata" (id, section) and its own "contents" of chapters (url, title, preview). All
     * chapters are flattened into one list in file order. Each chapter shares its section's
     * MetaData and gets the sub-metadata "<sectionId>-<index>", so the second chapter of section
     * "s1" is "s1-1".
     */
    private static Book getJsonModel(String json) {

        Book book = new Book();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray and getJSONObject throw when a key is missing. The catch below then
            // returns the Book with only what was filled in before the error.
            JSONArray jsonArray = jsonObject.getJSONArray("contents");

            book.setTitle(jsonObject.optString("title"));

            List<Chapter> chaptersList;
            int jArrSize = jsonArray.length();
            JSONObject jOb;
            MetaData mData;
            List<Content> contents;
            Content content;
            chaptersList = new ArrayList();
            for (int i = 0; i < jArrSize; i++) {
                jOb = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = jOb.getJSONArray("contents");
                mData = new MetaData();
                JSONObject object = jOb.getJSONObject("metadata");
                mData.setIdentifier(object.optString("id"));
                mData.setSection(object.optString("section"));

                contents = new ArrayList<>();
                for (int s = 0; s < jsonArray1.length(); s++) {
                    Chapter chapter = new Chapter();
                    content = new Content();
                    JSONObject obj = (JSONObject) jsonArray1.get(s);
                    chapter.setUrl(obj.optString("url"));
                    chapter.setTitle(obj.optString("title"));
                    chapter.setPreview(obj.optString("preview"));
                    chapter.setMetadata(mData);
                    chapter.setSubMetaData(mData.getIdentifier() + "-" + s);
                    chaptersList.add(chapter);
                    contents.add(content);
                }
                // The Book receives the same growing list after every section, so the final list
                // holds the chapters of all sections.
                book.setChapters(chaptersList);
            }
            return book;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return book;
    }

    /**
     * Reads only the first section's first chapter. Unlike getJsonModel, it takes the metadata
     * from the chapter object itself rather than from the section.
     */
    private static Book getJsonModelforOneItem(String json) {

        Book book = new Book();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("contents");
            book.setTitle(jsonObject.optString("title"));

            List<Chapter> chaptersList;
            int jArrSize = jsonArray.length();
            JSONObject jOb;
            MetaData mData;
            Content content;
            chaptersList = new ArrayList();

            for (int i = 0; i < 1; i++) {
                jOb = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = jOb.getJSONArray("contents");
                Chapter chapter = new Chapter();
                for (int s = 0; s < 1; s++) {
                    content = new Content();
                    JSONObject obj = (JSONObject) jsonArray1.get(s);
                    content.setUrl(obj.optString("url"));
                    chapter.setTitle(obj.optString("title"));
                    chapter.setPreview(obj.optString("preview"));
                    mData = new MetaData();
                    JSONObject object = obj.getJSONObject("metadata");
                    mData.setIdentifier(object.optString("id"));
                    mData.setSection(object.optString("section"));

                    chapter.setMetadata(mData);
                    chapter.setUrl(obj.optString("url"));
                    chaptersList.add(chapter);

                }
                book.setChapters(chaptersList);
            }
            return book;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return book;
    }

    /**
     * Downloads one resource asynchronously and writes its text body to the Archive path from
     * getFileName. Network failures, empty responses and write errors leave no file and report
     * nothing.
     */
    private static void getJsonResponse(Menu currentItem, String fileUrl) {

        Call<ResponseBody> call = MazConnectAPIClient.getRequest().getJsonResponse(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isEmpty(response) && !isEmpty(response.body())) {
                    try {
                        String file = getFileName(fileUrl, currentItem);
                        String contentMessage = response.body().string();
                        FileManager.writeSavedFile(file, contentMessage, currentItem.getIdentifier());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Reads "<identifier>url" from the private "LastViewed" preferences. Gives null when the key
     * is absent.
     */
    public static String getLastViewedUrl(Activity activity, String identifier) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("LastViewed", Context.MODE_PRIVATE);
        String lastViewedUrl = sharedPreferences.getString(identifier + "url", null);
        return lastViewedUrl;
    }


    /**
     * This method used to remove ad from list.
     */
    public static ArrayList<Menu> getListWithoutAd(ArrayList<Menu> currentItemList) {
        // Entries whose type is null are dropped along with ads. A null or empty input gives an
        // empty list, never null.
        ArrayList<Menu> menuList = new ArrayList<>();
        if (currentItemList != null && !currentItemList.isEmpty()) {
            for (Menu menu : currentItemList) {
                if (menu.getType() != null && (!menu.getType().equalsIgnoreCase("ad"))) {
                    menuList.add(menu);
                }
            }
        }
        return menuList;
    }

    /**
     * Keeps entries that are neither "ad" nor "extra". The list must be non-null and every type
     * set, since getType() is compared directly.
     */
    public static ArrayList<Menu> getListWithoutExtraType(ArrayList<Menu> currentItemList) {
        ArrayList<Menu> menuList = new ArrayList<>();

        for (Menu menu : currentItemList) {
            if (!menu.getType().equalsIgnoreCase("ad") && !menu.getType().equalsIgnoreCase("extra"))
                menuList.add(menu);
        }

        return menuList;
    }

    /**
     * Builds one LoginPlaceHolder per row of AppConfig.kSubscriberLoginPlaceHolders. Each keeps
     * all of the row's strings as values and uses the first string, parsed as an integer, as its
     * login type. A null or empty config gives null. A non-numeric first cell throws a
     * NumberFormatException.
     */
    public static ArrayList<LoginPlaceHolder> getLoginType() {
        ArrayList<LoginPlaceHolder> loginPlaceHolderArrayList = new ArrayList<>();
        String[][] kSubscriberLoginPlaceHolders = AppConfig.kSubscriberLoginPlaceHolders;
        if (kSubscriberLoginPlaceHolders != null && kSubscriberLoginPlaceHolders.length > 0) {
            for (int i = 0; i < kSubscriberLoginPlaceHolders.length; i++) {
                LoginPlaceHolder loginPlaceHolder = new LoginPlaceHolder();
                ArrayList<String> arrayList = new ArrayList<>();
                for (int j = 0; j < kSubscriberLoginPlaceHolders[i].length; j++) {
                    arrayList.add(kSubscriberLoginPlaceHolders[i][j]);
                    // The type is set again on every inner pass but always from column 0, so it
                    // stays the same. An empty row leaves the type unset.
                    loginPlaceHolder.setLoginType(Integer.valueOf(kSubscriberLoginPlaceHolders[i][0]));
                }
                loginPlaceHolder.setValues(arrayList);
                loginPlaceHolderArrayList.add(loginPlaceHolder);
            }
        } else {
            return null;
        }
        return loginPlaceHolderArrayList;
    }


    /**
     * Parses "yyyy-MM-dd" as local midnight in milliseconds. Null or unparseable input gives 0,
     * which getFeedNearestToDuration treats as "no previous cover date".
     */
    public static long getMilliSeconds(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        long msec = 0;
        try {
            msec = sdf.parse(strDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msec;
    }

    /**
     * Same as getMilliSeconds for "MM/dd/yyyy", the shape written by getCurrentDate and
     * getNextValidationDate.
     */
    public static long getMilliSecondsYearFormat(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

        long msec = 0;
        try {
            msec = sdf.parse(strDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msec;
    }

    /**
     * Applies getItemNAdList's ad spacing to modules, inserting one shared ModuleDfpAd. A module
     * counts toward the spacing only when it has stories and its first story is not of type "ad".
     * Modules without stories never move the counter, so an ad cannot follow them directly.
     */
    public static ArrayList<ModuleAd> getModuleAdList(ArrayList<ModuleResponseModel> moduleResponseModelList) {
        ArrayList<ModuleAd> list = new ArrayList<>();
        int firstAdIndex = getFirstAdIndex();
        if (firstAdIndex == 0) {
            firstAdIndex = 1;
        }
        if (moduleResponseModelList != null && !moduleResponseModelList.isEmpty()) {
            ModuleDfpAd dfpAd = new ModuleDfpAd();
            boolean insertAd = false;
            int itemCtr = 0;
            int i = 0;
            while (i < moduleResponseModelList.size()) {
                if (itemCtr >= firstAdIndex && getAdFrequency() != 0 && (itemCtr - firstAdIndex) % getAdFrequency() == 0) {
                    if (!insertAd) {
                        insertAd = true;
                        list.add(dfpAd);
                        continue;
                    }
                }
                list.add(moduleResponseModelList.get(i));
                if (moduleResponseModelList.get(i).getStories() != null && !moduleResponseModelList.get(i).getStories().isEmpty()) {
                    if (!moduleResponseModelList.get(i).getStories().get(0).getType().equalsIgnoreCase("ad")) {
                        itemCtr++;
                        insertAd = false;
                    }
                }
                i++;
            }
        }

        return list;
    }

    /**
     * Returns today plus AppConfig.MINIMUM_DAYS_TO_VERIFY_LOGIN days as "MM/dd/yyyy". The constant
     * is parsed outside the try, so a non-numeric value throws instead of returning "".
     */
    public static String getNextValidationDate() {
        int days = Integer.parseInt(AppConfig.MINIMUM_DAYS_TO_VERIFY_LOGIN);
        try {
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return df.format(calendar.getTime());
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Returns the content menus from the whole list, leaving out DFP ads, headers and deeplinks,
     * plus how many such entries come before index i. That count maps position i in the mixed list
     * to its position in the menu list. Example: [header, A, ad, B] with i = 3 gives [A, B] and a
     * count of 2, so B sits at 3 − 2 = 1.
     */
    public static NoHeaderMenuList getNoHeaderList(ArrayList<ItemNAd> itemNAdList, int i) {
        ArrayList<Menu> menuList = new ArrayList<>();
        int noOfHeaderIten = 0;
        for (int j = 0; j < i; j++) {
            if (itemNAdList.get(j).isDfpAd() || ((Menu) itemNAdList.get(j)).getType().equalsIgnoreCase("header") || ((Menu) itemNAdList.get(j)).getType().equalsIgnoreCase("deeplink")) {
                noOfHeaderIten++;
            } else {
                menuList.add((Menu) itemNAdList.get(j));
            }
        }
        for (int j = i; j < itemNAdList.size(); j++) {
            if (!itemNAdList.get(j).isDfpAd() && !((Menu) itemNAdList.get(j)).getType().equalsIgnoreCase("header") && !((Menu) itemNAdList.get(j)).getType().equalsIgnoreCase("deeplink")) {
                menuList.add((Menu) itemNAdList.get(j));
            }
        }
        return new NoHeaderMenuList(menuList, null, noOfHeaderIten);
    }

    /**
     * Returns the first non-DFP entry whose identifier matches case-insensitively, or -1 for a
     * null or empty list or no match. Every non-DFP entry is cast to Menu.
     */
    public static int getPositionByIdentifierForItemNAd(ArrayList<ItemNAd> itemNAdList, String identifier) {
        if (itemNAdList != null && itemNAdList.size() != 0) {
            for (int i = 0; i < itemNAdList.size(); i++) {
                if (!itemNAdList.get(i).isDfpAd() && identifier.equalsIgnoreCase((((Menu) itemNAdList.get(i)).getIdentifier()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same lookup as getPositionByIdentifierForItemNAd, over a Menu list.
     */
    public static int getPositionByIdentifierForMenus(ArrayList<Menu> itemNAdList, String identifier) {
        if (itemNAdList != null && itemNAdList.size() != 0) {
            for (int i = 0; i < itemNAdList.size(); i++) {
                if (!itemNAdList.get(i).isDfpAd() && identifier.equalsIgnoreCase((((Menu) itemNAdList.get(i)).getIdentifier()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A null context falls back to 360 px.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = null;
        if (!isEmpty(context)) {
            metrics = context.getResources().getDisplayMetrics();
        }
        int screenWidth = (metrics != null) ? metrics.widthPixels : 360;
        return screenWidth;
    }

    /**
     * Same as getScreenWidth but falls back to 1080 px for PDF layout.
     */
    public static int getScreenWidthPDF(Context context) {
        DisplayMetrics metrics = null;
        if (!isEmpty(context)) {
            metrics = context.getResources().getDisplayMetrics();
        }
        int screenWidth = (metrics != null) ? metrics.widthPixels : 1080;
        return screenWidth;
    }

    /**
     * Needs a cached feed. A video ad frequency of 0 falls back to 5, and any other value is
     * returned unchanged.
     */
    public static int getSpotXAdInterval() {
        int videoAdFrequency = CachingManager.getAppFeed().getVideoAdFrequency();
        if (videoAdFrequency != 0) {
            return videoAdFrequency;
        }
        return 5;
    }

    /**
     * Fetches the user's subscriptions with the stored BConnect key and id. The first active one
     * marks the preference as having an active subscription and resets
     * AppConstants.isSubscritpionPurchasedChecked. Responses reach the user only through
     * showToast, except that an error text of "" or the literal "null" is shown as the
     * no-subscription message.
     */
    public static void getSub(final Activity context, final AddSubscriptionModel addSubscriptionModel) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final BConnectPreference bConnectPreference = BConnectPreference.get();
        String userKey = bConnectPreference.getUserKey();
        String userId = bConnectPreference.getUserId();
        BConnectAPIRequest request = BConnectAPIClient.getRequest();
        Call<List<SubscriptionResponseModel>> call = request.getUserSubscriptions(userKey, userId, true, true, "BW");
        BConnectAPICallback callback = new BConnectAPICallback<List<SubscriptionResponseModel>>(context) {
            @Override
            public void onSuccess(List<SubscriptionResponseModel> o) {
                Log.d("Success", "onSuccess() called with: o = [" + o + "]");
                if (addSubscriptionModel != null)
                    showToast("Request: " + addSubscriptionModel.toString() + " Response: " + o.toString());
                else
                    showToast("Response: " + o.toString());
                for (int i = 0; i < o.size(); i++) {
                    if (o.get(i).isActive()) {
                        AppConstants.isSubscritpionPurchasedChecked = false;
                        bConnectPreference.setIsActiveSub(true);
                        break;
                    }
                }

            }

            @Override
            public void onError(String errors) {
                Log.d("Error", "onError() called with: errors = [" + errors + "]");
                if (TextUtils.isEmpty(errors) || errors.equalsIgnoreCase("null")) {
                    showToast(context.getString(R.string.text_no_subscription_available));
                } else {
                    showToast(errors);
                }
            }
        };

        call.enqueue(callback);
    }

    public static String getSubscriptionFreeTrialText(int number) {
        String freeTrialText = "";
        if (number == 7) {
            freeTrialText = MyApplication.getAppContext().getString(R.string.text_week_free_trial);
        } else {
            number = number / 30; // days to months
            if (number == 1) {
                freeTrialText = MyApplication.getAppContext().getString(R.string.text_month_free_trial);
            } else if (number == 2) {
                freeTrialText = MyApplication.getAppContext().getString(R.string.text_two_month_free_trial);
            } else if (number == 3) {
                freeTrialText = MyApplication.getAppContext().getString(R.string.text_three_month_free_trial);
            }
        }
        return freeTrialText;

    }

    /**
     * Returns the first plan whose IAP identifier matches iapIdentifier case-insensitively. Plans
     * without an IAP or with an empty identifier are skipped. No match, or a null or empty list,
     * gives null.
     */
    public static Subscriptions getSubscritpionOnTheBasisOfIdentifier(ArrayList<Subscriptions> subscriptionsList, String iapIdentifier) {
        if (subscriptionsList != null && !subscriptionsList.isEmpty()) {
            for (Subscriptions subscriptions : subscriptionsList) {
                if (subscriptions.getIap() != null && !TextUtils.isEmpty(subscriptions.getIap().getIdentifier())) {
                    if (subscriptions.getIap().getIdentifier().equalsIgnoreCase(iapIdentifier)) {
                        return subscriptions;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Converts text to seconds. In timeline mode, "h:m:s" is summed with fractional seconds
     * truncated, so "1:02:03.7" gives 3723. Otherwise, text with a space or colon goes through
     * convertDate and gives epoch seconds, so "14:30" becomes today 14:30 local in seconds since
     * the epoch. Plain numbers are taken as seconds, truncated if decimal. Empty input gives 0.
     */
    public static Long getTimeInSeconds(String strDate, boolean isTimeLine) {
        Long duration = 0L;

        if (!isEmpty(strDate)) {
            if (isTimeLine && strDate.contains(":")) {
                String[] arrDate = strDate.split(":");

                int len = arrDate.length;

                if (len >= 1)
                    duration = Long.parseLong(arrDate[0]) * 60 * 60;
                if (len >= 2)
                    duration += Long.parseLong(arrDate[1]) * 60;
                if (len >= 3) {
                    if (arrDate[2].contains(".")) {
                        duration += (int) (Double.parseDouble(arrDate[2]));
                    } else {
                        duration += Long.parseLong(arrDate[2]);
                    }
                }

            } else {
                if (strDate.contains(" ") || strDate.contains(":")) {
                    // convertDate is called twice. A null from the first call skips the second, so
                    // unparseable text keeps the value 0.
                    if (convertDate(strDate) != null) {
                        duration = convertDate(strDate).getTime() / 1000;
                    }
                } else {
                    if (strDate.contains(".")) {
                        duration = (long) (int) Double.parseDouble(strDate);
                    } else {
                        duration = Long.parseLong(strDate);
                    }
                }
            }
        }

        return duration;
    }

    /**
     * Builds guide header labels in slots of AppConfig.EPG_HEADER_TIME minutes, starting at
     * today's midnight and spanning AppConstants.EPG_TIMELINE_HRS hours. The first streamInterval
     * hours' worth of slots are left out. Example: 30-minute slots over 48 hours give 96 slots,
     * and a streamInterval of 2 drops the first 4, so the list starts at "02:00 AM".
     */
    public static ArrayList<String> getTimeLine(int streamInterval) {
        Date date = new Date(System.currentTimeMillis());
        date.setMinutes(0);
        int day = date.getDate();
        ArrayList<String> timeLineList = new ArrayList<>();
        int per30MinuteIntervalHour = AppConstants.EPG_TIMELINE_HRS * 60 / AppConfig.EPG_HEADER_TIME;
        int interval = streamInterval * 60 / AppConfig.EPG_HEADER_TIME;
        int mins = 0;
        for (int i = 0; i < per30MinuteIntervalHour; i++) {
            if (i != 0) {
                mins += AppConfig.EPG_HEADER_TIME;
            }
            int hrs = mins / 60;
            int min = mins % 60;
            // Past hour 23, the day is moved forward by whole days and the hour wraps. Example:
            // hour 25 gives tomorrow at 01:00.
            if (hrs > 23) {
                date.setDate(day + hrs / 24);
                hrs = hrs % 24;
            }
            date.setHours(hrs);
            date.setMinutes(min);
            String localTime;
            // Midnight labels also carry the month and day, marking where the timeline crosses
            // into a new day.
            if (hrs == 0 && min == 0) {
                localTime = new SimpleDateFormat("MMM dd, hh:mm aa").format(date);
            } else {
                localTime = new SimpleDateFormat("hh:mm aa").format(date);
            }
            if (i >= interval) {
                timeLineList.add(localTime);
            }
        }

        return timeLineList;
    }

    /**
     * Returns the timestamp's local year as four digits.
     */
    public static String getYearFromMillis(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

        String strDate = "";
        try {
            strDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Asks for confirmation before clearing the cache. The title differs for the Tvod app. OK logs
     * the analytics event and runs ClearAutoCache on the activity. Cancel only closes the dialog.
     */
    public static void handleClearCache(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(AppConstants.isTvodApp() ? R.string.kConfirm : R.string.txt_clearcache)
                .setMessage(R.string.kClearCachePopUpMessage)
                .setPositiveButton(activity.getString(R.string.kOk), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        GoogleAnalyaticHandler.logEventToGA("Settings", "Delete Cache", "Delete Cache", "");
                        ClearAutoCache autoCache = new ClearAutoCache(activity, true);
                        autoCache.execute();
                    }
                })
                .setNegativeButton(activity.getString(R.string.kCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    public static boolean hasPrintSubscription() {
        if (CachingManager.getSubscriberTypeMetaData() != null && CachingManager.getSubscriberTypeMetaData().getLoginTypeNames() != null && !CachingManager.getSubscriberTypeMetaData().getLoginTypeNames().isEmpty() && CachingManager.getSubscriberTypeMetaData().getLoginTypes() != null && !CachingManager.getSubscriberTypeMetaData().getLoginTypes().isEmpty()) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Looks up search availability for the cached feed through CachingManager, which receives null
     * when no feed is loaded.
     */
    public static boolean hasSearch() {
        Feed appFeed = CachingManager.getAppFeed();
        return CachingManager.hasSearch((appFeed));
    }

    /**
     * A null bar is ignored, so it is harmless to call before addProgressBar has run.
     */
    public static void hideProgressBar(ProgressBar pbInitial) {
        if (pbInitial != null) {
            pbInitial.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Compares the package of the top activity in the first running task with the app's own
     * package, and returns true when they differ. An empty task list gives false.
     */
    public static boolean isApplicationSentToBackground() {

        ActivityManager manager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(MyApplication.getInstance().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the orientation from the application context's current configuration.
     */
    public static boolean isDeviceInPortraitView() {
        return MyApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Java picks among the isEmpty overloads by static type. A String, collection or map held in
     * an Object variable reaches this version and is checked only for null.
     */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean isEmpty(String text) {
        return (text == null || text.trim().length() == 0);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Applies only to items the PurchaseHelper reports as locked, and purchaseHelper must be
     * non-null when currMenu is. A timed allowance of 0 counts as expired at once. Otherwise the
     * stored unlock state decides: "Expired" and "Locked" are true, while a number of remaining
     * milliseconds, "" or "0" is false.
     */
    public static boolean isExpired(Menu currMenu, PurchaseHelper purchaseHelper) {
        String readFrom;
        if (currMenu != null && purchaseHelper.isLocked(currMenu)) {

            if (currMenu.getMenuAccess() != null && currMenu.getMenuAccess().getTimed() == 0)
                return true;

            readFrom = PersistentManager.getFeedUnLockedTime(currMenu.getIdentifier());

            return (readFrom.equals("Expired") || readFrom.equals("Locked"));
        }
        return false;
    }

    /**
     * Checks only the URL's last path segment for "offline-default.css". getFileName uses this to
     * give each article its own copy of that stylesheet.
     */
    public static boolean isFileNameContainCssExtension(String url) {
        String[] fileUrl = url.split("/");
        String fileName = fileUrl[fileUrl.length - 1];
        if (TextUtils.isEmpty(fileName))
            return false;
        return fileName.contains("offline-default.css");
    }

    /**
     * True when the first entry's type is anything other than "menu", meaning the list holds
     * content items rather than submenus. A null or empty list, or a null first entry, gives
     * false.
     */
    public static boolean isFlatteningCase(ArrayList<Menu> mCurrentItemList) {
        if (mCurrentItemList != null && mCurrentItemList.size() > 0 && mCurrentItemList.get(0) != null) {
            if (mCurrentItemList.get(0) instanceof Menu) {
                return !(mCurrentItemList.get(0).getType().equalsIgnoreCase("menu"));
            } else if (mCurrentItemList.get(0) instanceof Item) {
                return !(((Item) mCurrentItemList.get(0)).getType().equalsIgnoreCase("menu"));
            }
        }
        return false;
    }

    /**
     * No cached feed means no forced login.
     */
    public static boolean isForcedLoginBeforePurchase() {
        Feed appFeed = CachingManager.getAppFeed();
        return appFeed != null && appFeed.isForcedLoginBeforePurchase();
    }

    /**
     * Looks for the parent issue's book folder under "Hpubs/<parent identifier>". It is true only
     * when book.json parses to at least one chapter and that first chapter's file exists in the
     * folder.
     */
    public static boolean isHpubAvailLocally(String identifier) {
        Menu articleMenu = AppFeedManager.getParent(identifier);
        boolean isHpub = false;
        if (articleMenu != null) {
            String path = FileManager.getFolderOnExternalDirectory("Hpubs/" + articleMenu.getIdentifier()).getAbsolutePath();
            Book book = AppUtils.getBookforSingle(path);
            if (book != null && book.getChapters() != null && !book.getChapters().isEmpty()) {

                String filePath = book.getChapters().get(0).getUrl();
                File mHpubFile = new File(path + "/" + filePath);
                if (mHpubFile.exists()) {
                    isHpub = true;
                }
            }
        }
        return isHpub;

    }

    /**
     * Starts from true and becomes false only when the check succeeds and finds no connected
     * active network. A failed check therefore reports the network as available.
     */
    public static boolean isInternetAvailableOnDevice() {
        boolean isInternetAvail = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                isInternetAvail = false;
            }
        } catch (Exception ignore) {
        }
        return isInternetAvail;
    }

    /**
     * Decides whether an audio or video item has a local copy. The extension is taken from the
     * content URL after its last '.', with any query string removed for video, so
     * ".../clip.mp4?t=1" gives "mp4". Video files are looked for as ".Videos/<download id>.<ext>".
     * Types other than "audio" and "vid", a null item and a null URL all give false.
     */
    public static boolean isItemAvailableOffline(Menu currentItem) {

        String type;
        boolean isItemDownloaded = false;
        if (!isEmpty(currentItem)) {
            type = currentItem.getType();
            if ("audio".equalsIgnoreCase(type) && !isEmpty(currentItem.getContentUrl())) {
                String fileUrl = currentItem.getContentUrl();
                int urlLen = fileUrl.lastIndexOf(".");
                String AudioFormat = fileUrl.substring(urlLen + 1);
                // The audio path is "Audios/<identifier>.<ext>" under the external directory.
                File audioFile = FileManager.getFileOnExternalDirectory("Audios" + File.separator + currentItem.getIdentifier() + "." + AudioFormat);
                if (audioFile != null) {
                    isItemDownloaded = true;
                }
            } else if ("vid".equalsIgnoreCase(type) && !isEmpty(currentItem.getContentUrl())) {
                String fileUrl = currentItem.getContentUrl();
                int urlLen = fileUrl.lastIndexOf(".");
                String VideoFormat = fileUrl.substring(urlLen + 1);
                if (!isEmpty(VideoFormat) && VideoFormat.contains("?")) {
                    String[] split = VideoFormat.split("\\?");
                    VideoFormat = split[0];
                }
                String identifier = GenericUtilsKt.getDownloadedID(currentItem);
                if (AppConstants.isTvodApp() && AppFeedManager.downloadStateMap.containsKey(identifier)) {
                    // 1004: download completed
                    if (AppFeedManager.downloadStateMap.get(identifier) != 1004) {
                        return false;
                    }
                    // For the Tvod app, a download tracked in downloadStateMap is checked with a
                    // fixed "mp4" extension whatever the content URL says.
                    VideoFormat = "mp4";
                }
                boolean isVideoFileAvail = FileManager.checkIfFolderExistsOnExternalDirectory(".Videos" + File.separator + identifier + "." + VideoFormat);
                if (isVideoFileAvail) {
                    isItemDownloaded = true;
                }
            }
        }
        return isItemDownloaded;
    }

    /**
     * Reads a boolean stored under the bare identifier in "LastViewed". The URL lives beside it
     * under "<identifier>url".
     */
    public static boolean isLastView(Activity activity, String identifier) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("LastViewed", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(identifier, false);
    }

    /**
     * True only when a feed is cached and its non-VMAP ad break frequency is above zero.
     */
    public static boolean isNonVmapAdBreakFrequency() {
        if (CachingManager.getAppFeed() != null && !isEmpty(CachingManager.getAppFeed().getNonVmapAdBreakFrequency()) && CachingManager.getAppFeed().getNonVmapAdBreakFrequency() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when a feed is cached and its non-VMAP cue point flag is set.
     */
    public static boolean isNonVmapCuePointKey() {
        if (CachingManager.getAppFeed() != null && !isEmpty(CachingManager.getAppFeed().isNonVmapCuePointKey()) && CachingManager.getAppFeed().isNonVmapCuePointKey()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Requires the user not to have authenticated yet, user sync to be on, and the app check in
     * AppConstants to pass.
     */
    public static Boolean isOpenLoginPage() {
        return (!AppConstants.isBloomberg() && !PersistentManager.isUserAuthenticationDone() && isUserSyncOn());
    }

    /**
     * No cached feed means no single sign-on.
     */
    public static boolean isSingleSignOn() {
        if (CachingManager.getAppFeed() == null) {
            return false;
        } else {
            return CachingManager.getAppFeed().isSingleSignOn();
        }
    }

    /**
     * Relies on the is_tab_or_mobile dimension resource, which a resource qualifier is expected to
     * override on tablets. A value of 0 or a null context counts as a phone.
     */
    public static boolean isSmartPhone(Context context) {
        boolean result = false;
        if (context == null) {
            result = true;
        } else {
            if (context.getResources().getDimension(R.dimen.is_tab_or_mobile) == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Only a positive timed allowance counts as timed access. A null item or null access gives
     * false.
     */
    public static boolean isTimeAccess(Menu currentItem) {
        if (currentItem != null && currentItem.getMenuAccess() != null && currentItem.getMenuAccess().getTimed() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isTvodUserLoggedIn() {

        if (AppConstants.isTvodApp() && PersistentManager.isUserAuthenticationDone()) {
            return true;
        }

        return false;
    }

    /**
     * The Tvod app always counts as user-sync on, whether or not a feed is cached.
     */
    public static boolean isUserSyncOn() {
        return (CachingManager.getAppFeed() != null && CachingManager.getAppFeed().isUserSync()) || AppConstants.isTvodApp();
    }

    /**
     * Does nothing unless user sync is on. Otherwise opens LoginActivity with the extras below,
     * for a result with request code 10003 (the same code launchRegisterActivity uses), and slides
     * it up.
     */
    public static void launchLoginActivity(Activity activity, boolean isCommingFromSaveFragment, boolean isLogin) {
        if (isUserSyncOn()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirstSave", true);
            bundle.putBoolean("keyIsLogin", isLogin);
            bundle.putBoolean("is_comimg_from_save_fragment", isCommingFromSaveFragment);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 10003);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    /**
     * Same launch as launchLoginActivity but flagged "isRegistrationLoginWall". Note the mapping:
     * isRegister goes into "keyIsLogin" and isFbLogin into "is_comimg_from_save_fragment".
     */
    public static void launchRegisterActivity(Activity context, boolean isFbLogin, boolean isRegister) {
        if (isUserSyncOn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRegistrationLoginWall", true);
            bundle.putBoolean("keyIsLogin", isRegister);
            bundle.putBoolean("is_comimg_from_save_fragment", isFbLogin);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, 10003);
            context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    /**
     * Sends a registration-complete event whose registration-method parameter is loginType,
     * through the app's logger.
     */
    private static void logFBLoginEvent(String loginType) {
        final String FB_EVENT_COMPLETE_REGISTRATION = "fb_mobile_complete_registration";
        final String FB_PARAM_REGISTRATION_METHOD = "fb_registration_method";
        Bundle param = new Bundle();
        param.putString(FB_PARAM_REGISTRATION_METHOD, loginType);
        logFbEvent(FB_EVENT_COMPLETE_REGISTRATION, param);
    }

    private static void logFbEvent(String event, Bundle param) {
        MyApplication.getInstance().getAppLoggerInstance().logEvent(event, param);
    }

    /**
     * Hides the navigation and status bars through system UI flags. showStatusBar clears them
     * again.
     */
    public static void makeFullScreenActivity(Activity activity) {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Needs a cached feed, because there is no null check.
     */
    public static int nonVmapAdBreakFrequency() {
        return CachingManager.getAppFeed().getNonVmapAdBreakFrequency() * 60; // Converted nonVmapAdBreakFrequency in seconds, here getNonVmapAdBreakFrequency() return time is in minute
    }

    public static void openIntentForURL(Activity activity, String urlPath) {
        Uri uri = Uri.parse(urlPath);
        if (!urlPath.startsWith("http://") && !urlPath.startsWith("https://")) {
            uri = Uri.parse("http://" + urlPath);
        }

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        if (!AppUtils.isEmpty(launchBrowser.resolveActivity(activity.getPackageManager()))) {
            activity.startActivity(launchBrowser);
        }
    }

    /**
     * Reformats "yyyy-MM-dd" as "MM/dd/yyyy". Unparseable input gives null rather than "".
     */
    public static String parseDateToMMddyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "MM/dd/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Points each image reference in the HTML at its local hashed file name, replacing every
     * occurrence. '&' is turned into "&amp;" first so the URL matches its escaped form in the HTML
     * source.
     */
    private static String parseHtmlPage(SaveHtmlResponseContainer response) {
        String htmlContent = response.getHtml();
        ArrayList<String> imageUrlList = response.getImages();
        if (imageUrlList != null && !imageUrlList.isEmpty()) {
            for (String imageUrl :
                    imageUrlList) {
                String imageName = getImageName(imageUrl);
                String imgUrl = imageUrl.replace("&", "&amp;");
                // The reference is replaced by the bare hashed file name. This resolves only
                // because the HTML file and its images are both written in the Archive folder.
                htmlContent = replaceUrlExtension(htmlContent, imgUrl, imageName);
            }
        }
        return htmlContent;
    }

    /**
     * Builds a new Gson for each call and maps the JSON onto the given class.
     */
    public static <T> T parseJson(String json, Class<T> listClass) {
        Gson gson = new Gson();
        return gson.fromJson(json, listClass);
    }

    /**
     * Divides by density and truncates. Example: 300 px at density 2.625 gives 114.
     */
    public static int pixelsToDp(Context context, int pixels) {

        return (int) (pixels / context.getResources().getDisplayMetrics().density);

    }

    /**
     * Needs a cached feed. Ads play only while AppConstants.showAd is on and the feed has either
     * an Android video-ad setting or a non-empty SpotX id.
     */
    public static boolean playAd() {
        String spotxId = CachingManager.getAppFeed().getSpotxId();
        VideoAds videoAds = CachingManager.getAppFeed().getVideoAds();
        if (videoAds != null && !isEmpty((videoAds.getAndroid())) && AppConstants.showAd) {
            return true;
        } else {
            if (spotxId != null && spotxId.length() > 0 && AppConstants.showAd) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Splits a URL into its path segments and, for "item" URLs, its query. The split regex breaks
     * on '/' only when the previous character is neither ':' nor '/', so "<scheme>://<host>" stays
     * one segment, and that first segment is always dropped. Example:
     * "<scheme>://<host>/sec/item?id=7" gives [sec, item, 7, id].
     */
    public static ArrayList<String> prepareCustomUrlList(String currentItemUrl) {
        ArrayList<String> urlList = new ArrayList<String>();
        String[] url = currentItemUrl.split("(?<![\\:\\/])\\/");
        String itemString = url[url.length - 1];
        for (int i = 0; i < url.length; i++) {
            if (currentItemUrl.contains("item")) {
                if (i != 0 && i != (url.length - 1))
                    urlList.add(url[i]);
            } else {
                if (i != 0)
                    urlList.add(url[i]);
            }

        }
        // Any URL containing "item" must have a '?' and a key=value pair in its last segment, or
        // the array indexing throws. When the value holds '&', only the text before it is kept, so
        // "id=7&x=1" still gives 7 and then id.
        if (currentItemUrl.contains("item")) {
            String[] urlParams = itemString.split("\\?");
            urlList.add(urlParams[0]);
            String[] paramList = urlParams[1].split("=");
            if (paramList[1].contains("&")) {
                String[] temps = paramList[1].split("&");
                urlList.add(temps[0]);
                urlList.add(paramList[0]);
            } else {
                urlList.add(paramList[1]);
                urlList.add(paramList[0]);
            }
        }
        return urlList;
    }

    /**
     * Collects every locked, non-special menu in AppFeedManager.myMap that has a cover date,
     * sorted with ListComparator. The loop walks a copy of the key set, so later changes to the
     * map's keys do not disturb the walk.
     */
    public static ArrayList<Menu> prepareLockedItemList() {
        HashMap<String, Menu> menuHashMap = AppFeedManager.myMap;
        ArrayList<Menu> menuArrayList = new ArrayList<>();
        for (String key : new CopyOnWriteArrayList<String>(menuHashMap.keySet())) {
            Menu menu = menuHashMap.get(key);
            if (menu.isLocked() && !menu.isSpecial() && menu.getCoverDate() != null) {
                menuArrayList.add(menu);
            }
        }
        Collections.sort(menuArrayList, new ListComparator());
        return menuArrayList;
    }

    /**
     * Groups content into mosaic rows. A content item is shown full (1) when it opens a new group
     * or is the last entry. Otherwise it is paired (2) with the next entry that is not a DFP ad,
     * "ad" or "extra". After a pair, the next content item is full again, so rows alternate full,
     * pair, full. Example: [A, B, C, D, E] gives A full, B|C pair, D full, E full. A null list
     * gives null.
     */
    public static ArrayList<MosaicArticleModel> prepareModel(ArrayList<ItemNAd> currentItemList) {
        ArrayList<MosaicArticleModel> list = new ArrayList<>();
        if (currentItemList == null)
            return null;

        int filterLimit = currentItemList.size();
        boolean firstElement = true;

        // view types: 1 full, 2 pair, 6 ad/extra item, 7 dfp ad, 8 header
        for (int i = 0; i < filterLimit; ) {
            MosaicArticleModel mosaicArticleModel = new MosaicArticleModel();
            mosaicArticleModel.setPosition(i);
            if (currentItemList.get(i).isDfpAd()) {
                mosaicArticleModel.setArticle1(currentItemList.get(i));
                mosaicArticleModel.setViewType(7);
                list.add(mosaicArticleModel);
                i++;
            } else {
                Menu menu = (Menu) currentItemList.get(i);
                if ("ad".equalsIgnoreCase(menu.getType()) || "header".equalsIgnoreCase(menu.getType()) || "extra".equalsIgnoreCase(menu.getType())) {
                    // Headers become view type 8, while "ad" and "extra" entries become type 6.
                    // Neither affects the full/pair alternation.
                    if (!"ad".equalsIgnoreCase(menu.getType()) && !"extra".equalsIgnoreCase(menu.getType())) {
                        if ("header".equalsIgnoreCase(menu.getType())) {
                            mosaicArticleModel.setArticle1(currentItemList.get(i));
                            mosaicArticleModel.setViewType(8);
                            list.add(mosaicArticleModel);
                        }
                    } else {
                        mosaicArticleModel.setArticle1(currentItemList.get(i));
                        mosaicArticleModel.setViewType(6);
                        list.add(mosaicArticleModel);
                    }
                    i++;
                    continue;
                }
                if (firstElement) {
                    firstElement = false;
                    mosaicArticleModel.setArticle1(currentItemList.get(i));
                    mosaicArticleModel.setViewType(1);
                    list.add(mosaicArticleModel);
                    i++;
                } else if (i != filterLimit - 1) {
                    mosaicArticleModel.setArticle1(currentItemList.get(i));
                    boolean haveCurrentArticle = true;
                    int counter = 1, skipCounter = 2;
                    while (haveCurrentArticle) {
                        if ((i + counter) < currentItemList.size()) {
                            if (!currentItemList.get(i + counter).isDfpAd() && !((Menu) currentItemList.get(i + counter)).getType().equalsIgnoreCase("ad") && !((Menu) currentItemList.get(i + counter)).getType().equalsIgnoreCase("extra")) {
                                mosaicArticleModel.setArticle2(currentItemList.get(i + counter));
                                mosaicArticleModel.setViewType(2);
                                mosaicArticleModel.setSecondPosition(i + counter);
                                // i jumps past the partner. Any ad or extra entries skipped while
                                // searching for it are not emitted as rows of their own.
                                i = i + skipCounter;
                                list.add(mosaicArticleModel);
                                haveCurrentArticle = false;
                                firstElement = true;
                            } else {
                                counter++;
                                skipCounter++;
                            }
                        } else {
                            // No partner remains, so the item is shown full, with the second
                            // position set to its own index.
                            mosaicArticleModel.setSecondPosition(i);
                            mosaicArticleModel.setViewType(1);
                            list.add(mosaicArticleModel);
                            i++;
                            haveCurrentArticle = false;
                        }
                    }

                } else {
                    mosaicArticleModel.setArticle1(currentItemList.get(i));
                    mosaicArticleModel.setViewType(1);
                    list.add(mosaicArticleModel);
                    i++;
                }
            }
        }
        return list;
    }

    /**
     * Removes the Menu by equals and its identifier by value from the two saved lists, then
     * persists even when the lists were empty.
     */
    public static void removeSaveitem(Menu menu) {
        if (CachingManager.getSaveItemList() != null && !CachingManager.getSaveItemList().isEmpty()) {
            CachingManager.getSaveItemList().remove(menu);
            CachingManager.getSaveList().remove(menu.getIdentifier());
        }
        PersistentManager.saveItems(ApplicationCache.getInstance().getSaveItemList());
    }

    /**
     * String.replace swaps every occurrence, not just the first. savedArticleForOffline relies on
     * this to turn ".html" into ".json" across the whole URL.
     */
    private static String replaceUrlExtension(String htmlContent, String imgUrl, String imageName) {
        return htmlContent.replace(imgUrl, imageName);

    }

    /**
     * Reloads the saved progress and URL maps by replacing AppFeedManager's references. The state
     * map is cleared and refilled in place, so existing holders of that map see the restored
     * values.
     */
    public static void retrieveDownloadStateAndProgress() {

        AppFeedManager.progressMap = PersistentManager.getDownloadProgressMap();
        AppFeedManager.downloadURLMap = PersistentManager.getDownloadURLsMap();
        AppFeedManager.downloadStateMap.clear();
        HashMap<String, Integer> downloadStateMap = PersistentManager.getDownloadStateMap();
        for (Map.Entry<String, Integer> entry : downloadStateMap.entrySet()) {
            // downloads left running (1002) are restored as 1003
            if (entry.getValue() == 1002) {
                entry.setValue(1003);
            }
            AppFeedManager.downloadStateMap.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Saves an article for offline reading. Only the first two resource URLs are fetched. The
     * HTML, with its image references rewritten, is written as "<identifier>.html", and each image
     * is downloaded to the Archive folder under its hashed name. The resource downloads are
     * asynchronous and may finish after the HTML is written.
     */
    public static void saveAllHtmlResponse(Menu currentMenu, SaveHtmlResponseContainer currentRelatedArticleItem) {

        ArrayList<String> resourceList = currentRelatedArticleItem.getResources();

        if (resourceList != null) {
            if (resourceList.size() >= 1)
                AppUtils.getJsonResponse(currentMenu, resourceList.get(0));
            if (resourceList.size() >= 2)
                AppUtils.getJsonResponse(currentMenu, resourceList.get(1));
        }

        ArrayList<String> imageListUrl = currentRelatedArticleItem.getImages();
        String file = getArticleDirectory() + File.separator + currentMenu.getIdentifier() + ".html";

        String contentMessage = parseHtmlPage(currentRelatedArticleItem);

        FileManager.writeSavedFile(file, contentMessage, currentMenu.getIdentifier());
        if (imageListUrl != null && !imageListUrl.isEmpty()) {
            for (String imageUrl : imageListUrl) {
                String imageName = getImageName(imageUrl);
                ApiManager.downloadAndSaveSponsorImage(imageUrl, imageName, getArticleDirectory());
            }
        }
    }

    /**
     * Adds a parent's child menus to the saved lists, leaving out "ad" and "header" entries,
     * without persisting them. When lists already exist, the parent identifier is added to the
     * identifier list, the first child not yet saved goes to the top of the item list, and the
     * rest are appended. When no list exists yet, fresh lists are built that also leave out "pdf"
     * and "apdf" items, and the parent identifier is not added.
     */
    public static void saveAllItems(Menu currentItem) {
        ArrayList<Menu> myMenuList = AppFeedManager.getMenus(currentItem.getIdentifier());
        if (CachingManager.getSaveItemList() != null && !CachingManager.getSaveItemList().isEmpty()) {
            boolean isTop = true;
            CachingManager.getSaveList().add(currentItem.getIdentifier());
            for (Menu menu : myMenuList) {
                if (!menu.getType().equalsIgnoreCase("ad") && !menu.getType().equalsIgnoreCase("header")) {
                    if (!CachingManager.getSaveList().contains(menu.getIdentifier())) {
                        if (isTop) {
                            CachingManager.getSaveItemList().add(0, menu);
                            isTop = false;
                        } else {
                            CachingManager.getSaveItemList().add(menu);
                        }
                        CachingManager.getSaveList().add(menu.getIdentifier());
                    }
                }
            }
        } else {
            ArrayList<Menu> mySaveItemList = new ArrayList<>();
            ArrayList<String> mySaveList = new ArrayList<>();
            for (Menu menu : myMenuList) {
                if (!"ad".equalsIgnoreCase(menu.getType()) && !"header".equalsIgnoreCase(menu.getType())) {
                    if (!"pdf".equalsIgnoreCase(menu.getType()) && !"apdf".equalsIgnoreCase(menu.getType())) {
                        mySaveItemList.add(menu);
                        mySaveList.add(menu.getIdentifier());
                    }
                }
            }
            CachingManager.setSaveItemList(mySaveItemList);
            CachingManager.setSaveList(mySaveList);
        }
    }

    /**
     * Chooses a width from the child's layout, falling back to the screen width when it has none.
     * ImageCoverHandler then picks the matching size of the parent's cover image, which is cached
     * through Glide.
     */
    public static void saveCoverImageForOffline(final Menu currentParentItem, final Menu currentItem) {
        int width = getScreenWidth(MyApplication.getAppContext()), widthToUse;
        if (currentItem.getLayout() != null)
            widthToUse = getBestUrlWidthForTheme(currentItem.getLayout());
        else
            widthToUse = width;
        String path = ImageCoverHandler.getBestImageUrl(currentParentItem.getSizes(), widthToUse, currentParentItem.getImage());

        cacheCoverImage(currentParentItem.getImage(), path);
    }

    /**
     * Writes both maps to PersistentManager. retrieveDownloadStateAndProgress reads them back.
     */
    public static void saveDownloadStateAndProgress(HashMap<String, Integer> progressMap, HashMap<String, Integer> downloadMap) {
        PersistentManager.setDownloadProgressMap(progressMap);
        PersistentManager.setDownloadStateMap(downloadMap);
    }

    /**
     * Like saveAllHtmlResponse, but fetches every resource URL. It passes each image's full
     * Archive path as the name with an empty directory, which points at the same file that
     * saveAllHtmlResponse's separate name and directory do.
     */
    public static void saveHtmlResponse(final Menu currentItem, SaveHtmlResponseContainer response) {
        final ArrayList<String> fileUrlList = response.getResources();
        for (int i = 0; i < fileUrlList.size(); i++) {
            String fileUrl = fileUrlList.get(i);
            getJsonResponse(currentItem, fileUrl);
        }

        ArrayList<String> imageListUrl = response.getImages();
        String file = getArticleDirectory() + File.separator + currentItem.getIdentifier() + ".html";

        String contentMessage = parseHtmlPage(response);

        FileManager.writeSavedFile(file, contentMessage, currentItem.getIdentifier());
        if (imageListUrl != null && !imageListUrl.isEmpty()) {
            for (String imageUrl : imageListUrl) {
                String imageName = getImageFileName(imageUrl);
                ApiManager.downloadAndSaveSponsorImage(imageUrl, imageName, "");
            }
        }
    }

    /**
     * Downloads the item's cover image to the Archive folder under its hashed name, which is the
     * file getAutoCachedImageFile returns.
     */
    public static void saveImageForOffline(Menu currentItem) {
        String imageUrl = currentItem.getImage();
        String imageName = getImageName(imageUrl);
        String path = getArticleDirectory();
        ApiManager.downloadAndSaveSponsorImage(imageUrl, imageName, path);
    }

    /**
     * Calls doInBackground directly, so the saving work for every child runs on the calling
     * thread.
     */
    public static void savedAllArticleForOffline(Menu currentParentItem) {
        ArrayList<Menu> myMenus = AppFeedManager.getMenus(currentParentItem.getIdentifier());
        if (myMenus != null && !myMenus.isEmpty()) {
            new SaveOfflineApiResult(myMenus, false).doInBackground();
        }
    }

    /**
     * Requests the JSON version of the article, with every ".html" in its content URL changed to
     * ".json", and passes a non-null response to SaveOffline. doInBackground is called directly in
     * the callback, so it runs on the callback's thread. Errors and a null content URL save
     * nothing.
     */
    public static void savedArticleForOffline(final Menu currentItem, final boolean isSingleArticle) {
        String jsonFileUrl = currentItem.getContentUrl();
        if (jsonFileUrl != null) {
            jsonFileUrl = replaceUrlExtension(jsonFileUrl, ".html", ".json");
            Call<SaveHtmlResponseContainer> call = MazConnectAPIClient.getRequest().getHtmlResponse(jsonFileUrl);
            MazConnectAPICallback<SaveHtmlResponseContainer> callback = new MazConnectAPICallback<SaveHtmlResponseContainer>() {

                @Override
                public void onSuccess(SaveHtmlResponseContainer response) {
                    if (!isEmpty(response)) {
                        new SaveOffline(isSingleArticle, currentItem, response).doInBackground();
                    }
                }

                @Override
                public void onError(String errors) {
                }
            };

            call.enqueue(callback);

        }
    }

    /**
     * Gives the view a pressed color: the feed's CTA background color with the alpha byte 0x90.
     * The normal state keeps the plain color. Example: "#3366CC" presses as "#903366CC", and an
     * eight-digit "#FF3366CC" has its own alpha replaced, also giving "#903366CC". Anything
     * shorter than seven characters falls back to black.
     */
    public static void setCTAColorForTap(TextView btnViewDetail) {
        if (CachingManager.getAppFeed() != null && CachingManager.getAppFeed().getCtaModel() != null) {
            CtaModel ctaModel = CachingManager.getAppFeed().getCtaModel();
            String colorText = "#000000";
            if (ctaModel != null && ctaModel.getBgColor() != null) {
                colorText = ctaModel.getBgColor();
            }
            if (colorText.length() < 7) {
                colorText = "#000000";
            }
            String[] color = colorText.split("#");
            String alphaPressColorValue = "";
            if (color[1].length() > 6) {
                alphaPressColorValue = "#90" + color[1].substring(2);
            } else {
                alphaPressColorValue = "#90" + color[1];
            }
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{-android.R.attr.state_pressed},  // not pressed
            };
            int[] colors = new int[]{Color.parseColor(alphaPressColorValue), Color.parseColor(colorText)};
            ColorStateList colorList = new ColorStateList(states, colors);
            btnViewDetail.setTextColor(colorList);
        }
    }

    /**
     * Same pressed/normal scheme as setCTAColorForTap, using the unified login button text color
     * and the lighter alpha 0x55.
     */
    public static void setColorForBBTap(TextView btnContinue) {
        LoginUiMetaData loginUiMetaData = CachingManager.getLoginUiMetaData();
        String colorText = "#000000";
        if (loginUiMetaData != null && loginUiMetaData.getUnifiedLoginColor() != null && loginUiMetaData.getUnifiedLoginColor().getTxtButtonColor() != null) {
            colorText = loginUiMetaData.getUnifiedLoginColor().getTxtButtonColor();
        }
        if (colorText.length() < 7) {
            colorText = "#000000";
        }
        String[] color = colorText.split("#");
        String alphaPressColorValue = "";
        if (color[1].length() > 6) {
            alphaPressColorValue = "#55" + color[1].substring(2);
        } else {
            alphaPressColorValue = "#55" + color[1];
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{-android.R.attr.state_pressed},  // not pressed
        };
        int[] colors = new int[]{Color.parseColor(alphaPressColorValue), Color.parseColor(colorText)};
        ColorStateList colorList = new ColorStateList(states, colors);
        btnContinue.setTextColor(colorList);
    }

    /**
     * Same scheme as setColorForBBTap, using the purchase label color from the new-subscription
     * settings.
     */
    public static void setColorForTap(TextView btnContinue) {
        LoginUiMetaData loginUiMetaData = CachingManager.getLoginUiMetaData();
        String colorText = "#000000";
        if (loginUiMetaData != null && loginUiMetaData.getNewSub() != null &&
                loginUiMetaData.getNewSub().getColors() != null && loginUiMetaData.getNewSub().getColors().getPurLabelColor() != null) {
            colorText = loginUiMetaData.getNewSub().getColors().getPurLabelColor();
        }
        if (colorText.length() < 7) {
            colorText = "#000000";
        }
        String[] color = colorText.split("#");
        String alphaPressColorValue = "";
        if (color[1].length() > 6) {
            alphaPressColorValue = "#55" + color[1].substring(2);
        } else {
            alphaPressColorValue = "#55" + color[1];
        }
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{-android.R.attr.state_pressed},  // not pressed
        };
        int[] colors = new int[]{Color.parseColor(alphaPressColorValue), Color.parseColor(colorText)};
        ColorStateList colorList = new ColorStateList(states, colors);
        btnContinue.setTextColor(colorList);
    }

    /**
     * Set the cursor color for an edit text programmatically.
     */
    @SuppressLint("NewApi")
    public static void setCursorColor(EditText editText, int color) {
        Object editor = editText;
        try {
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            // Loads the drawable named by TextView's private cursor resource id and tints it
            // SRC_IN with the given color. Any reflection or lookup failure is swallowed, leaving
            // the cursor unchanged.
            Drawable drawable = getDrawable(editText.getContext(), mCursorDrawableRes);
            if (drawable == null) {
                return;
            }
            GenericUtilsKt.setColorFilterForDrawable(drawable, color, Mode.SRC_IN);
            Class<?> clazz;
            // Below API 16 the cursor drawables are looked up on TextView. From 16 on they are
            // read from the object in TextView's private mEditor field.
            if (Build.VERSION.SDK_INT < 16) {
                clazz = TextView.class;
            } else {
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                editor = fEditor.get(editText);
                clazz = editor.getClass();
            }
            // The same tinted drawable fills both slots of the two-element cursor drawable array.
            Drawable[] arrowDrawable = new Drawable[2];
            arrowDrawable[0] = drawable;
            arrowDrawable[1] = drawable;
            Field fCursorDrawable =
                    clazz.getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, arrowDrawable);
        } catch (Exception ignore) {
        }
    }

    /**
     * Uses the feed's primary color, or the default color when no feed is cached, and then lets
     * ColorUtils adjust the status bar for a light theme.
     */
    public static void setStatusBarColor(Activity activity) {
        Feed appFeed = CachingManager.getAppFeed();
        if (appFeed != null) {
            activity.getWindow().setStatusBarColor(CachingManager.getPrimaryColor(appFeed, activity));
        } else {
            activity.getWindow().setStatusBarColor(CachingManager.getMazDefaultColor(activity));
        }
        ColorUtils.changeStatusBarToLightTheme(activity);
    }

    /**
     * Colors the toolbar with the same rule as the status bar and then applies setStatusBarColor.
     */
    public static void setToolBarAndStatusBarColor(Toolbar toolbar, Activity activity) {
        Feed appFeed = CachingManager.getAppFeed();
        if (appFeed != null) {
            toolbar.setBackgroundColor(CachingManager.getPrimaryColor(appFeed, activity));
        } else {
            toolbar.setBackgroundColor(CachingManager.getMazDefaultColor(activity));
        }
        AppUtils.setStatusBarColor(activity);

    }

    /**
     * Returns true at the first "vid" or "live" entry. When the first entry's parent uses the
     * "videoGrid" or "hero" layout, each entry's child menus are also searched for video. A null
     * or empty list gives false.
     */
    public static boolean showChromeCastButton(ArrayList<Menu> currentItemList) {
        if (currentItemList != null && !currentItemList.isEmpty()) {
            boolean isVideoAvailable = false;
            Menu parent = AppFeedManager.getParent(currentItemList.get(0).getIdentifier());
            for (Menu menu :
                    currentItemList) {
                if (menu != null && ("vid".equalsIgnoreCase(menu.getType()) || "live".equalsIgnoreCase(menu.getType()))) {
                    return true;
                }
                if (parent != null && ("videoGrid".equalsIgnoreCase(parent.getLayout()) || "hero".equalsIgnoreCase(parent.getLayout()))) {
                    ArrayList<Menu> articleMenuList = AppFeedManager.getMenus(menu.getIdentifier());
                    if (!isEmpty(articleMenuList)) {
                        for (Menu m :
                                articleMenuList) {
                            if ("vid".equalsIgnoreCase(m.getType()) || "live".equalsIgnoreCase(m.getType())) {
                                isVideoAvailable = true;
                                break;
                            }
                        }
                    }
                }
            }
            return isVideoAvailable;

        }
        return false;
    }

    /**
     * Shows and advances the timed free-access counter, using the state stored per identifier. ""
     * or "0" starts access: the allowance in milliseconds is stored and shown as whole minutes, or
     * "Locked" is stored when there is no allowance. "Expired" shows the expired message, and
     * "Locked" hides the view. Any other value is read as the remaining milliseconds.
     */
    public static void showCounterForLockedFeed(Menu currentItem, TextView counterTextView, Context context) {
        String readFrom = PersistentManager.getFeedUnLockedTime(currentItem.getIdentifier());

        MenuAccess menuAccess = currentItem.getMenuAccess();

        if (readFrom.equals("") || readFrom.equals("0")) {
            if (menuAccess != null) {
                long milliseconds = menuAccess.getTimed() * 1000;
                if (milliseconds > 0) {
                    PersistentManager.setFeedUnLockedTime(currentItem.getIdentifier(), String.valueOf(milliseconds));
                    // "%d : %d" with a split on ':' keeps only the minutes. Example: 300 s becomes
                    // 300000 ms, the text "5 : 0", and the leading part "5 ", which is placed
                    // between the two message strings.
                    String time = AppUtils.convertSecondsToMinutes(milliseconds, "%d : %d");
                    counterTextView.setVisibility(View.VISIBLE);
                    if (milliseconds == 60000L) {
                        counterTextView.setText(context.getString(R.string.text_you_have) + time.split(":")[0] + context.getString(R.string.text_minute_of_free_access));
                    } else {
                        counterTextView.setText(context.getString(R.string.text_you_have) + time.split(":")[0] + context.getString(R.string.text_minute_of_free_access));
                    }
                } else {
                    counterTextView.setVisibility(View.GONE);
                    PersistentManager.setFeedUnLockedTime(currentItem.getIdentifier(), "Locked");
                }
            }
        } else if (readFrom.equals("Expired")) {
            counterTextView.setVisibility(View.VISIBLE);
            counterTextView.setText(context.getResources().getString(R.string.access_expired_msg));
        } else if (readFrom.equals("Locked")) {
            counterTextView.setVisibility(View.GONE);
        } else {

            counterTextView.setVisibility(View.VISIBLE);

            long time = Long.valueOf(readFrom);

            counterTextView.setVisibility(View.VISIBLE);

            if (time != 0) {
                // Remaining time equal to the full allowance means the timer has not run yet, so
                // the starting message is shown again. Otherwise it shows, for example, 125000 ms
                // as "02 : 05" plus the remaining label in black.
                if (time == (menuAccess.getTimed() * 1000)) {
                    String t = AppUtils.convertSecondsToMinutes(time, "%d : %d");
                    if (time == 60000L) {
                        counterTextView.setText(context.getString(R.string.text_you_have) + t.split(":")[0] + context.getString(R.string.text_minute_of_free_access));
                    } else {
                        counterTextView.setText(context.getString(R.string.text_you_have) + t.split(":")[0] + context.getString(R.string.text_minute_of_free_access));
                    }
                } else {
                    String t = AppUtils.convertSecondsToMinutes(time);
                    counterTextView.setText(t + context.getString(R.string.text_remaining));
                    counterTextView.setTextColor(Color.BLACK);
                }
            } else {
                // A stored 0 means the time is used up, so "Expired" is saved and later calls take
                // the expired branch.
                counterTextView.setVisibility(View.VISIBLE);
                counterTextView.setText(context.getResources().getString(R.string.access_expired_msg));
                PersistentManager.setFeedUnLockedTime(currentItem.getIdentifier(), "Expired");
            }
        }
    }

    /**
     * Logs the message when log testing is enabled on staging.
     */
    public static void showLogs(String msg) {
        boolean showApiStatus = AppConfig.IS_STAGING && PersistentManager.isLogsTestEnableOnStaging();
        if (showApiStatus)
            Log.i("RequestResponse: ", msg);
    }

    /**
     * A null bar is ignored.
     */
    public static void showProgressBar(ProgressBar pbInitial) {
        if (pbInitial != null) {
            pbInitial.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the fullscreen window flag and resets the system UI flags so the status and
     * navigation bars show again. A null activity is ignored.
     */
    public static void showStatusBar(final Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Writes the message to the API log file and shows it as a toast when alert testing is enabled on staging.
     */
    public static void showToast(String msg) {
        // The API success and error callbacks in this class report through here, so outside
        // staging with alert testing on they leave no trace.
        boolean showApiStatus = AppConfig.IS_STAGING && PersistentManager.isAlertTestEnableOnStaging();
        if (showApiStatus) {
            File directoryFileObject = DirectoryUtils.getApiDetailDirectoryFileObject();
            File fileObject = DirectoryUtils.getApiDetailLogFileObject();
            FileManager.writeContentInFile(directoryFileObject, fileObject,  "\n\n" + msg + "\n\n");
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores a successful login and starts the follow-up work in order: the optional registration
     * event, the user id, token, unified-login flag and display name, any print subscription and
     * all-access flag, the FB email, the authenticated and onboarding-seen flags, purchase sync
     * and the analytics registration event. Any exception is swallowed and stops the remaining
     * steps.
     */
    public static void storeDataInSharedPreference(LoginResponseModel response, String encodeToStringPublickey, String fbEmail, String loginType) {
        try {
            if (AppConfig.isEnableFaceBookAnalytics) {
                logFBLoginEvent(loginType);
            }

            SaveFragment.isLaunchLoginActivity = false;
            PersistentManager.setUserId(response.getUser_id());
            PersistentManager.setAuthToken(response.getAuth_token());
            PersistentManager.setIsUnifiedLogin(response.isUnified_login());
            PersistentManager.setDisplayName(response.getDisplay_name());
            if (response != null && response.getSubscriberdata() != null) {
                SubscriberDataModel subscriberdata = response.getSubscriberdata();
                // A print subscription is inserted only when both its start and end dates are
                // present.
                if (!AppUtils.isEmpty(subscriberdata.getStartdate()) && !AppUtils.isEmpty(subscriberdata.getEnddate())) {
                    PurchaseHelper.getInstance().insertPrintSubscription(subscriberdata.getStartdate(), subscriberdata.getEnddate());
                }
                if (subscriberdata != null && subscriberdata.isAllAccessActive()) {
                    PersistentManager.setPrintSubAllAccessValue(true);
                }
            }
            if (fbEmail != null) {
                PersistentManager.setFBEmail(fbEmail);
            }
            PersistentManager.setIsUserAuthenticationDone(true);
            OnBoardingUtils.INSTANCE.setOnBoardingStateToSeen();
            if (!AppConstants.isBloomberg()) {
                // Stored print-subscription user info is linked to the logged-in account. Without
                // it, the user's purchases are fetched instead.
                if (!AppUtils.isEmpty(PersistentManager.getPrintSubUserInfo())) {
                    PurchaseSynUtils.linkPrintSubToLoginAppUserRequest();
                } else {
                    PurchaseSynUtils.callGetPurchasesMadeByUser(true);
                }
            }
            GoogleAnalyaticHandler.sendRegistrationEventToGA(encodeToStringPublickey, response.isAlready_exists());

        } catch (Exception ignore) {
        }
    }

    /**
     * A null date removes the key, so getDateForPrintSubValidation then returns "". commit()
     * writes synchronously.
     */
    public static void storeDateForPrintSubValidation(Context context, String date) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mPrintSub", Context.MODE_PRIVATE).edit();
        if (date == null) {
            editor.remove("nextValidationDate");
        } else {
            editor.putString("nextValidationDate", date);
        }
        editor.commit();
    }

    /**
     * True when any substring looks like a tag. Example: "<b>x</b>" is true, while "a < b" and
     * "a<b" are false because no closing '>' follows.
     */
    public static boolean validateHtml(String text) {
        if (htmlValidator != null) {
            Matcher matcher = htmlValidator.matcher(text);
            return matcher.find();
        }
        return false;
    }

}
