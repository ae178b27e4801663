package com.valsafen.android.api.cache;

/**
 * The state of a caching task. CachingNotifier titles its notification by position: IDLE is
 * paused, DONE finished, ERROR failed, EVICTED stopped.
 */
public enum CachingTaskStatus {

    IDLE,
    LOADING,
    DONE,
    ERROR,
    EVICTED

}
