package core2.maz.com.core2.features.autocache;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import core2.maz.com.core2.R;
import core2.maz.com.core2.managers.FileManager;

import java.io.File;

/**
 * Deletes the content the app cached by itself (the "Archive" folder of articles and images kept
 * for reading offline) and the app's cache directory, on a background thread. When the user asked
 * for it in the settings, a message says when it is done.
 */
public class ClearAutoCache {

    private static final String TAG = "ClearAutoCache";
    private final Activity activity;
    private final boolean isFromSettings;

    public ClearAutoCache(Activity activity, boolean isFromSettings) {
        this.activity = activity;
        this.isFromSettings = isFromSettings;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteContents(FileManager.getFolderOnExternalDirectory("Archive"));
                deleteContents(activity.getCacheDir());
                if (isFromSettings) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.kCacheCleared, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private static void deleteContents(File folder) {
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                Log.d(TAG, "Cannot delete " + file);
            }
        }
    }
}
