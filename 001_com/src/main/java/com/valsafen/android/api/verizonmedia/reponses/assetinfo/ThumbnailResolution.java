package com.valsafen.android.api.verizonmedia.reponses.assetinfo;

/**
 * One size of the thumbnails of a Verizon Media asset.
 */
public interface ThumbnailResolution {
}
