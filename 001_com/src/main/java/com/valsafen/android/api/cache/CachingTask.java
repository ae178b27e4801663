package com.valsafen.android.api.cache;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.task.CachingTaskEvent;

/**
 * A download of a source for offline playback.
 */
public interface CachingTask extends EventDispatcher<CachingTaskEvent> {

    CachingTaskStatus getStatus();

    /**
     * The part cached so far, from 0 to 1.
     */
    double getPercentageCached();

    long getProgressNotificationId();

    long getStatusNotificationId();

}
