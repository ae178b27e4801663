/*
 * Pairs a tracking key from the fixed TrackingKey set with its text value.
 */
package com.valsafen.android.internal.ads.yospace;

public class TrackingEntry {
   private TrackingKey id;
   private String text;

   public enum TrackingKey {YMID, YTYP, YSEQ, YDUR, YCSP, YPRG}

   public TrackingKey getId() {
      return id;
   }

   public String getText() {
      return text;
   }
}
