/*
 * Turns a JSON array of media file objects into a list of MediaFileImpl values, one per element,
 * in array order.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.MediaFile;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

class MediaFileFactory {

   public static List<MediaFile> createMediaFiles(JsonArrayWrapper mediaFilesJsonArray) {
      ArrayList<MediaFile> mediaFiles = new ArrayList<>();
      for (int index = 0; index < mediaFilesJsonArray.length(); ++index) {
         // Each element must be an object with delivery, resourceURI and type strings and height
         // and width integers. An empty array yields an empty list.
         JsonObjectWrapper mediaFileJson = new JsonObjectWrapper(mediaFilesJsonArray.getJSONObject(index));
         mediaFiles.add(new MediaFileImpl(mediaFileJson.getString("delivery"),
                 mediaFileJson.getString("resourceURI"),
                 mediaFileJson.getString("type"),
                 mediaFileJson.getInt("height"),
                 mediaFileJson.getInt("width")));
      }
      return mediaFiles;
   }
}
