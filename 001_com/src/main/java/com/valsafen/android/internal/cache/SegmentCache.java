/*
 * Provides one shared SegmentStorage for cached sources, which reads and writes each segment
 * directly in the file named by the segment data. Opening or writing a segment that has no file
 * fails with IOException, and writing creates missing parent directories first. The access,
 * discard and track-removal hooks do nothing, so files are never evicted here.
 */
package com.valsafen.android.internal.cache;

import com.valsafen.android.internal.playback.SegmentStorage;
import com.valsafen.android.internal.util.MediaSegmentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Segments of cached (offline) sources: each lies in the file its reference names and stays there
 * until its caching task is removed.
 */
public class SegmentCache {

    /**
     * One stateless instance, shared by every caller of getCachedSegmentStorage.
     */
    private static final SegmentStorage cachedSegmentStorage = new CachedSegmentStorage();

    private SegmentCache() {
    }

    public static SegmentStorage getCachedSegmentStorage() {
        return cachedSegmentStorage;
    }

    private static class CachedSegmentStorage extends SegmentStorage {

        private static File fileOf(MediaSegmentData segment) throws IOException {
            if (segment.getFile() == null) {
                throw new IOException("No cache file for segment " + segment.getId());
            }
            return segment.getFile();
        }

        @Override
        protected InputStream openSegment(MediaSegmentData segment) throws IOException {
            return new FileInputStream(fileOf(segment));
        }

        @Override
        protected void onSegmentAccessed(MediaSegmentData segment) {
        }

        @Override
        public OutputStream getOutputStream(MediaSegmentData segment) throws IOException {
            File file = fileOf(segment);
            File dir = file.getParentFile();
            // Directories are created only when missing, and mkdirs returning false while the
            // directory still does not exist is treated as an error.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            return new FileOutputStream(file);
        }

        @Override
        public int getSegmentLength(MediaSegmentData segment) {
            // A segment without a file counts as 0 bytes, and File.length also gives 0 for a file
            // not yet written.
            return segment.getFile() == null ? 0 : (int) segment.getFile().length();
        }

        @Override
        public void onSegmentDiscarded(MediaSegmentData segment) {
        }

        @Override
        public void onSegmentRemovedFromTrack(MediaSegmentData segment) {
        }
    }
}
