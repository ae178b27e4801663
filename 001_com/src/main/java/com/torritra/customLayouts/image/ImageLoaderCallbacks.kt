package com.torritra.customLayouts.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException

/**
 * Told by MazImageView.loadImage whether an image loaded.
 */
interface ImageLoaderCallbacks {
    fun onSuccess(resource: Drawable?)
    fun onFailed(e: GlideException?)
}
