/*
 * An ImageView subclass that loads an image from a URL string or a File through Glide, always with
 * a cross-fade transition. Every loadImage overload first checks the view's context with
 * isValidContextForGlide and returns without loading if the check fails. Overloads that take
 * ImageOptions turn them into RequestOptions with buildRequestOption, which reads roundedRadius
 * when it runs, so set the radius before calling them. Callback overloads pass Glide's success and
 * failure events on to ImageLoaderCallbacks, and clear cancels whatever Glide has attached to this
 * view.
 */
package com.torritra.customLayouts.image

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import core2.maz.com.core2.utills.customviews.image.BlurTransformation

import java.io.File

open class MazImageView : ImageView {

    public constructor(context: Context?) : super(context)
    public constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    public constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private  val DAFAULT_RADIUS: Int = 20

    /**
     * Copies each non-null ImageOptions field into a fresh RequestOptions; null fields leave
     * Glide's defaults in place.
     */
    fun buildRequestOption(imageOptions: ImageOptions): RequestOptions {

        val options = RequestOptions()

        imageOptions.placeHolder?.let { options.placeholder(it) }
        imageOptions.errorPlaceHolder?.let { options.error(it) }
        imageOptions.placeHolderInt?.let { options.placeholder(it) }
        // Maps by enum constant name, so each Priority constant must have the same name as a Glide
        // Priority constant, or valueOf throws IllegalArgumentException.
        imageOptions.priority?.let { options.priority(com.bumptech.glide.Priority.valueOf(it.name))  }

        // SOURCE selects Glide's DATA strategy, which caches the fetched data before it is decoded
        // or transformed; null keeps Glide's default.
        when(imageOptions.diskStrategy){
            CacheStrategy.SOURCE -> options.diskCacheStrategy(DiskCacheStrategy.DATA)
            null -> {}
        }


        // The transform checks are separate ifs, but one enum value can match only one of them, so
        // at most one transform is applied.
        if (imageOptions.transform == TransformImage.CENTER_CROP)
            options.centerCrop()

        if (imageOptions.transform == TransformImage.CENTER_CROP_ROUNDED)
            // The corners are rounded after the crop, using the current roundedRadius in pixels,
            // for example 20 by default.
            options.transforms( CenterCrop(), RoundedCorners(roundedRadius))

        if (imageOptions.transform == TransformImage.OPTIONAL_FIT_CENTER)
            options.optionalFitCenter()

        if (imageOptions.transform == TransformImage.BLUR)
            options.transform(BlurTransformation(5, 2))

        if (imageOptions.transform == TransformImage.CENTER_INSIDE)
            options.centerInside()

        if (imageOptions.transform == TransformImage.FIT_CENTER)
            options.fitCenter()


        imageOptions.dimensions?.let {
            // Makes Glide decode at this width and height instead of the view's measured size.
            options.override(it.width, it.height)
        }

        imageOptions.errorPlaceHolderInt?.let {
            options.error(it)
        }


        return options
    }


    fun clear(){
        Glide.with(this).clear(this)
    }

    /**
     * Only the CENTER_CROP_ROUNDED case reads this, at the moment the options are built, so a
     * later change does not affect a request already started.
     */
    var roundedRadius: Int = DAFAULT_RADIUS
    /**
     * this method check the validation of the context to used in glid
     */
    fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null)
            return false

        // An Activity context fails once it is destroyed or finishing; any other non-null context,
        // such as the application context, passes.
        if (context is Activity) {
            val activity: Activity = context
            if (activity.isDestroyed || activity.isFinishing)
                return false
        }
        return true
    }


    fun loadImage(url: String?) {
        // A null URL or an unusable context is ignored without error, and the view keeps its
        // current drawable.
        if (url == null || !isValidContextForGlide(context)) return
        Glide.with(context)
            .load(url)
            .transition(withCrossFade())
            .into(this)

    }


    fun loadImage(url: String, imageLoaderCallbacks: ImageLoaderCallbacks) {
        if (!isValidContextForGlide(context)) return

        Glide.with(context)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    imageLoaderCallbacks.onSuccess(resource)
                    // Returning false lets Glide go on to set the drawable into this view after
                    // the callback runs.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    imageLoaderCallbacks.onFailed(e)
                    return false
                }

            })
            .transition(withCrossFade())
            .into(this)
    }

    fun loadImage(url: String?, imageOptions: ImageOptions) {
        if (url == null || !isValidContextForGlide(context)) return

        var glide = Glide.with(context)
            .load(url)


        glide.apply(buildRequestOption(imageOptions))

        glide.transition(withCrossFade())
            .into(this)

    }



    fun loadImage(url: File, imageOptions: ImageOptions) {
        if (!isValidContextForGlide(context)) return

        var glide = Glide.with(context)
            .load(url)


        glide.apply(buildRequestOption(imageOptions))

        glide.transition(withCrossFade())
            .into(this)

    }
    /**
     * Works like the options overload and adds the listener; both callbacks return false, so Glide
     * still updates this view.
     */
    fun loadImage(url: String, imageOptions: ImageOptions, imageLoaderCallbacks: ImageLoaderCallbacks) {
        if (!isValidContextForGlide(context)) return

        var glide = Glide.with(context)
            .load(url)


        glide.apply(buildRequestOption(imageOptions))


        glide.listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                imageLoaderCallbacks.onSuccess(resource)
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                imageLoaderCallbacks.onFailed(e)
                return false
            }

        })

        glide.transition(withCrossFade())
                .into(this)

    }
}
