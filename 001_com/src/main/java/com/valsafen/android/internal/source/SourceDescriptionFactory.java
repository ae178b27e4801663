package com.valsafen.android.internal.source;

import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;

import java.util.ArrayList;
import java.util.List;

public class SourceDescriptionFactory {

    private SourceDescriptionFactory() {
    }

    /**
     * A copy of the description in which the given source is replaced, in its place, by one that
     * plays the new URL with the same type and DRM and without the server-side ad insertion that
     * produced the URL. The ads are kept.
     */
    public static SourceDescription createCopyWithOtherSource(SourceDescription sourceDescription, TypedSource source, String newSrc) {
        List<TypedSource> sources = new ArrayList<>();
        for (TypedSource typedSource : sourceDescription.getSources()) {
            if (typedSource == source) {
                sources.add(new TypedSource.Builder().src(newSrc).type(source.getType()).drm(source.getDrm()).build());
            } else {
                sources.add(typedSource);
            }
        }
        return new SourceDescription(sources, sourceDescription.getAds());
    }
}
