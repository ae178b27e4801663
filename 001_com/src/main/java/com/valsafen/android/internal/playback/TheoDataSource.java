/*
 * ExoPlayer DataSource that reads segment bytes from SegmentStorage rather than the network. open
 * turns the spec's URI into a MediaSegmentData, opens its stream through the storage that owns it,
 * and skips to the requested position. read then returns at most the spec's length, and close
 * releases the stream. Transfer listeners are accepted and ignored.
 */
package com.valsafen.android.internal.playback;

import android.net.Uri;

import com.valsafen.android.internal.util.MediaSegmentData;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class TheoDataSource implements DataSource {
    private static final String TAG = "TheoDataSource";

    public static final class Factory {
    }

    private DataSpec currentDataSpec;
    private InputStream currentInputStream;
    /**
     * Counts down from the spec length; C.LENGTH_UNSET means read until the stream ends.
     */
    private long bytesRemaining;

    TheoDataSource() {
    }

    @Override
    public void close() {
        Util.closeQuietly(this.currentInputStream);
        this.currentDataSpec = null;
        this.currentInputStream = null;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public Uri getUri() {
        return this.currentDataSpec == null ? null : this.currentDataSpec.uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {

        try {
            this.currentDataSpec = dataSpec;

            MediaSegmentData dataRef = MediaSegmentData.fromUri(dataSpec.uri);

            SegmentStorage st = SegmentStorage.getSegmentStorage(dataRef);
            this.currentInputStream = st.openSegment(dataRef);

            long toSkip = dataSpec.position;
            // skip may move fewer bytes than asked, or none. A one-byte read then tells a stalled
            // stream from an ended one. Example: with position 10 on a 4-byte segment, skip moves
            // 4, the next skip moves 0, and the read returns -1, so EOFException is thrown.
            while (toSkip > 0) {
                long skipped = this.currentInputStream.skip(toSkip);
                if (skipped <= 0) {
                    if (this.currentInputStream.read() < 0) {
                        throw new EOFException();
                    }
                    skipped = 1;
                }
                toSkip -= skipped;
            }

            // Length is reported as given by the spec; when unset, the reader continues until -1.
            this.bytesRemaining = dataSpec.length;
            return dataSpec.length;

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (this.currentInputStream == null) {
            throw new IOException("Assertion failed: No InputStream to read from");
        }
        if (readLength == 0) {
            // Nothing to read
            return 0;
        }

        // Example: with length 100, a 64-byte request returns 64, the next one is clamped to 36,
        // and the call after that returns -1.
        if (this.bytesRemaining == 0) {
            return -1;
        }
        if (this.bytesRemaining != C.LENGTH_UNSET) {
            readLength = (int) Math.min(readLength, this.bytesRemaining);
        }

        int r = this.currentInputStream.read(buffer, offset, readLength);
        if (r > 0 && this.bytesRemaining != C.LENGTH_UNSET) {
            this.bytesRemaining -= r;
        }
        // Maps any negative stream result to -1, the end-of-input value ExoPlayer expects.
        return r < 0 ? -1 : r;
    }
}
