package com.torritra.customLayouts.image

/**
 * Load priority of ImageOptions.
 */
enum class Priority {
    HIGH
}
