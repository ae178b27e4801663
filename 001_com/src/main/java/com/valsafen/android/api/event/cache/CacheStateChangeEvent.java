package com.valsafen.android.api.event.cache;

public interface CacheStateChangeEvent extends CacheEvent<CacheStateChangeEvent> {
}
