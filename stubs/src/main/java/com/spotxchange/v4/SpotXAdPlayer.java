/*
 * Stand-in for the SpotX ad SDK's ad player (an ad service; the SDK is not served by any
 * registry and the service is not rebuilt). It asks its observers for the ad request and answers
 * that no ads came, so the app goes on with its content.
 */
package com.spotxchange.v4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.spotxchange.v4.datamodel.SpotXAd;
import com.spotxchange.v4.datamodel.SpotXAdGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SpotXAdPlayer {

    /** What the player reports while it loads and plays ads. */
    public interface Observer {
        SpotXAdRequest requestForPlayer(SpotXAdPlayer player);

        void onLoadedAds(SpotXAdPlayer player, SpotXAdGroup group, Exception error);

        void onGroupStart(SpotXAdGroup group);

        void onStart(SpotXAd ad);

        void onPlay(SpotXAd ad);

        void onPause(SpotXAd ad);

        void onTimeUpdate(SpotXAd ad, double elapsed);

        void onClick(SpotXAd ad);

        void onComplete(SpotXAd ad);

        void onSkip(SpotXAd ad);

        void onUserClose(SpotXAd ad);

        void onError(SpotXAd ad, Exception exception);

        void onGroupComplete(SpotXAdGroup group);
    }

    private final List<Observer> observers = new ArrayList<>();
    private SpotXAdGroup group;

    public void registerObserver(Observer observer) {
        observers.add(observer);
    }

    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    /** Builds each observer's request and reports, on the main thread, an empty ad group. */
    public void load(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            group = new SpotXAdGroup();
            for (Observer observer : new ArrayList<>(observers)) {
                observer.requestForPlayer(this);
                observer.onLoadedAds(this, group, null);
            }
        });
    }

    /** Plays the loaded group: with no ads it is complete at once. */
    public void start() {
        if (group == null) {
            return;
        }
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onGroupStart(group);
            observer.onGroupComplete(group);
        }
    }

    public void stop() {
    }

    public void close() {
        group = null;
    }
}
