package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.Chromecast;

/**
 * The cast API of a view.
 */
public interface Cast {

    Chromecast getChromecast();

    boolean isCasting();

}
