package com.valsafen.android.api;

import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.pip.PiPConfiguration;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.ui.UIConfiguration;
import com.valsafen.android.api.verizonmedia.VerizonMediaConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The configuration of a player view; made with {@link Builder}.
 */
public class ValsaFenConfig {

    private final AdsConfiguration ads;
    private final List<AnalyticsDescription> analytics;
    private final UIConfiguration ui;
    private final CastStrategy castStrategy;
    private final Double liveOffset;
    private final Boolean hlsDateRange;
    private final VerizonMediaConfiguration verizonMediaConfiguration;
    private final String license;
    private final String licenseUrl;
    private final PiPConfiguration pipConfiguration;
    private final boolean defaultCss;
    private final boolean chromeless;
    private final List<String> cssPaths;
    private final List<String> jsPaths;
    private final List<String> jsPathsPre;

    private ValsaFenConfig(Builder builder) {
        this.ads = builder.ads;
        this.analytics = Collections.unmodifiableList(new ArrayList<>(builder.analytics));
        this.ui = builder.ui;
        this.castStrategy = builder.castStrategy;
        this.liveOffset = builder.liveOffset;
        this.hlsDateRange = builder.hlsDateRange;
        this.verizonMediaConfiguration = builder.verizonMediaConfiguration;
        this.license = builder.license;
        this.licenseUrl = builder.licenseUrl;
        this.pipConfiguration = builder.pipConfiguration;
        this.defaultCss = builder.defaultCss;
        this.chromeless = builder.chromeless;
        this.cssPaths = Collections.unmodifiableList(new ArrayList<>(builder.cssPaths));
        this.jsPaths = Collections.unmodifiableList(new ArrayList<>(builder.jsPaths));
        this.jsPathsPre = Collections.unmodifiableList(new ArrayList<>(builder.jsPathsPre));
    }

    public AdsConfiguration getAds() {
        return ads;
    }

    public List<AnalyticsDescription> getAnalytics() {
        return analytics;
    }

    public UIConfiguration getUi() {
        return ui;
    }

    public CastStrategy getCastStrategy() {
        return castStrategy;
    }

    public Double getLiveOffset() {
        return liveOffset;
    }

    public Boolean isHlsDateRange() {
        return hlsDateRange;
    }

    public VerizonMediaConfiguration getVerizonMediaConfiguration() {
        return verizonMediaConfiguration;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public PiPConfiguration getPipConfiguration() {
        return pipConfiguration;
    }

    public boolean defaultCss() {
        return defaultCss;
    }

    public boolean isChromeless() {
        return chromeless;
    }

    public List<String> getCssPaths() {
        return cssPaths;
    }

    public List<String> getJsPaths() {
        return jsPaths;
    }

    public List<String> getJsPathsPre() {
        return jsPathsPre;
    }

    public static class Builder {
        private AdsConfiguration ads;
        private List<AnalyticsDescription> analytics = new ArrayList<>();
        private UIConfiguration ui;
        private CastStrategy castStrategy;
        private Double liveOffset;
        private Boolean hlsDateRange;
        private VerizonMediaConfiguration verizonMediaConfiguration;
        private String license;
        private String licenseUrl;
        private PiPConfiguration pipConfiguration;
        private boolean defaultCss = true;
        private boolean chromeless;
        private List<String> cssPaths = new ArrayList<>();
        private List<String> jsPaths = new ArrayList<>();
        private List<String> jsPathsPre = new ArrayList<>();

        public Builder() {
        }

        /**
         * Starts from the given configuration's values.
         */
        public Builder(ValsaFenConfig config) {
            this.ads = config.ads;
            this.analytics = new ArrayList<>(config.analytics);
            this.ui = config.ui;
            this.castStrategy = config.castStrategy;
            this.liveOffset = config.liveOffset;
            this.hlsDateRange = config.hlsDateRange;
            this.verizonMediaConfiguration = config.verizonMediaConfiguration;
            this.license = config.license;
            this.licenseUrl = config.licenseUrl;
            this.pipConfiguration = config.pipConfiguration;
            this.defaultCss = config.defaultCss;
            this.chromeless = config.chromeless;
            this.cssPaths = new ArrayList<>(config.cssPaths);
            this.jsPaths = new ArrayList<>(config.jsPaths);
            this.jsPathsPre = new ArrayList<>(config.jsPathsPre);
        }

        public Builder ads(AdsConfiguration ads) {
            this.ads = ads;
            return this;
        }

        public Builder analytics(AnalyticsDescription... analytics) {
            this.analytics = new ArrayList<>();
            Collections.addAll(this.analytics, analytics);
            return this;
        }

        public Builder ui(UIConfiguration ui) {
            this.ui = ui;
            return this;
        }

        public Builder castStrategy(CastStrategy castStrategy) {
            this.castStrategy = castStrategy;
            return this;
        }

        public Builder liveOffset(Double liveOffset) {
            this.liveOffset = liveOffset;
            return this;
        }

        public Builder hlsDateRange(Boolean hlsDateRange) {
            this.hlsDateRange = hlsDateRange;
            return this;
        }

        public Builder verizonMediaConfiguration(VerizonMediaConfiguration verizonMediaConfiguration) {
            this.verizonMediaConfiguration = verizonMediaConfiguration;
            return this;
        }

        public Builder license(String license) {
            this.license = license;
            return this;
        }

        public Builder licenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public Builder pipConfiguration(PiPConfiguration pipConfiguration) {
            this.pipConfiguration = pipConfiguration;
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

        public Builder cssPaths(String... cssPaths) {
            this.cssPaths = new ArrayList<>();
            Collections.addAll(this.cssPaths, cssPaths);
            return this;
        }

        public Builder jsPaths(String... jsPaths) {
            this.jsPaths = new ArrayList<>();
            Collections.addAll(this.jsPaths, jsPaths);
            return this;
        }

        public Builder jsPathsPre(String... jsPathsPre) {
            this.jsPathsPre = new ArrayList<>();
            Collections.addAll(this.jsPathsPre, jsPathsPre);
            return this;
        }

        public ValsaFenConfig build() {
            return new ValsaFenConfig(this);
        }
    }
}
