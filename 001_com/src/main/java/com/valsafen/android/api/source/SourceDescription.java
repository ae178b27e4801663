package com.valsafen.android.api.source;

import com.valsafen.android.api.source.addescription.AdDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the player plays: the streams to choose from (the first playable one is played) and the
 * ads to schedule with them.
 */
public class SourceDescription {

    private final List<TypedSource> sources;
    private final List<AdDescription> ads;

    /**
     * A description of the one source at the given URL, of unknown type.
     */
    public SourceDescription(String src) {
        this(new ArrayList<>(Collections.singletonList(new TypedSource.Builder(src).build())));
    }

    public SourceDescription(List<TypedSource> sources) {
        this(sources, null);
    }

    public SourceDescription(List<TypedSource> sources, List<AdDescription> ads) {
        this.sources = sources;
        this.ads = ads;
    }

    public List<TypedSource> getSources() {
        return sources;
    }

    public List<AdDescription> getAds() {
        return ads;
    }

    public static class Builder {
        private final List<TypedSource> sources = new ArrayList<>();
        private List<AdDescription> ads;

        public Builder sources(TypedSource... sources) {
            this.sources.addAll(Arrays.asList(sources));
            return this;
        }

        public Builder ads(List<? extends AdDescription> ads) {
            this.ads = new ArrayList<>(ads);
            return this;
        }

        public SourceDescription build() {
            return new SourceDescription(sources, ads);
        }
    }
}
