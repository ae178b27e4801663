/*
 * Lazily created single entry point to process-wide cast features, delegating Chromecast access to
 * the shared GlobalChromecastImpl instance.
 */
package com.valsafen.android.internal.cast;

import com.valsafen.android.api.cast.GlobalCast;
import com.valsafen.android.api.cast.chromecast.GlobalChromecast;
import com.valsafen.android.internal.cast.chromecast.GlobalChromecastImpl;

public class GlobalCastImpl implements GlobalCast {

    private static GlobalCastImpl singleton;

    private GlobalCastImpl() {

    }

    /**
     * Created on first call; later calls return the same instance.
     */
    public static GlobalCastImpl getInstance() {
        if (singleton == null) {
            singleton = new GlobalCastImpl();
        }
        return singleton;
    }

    @Override
    public GlobalChromecast getChromeCast() {
        return GlobalChromecastImpl.getInstance();
    }

}
