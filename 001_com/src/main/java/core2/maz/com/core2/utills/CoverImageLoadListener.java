/*
 * Glide listener for a cover image loaded as a File. On failure it posts AppUtils.cacheCoverImage
 * with both URLs to a Handler; on success it does nothing. Both callbacks return false, so Glide
 * still delivers the outcome to the target as usual.
 */
package core2.maz.com.core2.utills;

import android.os.Handler;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

class CoverImageLoadListener implements RequestListener<File> {
    final String bestUrl;
    final String originalUrl;

    CoverImageLoadListener(String bestUrl, String originalUrl) {
        this.bestUrl = bestUrl;
        this.originalUrl = originalUrl;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        try {
            // new Handler() binds to the calling thread's Looper and throws if that thread has
            // none; the catch then prints the error and no retry is posted.
            final Handler handler = new Handler();
            handler.post(() -> {
                AppUtils.cacheCoverImage(bestUrl, originalUrl);
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
