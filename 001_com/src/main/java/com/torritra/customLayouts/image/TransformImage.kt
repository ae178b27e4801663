package com.torritra.customLayouts.image

/**
 * The transformation that MazImageView.buildRequestOption applies to a loaded image.
 */
enum class TransformImage {
    CENTER_CROP, CENTER_CROP_ROUNDED, OPTIONAL_FIT_CENTER, BLUR, CENTER_INSIDE, FIT_CENTER
}
