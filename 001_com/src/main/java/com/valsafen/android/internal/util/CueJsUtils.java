package com.valsafen.android.internal.util;

import com.valsafen.android.internal.util.gson.GsonProvider;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import org.json.JSONObject;

/**
 * Reads the "lite" events that the page's event processors post: plain JSON holding the fields of
 * the event, the track or cue it is about under "track" or "cue", and the number under which the
 * page keeps that JS object ("jsObjectRefId") in its mirroring maps.
 */
public class CueJsUtils {

    private static final String JS_OBJECT_REF_ID = "jsObjectRefId";

    private CueJsUtils() {
    }

    /**
     * The JS expression of the cue that the event is about.
     */
    public static String extractJsCueObjectRef(JSONObject liteData) {
        return "valsafenEventProcessors.cueMirroringMap.get(" + new JsonObjectWrapper(liteData).getInt(JS_OBJECT_REF_ID) + ")";
    }

    /**
     * The JS expression of the track that the event is about.
     */
    public static String extractJsTrackObjectRef(JsonObjectWrapper liteData) {
        return "valsafenEventProcessors.trackMirroringMap.get(" + liteData.getInt(JS_OBJECT_REF_ID) + ")";
    }

    public static JsonObjectWrapper extractLiteEventTrack(JsonObjectWrapper liteData) {
        return extractJSONObjectFromLiteData(liteData, "track");
    }

    public static int extractLiteEventTrackUid(JSONObject liteData) {
        return extractLiteEventTrack(new JsonObjectWrapper(liteData)).getInt("uid");
    }

    public static JSONObject extractJSONObjectFromLiteData(JSONObject liteData, String key) {
        return new JsonObjectWrapper(liteData).getJSONObject(key);
    }

    public static JsonObjectWrapper extractJSONObjectFromLiteData(JsonObjectWrapper liteData, String key) {
        return new JsonObjectWrapper(liteData.getJSONObject(key));
    }

    public static JsonArrayWrapper extractJSONArrayFromLiteData(JsonObjectWrapper liteData, String key) {
        return new JsonArrayWrapper(liteData.getJSONArray(key));
    }

    public static boolean extractBooleanFromLiteData(JsonObjectWrapper liteData, String key) {
        return liteData.getBoolean(key);
    }

    /**
     * The value under the key, read with the SDK's Gson into the given class.
     */
    public static <T> T parseObjectFromLiteData(JsonObjectWrapper liteData, String key, Class<T> classOfT) {
        return GsonProvider.fromJson(String.valueOf(liteData.get(key)), classOfT);
    }
}
