/*
 * Holds one stream of a source description as immutable fields that Gson serializes, with a fluent
 * builder for the plain case. The builder sets the URL, type and DRM, and it always passes null
 * for SSAI. A source with server-side ad insertion can therefore only come from deserialization or
 * from a subclass calling the protected constructor.
 */
package com.valsafen.android.api.source;

import com.google.gson.annotations.SerializedName;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;

/**
 * One stream of a source description: its URL, type, DRM and server-side ad insertion.
 */
public class TypedSource {

    private final String src;
    private final SourceType type;
    /** The page's sources also name it "contentProtection" (as the app's drmSenderSource does). */
    @SerializedName(value = "drm", alternate = "contentProtection")
    private final DRMConfiguration drm;
    private final SsaiDescription ssai;

    /**
     * Protected so that subclasses can fill the stream fields themselves; VerizonMediaSource, for
     * example, passes null for all four.
     */
    protected TypedSource(String src, SourceType type, DRMConfiguration drm, SsaiDescription ssai) {
        this.src = src;
        this.type = type;
        this.drm = drm;
        this.ssai = ssai;
    }

    public String getSrc() {
        return src;
    }

    public SourceType getType() {
        return type;
    }

    public DRMConfiguration getDrm() {
        return drm;
    }

    public SsaiDescription getSsai() {
        return ssai;
    }

    public static class Builder {
        private String src;
        private SourceType type;
        private DRMConfiguration drm;

        public Builder() {
        }

        public Builder(String src) {
            this.src = src;
        }

        public Builder src(String src) {
            this.src = src;
            return this;
        }

        public Builder type(SourceType type) {
            this.type = type;
            return this;
        }

        public Builder drm(DRMConfiguration drm) {
            this.drm = drm;
            return this;
        }

        public TypedSource build() {
            // SSAI is fixed to null here, and no builder field is checked, so a missing src or
            // type simply stays null in the built source.
            return new TypedSource(src, type, drm, null);
        }
    }
}
