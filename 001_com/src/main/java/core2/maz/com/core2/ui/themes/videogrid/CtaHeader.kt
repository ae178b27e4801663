/*
 * Renders the call-to-action strip shown over locked grid items: a lock icon, a status text and a
 * coloured action button inflated from cta_header. A caller passes a Menu to setCtaData, which
 * picks the in-app purchase path, the subscription path or a registration-wall locked state. Each
 * path fills tvCta from metering counts, a timed counter or a plain locked label. The chosen path
 * records ctaBehavior, which the action button's click listener forwards with the menu to the
 * caller's interface. The two setCtaData overloads differ only in which adapter interface receives
 * the click.
 */
package core2.maz.com.core2.ui.themes.videogrid

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import core2.maz.com.core2.R
import core2.maz.com.core2.data.cache.ApplicationCache
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.data.model.ViewModel
import core2.maz.com.core2.managers.MeteringManager
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.themes.recycler.adapters.HeroSliderGridFragmentAdapter
import core2.maz.com.core2.ui.themes.recycler.adapters.VideoGridFragmentAdapter
import core2.maz.com.core2.utills.ColorUtils
import core2.maz.com.core2.utills.CtaUtils

class  CtaHeader : ConstraintLayout {
    lateinit var feed :Feed
    lateinit var ivLock: ImageView
    lateinit var tvCta: TextView
    lateinit var tvCtaAction: TextView
    /**
     * Placeholder in the metering texts that handleViewCount replaces with a count or a reset
     * date.
     */
    val SEPARATOR = "^"
    val COLOR_LOCKED = "#717171"
    /**
     * Stays NONE unless iapFlow or subscriptionFlow sets it, and it is read when the action button
     * is clicked, not when the listener is attached.
     */
    var ctaBehavior : CtaBehavior =CtaBehavior.NONE


    /**
     * Each constructor inflates cta_header into this layout and binds the views. feed is read from
     * ApplicationCache here, so handleViewCount later uses the feed cached at construction time.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(getContext())
                .inflate(R.layout.cta_header, this, true)
        ivLock = view.findViewById(R.id.ivLock)
        tvCta = view.findViewById(R.id.tvCta)
        tvCtaAction = view.findViewById(R.id.tvIapAction)
        feed = ApplicationCache.getInstance().feed
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(getContext())
                .inflate(R.layout.cta_header, this, true)
        ivLock = view.findViewById(R.id.ivLock)
        tvCta = view.findViewById(R.id.tvCta)
        tvCtaAction = view.findViewById(R.id.tvIapAction)
        feed = ApplicationCache.getInstance().feed
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(getContext())
                .inflate(R.layout.cta_header, this, true)
        ivLock = view.findViewById(R.id.ivLock)
        tvCta = view.findViewById(R.id.tvCta)
        tvCtaAction = view.findViewById(R.id.tvIapAction)
        feed = ApplicationCache.getInstance().feed
    }

    /**
     * Chooses one of three metering messages by comparing MeteringManager's viewed count with
     * freeViews. It falls back to string resources when the feed's text is empty, and does nothing
     * if the feed has no ctaModel or metering.
     */
    private fun handleViewCount(feed: Feed) {

        if (feed.ctaModel!=null&&feed.ctaModel.metering != null) {
            val viewModel: ViewModel = feed.ctaModel.metering
            // Example: with freeViews 5 and nothing viewed yet, fullText is shown with ^ replaced
            // by 5.
            if (MeteringManager.getViewedCount() == 0 && viewModel.freeViews > 0) {

                var freeViewText = if (feed.ctaModel == null)
                    resources.getString(R.string.default_full_text_key)
                else if (TextUtils.isEmpty(feed.ctaModel.fullText)) {
                    resources.getString(R.string.default_full_text_key)
                } else {
                    feed.ctaModel.fullText
                }
                val countStr: String = viewModel.freeViews.toString()
                freeViewText = freeViewText.replace(SEPARATOR, countStr, ignoreCase = true)
                tvCta.setText(freeViewText)
            } else if (MeteringManager.getViewedCount() > 0 && MeteringManager.getViewedCount() < viewModel.freeViews) {

                // Example: with freeViews 5 and 2 viewed, count is 3, so ^ in remainingText
                // becomes 3. The branch condition keeps count above zero.
                val count = viewModel.freeViews - MeteringManager.getViewedCount()
                var remainingViewText = if (feed.ctaModel == null)
                    resources.getString(R.string.default_remaining_text_key)
                else if (TextUtils.isEmpty(feed.ctaModel.remainingText)) {
                    resources.getString(R.string.default_remaining_text_key)
                } else {
                    feed.ctaModel.remainingText
                }
                if (count > 0) {
                    remainingViewText = remainingViewText.replace(SEPARATOR, count.toString(), ignoreCase = true)
                    tvCta.setText(remainingViewText)
                }

            } else  {
                // Reached when views reach or exceed freeViews, or when freeViews is zero or less
                // and nothing has been viewed.
                var completedText = if (feed.ctaModel == null)
                    resources.getString(R.string.default_complete_text_key)
                else if (TextUtils.isEmpty(feed.ctaModel.completedText)) {
                    resources.getString(R.string.default_complete_text_key)
                } else {
                    feed.ctaModel.completedText
                }

                if (TextUtils.isEmpty(completedText))
                    tvCta.setText(completedText)
                else if (viewModel.resetAfter == 0) {
                    tvCta.setText("")
                } else {
                    completedText = completedText.replace(SEPARATOR, CtaUtils.getResetAfterDate(), ignoreCase = true)
                    tvCta.setText(completedText)
                }

            }
        }
    }

    /**
     * The menu is stored as the action view's tag. The price label starts as a dollar sign plus
     * the IAP price before CtaUtils.displayLocalPrice is given the view.
     */
    private fun iapFlow(menu : Menu) {
        tvCtaAction.setTag(menu)

        tvCta.text =  context.getString(R.string.text_unlock) + menu.label

        tvCtaAction.text = "$" + " " +menu.menuAccess.iap.price
        ctaBehavior = CtaBehavior.IAP
        CtaUtils.displayLocalPrice(menu,tvCtaAction)
        // Metering text takes priority over a timed counter, and the locked label is used only
        // when neither applies.
        if(MeteringManager.isMeteringExist()) {
            handleViewCount(feed)
        } else if (menu.menuAccess.timed != 0) {
            CtaUtils.showCounterForLockedFeedGrid(menu,tvCta,true,context)
        }else{
            setLockedState()
        }
    }

    private fun setLockedState() {
        tvCta.text = context.getString(R.string.locked)
        tvCta.setTextColor(Color.parseColor(COLOR_LOCKED))
    }

    /**
     * The view's context must be a MainActivity, since both casts throw otherwise. The subscribe
     * label and SUB_ONE apply only without an active print subscription and with a non-empty
     * sub1Type. The action button is hidden on every path.
     */
    private fun subscriptionFlow(menu: Menu) {
        val subscriptionString = (context as MainActivity).sub1Type
        if (!(context as MainActivity).isActivePrintSubscription&&(!TextUtils.isEmpty(subscriptionString)) ) {
          tvCta.setText(getContext().getString(R.string.subscribe))
            ctaBehavior = CtaBehavior.SUB_ONE
            CtaUtils.displayLocalPrice(menu,tvCtaAction)
        }
        // Metering check
        if(MeteringManager.isMeteringExist()) {
            handleViewCount(feed)
        } else if (menu.menuAccess.timed != 0) {
            CtaUtils.showCounterForLockedFeedGrid(menu,tvCta,true,context)
        }else{
            setLockedState()
        }
        tvCtaAction.visibility = GONE
    }


    /**
     * Tints a mutated drawable so other views sharing that background keep their colour. The
     * background must be a GradientDrawable or the cast throws.
     */
    fun setCtaData(menu: Menu, ctaClickedInterface: HeroSliderGridFragmentAdapter.CtaClickedInterface) {
        tvCtaAction.visibility = VISIBLE
        val unwrappedDrawable = tvCtaAction.background
        val wrappedDrawable = (unwrappedDrawable as GradientDrawable).mutate()
        (wrappedDrawable as GradientDrawable).setColor(Color.parseColor(ColorUtils.getPrimaryColor()))

        // flow 1- check if IAP exist.  if exist then handle metering separately
        if (menu.menuAccess.iap != null) {
            // IAP wins over subscriptions. With neither subscriptions nor a registration-only
            // wall, tvCta and ctaBehavior are left as they were.
            iapFlow(menu)
        } else {
            if (CachingManager.getAppFeed().subscriptions != null && !CachingManager.getAppFeed().subscriptions.isEmpty()) {
                subscriptionFlow(menu)
            } else if (CtaUtils.isOnlyRegistrationWall(menu)) {
                setLockedState()
                tvCtaAction.visibility = GONE
            }
        }
        // The lambda reads ctaBehavior at click time, so it reports whatever the chosen flow
        // stored.
        tvCtaAction.setOnClickListener {
            ctaClickedInterface.onCtaClicked(menu,ctaBehavior)
        }
        // Set last, so this colour replaces the grey that setLockedState applies.
        tvCta.setTextColor(context.resources.getColor(R.color.color_video_theme_lock_text))

    }

    fun setCtaData(menu: Menu, ctaClickedInterface: VideoGridFragmentAdapter.CtaClickedInterface) {
        tvCtaAction.visibility = VISIBLE
        val unwrappedDrawable = tvCtaAction.background
        val wrappedDrawable = (unwrappedDrawable as GradientDrawable).mutate()
        (wrappedDrawable as GradientDrawable).setColor(Color.parseColor(ColorUtils.getPrimaryColor()))

        // flow 1- check if IAP exist.  if exist then handle metering separately
        if (menu.menuAccess.iap != null) {
            iapFlow(menu)
        } else {
            if (CachingManager.getAppFeed().subscriptions != null && !CachingManager.getAppFeed().subscriptions.isEmpty()) {
                subscriptionFlow(menu)
            } else if (CtaUtils.isOnlyRegistrationWall(menu)) {
                setLockedState()
                tvCtaAction.visibility = GONE
            }
        }
        tvCtaAction.setOnClickListener {
            ctaClickedInterface.onCtaClicked(menu,ctaBehavior)
        }
        // As in the other overload, this runs after the flows and overrides the locked grey.
        tvCta.setTextColor(context.resources.getColor(R.color.color_video_theme_lock_text))

    }

}
