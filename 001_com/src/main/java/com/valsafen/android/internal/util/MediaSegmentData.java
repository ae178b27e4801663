package com.valsafen.android.internal.util;

import android.net.Uri;

import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.io.File;

/**
 * A media segment that the page downloaded: its id, the URI it is served under (which carries the
 * id as the query parameter "valsafenSegmentId") and the file that holds its bytes, if any.
 */
public class MediaSegmentData {

    private static final String ID_PARAMETER = "valsafenSegmentId";

    private final String id;
    private final Uri uri;
    private final File file;

    private MediaSegmentData(String id, Uri uri, File file) {
        this.id = id;
        this.uri = uri;
        this.file = file;
    }

    /**
     * From the page's JSON: {"uri": "...", "file": "..."} ("file" optional); the id comes from the
     * URI.
     */
    public static MediaSegmentData fromJson(String json) {
        JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
        Uri uri = Uri.parse(wrapper.getString("uri"));
        String path = wrapper.has("file") ? wrapper.getString("file") : null;
        return new MediaSegmentData(extractIdFromUri(uri), uri, path == null ? null : new File(path));
    }

    public static MediaSegmentData fromUri(Uri uri) {
        File file = "file".equals(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
        return new MediaSegmentData(extractIdFromUri(uri), uri, file);
    }

    /**
     * The segment id that the URI carries, or null for a URI that is no segment's.
     */
    public static String extractIdFromUri(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(ID_PARAMETER);
    }

    public String getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }
}
