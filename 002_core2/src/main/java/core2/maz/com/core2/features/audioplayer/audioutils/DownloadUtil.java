package core2.maz.com.core2.features.audioplayer.audioutils;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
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
     * These are lazy, synchronized singletons, so every caller shares one SimpleCache over the
     * audioCache folder.
     */
    public static synchronized Cache getCache(Context context){
        if (cache == null) {
            File cacheDirectory = new File(context.getExternalFilesDir(null), "audioCache");
            // NoOpCacheEvictor never evicts, so the cache grows until content is removed
            // explicitly.
            cache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor());
        }
        return cache;
    }

    public static synchronized DownloadManager getDownloadManager(Context context){
        if (downloadManager == null) {
            File downloadContentDirectory = new File(context.getExternalCacheDir(), "actions");
            // The download manager writes into the same cache that getCache returns. Only
            // progressive download actions can be restored from the actions folder.
            downloadManager = new DownloadManager(
                    getCache(context),
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name))), downloadContentDirectory,new DownloadAction.Deserializer[]{ProgressiveDownloadAction.DESERIALIZER});
        }
        return downloadManager;
    }

}
