package core2.maz.com.core2.utills;

import android.text.TextUtils;

import com.torritra.customLayouts.image.ImageOptions;
import com.torritra.customLayouts.image.MazImageView;

import java.util.Map;

/**
 * Picks the best-sized copy of a feed image and loads it into a MazImageView.
 */
public class ImageCoverHandler {

    /**
     * From the feed's sizes (width in pixels, as text, to image URL), the smallest copy at least the
     * given width wide, else the widest one; the image itself when there are no sizes.
     */
    public static String getBestImageUrl(Map<String, String> sizes, int width, String image) {
        if (sizes == null || sizes.isEmpty()) {
            return image;
        }
        String best = null;
        int bestWidth = 0;
        String widest = null;
        int widestWidth = -1;
        for (Map.Entry<String, String> size : sizes.entrySet()) {
            int sizeWidth = parseWidth(size.getKey());
            if (TextUtils.isEmpty(size.getValue()) || sizeWidth < 0) {
                continue;
            }
            if (sizeWidth >= width && (best == null || sizeWidth < bestWidth)) {
                best = size.getValue();
                bestWidth = sizeWidth;
            }
            if (sizeWidth > widestWidth) {
                widest = size.getValue();
                widestWidth = sizeWidth;
            }
        }
        if (best != null) {
            return best;
        }
        return widest != null ? widest : image;
    }

    /** Loads the best-sized URL, or the image URL when there is no best one. */
    public static void loadImage(String imageUrl, String bestUrl, MazImageView imageView) {
        imageView.loadImage(!TextUtils.isEmpty(bestUrl) ? bestUrl : imageUrl);
    }

    public static void loadImageWithOptions(String imageUrl, String bestUrl, MazImageView imageView, ImageOptions imageOptions) {
        imageView.loadImage(!TextUtils.isEmpty(bestUrl) ? bestUrl : imageUrl, imageOptions);
    }

    /** The leading digits of a size key ("320" or "320x180"), or -1. */
    private static int parseWidth(String key) {
        if (key == null) {
            return -1;
        }
        int end = 0;
        while (end < key.length() && Character.isDigit(key.charAt(end))) {
            end++;
        }
        return end == 0 ? -1 : Integer.parseInt(key.substring(0, end));
    }
}
