/*
 * Adapts a general Ad into a NonLinearAd. The break, companions, id, integration and skip offset
 * come from the wrapped ad, while the click-through and resource URI are held here. Subclasses can
 * replace single getters, as the Google IMA variant does for integration.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.ads.NonLinearAd;
import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

class NonLinearAdWrapper implements NonLinearAd {
   private final Ad ad;
   private final String resourceURI;
   private final String clickThrough;

   /**
    * clickThrough comes before resourceURI in the parameters, which is the reverse of the field
    * order, so callers passing values by position must follow this signature.
    */
   public NonLinearAdWrapper(Ad ad,
                      String clickThrough,
                      String resourceURI) {
      this.ad = ad;
      this.resourceURI = resourceURI;
      this.clickThrough = clickThrough;
   }

   @Override
   public AdBreak getAdBreak() {
      return ad.getAdBreak();
   }

   @Override
   public String getClickThrough() {
      return clickThrough;
   }

   @Override
   public List<CompanionAd> getCompanions() {
      return ad.getCompanions();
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
   public String getResourceURI() {
      return resourceURI;
   }

   @Override
   public int getSkipOffset() {
      return ad.getSkipOffset();
   }

   @Override
   public String getType() {
      return "nonlinear";
   }
}
