/*
 * Fills one program row of a RecyclerView for each entry in an EPG list. Entries are either Menu
 * objects, which show a full program (time, title, summary, duration, subtitle, genre, rating,
 * year), or Item objects, which show only a start time and their title in the description slot.
 * The start-time text comes from one of three EpgVerticalUtils converters, picked by the shape of
 * the stored start time. A tap on a row passes the tapped entry, the whole list and the shared
 * date holder to the listener.
 */
package core2.maz.com.core2.features.epg

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import core2.maz.com.core2.R
import core2.maz.com.core2.data.model.Item
import core2.maz.com.core2.data.model.ItemNAd
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.utills.AppUtils

class EpgItemAdapter(
    private val context: Context,
    private val menuList: ArrayList<ItemNAd>,
    private val dates: HorizontalDateItem,
    var epgEpisodeClickListener: EpgEpisodeClickListener,
    private val primaryTypeface: Typeface?,
    private val secondaryTypeface: Typeface?
) : RecyclerView.Adapter<EpgItemAdapter.EpgItemViewHolder>() {
    override fun getItemCount(): Int {
        return menuList.size
    }

    /**
     * Ids are plain positions, so an id belongs to a slot and not to an entry; inserting or
     * removing an entry shifts the ids of every later row.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: EpgItemViewHolder, position: Int) {
        // Entries are split by runtime type, and the else branch casts to Item, so the list is
        // expected to hold only Menu or Item entries.
        if (menuList[position] is Menu) {
            var time: String
            val item = menuList[position] as Menu
            // The first row shows the selected date instead of its own start time when a start date is selected
            time = if (EpgVerticalUtils.isStartDateNotSelected(item, dates)) {
                item.epgStartTime
            } else {
                if (position == 0) dates.date else item.epgStartTime
            }

            // The converter is chosen from item.epgStartTime, not from time. A start time with a
            // space is read as a date with hours, one with a colon as hours only, and anything
            // else as a long value. On row 0 with a selected date, the date string is passed to
            // the converter chosen for the item's own start time.
            if (item.epgStartTime.contains(" ")) {
                holder.textViewEpgTime.setText(EpgVerticalUtils.convertDatesToHours(time))
            } else if (item.epgStartTime.contains(":")) {
                holder.textViewEpgTime.setText(EpgVerticalUtils.convertHoursToFormat(time))
            } else {
                holder.textViewEpgTime.setText(EpgVerticalUtils.convertLongToHours(time))
            }

            holder.textViewTitle.setText(item.title)
            holder.textViewDescription.setText(item.summary)
            holder.textViewDuration.setText(AppUtils.formatDuration(item.duration))
            // All four separators start hidden. textViewPipe stays hidden in both subtitle cases
            // below, while the genre, rating and year separators come back only with their values.
            holder.textViewPipe.setVisibility(View.GONE)
            holder.textViewPipeGenre.setVisibility(View.GONE)
            holder.textViewPipeRating.setVisibility(View.GONE)
            holder.textViewPipeYear.setVisibility(View.GONE)

            // A null or empty subtitle hides both the episode and the subtext view. Subtext only
            // ever has its visibility set here and never gets text.
            if (item.subtitle.isNullOrEmpty()) {
                holder.textViewEpisode.setVisibility(View.GONE)
                holder.textViewSubText.setVisibility(View.GONE)
                holder.textViewPipe.setVisibility(View.GONE)
            } else {
                holder.textViewEpisode.setVisibility(View.VISIBLE)
                holder.textViewSubText.setVisibility(View.VISIBLE)
                holder.textViewPipe.setVisibility(View.GONE)
                holder.textViewEpisode.setText(item.subtitle)
            }

            if (item.category.isNullOrEmpty()) {
                holder.textViewGenre.setVisibility(View.GONE)
                holder.textViewPipeGenre.setVisibility(View.GONE)
            } else {
                holder.textViewGenre.setVisibility(View.VISIBLE)
                holder.textViewPipeGenre.setVisibility(View.VISIBLE)
                holder.textViewGenre.setText(item.category)
            }

            if (item.rating.isNullOrEmpty()) {
                holder.textViewRating.setVisibility(View.GONE)
                holder.textViewPipeRating.setVisibility(View.GONE)
            } else {
                holder.textViewRating.setVisibility(View.VISIBLE)
                holder.textViewPipeRating.setVisibility(View.VISIBLE)
                holder.textViewRating.setText(item.rating)
            }

            if (item.published.isNullOrEmpty()) {
                holder.textViewYear.setVisibility(View.GONE)
                holder.textViewPipeYear.setVisibility(View.GONE)
            } else {
                // published holds seconds as a string, so it is scaled to milliseconds;
                // "1700000000" becomes 1700000000000. A value that is not numeric makes toLong
                // throw.
                holder.textViewYear.setText(
                    AppUtils.getYearFromMillis(
                        item.published.toLong() * 1000
                    )
                )
                holder.textViewYear.setVisibility(View.VISIBLE)
                holder.textViewPipeYear.setVisibility(View.VISIBLE)
            }
        } else {
            val item = menuList[position] as Item
            if (item.epgStartTime.contains(" ")) {
                holder.textViewEpgTime.setText(EpgVerticalUtils.convertDatesToHours(item.epgStartTime))
            } else if (item.epgStartTime.contains(":")) {
                holder.textViewEpgTime.setText(EpgVerticalUtils.convertHoursToFormat(item.epgStartTime))
            } else {
                holder.textViewEpgTime.setText(EpgVerticalUtils.convertLongToHours(item.epgStartTime))
            }
            // Item rows reuse the description view for their title; the title view gets no text
            // here.
            holder.textViewDescription.setText(item.title)

            // Item rows hide every detail field and separator, leaving only the time and the
            // restyled description.
            holder.textViewEpisode.setVisibility(View.GONE)
            holder.textViewSubText.setVisibility(View.GONE)
            holder.textViewGenre.setVisibility(View.GONE)
            holder.textViewRating.setVisibility(View.GONE)
            holder.textViewDuration.setVisibility(View.GONE)
            holder.textViewPipe.setVisibility(View.GONE)
            holder.textViewPipeGenre.setVisibility(View.GONE)
            holder.textViewPipeRating.setVisibility(View.GONE)
            holder.textViewPipeYear.setVisibility(View.GONE)
            holder.textViewDescription.setTextColor(
                ContextCompat.getColor(
                    context, R.color.white
                )
            )
            // The size is given in sp, so it follows the user's font-scale setting.
            holder.textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }

        // The lambda keeps the bound position and reads menuList again only when tapped, so it
        // returns whatever entry sits at that index at click time.
        holder.itemView.setOnClickListener { v: View? ->
            val data = menuList[position]
            epgEpisodeClickListener.onEpgDataClicked(data, menuList, dates)
        }

        // The typefaces are applied only when supplied; otherwise the fonts from the layout stay.
        // The time view gets neither typeface.
        if (primaryTypeface != null) {
            holder.textViewTitle.setTypeface(primaryTypeface)
        }

        if (secondaryTypeface != null) {
            holder.textViewDescription.setTypeface(secondaryTypeface)
            holder.textViewSubText.setTypeface(secondaryTypeface)
            holder.textViewDuration.setTypeface(secondaryTypeface)
            holder.textViewEpisode.setTypeface(secondaryTypeface)
            holder.textViewGenre.setTypeface(secondaryTypeface)
            holder.textViewRating.setTypeface(secondaryTypeface)
            holder.textViewYear.setTypeface(secondaryTypeface)
            holder.textViewPipe.setTypeface(secondaryTypeface)
            holder.textViewPipeGenre.setTypeface(secondaryTypeface)
            holder.textViewPipeYear.setTypeface(secondaryTypeface)
            holder.textViewPipeRating.setTypeface(secondaryTypeface)
        }
        // The holder is kept out of the recycled pool, so a row scrolling into view gets a freshly
        // inflated view. Values a Menu row never resets, such as duration visibility or
        // description colour and size, therefore cannot carry over from an Item row through the
        // pool.
        holder.setIsRecyclable(false)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): EpgItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for its layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_epg_program, parent, false)
        return EpgItemViewHolder(view)
    }

    /**
     * Looks up each row view once when the holder is built, so binding only sets text, visibility
     * and typeface on the stored references.
     */
    class EpgItemViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewEpgTime: AppCompatTextView = itemView.findViewById(R.id.textViewEpgTime)
        val textViewPipe: AppCompatTextView = itemView.findViewById(R.id.textViewPipe)
        val textViewPipeGenre: AppCompatTextView = itemView.findViewById(R.id.textViewPipeGenre)
        val textViewPipeYear: AppCompatTextView = itemView.findViewById(R.id.textViewPipeYear)
        val textViewPipeRating: AppCompatTextView = itemView.findViewById(R.id.textViewPipeRating)
        val textViewTitle: AppCompatTextView = itemView.findViewById(R.id.textViewTitle)
        val textViewEpisode: AppCompatTextView = itemView.findViewById(R.id.textViewEpisode)
        val textViewSubText: AppCompatTextView = itemView.findViewById(R.id.textViewSubText)
        val textViewDescription: AppCompatTextView = itemView.findViewById(R.id.textViewDescription)
        val textViewGenre: AppCompatTextView = itemView.findViewById(R.id.textViewGenre)
        val textViewYear: AppCompatTextView = itemView.findViewById(R.id.textViewYear)
        val textViewRating: AppCompatTextView = itemView.findViewById(R.id.textViewRating)
        val textViewDuration: AppCompatTextView = itemView.findViewById(R.id.textViewDuration)
    }
}
