package com.valsafen.android.internal.util;

import android.content.Context;

import java.io.File;

/**
 * Segments of online (not cached) playback are kept in files only while a player runs; those left
 * by a player that did not end cleanly are removed when the next one starts.
 */
public class OnlineDirCleaner {

    private static final String ONLINE_DIR = "valsafen-online";

    private OnlineDirCleaner() {
    }

    private static File getOnlineDir(Context context) {
        return new File(context.getCacheDir(), ONLINE_DIR);
    }

    public static void maybeCleanupOnlineDir(Context context) {
        File dir = getOnlineDir(context);
        if (dir.isDirectory()) {
            delete(dir);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
