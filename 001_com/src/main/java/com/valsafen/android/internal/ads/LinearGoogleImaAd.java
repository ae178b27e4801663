/*
 * Extends the linear wrapper with Google IMA metadata: ad system, creative id, wrapper chains,
 * VAST media bitrate and universal ad ids. The given LinearAd becomes the delegate, and its
 * duration and media files are passed up to the base wrapper. Integration is always reported as
 * GOOGLE_IMA rather than the delegate's value.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.GoogleImaAd;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.UniversalAdId;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.ArrayList;
import java.util.List;

class LinearGoogleImaAd extends LinearAdWrapper implements GoogleImaAd {

   private final String adSystem;
   private final String creativeId;
   private final List<String> wrapperAdIds;
   private final List<String> wrapperAdSystems;
   private final List<String> wrapperCreativeIds;
   private final int vastMediaBitrate;
   private final List<UniversalAdId> universalAdIds;

   LinearGoogleImaAd(LinearAd linearAd, String adSystem, String creativeId, List<String> wrapperAdIds, List<String> wrapperAdSystems, List<String> wrapperCreativeIds, int vastMediaBitrate, List<UniversalAdId> universalAdIds) {
      super(linearAd, linearAd.getDuration(), linearAd.getMediaFiles());
      this.adSystem = adSystem;
      this.creativeId = creativeId;
      // Each wrapper list is copied into a new ArrayList, and a null argument becomes an empty
      // list. The three wrapper getters therefore never return null, and later edits to the
      // caller's lists do not show through.
      this.wrapperAdIds = wrapperAdIds != null ? new ArrayList<>(wrapperAdIds) : new ArrayList<>();
      this.wrapperAdSystems = wrapperAdSystems != null ? new ArrayList<>(wrapperAdSystems) : new ArrayList<>();
      this.wrapperCreativeIds = wrapperCreativeIds != null ? new ArrayList<>(wrapperCreativeIds) : new ArrayList<>();
      this.vastMediaBitrate = vastMediaBitrate;
      this.universalAdIds = universalAdIds;
   }

   @Override
   public String getAdSystem() {
      return adSystem;
   }

   @Override
   public String getCreativeId() {
      return creativeId;
   }

   @Override
   public AdIntegrationKind getIntegration() {
      return AdIntegrationKind.GOOGLE_IMA;
   }

   @Override
   public List<UniversalAdId> getUniversalAdIds() {
      return universalAdIds;
   }

   @Override
   public int getVastMediaBitrate() {
      return vastMediaBitrate;
   }

   @Override
   public List<String> getWrapperAdIds() {
      return wrapperAdIds;
   }

   @Override
   public List<String> getWrapperAdSystems() {
      return wrapperAdSystems;
   }

   @Override
   public List<String> getWrapperCreativeIds() {
      return wrapperCreativeIds;
   }
}
