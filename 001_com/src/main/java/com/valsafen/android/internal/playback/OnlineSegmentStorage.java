/*
 * Holds downloaded media segment bytes in memory for online playback and serves them back to
 * readers and intercepted web requests. One static map from segment id to (owning storage, entry)
 * is shared by every instance, so the web interceptor and SegmentStorage.getSegmentStorage can
 * find a segment without knowing its session. A segment is first registered with
 * addOnlineArrayBufferRef, then filled through the stream from getOutputStream, whose close
 * publishes the bytes, and then read through openSegment or the interceptor. onSegmentAccessed
 * marks entries as used and ages the rest, and discard and destroy drop entries. Locks are always
 * taken instance first, then map.
 */
package com.valsafen.android.internal.playback;

import android.util.Pair;

import com.valsafen.android.internal.util.HttpStatus;
import com.valsafen.android.internal.util.MediaSegmentData;
import com.valsafen.android.internal.util.web.WebInterceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OnlineSegmentStorage extends SegmentStorage {

    /**
     * Number of onSegmentAccessed calls an entry may sit unused before it expires.
     */
    private static final int MAXIMAL_APPEND_REQUESTS = 50;

    protected class SegmentEntry {
        /**
         * Source of the segment's id, its URI and its backing file.
         */
        private final MediaSegmentData arrayBufferRef;
        /**
         * Stays null until a SegmentOutputStream with non-empty content is closed on this entry.
         */
        private byte[] data = null;
        private int expirationCounter;
        private boolean added;

        private SegmentEntry(MediaSegmentData arrayBufferRef) {
            this.arrayBufferRef = arrayBufferRef;
            this.expirationCounter = MAXIMAL_APPEND_REQUESTS;
            this.added = false;
        }

        /**
         * Before the bytes are stored, the length comes from the reference's file; File.length()
         * gives 0 for a file that does not exist.
         */
        public int getByteLength() {
            if (this.data == null) {
                return (int) this.arrayBufferRef.getFile().length();
            }
            return this.data.length;
        }
    }

    /**
     * Static and shared across all sessions; every access synchronizes on the map itself.
     */
    private static final HashMap<String, Pair<OnlineSegmentStorage, SegmentEntry>> segmentIdToStorageSessionMap =
            new HashMap<>();

    private static Pair<OnlineSegmentStorage, SegmentEntry> lookup(final String id) {
        synchronized (segmentIdToStorageSessionMap) {
            return segmentIdToStorageSessionMap.get(id);
        }
    }

    /**
     * Answers only requests whose URL carries a known segment id and exactly equals the URI
     * registered for it; anything else returns null so the request goes through untouched. A
     * registered segment with no bytes yet gets a 404 with an empty body, and a filled one gets a
     * 200 with its bytes as video/mp4 and no headers.
     */
    public static final WebInterceptor webInterceptor = new WebInterceptor() {
        @Override
        public WebInterceptor.WebResponse shouldInterceptRequest(WebInterceptor.WebRequest webRequest) {
            String segmentId = MediaSegmentData.extractIdFromUri(webRequest.getUrl());
            if (segmentId == null) return null;

            Pair<OnlineSegmentStorage, SegmentEntry> p = lookup(segmentId);
            if (p == null || !p.second.arrayBufferRef.getUri().equals(webRequest.getUrl())) return null;

            // Reads the array reference once without the instance lock, so this request sees
            // either the old value or the new one.
            final byte[] bytes = p.second.data;

            int returnStatus;
            String returnReasonPhrase;
            InputStream returnByteArrayStream;

            if (bytes == null) {
                returnStatus = HttpStatus.NOT_FOUND.value();
                returnReasonPhrase = HttpStatus.NOT_FOUND.getReasonPhrase();
                returnByteArrayStream = new ByteArrayInputStream(new byte[0]);
            } else {
                returnStatus = HttpStatus.OK.value();
                returnReasonPhrase = HttpStatus.OK.getReasonPhrase();
                returnByteArrayStream = new ByteArrayInputStream(bytes);
            }

            return new WebResponse("video/mp4", null, returnStatus, returnReasonPhrase, new HashMap<>(), returnByteArrayStream);
        }
    };


    /**
     * This session's own entries, walked for expiry and for destroy.
     */
    private final List<SegmentEntry> sessionSegments = new ArrayList<>();

    /**
     * Goes through the shared map, so it returns whichever entry was registered last under this
     * id, by any instance; unknown ids give null.
     */
    private SegmentEntry getEntry(final MediaSegmentData arrayBufferRef) {
        final String id = arrayBufferRef.getId();
        Pair<OnlineSegmentStorage, SegmentEntry> p = lookup(id);
        return p == null ? null : p.second;
    }

    static OnlineSegmentStorage findSession(final MediaSegmentData arrayBufferRef) {
        Pair<OnlineSegmentStorage, SegmentEntry> p = lookup(arrayBufferRef.getId());
        return p == null ? null : p.first;
    }

    @Override
    protected synchronized InputStream openSegment(final MediaSegmentData arrayBufferRef) throws IOException {
        SegmentEntry e = getEntry(arrayBufferRef);
        // Fails both for an unregistered segment and for one whose bytes have not been written
        // yet.
        if (e == null || e.data == null) {
            throw new IOException("No data found for given reference: " + arrayBufferRef.getId());
        }
        return new ByteArrayInputStream(e.data);
    }

    public synchronized void addOnlineArrayBufferRef(final MediaSegmentData arrayBufferRef) {
        SegmentEntry e = new SegmentEntry(arrayBufferRef);
        synchronized (segmentIdToStorageSessionMap) {
            // Replaces any earlier mapping for the id. The older entry stays in its session's list
            // until it expires or is discarded.
            segmentIdToStorageSessionMap.put(arrayBufferRef.getId(), new Pair<>(this, e));
        }
        sessionSegments.add(e);
    }

    @Override
    protected synchronized void onSegmentAccessed(final MediaSegmentData arrayBufferRef) {
        SegmentEntry e = getEntry(arrayBufferRef);
        if (e != null) {
            // The accessed entry is marked before the loop, so it is skipped in this same pass and
            // never expires afterwards.
            e.added = true;
        }
        Iterator<SegmentEntry> it = sessionSegments.iterator();
        while (it.hasNext()) {
            e = it.next();
            if (e.added) {
                continue;
            }
            e.expirationCounter--;
            // Example: an entry registered and never accessed reaches 0 on the 50th call, counting
            // from its registration. It is then dropped from the list and from the map, unless the
            // map already points to a newer entry for the same id.
            if (e.expirationCounter == 0) {
                synchronized (segmentIdToStorageSessionMap) {
                    Pair<OnlineSegmentStorage, SegmentEntry> p = segmentIdToStorageSessionMap.get(e.arrayBufferRef.getId());
                    if (p != null && p.second == e) {
                        segmentIdToStorageSessionMap.remove(e.arrayBufferRef.getId());
                    }
                }
                // Removes through the iterator, because removing from the list directly during
                // iteration would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }

    public synchronized void destroy() {
        // Iterates a copy because onSegmentDiscarded removes from sessionSegments.
        for (SegmentEntry segment : new ArrayList<>(sessionSegments)) {
            onSegmentDiscarded(segment.arrayBufferRef);
        }
    }

    @Override
    public synchronized OutputStream getOutputStream(final MediaSegmentData arrayBufferRef) {
        SegmentEntry e = getEntry(arrayBufferRef);
        // Callers must handle null for a segment that was never registered or has already been
        // dropped.
        if (e == null) {
            return null;
        }
        return new SegmentOutputStream(e);
    }

    @Override
    public int getSegmentLength(final MediaSegmentData arrayBufferRef) {
        SegmentEntry e = getEntry(arrayBufferRef);
        if (e == null) {
            return 0;
        }
        return e.getByteLength();
    }

    @Override
    public synchronized void onSegmentDiscarded(final MediaSegmentData arrayBufferRef) {
        String id = arrayBufferRef.getId();
        synchronized (segmentIdToStorageSessionMap) {
            Pair<OnlineSegmentStorage, SegmentEntry> p = segmentIdToStorageSessionMap.get(id);
            SegmentEntry e = p == null ? null : p.second;
            if (e != null) {
                sessionSegments.remove(e);
                segmentIdToStorageSessionMap.remove(id);
            }
        }
    }

    @Override
    public void onSegmentRemovedFromTrack(final MediaSegmentData data) {
        // Removal from a track is handled exactly like a discard.
        this.onSegmentDiscarded(data);
    }

    /**
     * Collects writes in memory and hands them to the entry only on close.
     */
    private class SegmentOutputStream extends ByteArrayOutputStream {

        private SegmentEntry info;

        private SegmentOutputStream(SegmentEntry info) {
            super();
            this.info = info;
        }

        @Override
        public void close() throws IOException {
            super.close();
            byte[] bytes = this.toByteArray();
            // An empty stream leaves the entry as it was, so a segment that was never filled keeps
            // answering 404 and IOException.
            if (bytes != null && bytes.length != 0) {
                this.info.data = bytes;
            }
        }
    }

}
