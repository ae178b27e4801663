/*
 * Holds the fields of one companion ad as an immutable value that implements the CompanionAd
 * interface. The constructor sets every field once, and each getter returns it unchanged.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.CompanionAd;

public class CompanionAdImpl implements CompanionAd {
   private final String adSlotId;
   private final String altText;
   private final String clickThrough;
   private final int height;
   private final String resourceURI;
   private final int width;
   private final String type;

   /**
    * Height comes before resourceURI and width comes after it, so callers passing values by
    * position must match this order. No value is checked or defaulted, so nulls are stored as
    * given.
    */
   public CompanionAdImpl(String adSlotId,
                          String altText,
                          String clickThrough,
                          int height,
                          String resourceURI,
                          int width,
                          String type) {
      this.adSlotId = adSlotId;
      this.altText = altText;
      this.clickThrough = clickThrough;
      this.height = height;
      this.resourceURI = resourceURI;
      this.width = width;
      this.type = type;
   }

   @Override
   public String getAdSlotId() {
      return adSlotId;
   }

   @Override
   public String getAltText() {
      return altText;
   }

   @Override
   public String getClickThrough() {
      return clickThrough;
   }

   @Override
   public int getHeight() {
      return height;
   }

   @Override
   public String getResourceURI() {
      return resourceURI;
   }

   @Override
   public String getType() {
      return type;
   }

   @Override
   public int getWidth() {
      return width;
   }
}
