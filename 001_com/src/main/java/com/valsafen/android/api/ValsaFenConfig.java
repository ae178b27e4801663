/*
 * Copies four settings once from a Builder into final fields: licence, licence URL, default CSS
 * and chromeless. Every other getter returns a fixed value instead. Ads, UI, cast strategy, live
 * offset, HLS date range, Verizon Media and PiP give null, so callers must handle null. Analytics
 * and the CSS and JS path lists are always empty immutable lists.
 */
package com.valsafen.android.api;

import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.pip.PiPConfiguration;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.ui.UIConfiguration;
import com.valsafen.android.api.verizonmedia.VerizonMediaConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * The configuration of a player view; made with {@link Builder}. A view's XML attributes set the
 * licence, the licence URL, the default CSS and chromeless; the other parts are not set.
 */
public class ValsaFenConfig {

    private final String license;
    private final String licenseUrl;
    private final boolean defaultCss;
    private final boolean chromeless;

    /**
     * Private, so Builder.build is the only way to make one; the values are copied here, so later
     * builder calls do not change a config already built.
     */
    private ValsaFenConfig(Builder builder) {
        this.license = builder.license;
        this.licenseUrl = builder.licenseUrl;
        this.defaultCss = builder.defaultCss;
        this.chromeless = builder.chromeless;
    }

    public AdsConfiguration getAds() {
        return null;
    }

    public List<AnalyticsDescription> getAnalytics() {
        return Collections.emptyList();
    }

    public UIConfiguration getUi() {
        return null;
    }

    public CastStrategy getCastStrategy() {
        return null;
    }

    /**
     * A boxed Double is returned as null, so a caller that unboxes it to a double gets a
     * NullPointerException.
     */
    public Double getLiveOffset() {
        return null;
    }

    /**
     * A boxed Boolean returned as null; unboxing it in a condition throws NullPointerException
     * rather than reading as false.
     */
    public Boolean isHlsDateRange() {
        return null;
    }

    public VerizonMediaConfiguration getVerizonMediaConfiguration() {
        return null;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public PiPConfiguration getPipConfiguration() {
        return null;
    }

    /**
     * True unless the builder was told otherwise, because the builder field starts at true.
     */
    public boolean defaultCss() {
        return defaultCss;
    }

    public boolean isChromeless() {
        return chromeless;
    }

    public List<String> getCssPaths() {
        return Collections.emptyList();
    }

    public List<String> getJsPaths() {
        return Collections.emptyList();
    }

    public List<String> getJsPathsPre() {
        return Collections.emptyList();
    }

    public static class Builder {
        private String license;
        private String licenseUrl;
        /**
         * Starts true, so a config built without calling defaultCss(...) uses the default CSS;
         * chromeless starts false and both strings start null.
         */
        private boolean defaultCss = true;
        private boolean chromeless;

        public Builder license(String license) {
            this.license = license;
            return this;
        }

        public Builder licenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public Builder defaultCss(boolean defaultCss) {
            this.defaultCss = defaultCss;
            return this;
        }

        public Builder chromeless(boolean chromeless) {
            this.chromeless = chromeless;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can build
         * several configs.
         */
        public ValsaFenConfig build() {
            return new ValsaFenConfig(this);
        }
    }
}
