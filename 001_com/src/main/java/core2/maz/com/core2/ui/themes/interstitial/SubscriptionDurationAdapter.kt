/*
 * Shows each subscription duration option as a tappable row with a price line and an optional
 * free-trial line. onBindViewHolder checks AppConstants.isAmazon on every bind to choose the
 * Amazon or Google binder. The two binders fill the same three views in the same way and differ
 * only in which iap price they read. A tap passes the holder's adapter position to
 * onItemClickEvent, and the caller maps that index back into durationDataList. Colours come from
 * CachingManager on every bind.
 */
package core2.maz.com.core2.ui.themes.interstitial

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.SubscriptionsMetaData
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.getPrimaryButtonColor
import core2.maz.com.core2.utills.getPrimaryButtonTitleColor

/**
 * The order of durationDataList sets the row positions reported on click. A null secondaryTypeface
 * leaves the layout's font in place.
 */
class SubscriptionDurationAdapter(private var durationDataList: List<SubscriptionsMetaData>,
                                  private var secondaryTypeface: Typeface?,
                                  private var onItemClickEvent: (position: Int) -> Unit) :
        RecyclerView.Adapter<SubscriptionDurationAdapter.SubscriptionDurationViewHolder>() {

    val feedData: Feed = CachingManager.getAppFeed()
    override fun getItemCount(): Int {
        return durationDataList.size
    }

    override fun onBindViewHolder(holder: SubscriptionDurationViewHolder, position: Int) {
        if (AppConstants.isAmazon)
            holder.bindAmazonPlatformData(position)
        else
            holder.bindGooglePlatformData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionDurationViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.subscribe_duration_options_multiple_item, parent, false)
        return SubscriptionDurationViewHolder(itemView)

    }


    inner class SubscriptionDurationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subscribeDurationLLWithMultipleView = itemView.findViewById<LinearLayout>(R.id.subscribeDurationLLWithMultipleView)
        val subscribeDurationMultipleUpperTV = itemView.findViewById<TextView>(R.id.subscribeDurationMultipleUpperTV)
        val subscribeDurationMultipleLowerTV = itemView.findViewById<TextView>(R.id.subscribeDurationMultipleLowerTV)


        init {
            // The listener is set once per holder, so the position is read when the tap happens,
            // not captured at bind time. During pending adapter updates adapterPosition is
            // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
            subscribeDurationLLWithMultipleView.setOnClickListener {
                onItemClickEvent(adapterPosition)
            }
        }

        fun bindAmazonPlatformData(position: Int) {
            // The price text joins "$", the Amazon price (null becomes empty) and AppUtils' suffix
            // for the duration (null becomes 0). For example, price "4.99" gives "$4.99" followed
            // by that suffix, and a missing price gives "$" plus the suffix.
            val data = durationDataList[position]
            // check this for amazon
            val price = "$" + (data.iap?.amazon?.price ?: "") + AppUtils.getDurationStringForSubscriptionDuration(data.duration ?: 0)
            subscribeDurationMultipleUpperTV.text = price
            subscribeDurationMultipleUpperTV.setTextColor(CachingManager.getColor(getPrimaryButtonTitleColor()))

            // A null or zero freeTrial hides the lower line. GONE is set explicitly because
            // recycled holders may still show a trial line from an earlier row.
            if ((data.freeTrial ?: 0) > 0) {
                val isStartsWith = MyApplication.getAppContext().getString(R.string.kISStartsWith)
                // The literal "%s" in the string resource is replaced directly instead of going
                // through String.format.
                val freTrialText = isStartsWith.replace("%s", AppUtils.getFreeTrialPeriod(data.freeTrial ?: 0))
                subscribeDurationMultipleLowerTV.text = freTrialText
                subscribeDurationMultipleLowerTV.setTextColor(CachingManager.getColor(getPrimaryButtonTitleColor()))
                subscribeDurationMultipleLowerTV.visibility = View.VISIBLE
            } else {
                subscribeDurationMultipleLowerTV.visibility = View.GONE
            }
            (subscribeDurationLLWithMultipleView.background as GradientDrawable).run { setColor(CachingManager.getColor(getPrimaryButtonColor())) }
            // The line above requires the row's layout background to be a GradientDrawable. The
            // typeface is applied only when it is non-null.
            secondaryTypeface?.let {typeface ->
                subscribeDurationMultipleUpperTV.typeface = typeface
                subscribeDurationMultipleLowerTV.typeface = typeface
            }
        }

        fun bindGooglePlatformData(position: Int) {
            val data = durationDataList[position]
            // This is identical to the Amazon binder apart from reading iap.google.price.
            val price = "$" + (data.iap?.google?.price ?: "") + AppUtils.getDurationStringForSubscriptionDuration(data.duration ?: 0)
            subscribeDurationMultipleUpperTV.text = price
            subscribeDurationMultipleUpperTV.setTextColor(CachingManager.getColor(getPrimaryButtonTitleColor()))

            if ((data.freeTrial ?: 0) > 0) {
                val isStartsWith = MyApplication.getAppContext().getString(R.string.kISStartsWith)
                val freTrialText = isStartsWith.replace("%s", AppUtils.getFreeTrialPeriod(data.freeTrial ?: 0))
                subscribeDurationMultipleLowerTV.text = freTrialText
                subscribeDurationMultipleLowerTV.setTextColor(CachingManager.getColor(getPrimaryButtonTitleColor()))
                subscribeDurationMultipleLowerTV.visibility = View.VISIBLE
            } else {
                // GONE is reset here for the same recycling reason as in the Amazon binder.
                subscribeDurationMultipleLowerTV.visibility = View.GONE
            }
            (subscribeDurationLLWithMultipleView.background as GradientDrawable).run { setColor(CachingManager.getColor(getPrimaryButtonColor())) }
            secondaryTypeface?.let {typeface ->
                subscribeDurationMultipleUpperTV.typeface = typeface
                subscribeDurationMultipleLowerTV.typeface = typeface
            }
        }
    }
}
