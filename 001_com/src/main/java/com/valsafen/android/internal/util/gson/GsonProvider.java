/*
 * Supplies the shared Gson setup through static helpers that parse and emit JSON. A lazily created
 * single instance holds two builders with the same custom adapters. The second one also handles
 * TypedSource, and each helper picks a builder from the class, type or object it is given. Every
 * call builds a fresh Gson from the chosen builder, so an adapter added through the register
 * methods takes effect on all later calls, but only for the builder it was added to.
 */
package com.valsafen.android.internal.util.gson;

import com.google.android.gms.cast.MediaTrack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valsafen.android.api.contentprotection.Request;
import com.valsafen.android.api.contentprotection.Response;
import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.ssai.GoogleDaiConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;
import com.valsafen.android.api.source.verizonmedia.VerizonMediaSource;
import com.valsafen.android.api.verizonmedia.reponses.VerizonMediaAssetInfoResponse;
import com.valsafen.android.internal.util.MediaBase;

import java.lang.reflect.Type;

public class GsonProvider {

    static private GsonProvider instance = null;

    /**
     * Default builder. It lacks the TypedSource adapter, and TypedSourceDeserializer relies on
     * that: it reparses through this builder, so a TypedSource adapter here would make it call
     * itself without end.
     */
    private final GsonBuilder gsonBuilder = new GsonBuilder()
            .registerTypeHierarchyAdapter(MediaBase.class, new ReadOnlyMapAdapter())
            .registerTypeHierarchyAdapter(DRMConfiguration.class, new DrmConfigurationDeserializer())
            .registerTypeHierarchyAdapter(SsaiDescription.class, new SsaiDescriptionDeserializer())
            .registerTypeHierarchyAdapter(VerizonMediaSource.class, new VerizonMediaSourceAdapter())
            .registerTypeHierarchyAdapter(VerizonMediaAssetInfoResponse.class, new VerizonMediaAssetInfoDeserializer())
            .registerTypeAdapter(GoogleDaiConfiguration.class, new GoogleDaiConfigurationDeserializer())
            .registerTypeHierarchyAdapter(ValsaFenException.class, new ValsaFenExceptionDeserializer())
            .registerTypeAdapter(Request.class, new RequestSerializer())
            .registerTypeAdapter(Response.class, new ResponseDeserializer())
            .disableHtmlEscaping();

    /**
     * Same adapters as gsonBuilder plus the TypedSource hierarchy adapter. It is picked for
     * SourceDescription, so TypedSource values met while handling one go through
     * TypedSourceDeserializer.
     */
    private final GsonBuilder gsonSourceDescriptionBuilder = new GsonBuilder()
            .registerTypeHierarchyAdapter(MediaBase.class, new ReadOnlyMapAdapter())
            .registerTypeHierarchyAdapter(DRMConfiguration.class, new DrmConfigurationDeserializer())
            .registerTypeHierarchyAdapter(SsaiDescription.class, new SsaiDescriptionDeserializer())
            .registerTypeHierarchyAdapter(VerizonMediaSource.class, new VerizonMediaSourceAdapter())
            .registerTypeHierarchyAdapter(VerizonMediaAssetInfoResponse.class, new VerizonMediaAssetInfoDeserializer())
            .registerTypeAdapter(GoogleDaiConfiguration.class, new GoogleDaiConfigurationDeserializer())
            .registerTypeHierarchyAdapter(ValsaFenException.class, new ValsaFenExceptionDeserializer())
            .registerTypeAdapter(Request.class, new RequestSerializer())
            .registerTypeAdapter(Response.class, new ResponseDeserializer())
            .registerTypeHierarchyAdapter(TypedSource.class, new TypedSourceDeserializer())
            .disableHtmlEscaping();


    /**
     * Builders are mutable, so the MediaTrack serializer added here becomes part of every Gson
     * either builder creates afterwards.
     */
    private GsonProvider() {
        gsonBuilder.registerTypeHierarchyAdapter(MediaTrack.class, new MediaTrackSerializer());
        gsonSourceDescriptionBuilder.registerTypeHierarchyAdapter(MediaTrack.class, new MediaTrackSerializer());
    }

    /**
     * A new Gson is built on every call instead of being cached, which is what lets adapters
     * registered later be seen; the cost is one build per parse or write.
     */
    private static Gson createGson(final boolean forSourceDescription) {
        if (forSourceDescription) {
            return getInstance().gsonSourceDescriptionBuilder.create();
        } else {
            return getInstance().gsonBuilder.create();
        }
    }
    
    /**
     * Creates the single instance on first use and returns the same one on all later calls, so
     * registrations made through it persist.
     */
    private static GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    /**
     * The source-description builder is used only when classOfT is exactly SourceDescription. A
     * subclass goes through the default builder, unlike toJson, which tests with instanceof.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        boolean forSourceDescription = classOfT.equals(SourceDescription.class);
        return createGson(forSourceDescription).fromJson(json, classOfT);
    }

    /**
     * Lets the caller pick the builder; TypedSourceDeserializer passes false to reach the builder
     * that lacks its own adapter.
     */
    public static <T> T fromJson(String json, Class<T> classOfT, final boolean forSourceDescription) {
        return createGson(forSourceDescription).fromJson(json, classOfT);
    }

    /**
     * Compares the whole Type with SourceDescription's, so any other type, including a subclass,
     * falls back to the default builder. The result is untyped and the caller casts it.
     */
    public static Object fromJson(String json, Type typeOfT) {
        boolean forSourceDescription = typeOfT.equals(new TypeToken<SourceDescription>(){}.getType());
        return createGson(forSourceDescription).fromJson(json, typeOfT);
    }

    /**
     * Affects only the chosen builder and only classOfT itself, not its subclasses, and applies to
     * every Gson built after the call.
     */
    public static <T> void registerAdapter(Class<T> classOfT, Object typeAdapter, final boolean forSourceDescription) {
        if (forSourceDescription) {
            getInstance().gsonSourceDescriptionBuilder.registerTypeAdapter(classOfT, typeAdapter);
        } else {
            getInstance().gsonBuilder.registerTypeAdapter(classOfT, typeAdapter);
        }
    }

    /**
     * Like registerAdapter, but the adapter also covers every subclass of classOfT.
     */
    public static <T> void registerHierarchyAdapter(Class<T> classOfT, Object typeAdapter, final boolean forSourceDescription) {
        if (forSourceDescription) {
            getInstance().gsonSourceDescriptionBuilder.registerTypeHierarchyAdapter(classOfT, typeAdapter);
        } else {
            getInstance().gsonBuilder.registerTypeHierarchyAdapter(classOfT, typeAdapter);
        }
    }

    /**
     * Because of instanceof, any SourceDescription subclass also uses the source-description
     * builder.
     */
    public static String toJson(Object source) {
        boolean forSourceDescription = source instanceof SourceDescription;
        return createGson(forSourceDescription).toJson(source);
    }

    /**
     * Same builder choice as toJson, but it returns the tree. VerizonMediaSourceAdapter uses it
     * for its parameters map, which goes through the default builder.
     */
    public static JsonElement toJsonTree(Object source) {
        boolean forSourceDescription = source instanceof SourceDescription;
        return createGson(forSourceDescription).toJsonTree(source);
    }
}
