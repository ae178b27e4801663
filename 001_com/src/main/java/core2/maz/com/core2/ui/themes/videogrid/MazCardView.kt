/*
 * Shows a Menu item as a card: a cover image, a play icon, a progress bar for the saved playback
 * spot, and a card container whose corners can be squared. Each constructor inflates the same
 * layout and binds the four views, then tints the progress bar with the cached primary color, so
 * the lateinit fields are set before any data call. setData and setCornerData both load the cover
 * at the requested dp size and refresh the progress bar. setData also sets the play icon, while
 * setCornerData may zero the card's corner radius. A null menu makes either call return with the
 * card left as it was.
 */
package core2.maz.com.core2.ui.themes.videogrid

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.torritra.customLayouts.image.ImageOptions
import com.torritra.customLayouts.image.MazImageView
import com.torritra.customLayouts.image.TransformImage

import core2.maz.com.core2.R
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.usersync.RememberSpot
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.ImageCoverHandler
import core2.maz.com.core2.utills.Mode
import core2.maz.com.core2.utills.Utils
import core2.maz.com.core2.utills.setColorFilterForDrawable
import core2.maz.com.core2.utills.shouldDisableCornerRadius

class MazCardView : ConstraintLayout {

    /**
     * Alpha given to Utils.getColoredDrawable for the tinted placeholder, which fills both
     * drawable slots of the ImageOptions used by setImage.
     */
    private val ALPHA_VIDEO_THEME_PLACE_HOLDER = 55

    lateinit var ivCover: MazImageView
    lateinit var ivCoverPlayVideo: ImageView
    lateinit var pbRememberSpot: ProgressBar
    lateinit var cvRootContainer: CardView

    /**
     * The three constructors differ only in their super call, so any change to view binding or
     * tinting has to be repeated in all of them.
     */
    constructor(context: Context) : super(context) {
        val  inflatedView = LayoutInflater.from(context).inflate(R.layout.maz_card_view, this, true)
        ivCover = inflatedView.findViewById(R.id.ivCover)
        ivCoverPlayVideo = inflatedView.findViewById(R.id.ivCoverPlayVideo)
        pbRememberSpot = inflatedView.findViewById(R.id.rememberSpot)
        setColorFilterForDrawable(pbRememberSpot.progressDrawable, CachingManager.getPrimaryColor(context), Mode.SRC_IN)
        cvRootContainer = inflatedView.findViewById(R.id.cvRootContainer)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val  inflatedView = LayoutInflater.from(context).inflate(R.layout.maz_card_view, this, true)
        ivCover = inflatedView.findViewById(R.id.ivCover)
        ivCoverPlayVideo = inflatedView.findViewById(R.id.ivCoverPlayVideo)
        pbRememberSpot = inflatedView.findViewById(R.id.rememberSpot)
        setColorFilterForDrawable(pbRememberSpot.progressDrawable, CachingManager.getPrimaryColor(context), Mode.SRC_IN)
        cvRootContainer = inflatedView.findViewById(R.id.cvRootContainer)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val  inflatedView = LayoutInflater.from(context).inflate(R.layout.maz_card_view, this, true)
        ivCover = inflatedView.findViewById(R.id.ivCover)
        ivCoverPlayVideo = inflatedView.findViewById(R.id.ivCoverPlayVideo)
        pbRememberSpot = inflatedView.findViewById(R.id.rememberSpot)
        setColorFilterForDrawable(pbRememberSpot.progressDrawable, CachingManager.getPrimaryColor(context), Mode.SRC_IN)
        cvRootContainer = inflatedView.findViewById(R.id.cvRootContainer)

    }

    /**
     * imageDimen is in dp: both axes are converted to pixels for the cover's layout size, but the
     * raw dp width x is what picks the best URL from menu.sizes; the view is cleared before the
     * new load starts.
     */
    private fun setImage(menu: Menu, imageDimen:PointF){
        val widthItem = AppUtils.dipToPixels(context, imageDimen.x).toInt()
        val heightItem = AppUtils.dipToPixels(context, imageDimen.y).toInt()
        ivCover.layoutParams = LayoutParams(widthItem, heightItem)
        val imageUrl = ImageCoverHandler.getBestImageUrl(menu.sizes, imageDimen.x.toInt(), menu.image)
        ivCover.clear()
        val colorPlaceHolder = Utils.getColoredDrawable(context, R.drawable.img_placeholder, ALPHA_VIDEO_THEME_PLACE_HOLDER)
        val imageOptions = ImageOptions(colorPlaceHolder, TransformImage.CENTER_CROP, colorPlaceHolder)
        ImageCoverHandler.loadImageWithOptions(menu.image, imageUrl , ivCover, imageOptions)
        ivCover.contentDescription = menu.imageAltTag
    }

    /**
     * The bar shows only for items whose type is not "menu" (ignoring case) and whose saved
     * percentage is above zero; the value is treated as a fraction, so 0.37 becomes progress 37.
     */
    private fun setRememberSpot(menu: Menu){
        if(!"menu".equals(menu.type, true)){
            val remChapter = RememberSpot.getInstance(context).getPercentage(menu)
            if (remChapter > 0){
                pbRememberSpot.visibility = View.VISIBLE
                pbRememberSpot.progress = (100 * remChapter).toInt()
            } else {
                pbRememberSpot.visibility = View.GONE
            }
        } else {
            pbRememberSpot.visibility = View.GONE
        }
    }

    /**
     * The play icon is shown for "vid" or "audio" types, ignoring case, and hidden for every other
     * type, including null.
     */
    private fun setVideoIcon(menu: Menu){
        val type = menu.type
        if ("vid".equals(type, true) || "audio".equals(type, true)) {
            ivCoverPlayVideo.visibility = View.VISIBLE
        } else {
            ivCoverPlayVideo.visibility = View.GONE
        }
    }

    /**
     * Unlike setData, this leaves the play icon's visibility untouched; the radius is only ever
     * set to zero here, never raised back.
     */
    fun setCornerData(menu: Menu?, imageDimen: PointF) {
        if(menu == null) return;
        setImage(menu, imageDimen)
        if(shouldDisableCornerRadius()){
            cvRootContainer.radius = 0f
        }
        setRememberSpot(menu);
    }

    fun setData(menu: Menu?, imageDimen: PointF) {
        if(menu == null) return;
        setImage(menu, imageDimen)
        setVideoIcon(menu)
        setRememberSpot(menu);
    }

}
