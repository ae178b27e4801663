/*
 * Reads a packaged asset file completely into a string.
 */
package com.valsafen.android.internal.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetUtils {

    private AssetUtils() {
    }

    /**
     * The text of an asset (UTF-8); IllegalStateException when the app does not ship it.
     */
    public static String readAsset(String path, Context context) {
        // Declared before the try so that the finally block can reach it. If open fails, it is
        // still null when handed to closeQuietly.
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded once, after the whole file is read, so a multibyte UTF-8
            // character split across two 8192-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read asset " + path, e);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
