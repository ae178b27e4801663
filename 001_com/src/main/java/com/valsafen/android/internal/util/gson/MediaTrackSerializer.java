/*
 * Gson serializer that writes a Cast MediaTrack as a flat JSON object. It turns the numeric type
 * and subtype constants into upper-case names and leaves out fields that are absent.
 */
package com.valsafen.android.internal.util.gson;

import android.text.TextUtils;

import com.google.android.gms.cast.MediaTrack;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class MediaTrackSerializer implements JsonSerializer<MediaTrack> {

    private static Gson gson = new Gson();

    @Override
    public JsonElement serialize(MediaTrack mt, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("trackId", mt.getId());

        // A type other than audio, text or video leaves out the "type" property entirely.
        switch(mt.getType()){
            case MediaTrack.TYPE_AUDIO:
                jsonObject.addProperty("type", "AUDIO");
                break;
            case MediaTrack.TYPE_TEXT:
                jsonObject.addProperty("type", "TEXT");
                break;
            case MediaTrack.TYPE_VIDEO:
                jsonObject.addProperty("type", "VIDEO");
                break;
        }

        if(mt.getContentId() != null)
            jsonObject.addProperty("trackContentId", mt.getContentId());
        if(mt.getContentType() != null)
            jsonObject.addProperty("trackContentType", mt.getContentType());
        if(mt.getName() != null)
            jsonObject.addProperty("name", mt.getName());

        // Language is dropped when null or empty, while the other string fields are dropped only
        // when null.
        if (!TextUtils.isEmpty(mt.getLanguage())) {
            jsonObject.addProperty("language", mt.getLanguage());
        }
        // Subtypes outside the five listed, such as none, leave out "subtype".
        switch (mt.getSubtype()) {
            case MediaTrack.SUBTYPE_SUBTITLES:
                jsonObject.addProperty("subtype", "SUBTITLES");
            break;

            case MediaTrack.SUBTYPE_CAPTIONS:
                jsonObject.addProperty("subtype", "CAPTIONS");
            break;

            case MediaTrack.SUBTYPE_DESCRIPTIONS:
                jsonObject.addProperty("subtype", "DESCRIPTIONS");
            break;

            case MediaTrack.SUBTYPE_CHAPTERS:
                jsonObject.addProperty("subtype", "CHAPTERS");
                break;

            case MediaTrack.SUBTYPE_METADATA:
                    jsonObject.addProperty("subtype", "METADATA");
                break;
        }

        // customData is a JSONObject; its text form is parsed back into a Gson tree, so it is
        // nested as an object rather than written as a quoted string.
        if(mt.getCustomData() != null)
            jsonObject.add("customData", gson.fromJson(String.valueOf(mt.getCustomData()), JsonElement.class));

        return jsonObject;
    }
}
