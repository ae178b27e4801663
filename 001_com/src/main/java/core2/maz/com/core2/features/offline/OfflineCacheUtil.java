/*
 * Lazily creates one ExoPlayer SimpleCache in a "videoCache" folder under the app's external files
 * directory and hands the same instance to every caller; the no-op evictor keeps cached media
 * indefinitely.
 */
package core2.maz.com.core2.features.offline;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class OfflineCacheUtil {

  private static Cache cache = null;

  //Maintaining a singleton instance of our cache to ensure its only initialized once
  public static Cache getCache(Context context) {
    // The class lock makes concurrent first calls build only one SimpleCache, since SimpleCache
    // allows just one instance per folder.
    synchronized (OfflineCacheUtil.class) {
      if (cache == null) {
        File cacheDirectory = new File(context.getExternalFilesDir(null), "videoCache");
        cache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor());
      }
      return cache;
    }
  }

}
