package com.valsafen.android.internal.player;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;

/**
 * Sees each new source before it reaches the page and hands on the source to use (the same or a
 * changed one) through the callback.
 */
public interface SourceInterceptor {

    void handleNewSource(SourceDescription sourceDescription, RequestCallback<SourceDescription> callback);
}
