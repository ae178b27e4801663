/*
 * Holds one process-wide audio cache and one ExoPlayer download manager, each built on first
 * request and reused after that.
 */
package core2.maz.com.core2.features.audioplayer.audioutils;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import core2.maz.com.core2.R;

import java.io.File;

public class DownloadUtil {
    private static Cache cache;
    private static DownloadManager downloadManager;

    /**
     * synchronized stops two threads from each building a SimpleCache on audioCache under the
     * app's external files folder. NoOpCacheEvictor never evicts anything.
     */
    public static synchronized Cache getCache(Context context){
        if (cache == null) {
            File cacheDirectory = new File(context.getExternalFilesDir(null), "audioCache");
            cache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor());
        }
        return cache;
    }

    public static synchronized DownloadManager getDownloadManager(Context context){
        // The HTTP user agent includes the app_name string, and Runnable::run runs each task given
        // to the executor on the thread that hands it over.
        if (downloadManager == null) {
            // The download manager writes into the same cache that getCache returns; its
            // downloads are kept in the app's database.
            downloadManager = new DownloadManager(context, new StandaloneDatabaseProvider(context),
                    getCache(context),
                    new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)))), Runnable::run);
        }
        return downloadManager;
    }

}
