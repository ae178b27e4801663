/*
 * Immutable value holding one media file's delivery, resource URI, type, height and width. Each is
 * set once in the constructor and returned unchanged by the MediaFile getters.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.MediaFile;

public class MediaFileImpl implements MediaFile {

   private final String delivery;
   private final String resourceURI;
   private final String type;
   private final int height;
   private final int width;

   /**
    * Height comes before width here, the same order in which MediaFileFactory reads them from
    * JSON.
    */
   public MediaFileImpl(String delivery, String resourceURI, String type, int height, int width) {
      this.delivery = delivery;
      this.resourceURI = resourceURI;
      this.type = type;
      this.height = height;
      this.width = width;
   }

   @Override
   public String getDelivery() {
      return delivery;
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
