/*
 * Base type for places that hold segment bytes. getSegmentStorage routes a segment reference to
 * the OnlineSegmentStorage session that registered its id, and falls back to the cache storage
 * from SegmentCache. Subclasses provide reading, writing, length, access tracking and discard
 * handling.
 */
package com.valsafen.android.internal.playback;

import com.valsafen.android.internal.cache.SegmentCache;
import com.valsafen.android.internal.util.MediaSegmentData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SegmentStorage {

    private static final String TAG = "OnlineSegmentStorage";

    /**
     * Synchronized on the class, so concurrent routing calls run one at a time.
     */
    public static synchronized SegmentStorage getSegmentStorage(final MediaSegmentData arrayBufferRef) {
        SegmentStorage storage = OnlineSegmentStorage.findSession(arrayBufferRef);
        if (storage == null) {
            storage = SegmentCache.getCachedSegmentStorage();
        }
        return storage;
    }

    protected abstract InputStream openSegment(final MediaSegmentData arrayBufferRef) throws IOException;

    protected abstract void onSegmentAccessed(final MediaSegmentData arrayBufferRef);

    public abstract OutputStream getOutputStream(final MediaSegmentData arrayBufferRef) throws IOException;

    public abstract int getSegmentLength(final MediaSegmentData arrayBufferRef);

    public abstract void onSegmentDiscarded(final MediaSegmentData data);

    public abstract void onSegmentRemovedFromTrack(final MediaSegmentData data);

}
