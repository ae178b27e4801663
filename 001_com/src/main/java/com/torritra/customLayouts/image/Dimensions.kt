package com.torritra.customLayouts.image

/**
 * Fixed decode size in pixels (ImageOptions.dimensions).
 */
data class Dimensions(val width: Int, val height: Int)
