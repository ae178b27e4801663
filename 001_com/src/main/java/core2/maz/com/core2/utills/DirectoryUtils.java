package core2.maz.com.core2.utills;

import java.io.File;

import core2.maz.com.core2.application.MyApplication;

/**
 * Where the staging build logs its API calls: a folder in the app's files and one log file in it.
 */
public class DirectoryUtils {

    private static final String API_DETAIL_DIRECTORY = "ApiDetails";
    private static final String API_DETAIL_LOG_FILE = "api_details_log.txt";

    public static File getApiDetailDirectoryFileObject() {
        return new File(MyApplication.getAppContext().getFilesDir(), API_DETAIL_DIRECTORY);
    }

    public static File getApiDetailLogFileObject() {
        return new File(getApiDetailDirectoryFileObject(), API_DETAIL_LOG_FILE);
    }
}
