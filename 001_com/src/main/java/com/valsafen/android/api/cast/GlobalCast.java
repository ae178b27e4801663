package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.GlobalChromecast;

public interface GlobalCast {
    GlobalChromecast getChromeCast();
}
