/*
 * Stand-in for the Twitter Kit SDK (com.twitter.sdk.android.core), which no registry serves.
 * Twitter.initialize keeps the configuration as the kit's single instance. Sign-in and sharing are
 * not rebuilt; without consumer keys (the app has none) the kit reports itself as not usable.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {

    private static volatile Twitter instance;
    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        synchronized (Twitter.class) {
            if (instance == null) {
                instance = new Twitter(config);
            }
        }
        if (config.logger != null && !instance.hasKeys()) {
            config.logger.log(Log.DEBUG, "No consumer key and secret: Twitter sign-in is off.");
        }
    }

    boolean hasKeys() {
        TwitterAuthConfig auth = config.twitterAuthConfig;
        return auth != null && !auth.getConsumerKey().isEmpty() && !auth.getConsumerSecret().isEmpty();
    }
}
