/*
 * Holds the per-request settings that MazImageView.buildRequestOption turns into Glide
 * RequestOptions. It always has a transform, plus optional placeholders, error images, a disk
 * cache strategy, a priority and a target size. Each secondary constructor passes the transform to
 * the primary one and then sets only its own fields. All other fields stay null, and the builder
 * treats null as not set.
 */
package com.torritra.customLayouts.image

import android.graphics.drawable.Drawable

data class ImageOptions(var transform: TransformImage) {


    constructor(placeHolder: Drawable? = null, transform: TransformImage, errorPlaceHolder: Drawable? = null) : this(
        transform
    ) {
        this.placeHolder = placeHolder
        this.errorPlaceHolder = errorPlaceHolder
    }


    constructor(placeHolder: Drawable? = null, transform: TransformImage, errorPlaceHolderInt: Int? = null) : this(transform = transform) {
        this.placeHolder = placeHolder
        this.errorPlaceHolderInt = errorPlaceHolderInt
    }

    constructor(diskStrategy: CacheStrategy?, transform: TransformImage) : this(transform = transform) {
        this.diskStrategy = diskStrategy
    }

    constructor(diskStrategy: CacheStrategy?, transform: TransformImage, dimensions: Dimensions?) : this(transform) {
        this.diskStrategy = diskStrategy
        this.dimensions = dimensions
    }

    constructor(diskStrategy: CacheStrategy?, transform: TransformImage, errorPlaceHolder: Int? = null) : this(transform) {
        this.diskStrategy = diskStrategy
        this.errorPlaceHolderInt = errorPlaceHolder
    }


    constructor(priority: Priority?, transform: TransformImage) : this(transform) {
        this.priority = priority
    }

    constructor(placeHolder: Int? = null, transform: TransformImage, errorPlaceHolder: Int? = null) : this(transform) {
        this.placeHolderInt = placeHolder
        this.errorPlaceHolderInt = errorPlaceHolder
    }
    
    /**
     * A Drawable placeholder and a resource-id placeholder can both be set; buildRequestOption
     * applies the Drawable first and the id after it.
     */
    var placeHolder: Drawable? = null
    var errorPlaceHolder: Drawable? = null
    var placeHolderInt:Int? = null
    /**
     * Resource-id error image; buildRequestOption applies it after every other option, including
     * the Drawable error image.
     */
    var errorPlaceHolderInt: Int? = null
    var diskStrategy: CacheStrategy? = null
    var priority: Priority? = null
    var dimensions: Dimensions? = null


}
