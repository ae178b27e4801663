package core2.maz.com.core2.features.player;

import android.app.Activity;
import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import core2.maz.com.core2.R;

/**
 * Builds the video player's data sources and renderers.
 */
public class ExoplayerUtil {

    private ExoplayerUtil() {
    }

    /** Local files and http(s), with the app's user agent; redirects may switch protocol. */
    public static DataSource.Factory getDataSourceFactory(Activity activity) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(activity, activity.getString(R.string.app_name)))
                .setAllowCrossProtocolRedirects(true);
        return new DefaultDataSource.Factory(activity, httpFactory);
    }

    /** The default renderers; extension decoders first when preferred, else as a fallback. */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionDecoders) {
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(preferExtensionDecoders
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }
}
