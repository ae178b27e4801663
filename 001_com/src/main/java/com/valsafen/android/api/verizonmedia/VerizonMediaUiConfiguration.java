/*
 * Immutable set of four on/off switches for notifications and markers, created only through the
 * nested Builder. Each builder setter stores one flag and returns the same builder so calls chain.
 * build copies the current flags into a new instance, so later builder calls do not change
 * configurations already built.
 */
package com.valsafen.android.api.verizonmedia;

public class VerizonMediaUiConfiguration {

    private final boolean contentNotification;
    private final boolean adNotification;
    private final boolean assetMarkers;
    private final boolean adBreakMarkers;

    private VerizonMediaUiConfiguration(boolean contentNotification, boolean adNotification, boolean assetMarkers, boolean adBreakMarkers) {
        this.contentNotification = contentNotification;
        this.adNotification = adNotification;
        this.assetMarkers = assetMarkers;
        this.adBreakMarkers = adBreakMarkers;
    }

    public boolean isContentNotificationEnabled() {
        return contentNotification;
    }

    public boolean isAdNotificationEnabled() {
        return adNotification;
    }

    public boolean isAssetMarkersEnabled() {
        return assetMarkers;
    }

    public boolean isAdBreakMarkersEnabled() {
        return adBreakMarkers;
    }

    public static class Builder {

        /**
         * All four flags start enabled, so new Builder().build() with no setter calls turns every
         * notification and marker on.
         */
        private boolean contentNotification = true;
        private boolean adNotification = true;
        private boolean assetMarkers = true;
        private boolean adBreakMarkers = true;

        /**
         * The builder can be reused: each build call makes a fresh instance from the flags set at
         * that moment.
         */
        public VerizonMediaUiConfiguration build() {
            return new VerizonMediaUiConfiguration(contentNotification, adNotification, assetMarkers, adBreakMarkers);
        }

        public Builder contentNotification(boolean enabled) {
            this.contentNotification = enabled;
            return this;
        }

        public Builder adNotification(boolean enabled) {
            this.adNotification = enabled;
            return this;
        }

        public Builder assetMarkers(boolean enabled) {
            this.assetMarkers = enabled;
            return this;
        }

        public Builder adBreakMarkers(boolean enabled) {
            this.adBreakMarkers = enabled;
            return this;
        }
    }

}
