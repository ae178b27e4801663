/*
 * Describes a source identified by asset ids or by an external id rather than by a URL, so the
 * inherited URL, type, DRM and SSAI are all null. One of the two builder constructors picks how
 * the source is identified. Optional setters then add a prefix, asset type, parameters, content
 * protection and ping settings. build copies every builder field into the immutable source.
 */
package com.valsafen.android.api.source.verizonmedia;

import com.valsafen.android.api.source.TypedSource;

import java.util.Map;

/**
 * A source that Verizon Media builds from asset ids (or external ids). VerizonMediaSourceAdapter
 * writes the ids as "id" and the parameters as "preplayParameters".
 */
public class VerizonMediaSource extends TypedSource {

    /**
     * Fixed tag carried with the other fields so that the serialized source names its integration.
     */
    private final String integration = "verizon-media";
    private final String[] assetIds;
    private final VerizonMediaExternalId externalId;
    private final String prefix;
    private final VerizonMediaAssetType assetType;
    private final Map<String, String> parameters;
    /**
     * Boxed, so an unset flag stays null and can be told apart from false.
     */
    private final Boolean contentProtected;
    private final VerizonMediaPingConfiguration ping;

    private VerizonMediaSource(Builder builder) {
        super(null, null, null, null);
        this.assetIds = builder.assetIds;
        this.externalId = builder.externalId;
        this.prefix = builder.prefix;
        this.assetType = builder.assetType;
        this.parameters = builder.parameters;
        this.contentProtected = builder.contentProtected;
        this.ping = builder.ping;
    }

    public String[] getAssetIds() {
        return assetIds;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public static class Builder {
        private String[] assetIds;
        private VerizonMediaExternalId externalId;
        private String prefix;
        private VerizonMediaAssetType assetType;
        private Map<String, String> parameters;
        private Boolean contentProtected;
        private VerizonMediaPingConfiguration ping;

        /**
         * Varargs: calling it with no ids gives an empty array rather than null. externalId stays
         * null on this path, just as the other constructor leaves assetIds null.
         */
        public Builder(String... assetIds) {
            this.assetIds = assetIds;
        }

        public Builder(VerizonMediaExternalId externalId) {
            this.externalId = externalId;
        }

        public Builder prefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder assetType(VerizonMediaAssetType assetType) {
            this.assetType = assetType;
            return this;
        }

        public Builder parameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        /**
         * The primitive is autoboxed, so once this is called the field is no longer null.
         */
        public Builder contentProtected(boolean contentProtected) {
            this.contentProtected = contentProtected;
            return this;
        }

        public Builder ping(VerizonMediaPingConfiguration ping) {
            this.ping = ping;
            return this;
        }

        public VerizonMediaSource build() {
            return new VerizonMediaSource(this);
        }
    }
}
