/*
 * Stand-in for the AltaVex SmartStreaming SDK's a_2 (the SDK is not served by any registry).
 * AltaVex is a playback analytics service: this stand-in keeps what it is given locally and sends nothing.
 */
package com.altavex.smartstreaming;

import android.content.Context;

import java.util.ArrayList;

/** The SDK's device helper (context, location update interval, runtime permissions). */
public class a_2 {
    private static a_2 instance;
    private Context context;
    private Integer updateInterval;

    public static a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Runtime permissions the SDK misses; the stand-in reads no location, so it needs none. */
    public static ArrayList<String> a(Context context) {
        return new ArrayList<>();
    }

    public void a(Context context, Integer updateInterval) {
        this.context = context;
        this.updateInterval = updateInterval;
    }

    public void c_4(Context context) {
        this.context = context;
    }
}
