/*
 * Adds Google IMA metadata to a nonlinear ad: ad system, creative id, wrapper chains, VAST media
 * bitrate and universal ad ids. The given NonLinearAd becomes the delegate, and its click-through
 * and resource URI are passed up to the base wrapper, so the wrapper and the delegate give the
 * same values. Integration is overridden to GOOGLE_IMA.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.GoogleImaAd;
import com.valsafen.android.api.ads.NonLinearAd;
import com.valsafen.android.api.ads.UniversalAdId;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.ArrayList;
import java.util.List;

class NonLinearGoogleImaAd extends NonLinearAdWrapper implements GoogleImaAd {
   private final String adSystem;
   private final String creativeId;
   private final List<String> wrapperAdIds;
   private final List<String> wrapperAdSystems;
   private final List<String> wrapperCreativeIds;
   private final int vastMediaBitrate;
   private final List<UniversalAdId> universalAdIds;

   NonLinearGoogleImaAd(NonLinearAd nonLinearAd, String adSystem, String creativeId, List<String> wrapperAdIds, List<String> wrapperAdSystems, List<String> wrapperCreativeIds, int vastMediaBitrate, List<UniversalAdId> universalAdIds) {
      super(nonLinearAd, nonLinearAd.getClickThrough(), nonLinearAd.getResourceURI());
      this.adSystem = adSystem;
      this.creativeId = creativeId;
      // The three wrapper lists are copied into new ArrayLists, with null mapped to an empty list.
      // Their getters never return null, and later edits to the caller's lists have no effect
      // here. universalAdIds is stored as passed.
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
