package core2.maz.com.core2.features.ads;

import androidx.annotation.Nullable;

import com.spotxchange.v4.SpotXAdPlayer;

/**
 * What SpotxManager tells the video screen about its ads.
 */
public interface AdHelper {

    /** The ad played to its end. */
    void onComplete();

    /** The user skipped or closed the ad. */
    void onSkip();

    /** Ads are loaded; the screen starts the player when it shows. */
    void onLoadedAds(SpotXAdPlayer adPlayer, @Nullable Exception exception);

    /** All ads of the break are over. */
    void onGroupComplete();

    void onError(Exception exception);
}
