/*
 * Runs work on the Android main thread through one Handler bound to the main Looper.
 * runOrPostToMainThread runs inline when already there, and assertMainThread throws
 * IllegalStateException on any other thread.
 */
package com.valsafen.android.internal.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * A thread without a Looper gets null from myLooper(), which never equals the main Looper, so
     * it counts as not main.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs now when on the main thread, else posts it there.
     */
    public static void runOrPostToMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * This queues even when called from the main thread, so the runnable runs only after the
     * current message finishes.
     */
    public static void postToMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
