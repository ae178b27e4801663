package com.valsafen.android.api.cache;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.CacheEvent;

/**
 * The offline cache of the player.
 */
public interface Cache extends EventDispatcher<CacheEvent> {
}
