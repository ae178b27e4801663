package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.GlobalChromecast;

/**
 * The cast API shared by all views.
 */
public interface GlobalCast {

    GlobalChromecast getChromeCast();

}
