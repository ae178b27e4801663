package core2.maz.com.core2.features.casting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.data.model.Menu;

/**
 * Plays videos on a Cast device: keeps the cast session and loads a list of items as the
 * receiver's queue.
 */
public class CastingManager {

    /** Where the video plays: on this device or on the Cast receiver. */
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    private static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastingManager instance;
    private CastSession mCastSession;

    private CastingManager() {
    }

    public static synchronized CastingManager getInstance() {
        if (instance == null) {
            instance = new CastingManager();
        }
        return instance;
    }

    /** Whether the app is set up for Cast: its manifest names the Cast options provider. */
    public boolean hasCasting() {
        Context context = MyApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null && metaData.getString(OPTIONS_PROVIDER_KEY) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The shared CastContext, or null where the Cast framework cannot start (no Play services). */
    public CastContext getmCastContext(Context context) {
        try {
            return CastContext.getSharedInstance(context);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public CastSession getmCastSession() {
        return mCastSession;
    }

    public void setmCastSession(CastSession castSession) {
        mCastSession = castSession;
    }

    /**
     * Loads the items' videos as the receiver's queue and starts the one at startIndex at
     * position (ms). Items without a content URL are left out.
     */
    public void loadRemoteMedia(int position, ArrayList<Menu> menus, int startIndex, boolean autoPlay) {
        if (mCastSession == null || !mCastSession.isConnected() || menus == null) {
            return;
        }
        RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        ArrayList<MediaQueueItem> items = new ArrayList<>();
        int queueStart = 0;
        for (int i = 0; i < menus.size(); i++) {
            Menu menu = menus.get(i);
            if (menu == null || menu.getContentUrl() == null) {
                continue;
            }
            if (i == startIndex) {
                queueStart = items.size();
            }
            items.add(new MediaQueueItem.Builder(buildMediaInfo(menu)).setAutoplay(autoPlay).build());
        }
        if (items.isEmpty()) {
            return;
        }
        remoteMediaClient.queueLoad(items.toArray(new MediaQueueItem[0]), queueStart,
                MediaStatus.REPEAT_MODE_REPEAT_OFF, position, null);
    }

    private MediaInfo buildMediaInfo(Menu menu) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, menu.getTitle() == null ? "" : menu.getTitle());
        if (menu.getSummary() != null) {
            metadata.putString(MediaMetadata.KEY_SUBTITLE, menu.getSummary());
        }
        if (menu.getImage() != null) {
            metadata.addImage(new WebImage(Uri.parse(menu.getImage())));
        }
        String url = menu.getContentUrl();
        String contentType = url.contains(".m3u8") ? "application/x-mpegurl" : "video/mp4";
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType)
                .setMetadata(metadata)
                .build();
    }
}
