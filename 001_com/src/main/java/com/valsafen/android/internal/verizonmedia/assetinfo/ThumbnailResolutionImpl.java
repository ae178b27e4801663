package com.valsafen.android.internal.verizonmedia.assetinfo;

import com.valsafen.android.api.verizonmedia.reponses.assetinfo.ThumbnailResolution;

/**
 * One thumbnail size of an asset (read with Gson); nothing reads its values.
 */
public class ThumbnailResolutionImpl implements ThumbnailResolution {
}
