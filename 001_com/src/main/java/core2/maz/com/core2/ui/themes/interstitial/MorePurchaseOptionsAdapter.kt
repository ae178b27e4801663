/*
 * Shows a list of purchase options as tappable buttons, with each row's layout chosen by the
 * item's typeID. getItemViewType passes typeID on as the view type, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then casts to the holder for the same id, so the
 * two id groupings must stay identical. Each holder reads its item from dataList by position and
 * takes its colours from CachingManager.getColor on theme values. It applies secondaryTypeface
 * when one was given, and on a tap passes the row's current adapter position to callback.
 */
package core2.maz.com.core2.ui.themes.interstitial

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.responsemodel.MorePurchaseModel
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Feed
import core2.maz.com.core2.utills.convertEventUTCTimeToLocalRegionTime
import core2.maz.com.core2.utills.getPrimaryButtonColor
import core2.maz.com.core2.utills.getPrimaryButtonTitleColor
import core2.maz.com.core2.utills.getPrimaryFontColor
import core2.maz.com.core2.utills.getSecondaryButtonColor
import core2.maz.com.core2.utills.getSecondaryButtonTitleColor

class MorePurchaseOptionsAdapter(
    private var dataList: List<MorePurchaseModel>,
    private var secondaryTypeface: Typeface?,
    private var callback: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val feedData: Feed? = CachingManager.getAppFeed()

    override fun getItemCount() = dataList.size

    /**
     * A null typeID becomes 0, which none of the listed ids match, so that row gets the default
     * layout.
     */
    override fun getItemViewType(position: Int) = dataList[position].typeID ?: 0

    // Type ids 920/922 use the multiple-line layout, 921/923 the single-line layout.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These branches must match the viewType grouping in onCreateViewHolder exactly; any
        // mismatch makes the cast below throw a ClassCastException.
        when (dataList[position].typeID) {
            920, 922 -> {
                (holder as MorePurchaseOptionsMultipleViewHolder).bind(position)
            }
            921, 923 -> {
                (holder as MorePurchaseOptionsSingleViewHolder).bind(position)
            }
            else -> {
                (holder as MorePurchaseOptionsDefaultViewHolder).bind(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any id other than 920 to 923, including the 0 used for a null typeID, falls through to
        // the default item layout.
        return when (viewType) {
            920, 922 -> {
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is passed only so the layout params resolve.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.more_purchase_options_multiple_item, parent, false)
                MorePurchaseOptionsMultipleViewHolder(view)
            }
            921, 923 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.more_purchase_options_single_item, parent, false)
                MorePurchaseOptionsSingleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.more_purchase_options_default_item, parent, false)
                MorePurchaseOptionsDefaultViewHolder(view)
            }
        }
    }

    /**
     * Holds rows for ids 921 and 923: an optional heading with typeName and a primary-coloured
     * button with the title.
     */
    inner class MorePurchaseOptionsSingleViewHolder(itemView: View) :
        ViewHolder(itemView) {
        val morePurchaseSingleItemHeadingTV =
            itemView.findViewById<TextView>(R.id.morePurchaseSingleItemHeadingTV)
        val morePurchaseSingleTV = itemView.findViewById<TextView>(R.id.morePurchaseSingleTV)
        val morePurchaseLLWithSingleView =
            itemView.findViewById<LinearLayout>(R.id.morePurchaseLLWithSingleView)

        fun bind(position: Int) {

            dataList[position].apply {
                morePurchaseSingleItemHeadingTV.text = typeName
                morePurchaseSingleItemHeadingTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))

                when (typeID) {
                    923 -> {
                        // The store flag picks the Amazon or Google price. If iap, the store entry
                        // or its price is null, the template below prints the text "null" in place
                        // of the price.
                        val price: String? =
                            if (AppConstants.isAmazon)
                                this.iap?.amazon?.price?.toString()
                            else
                                this.iap?.google?.price?.toString()

                        // The escaped dollar sign is literal, so title "Rent" with price 4.99
                        // gives "Rent $ 4.99".
                        morePurchaseSingleTV.text = "$title \$ $price"
                    }
                    else -> {
                        morePurchaseSingleTV.text = title
                    }
                }
                morePurchaseSingleTV.setTextColor(CachingManager.getColor(getPrimaryButtonTitleColor()))
                // This only ever sets the heading to VISIBLE; when typeName is empty, the heading
                // keeps whatever visibility the layout or an earlier bind gave it.
                if (!typeName.isNullOrEmpty()) morePurchaseSingleItemHeadingTV.visibility =
                    View.VISIBLE

                (morePurchaseLLWithSingleView.background as GradientDrawable).apply {
                    setColor(CachingManager.getColor(getPrimaryButtonColor()))
                }
                morePurchaseLLWithSingleView.visibility = View.VISIBLE
                secondaryTypeface?.let {
                    morePurchaseSingleItemHeadingTV.typeface = it
                    morePurchaseSingleTV.typeface = it
                }
            }
        }

        init {
            // The listener is set once per holder, and adapterPosition is read at click time, so
            // the callback gets the row's current position, not the one at creation.
            morePurchaseLLWithSingleView.setOnClickListener { callback(adapterPosition) }
        }

    }

    /**
     * Holds rows for ids 920 and 922: a heading, an upper line with title and price, and a lower
     * detail line.
     */
    inner class MorePurchaseOptionsMultipleViewHolder(itemView: View) :
        ViewHolder(itemView) {
        val morePurchaseMultipleItemHeadingTV =
            itemView.findViewById<TextView>(R.id.morePurchaseMultipleItemHeadingTV)
        val morePurchaseMultipleUpperTV =
            itemView.findViewById<TextView>(R.id.morePurchaseMultipleUpperTV)
        val morePurchaseMultipleLowerTV =
            itemView.findViewById<TextView>(R.id.morePurchaseMultipleLowerTV)
        val morePurchaseLLWithMultipleView =
            itemView.findViewById<LinearLayout>(R.id.morePurchaseLLWithMultipleView)

        fun bind(position: Int) {
            // The price is chosen the same way as for id 923 in the single-line holder, with the
            // same "null" text when any part is missing.
            val price: String? =
                if (AppConstants.isAmazon)
                    dataList[position].iap?.amazon?.price?.toString()
                else
                    dataList[position].iap?.google?.price?.toString()

            dataList[position].apply {
                morePurchaseMultipleItemHeadingTV.text = typeName
                morePurchaseMultipleItemHeadingTV.setTextColor(CachingManager.getColor(getPrimaryFontColor()))
                morePurchaseMultipleUpperTV.text = "$title \$ $price"
                morePurchaseMultipleUpperTV.setTextColor(CachingManager.getColor(getPrimaryButtonTitleColor()))
                // Only 920 and 922 reach this holder, so the else branch covers 922 and shows the
                // event start converted from UTC to local time.
                val lowerText = when (this.typeID) {
                    920 -> {
                        this.rentalDurationText
                    }
                    else -> {
                        convertEventUTCTimeToLocalRegionTime(this.eventStartTime)
                    }
                }
                // A null or empty lower text hides the lower line. A non-empty text sets the line
                // but never makes it visible again after an earlier GONE.
                if (!TextUtils.isEmpty(lowerText))
                    morePurchaseMultipleLowerTV.text =
                        lowerText else morePurchaseMultipleLowerTV.visibility = View.GONE
                morePurchaseMultipleLowerTV.setTextColor(CachingManager.getColor(getPrimaryButtonTitleColor()))
                // The heading shows typeName, but whether it is shown here depends on title being
                // non-empty.
                if (!title.isNullOrEmpty()) morePurchaseMultipleItemHeadingTV.visibility =
                    View.VISIBLE
                (morePurchaseLLWithMultipleView.background as GradientDrawable).apply {
                    setColor(CachingManager.getColor(getPrimaryButtonColor()))
                }
                morePurchaseLLWithMultipleView.visibility = View.VISIBLE
                secondaryTypeface?.let {
                    morePurchaseMultipleItemHeadingTV.typeface = it
                    morePurchaseMultipleUpperTV.typeface = it
                    morePurchaseMultipleLowerTV.typeface = it
                }
            }
        }

        init {
            morePurchaseLLWithMultipleView.setOnClickListener { callback(adapterPosition) }
        }

    }

    /**
     * Holds rows for every other id, including a null typeID. It shows only typeName and uses the
     * secondary button colours, unlike the other two holders.
     */
    inner class MorePurchaseOptionsDefaultViewHolder(itemView: View) :
        ViewHolder(itemView) {
        val morePurchaseDefaultTV = itemView.findViewById<TextView>(R.id.morePurchaseDefaultTV)
        val morePurchaseLLDefaultView = itemView.findViewById<LinearLayout>(R.id.morePurchaseLLDefaultView)

        fun bind(position: Int) {

            dataList[position].apply {
                morePurchaseDefaultTV.text = typeName
                morePurchaseDefaultTV.setTextColor(CachingManager.getColor(getSecondaryButtonTitleColor()))
                (morePurchaseLLDefaultView.background as GradientDrawable).apply {
                    setColor(CachingManager.getColor(getSecondaryButtonColor()))
                }
                morePurchaseLLDefaultView.visibility = View.VISIBLE
                // With a null typeface, the text keeps the font from the layout.
                if (secondaryTypeface != null) {
                    morePurchaseDefaultTV.typeface = secondaryTypeface
                }
            }
        }

        init {
            // As in the other holders, the listener set here reports the position at tap time
            // through the same callback.
            morePurchaseLLDefaultView.setOnClickListener { callback(adapterPosition) }
        }

    }
}
