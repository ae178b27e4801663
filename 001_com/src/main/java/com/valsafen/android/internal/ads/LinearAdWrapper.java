/*
 * Adapts a general Ad into a LinearAd. The break, companions, id, integration and skip offset come
 * from the wrapped ad, while duration and media files are held here. Subclasses can override
 * single getters, as the Google IMA variant does for integration.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.MediaFile;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

class LinearAdWrapper implements LinearAd {

   private final int duration;
   private final List<MediaFile> mediaFiles;
   private final Ad ad;

   public LinearAdWrapper(Ad ad, int duration, List<MediaFile> mediaFiles) {
      this.ad = ad;
      this.duration = duration;
      this.mediaFiles = mediaFiles;
   }

   @Override
   public AdBreak getAdBreak() {
      return ad.getAdBreak();
   }

   @Override
   public List<CompanionAd> getCompanions() {
      return ad.getCompanions();
   }

   @Override
   public int getDuration() {
      return duration;
   }

   @Override
   public String getId() {
      return ad.getId();
   }

   @Override
   public AdIntegrationKind getIntegration() {
      return ad.getIntegration();
   }

   @Override
   public List<MediaFile> getMediaFiles() {
      return mediaFiles;
   }

   @Override
   public int getSkipOffset() {
      return ad.getSkipOffset();
   }

   @Override
   public String getType() {
      // The type string is fixed, so every instance and subclass reports linear whatever the
      // wrapped ad's own type is.
      return "linear";
   }
}
