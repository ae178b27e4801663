/*
 * Stores per-item playback and reading progress in a private SharedPreferences file named
 * "RememberSpot" and keeps it in step with the server. Non-TVOD apps key a position by item
 * identifier, with "duration", "contentId" and "type" suffix keys beside it; TVOD apps key a
 * percentage by the item's content id. setRememberSpotForItem writes local progress, updates
 * history and progress lists, then reports the value upstream. syncData pulls server progress back
 * through callGetArticlesProgressApi or the TVOD stream list. The pull paths shown (the callback
 * and saveStreamResponse) end with a "sync-complete" local broadcast.
 */
package core2.maz.com.core2.features.usersync;

import static core2.maz.com.core2.constants.AppConstants.isAmazon;
import static core2.maz.com.core2.constants.AppConstants.isTvodApp;
import static core2.maz.com.core2.utills.AppUtils.getTimeInSeconds;
import static core2.maz.com.core2.utills.AppUtils.isEmpty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.api.mazapiclient.ApiManager;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.data.api.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.data.api.requestmodel.ArticleProgressRequestModel;
import core2.maz.com.core2.data.api.responsemodel.ArticleProgressItem;
import core2.maz.com.core2.data.api.responsemodel.ArticlesProgressResponseModel;
import core2.maz.com.core2.data.api.responsemodel.SignatureResponseModel;
import core2.maz.com.core2.data.model.Item;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.features.dynamiclist.DynamicListUtils;
import core2.maz.com.core2.features.mazidfeeds.MazIdUtils;
import core2.maz.com.core2.features.tvod.TvodApiManager;
import core2.maz.com.core2.features.tvod.model.requestModel.SaveAnonymousStreamRequestModel;
import core2.maz.com.core2.features.tvod.model.requestModel.SaveStreamRequestModel;
import core2.maz.com.core2.features.tvod.model.responseModel.StreamList;
import core2.maz.com.core2.features.tvod.model.responseModel.StreamResponseModel;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.GenericUtilsKt;
import core2.maz.com.core2.utills.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class RememberSpot {

    /**
     * Lazily created singleton; it keeps the Context from the first getInstance call, and later
     * calls ignore their argument.
     */
    private static RememberSpot mInstance;
    private SharedPreferences rememberSpot;
    private Context context;

    public static RememberSpot getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RememberSpot(context);
        }
        return mInstance;
    }

    /**
     * The constructor is public, but any instance opens the same preference file by name, so all
     * instances read and write shared data.
     */
    public RememberSpot(Context context) {
        this.context = context;
        rememberSpot = context.getSharedPreferences(
                "RememberSpot", Context.MODE_PRIVATE);
    }

    /**
     * Removes only the four identifier-based keys; "playlist" keys and TVOD content-id keys stay.
     * With isClearAll the whole file is wiped, and SharedPreferences applies clear before the
     * other edits in the same commit.
     */
    public void clearRememeberedData(Menu item, boolean isClearAll) {
        SharedPreferences.Editor rememberSpotEditor = rememberSpot.edit();
        if (!isEmpty(item)) {
            rememberSpotEditor.remove(item.getIdentifier());
            rememberSpotEditor.remove(item.getIdentifier() + "duration");
            rememberSpotEditor.remove(item.getIdentifier() + "contentId");
            rememberSpotEditor.remove(item.getIdentifier() + "type");

        }
        if (isClearAll)
            rememberSpotEditor.clear();
        rememberSpotEditor.commit();
    }

    /**
     * For TVOD the seconds come from the stored percentage: 40 percent of a 600 second duration
     * gives 240. An empty duration leaves the result at 0.
     */
    public float getCurrentTimeInSeconds(Menu item) {
        float currentTime = 0;
        if (!isEmpty(item)) {
            if (!isTvodApp()) {
                currentTime = Float.parseFloat(rememberSpot.getString(item.getIdentifier(), "0"));
            } else {
                // TVOD stores progress as a percentage keyed by content id
                float percent = Float.parseFloat(rememberSpot.getString(item.getCid(), "0"));
                if (!isEmpty(item.getDuration())) {
                    long videoDuration = getTimeInSeconds(item.getDuration(), true);
                    currentTime = (percent * videoDuration) / (100);
                }
            }
        }
        return currentTime;
    }

    /**
     * Returns a fraction of completion. For TVOD a stored "40" becomes 0.4; that branch returns
     * before the cap at 1 is applied.
     */
    public float getPercentage(Menu item) {
        float percentage = 0;
        if (isTvodApp()) {
            percentage = Float.parseFloat(rememberSpot.getString(item.getCid(), "0"));
            percentage = (percentage) / (100);
        } else if (!isEmpty(item)) {
            // For gallery, article, web, video and hpub the identifier key already holds a
            // fraction. Any other type, or no type, stores position and duration: 30 over 120
            // gives 0.25, and a zero duration gives 0.
            if (isEmpty(item.getType()) || (!item.getType().equals("gallery") && !item.getType().equalsIgnoreCase("article")
                    && !item.getType().equalsIgnoreCase("web") && !item.getType().equals("video") && !item.getType().equals("hpub"))) {
                float duration = Float.parseFloat(rememberSpot.getString(item.getIdentifier() + "duration", "0"));
                float spot = Float.parseFloat(rememberSpot.getString(item.getIdentifier(), "0"));
                if (duration != 0) {
                    percentage = spot / duration;
                }
            } else {
                percentage = Float.parseFloat(rememberSpot.getString(item.getIdentifier(), "0"));
            }
            if (percentage > 1) {
                percentage = (float) 1;
            }
        }
        return percentage;
    }

    /**
     * Plain holder for one item's stored values; p is the position and t the duration. It is an
     * inner class, so each instance holds a reference to its RememberSpot.
     */
    class RememberSpotData {
        float p, t;
        String type;
        String identifer;
        String contentId;

        void setRememberSpotData(float p, float t, String type, String identifier, String contentId) {
            this.contentId = contentId;
            this.identifer = identifier;
            this.p = p;
            this.t = t;
            this.type = type;
        }
    }

    /**
     * Reads keys without an empty check, so item must be non-null. contentId is read only for
     * "fake" items and defaults to "0" when absent.
     */
    public RememberSpotData getRememberSpotData(Menu item) {
        RememberSpotData rememberSpotData = new RememberSpotData();
        float spot = Float.parseFloat(rememberSpot.getString(item.getIdentifier(), "0"));
        float duration = Float.parseFloat(rememberSpot.getString(item.getIdentifier() + "duration", "0"));
        String contentId = null;
        String type = item.getType();
        if ("fake".equals(type)) {
            contentId = rememberSpot.getString(item.getIdentifier() + "contentId", "0");
        }
        rememberSpotData.setRememberSpotData(spot, duration, type, item.getIdentifier(), contentId);
        return rememberSpotData;
    }

    /**
     * Finds the index of the child whose identifier was saved under the playlist item's
     * "contentId" key; returns 0 when nothing matches.
     */
    public int getCurrentItemPosition(List<Menu> items, Menu vidPlaylistItem) {
        int currentPosition = 0;
        if (!isEmpty(vidPlaylistItem)) {
            String videoId = rememberSpot.getString(vidPlaylistItem.getIdentifier() + "contentId", "0");
            currentPosition = getPositionFromList(items, videoId);
        }
        return currentPosition;
    }

    /**
     * Linear scan where the first match wins. Each item must have a non-null identifier because
     * equals is called on it.
     */
    private int getPositionFromList(List<Menu> items, String videoId) {
        int newPosition = 0;
        for (int pos = 0; pos < items.size(); pos++) {
            Menu item = items.get(pos);
            if (item.getIdentifier().equals(videoId)) {
                newPosition = pos;
                break;
            }
        }
        return newPosition;
    }

    /**
     * Same lookup, but it reads the "playlist" prefixed key that setCurrentItemPositionForPlayList
     * writes.
     */
    public int getCurrentItemPositionForPlayList(List<Menu> items, Menu vidPlaylistItem) {
        int currentPosition = 0;
        if (!isEmpty(vidPlaylistItem)) {
            String videoId = rememberSpot.getString("playlist" + vidPlaylistItem.getIdentifier(), "0");
            currentPosition = getPositionFromList(items, videoId);
        }
        return currentPosition;
    }

    /**
     * Both menus must be non-empty; otherwise nothing is stored and the earlier choice stays.
     */
    public void setCurrentItemPositionForPlayList(Menu vidPlaylist, Menu vidPlaylistItem) {
        if (!isEmpty(vidPlaylist) && !isEmpty(vidPlaylistItem)) {
            SharedPreferences.Editor rememberSpotEditor = rememberSpot.edit();
            rememberSpotEditor.putString("playlist" + vidPlaylist.getIdentifier(), vidPlaylistItem.getIdentifier());
            rememberSpotEditor.commit();
        }
    }

    /**
     * The order matters: local storage first, then list updates, then the audio broadcast, then
     * the server report. The server report uses p after it has been clamped to t.
     */
    public void setRememberSpotForItem(Menu playlistItem, float p, float t, String contentId) {
        SharedPreferences.Editor rememberSpotEditor = rememberSpot.edit();
        // The player passes the playing item's parent with the item's identifier as contentId: for
        // TVOD the percentage, the dynamic lists and the stream report belong to that item.
        Menu item = isTvodApp() && AppFeedManager.getItem(contentId) != null ? AppFeedManager.getItem(contentId) : playlistItem;
        // When playlistItem is empty nothing is put, but the empty commit still runs.
        if (!isEmpty(playlistItem)) {
            if (isTvodApp()) {
                // min(p, t) keeps the percentage at or below 100. With p=90 and t=60 it stores
                // "100.0"; with p=30 and t=120 it stores "25.0".
                rememberSpotEditor.putString(item.getCid(), String.valueOf((Math.min(p, t) * 100) / t));
            } else {
                rememberSpotEditor.putString(playlistItem.getIdentifier(), String.valueOf(p));
                rememberSpotEditor.putString(playlistItem.getIdentifier() + "duration", String.valueOf(t));
                rememberSpotEditor.putString(playlistItem.getIdentifier() + "type", playlistItem.getType());
                // The child id is kept only for "fake" items, so getRememberSpotData and
                // getCurrentItemPosition can resolve it later.
                if (playlistItem.getType() != null && playlistItem.getType().equals("fake"))
                    rememberSpotEditor.putString(playlistItem.getIdentifier() + "contentId", contentId);
            }
        }
        rememberSpotEditor.commit();
        // "fake" items never update the lists. For TVOD, dynamic lists update when the item has no
        // parent or its parent is not "fake".
        if (!"fake".equalsIgnoreCase(playlistItem.getType())) {
            if (isTvodApp()) {
                Menu dynParentMenu = AppFeedManager.getParent(item.getIdentifier());
                if (!isEmpty(dynParentMenu)) {
                    if (!"fake".equalsIgnoreCase(dynParentMenu.getType())) {
                        setProgressDynamicList(p, t, item);
                    }
                } else {
                    setProgressDynamicList(p, t, item);
                }
            } else {
                // Every save adds to history. Float.compare sends each pair to exactly one branch:
                // while p is below t the item stays in progress, and once p reaches t it is
                // removed.
                MazIdUtils.addHistoryItem(playlistItem);
                if (Float.compare(p, t) < 0) {
                    MazIdUtils.addProgressItem(playlistItem);
                } else if (Float.compare(p, t) >= 0) {
                    MazIdUtils.removeProgressItem(playlistItem);
                }
            }
        }
        // Audio saves send "Audio_Maz_Id_Feed" so listeners can refresh their feed.
        if ("audio".equalsIgnoreCase(playlistItem.getType())) {
            Intent intent = new Intent("Audio_Maz_Id_Feed");
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        }
        // Clamp so the integer percentage cannot pass 100. With p=130 and t=120, value becomes
        // 100.
        if (p > t) {
            p = t;
        }
        // The cast truncates: p=59.9 and t=120 give 49.
        int value = (int) ((p * 100) / t);
        if (isTvodApp()) {
            SignatureResponseModel signatureResponseModel = PersistentManager.getSignatureInfo();
            String language = GenericUtilsKt.getAppLanguage(signatureResponseModel);
            // The platform string here is "amazon" or "android", unlike the "_mobile" values used
            // for the non-TVOD API.
            String platform = isAmazon ? "amazon" : "android";
            // A signed-in user's report goes with the token, an anonymous one with the app's id and key.
            TvodApiManager.INSTANCE.saveStreamList(new SaveStreamRequestModel(item.getCid(), value, signatureResponseModel.getLocale_id(),
                    language, platform, false),
                    new SaveAnonymousStreamRequestModel(Integer.parseInt(AppConfig.AppId), item.getCid(), value, signatureResponseModel.getLocale_id(),
                            language == null ? "" : language, platform, AppConfig.TVOD_API_KEY, false), null);
        } else {
            sendUserSyncRequestForItem(playlistItem, p, t, contentId);
        }
    }

    /**
     * Nothing is sent for a zero or negative position. The request map holds a single entry keyed
     * by the item identifier.
     */
    private void sendUserSyncRequestForItem(Menu playlistItem, float p, float t, String contentId) {
        if (p > 0 && !isEmpty(playlistItem)) {
            String user_id = Utils.getUserId();
            String pVal = String.valueOf(p);
            String tVal = String.valueOf(t);
            String identifier = playlistItem.getIdentifier();
            String type = playlistItem.getType();
            // Maps local types to the server's set. web becomes article; pdf, apdf, audio, article
            // and fake pass through. Any other type, including null, is sent as "vid".
            switch (type == null ? "" : type) {
                case "pdf":
                    type = "pdf";
                    break;
                case "apdf":
                    type = "apdf";
                    break;
                case "article":
                case "web":
                    type = "article";
                    break;
                case "audio":
                    type = "audio";
                    break;
                case "fake":
                    type = "fake";
                    break;
                default:
                    type = "vid";
                    break;
            }
            ArticleProgressItem singleArticle = new ArticleProgressItem(pVal, tVal, type, identifier, contentId);
            HashMap<String, ArticleProgressItem> progressItemsMap = new HashMap<>();
            progressItemsMap.put(identifier, singleArticle);
            String platform = isAmazon ? "amazon_mobile" : "android_mobile";
            String authCode = Utils.getAuthToken();
            ApiManager.callSaveArticlesProgressApi(user_id, new ArticleProgressRequestModel(platform, authCode, progressItemsMap), false);
        }
    }

    /**
     * TVOD pulls the stream list only after authentication. Other apps need both a non-empty user
     * id and a non-empty auth token before the request goes out.
     */
    public void syncData() {
        if (isTvodApp()) {
            if (PersistentManager.isUserAuthenticationDone())
                TvodApiManager.INSTANCE.getTvodStreamList(context, 1);
        } else {
            String userId = Utils.getUserId();
            String authCode = Utils.getAuthToken();
            if (!userId.equals("") && !authCode.equals("")) {
                String platform = isAmazon ? "amazon_mobile" : "android_mobile";
                callGetArticlesProgressApi(userId, platform, authCode);
            }
        }
    }

    /**
     * "live" items and unauthenticated users are skipped. At 95 percent or more the item moves to
     * history, so p=57 and t=60 gives 95 and counts as watched. Below that it moves to progress
     * and leaves history.
     */
    private void setProgressDynamicList(float p, float t, Menu playlistItem) {
        if (!"live".equalsIgnoreCase(playlistItem.getType())) {
            if (PersistentManager.isUserAuthenticationDone()) {
                Log.e("TAG", "setRememberSpotForItem: " + ((p / t) * 100));
                if (((p / t) * 100) >= 95) {
                    DynamicListUtils.addHistoryItem(playlistItem);
                    DynamicListUtils.removeProgressItem(playlistItem);
                } else {
                    DynamicListUtils.addProgressItem(playlistItem);
                    DynamicListUtils.removeHistoryItem(playlistItem);
                }
            }
        }
    }

    /**
     * Asynchronous request. On error it only logs, so no sync broadcast is sent. On success the
     * entries are written under the same key scheme that setRememberSpotForItem uses, except the
     * "type" key.
     */
    public void callGetArticlesProgressApi(String userId, String platform, String authCode) {
        MazConnectAPIClient.getRequest().getArticlesProgressApi(userId, platform, authCode)
                .enqueue(new MazConnectAPICallback<ArticlesProgressResponseModel>() {
            @Override
            public void onError(String msg) {
                Log.e(this.getClass().getSimpleName(), "onError");
            }

            @Override
            public void onSuccess(ArticlesProgressResponseModel response) {
                Log.e(this.getClass().getSimpleName(), "onSuccess Response");
                if (!AppUtils.isEmpty(response)) {
                    if (!AppUtils.isEmpty(response.getProgress())) {
                        Iterator itr = response.getProgress().entrySet().iterator();
                        // This reopens the same "RememberSpot" file by name; it is the same data
                        // as the field.
                        SharedPreferences rememberSpot = context.getSharedPreferences("RememberSpot", Context.MODE_PRIVATE);
                        SharedPreferences.Editor rememberSpotEditor = rememberSpot.edit();
                        while (itr.hasNext()) {
                            Map.Entry pair = (Map.Entry) itr.next();
                            String key = (String) pair.getKey();
                            ArticleProgressItem articleProgressItem = (ArticleProgressItem) pair.getValue();

                            // PDF progress goes to a separate preference file as an integer page
                            // under "page"+key+".pdf". Each entry commits on its own, and "12.0"
                            // is stored as 12.
                            if ("pdf".equalsIgnoreCase(articleProgressItem.getType()) || "apdf".equalsIgnoreCase(articleProgressItem.getType())) {
                                SharedPreferences.Editor editor = context.getSharedPreferences(
                                        AppConstants.PDF_SHARED_PREFERENC_KEY, Context.MODE_PRIVATE).edit();
                                editor.putInt("page" + key + ".pdf", (int) Double.parseDouble(articleProgressItem.getP()));
                                editor.commit();
                            } else {
                                if (articleProgressItem.getType() != null && articleProgressItem.getType().equals("fake")) {
                                    rememberSpotEditor.putString(key + "contentId", articleProgressItem.getContentId());
                                }
                                rememberSpotEditor.putString(key, articleProgressItem.getP());
                                rememberSpotEditor.putString(key + "duration", articleProgressItem.getT());
                                // Non-PDF entries are removed from the response's own map, so
                                // afterwards that map holds only pdf and apdf entries.
                                itr.remove();
                            }
                        }
                        // One commit covers all non-PDF entries. The broadcast fires only when the
                        // response had progress.
                        rememberSpotEditor.commit();
                        sendSyncBroadcast();
                    }
                }
            }
        });
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for
     * "sync-complete" get it.
     */
    private void sendSyncBroadcast() {
        Intent intent = new Intent("sync-complete");
        intent.putExtra("message", "syncDone");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Converts entries from an older format, where the identifier key held a fraction, into
     * position and duration. getAll gives a snapshot, so editing while iterating is fine. Suffix
     * keys are skipped, and only keys that resolve to a non-web item with a type are converted.
     */
    public void mapOldData() {
        Map<String, ?> allEntries = rememberSpot.getAll();
        SharedPreferences.Editor rememberSpotEditor = rememberSpot.edit();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if (!entry.getKey().endsWith("duration") && !entry.getKey().endsWith("contentId") && !entry.getKey().endsWith("type")) {
                Item item = AppFeedManager.getItem(entry.getKey());
                if (item != null) {
                    String type = item.getType();
                    if (type != null) {
                        if (!type.equals("web")) {

                            float p = Float.parseFloat(rememberSpot.getString(item.getIdentifier(), "0"));
                            // Values of 1 or more are reset to 0. A position written by an earlier
                            // run is usually at least 1, and a vid duration would be divided
                            // again, so this should only run over old-format data.
                            if (p >= 1) {
                                p = 0;
                            }
                            // A missing duration defaults to 10. For "vid" the stored duration is
                            // divided by 1000: p=0.5 and t=300000 give t=300 and a position of
                            // 150.
                            float t = Float.parseFloat(rememberSpot.getString(item.getIdentifier() + "duration", "10"));
                            if (type.equals("vid")) {
                                t = t / 1000;
                            }
                            int position = 0;
                            if (t > 0)
                                position = (int) (p * t);
                            rememberSpotEditor.putString(item.getIdentifier(), String.valueOf(position));
                            rememberSpotEditor.putString(item.getIdentifier() + "duration", String.valueOf(t));
                            rememberSpotEditor.putString(item.getIdentifier() + "type", item.getType());
                            // Commits inside the loop, so each converted item is saved even if a
                            // later entry throws.
                            rememberSpotEditor.commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores TVOD progress as a percentage under each content id, the format getPercentage divides
     * by 100. Entries with zero progress are skipped, which leaves any local value for them in
     * place.
     */
    public void saveStreamResponse(StreamResponseModel body) {
        SharedPreferences rememberSpot = context.getSharedPreferences("RememberSpot", Context.MODE_PRIVATE);
        SharedPreferences.Editor rememberSpotEditor = rememberSpot.edit();
        for (StreamList apiItem : body.getData()) {
            if (apiItem.getProgress() > 0)
                rememberSpotEditor.putString(apiItem.getCid(), String.valueOf(apiItem.getProgress()));
        }
        rememberSpotEditor.commit();
        sendSyncBroadcast();
    }
}
