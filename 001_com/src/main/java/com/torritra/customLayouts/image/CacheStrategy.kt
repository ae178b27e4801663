package com.torritra.customLayouts.image

/**
 * Disk cache choice of ImageOptions; SOURCE keeps the fetched data on disk.
 */
enum class CacheStrategy {
    SOURCE
}
