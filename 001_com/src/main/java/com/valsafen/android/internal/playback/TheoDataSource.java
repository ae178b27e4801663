package com.valsafen.android.internal.playback;

import android.net.Uri;

import com.valsafen.android.internal.util.MediaSegmentData;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads segment bytes from the segment store chosen for the URI in the data spec.
 */
public class TheoDataSource implements DataSource {
    private static final String TAG = "TheoDataSource";

    public static final class Factory {
    }

    private DataSpec currentDataSpec;
    private InputStream currentInputStream;

    TheoDataSource() {
    }

    @Override
    public void close() {
        // Tolerates a null stream, so closing twice or before opening is allowed.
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
            // Stored before opening, so getUri reports the spec even if opening fails.
            this.currentDataSpec = dataSpec;

            MediaSegmentData dataRef = MediaSegmentData.fromUri(dataSpec.uri);

            SegmentStorage st = SegmentStorage.getSegmentStorage(dataRef);
            this.currentInputStream = st.openSegment(dataRef);

            // Length is reported as unknown, so the reader continues until -1.
            return C.LENGTH_UNSET;

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Reading before open or after close throws.
        if (this.currentInputStream == null) {
            throw new IOException("Assertion failed: No InputStream to read from");
        }
        if (readLength == 0) {
            // Nothing to read
            return 0;
        }

        int r = this.currentInputStream.read(buffer, offset, readLength);
        // Any negative result becomes -1, meaning end of input.
        return r < 0 ? -1 : r;
    }
}
