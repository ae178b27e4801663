/*
 * Stand-in for the Twitter Kit SDK (com.twitter.sdk.android.core), which no registry serves.
 * TwitterAuthConfig holds the consumer key and secret that MyApplication passes (empty here: the
 * app has no keys).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey == null ? "" : consumerKey.trim();
        this.consumerSecret = consumerSecret == null ? "" : consumerSecret.trim();
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }
}
