/*
 * Glide calls transform, which draws the source shrunk into a pooled bitmap and copies its pixels
 * into an array. It then box-blurs them in two transposing passes and writes them back, so the
 * result is smaller than the source by the sampling factor. equals, hashCode and
 * updateDiskCacheKey all derive from radius and sampling, so Glide's caches keep differently
 * configured blurs apart.
 */
package core2.maz.com.core2.utills.customviews.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image: it is scaled down by {@code sampling}, then box-blurred
 * with {@code radius} pixels horizontally and vertically.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "core2.maz.com.core2.utills.customviews.image.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // Clamping to at least 1 keeps the divisions and the canvas scale finite; a sampling of 0
        // acts as 1.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 1080x720 source with sampling 4 gives 270x180. The max keeps a 3-pixel-wide source
        // from giving a width of 0.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing at full size onto a canvas scaled by 1/sampling fills the small bitmap, and the
        // filter flag smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        boxBlur(pixels, blurred, width, height, radius);
        // The first pass writes the row-blurred result transposed. This pass therefore reads the
        // original columns as rows and transposes them back, leaving pixels in the original
        // layout.
        boxBlur(blurred, pixels, height, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Blurs each row of in, writing the result transposed into out (so two passes blur both ways). */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius) {
        // This is the window size: radius 2 averages 5 pixels. Indices past either end are
        // clamped, so the border pixel repeats.
        int span = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int pixel = in[row + Math.min(width - 1, Math.max(0, x + k))];
                    // The unsigned shift keeps the alpha byte from turning negative.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                // Each channel is averaged by integer division, and writing to x*height+y
                // transposes the output.
                out[x * height + y] = ((a / span) << 24) | ((r / span) << 16) | ((g / span) << 8) | (b / span);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
