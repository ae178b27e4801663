package com.valsafen.android.internal.sdk;

import android.content.Context;

import com.valsafen.android.internal.activity.ActivityTracker;
import com.valsafen.android.internal.contentprotection2.ContentProtectionRegistry;
import com.valsafen.android.internal.contentprotection2.DefaultContentProtectionRegistry;

/**
 * What all players of the app share: the content protection integrations registered with the SDK.
 * Made on first use, which also starts following the app's activities.
 */
public class SdkInstanceProvider {

    private static SdkInstanceProvider sharedInstance;

    private final ContentProtectionRegistry contentProtectionRegistry = new DefaultContentProtectionRegistry();

    private SdkInstanceProvider(Context context) {
        ActivityTracker.initialize(context.getApplicationContext());
    }

    public static synchronized SdkInstanceProvider getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new SdkInstanceProvider(context);
        }
        return sharedInstance;
    }

    public ContentProtectionRegistry getContentProtectionIntegrationInitProvider() {
        return contentProtectionRegistry;
    }
}
