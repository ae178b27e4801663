/*
 * Gson adapter that stores a MediaBase as the plain JSON form of its data. It rebuilds the object
 * by reading a HashMap and passing it to the target class's Map constructor.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valsafen.android.internal.util.MediaBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class ReadOnlyMapAdapter implements
        JsonSerializer<MediaBase>, JsonDeserializer<MediaBase> {

    private static Gson gson = new Gson();

    @Override
    public MediaBase deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext
            jsonDeserializationContext)
            throws JsonParseException {

        // Read with a plain Gson into a raw HashMap, so nested values get Gson's default types,
        // with numbers as Double.
        HashMap map = gson.fromJson(jsonElement, HashMap.class);
        MediaBase mediaBase = null;

        try {
            // The requested type must be a Class that declares a constructor with one Map
            // parameter, like ReadOnlyMapString(Map). setAccessible lets a non-public one be used.
            Constructor ctor = ((Class) type).getDeclaredConstructor(Map.class);
            ctor.setAccessible(true);
            mediaBase = (MediaBase) ctor.newInstance(map);

        } catch (InstantiationException e) {
            throw new JsonParseException(e);
        } catch (IllegalAccessException e) {
            throw new JsonParseException(e);
        } catch (InvocationTargetException e) {
            throw new JsonParseException(e);
        } catch (NoSuchMethodException e) {
            throw new JsonParseException(e);
        }
        // Any reflection failure is rethrown as a JsonParseException.
        return mediaBase;
    }

    @Override
    public JsonElement serialize(MediaBase mediaBase, Type type, JsonSerializationContext jsonSerializationContext) {

        // A null MediaBase or null data gives a null tree.
        if (mediaBase != null && (mediaBase).getData() != null) {
            return gson.toJsonTree(mediaBase.getData());
        }

        return null;
    }

}
