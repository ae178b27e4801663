/*
 * Shows a nullable list of download action items as rows inflated from one fixed layout, each with
 * a title and an icon. Each view holder sets its tint and text colour once, when it is created,
 * from the theme flag. Binding only swaps in the title and icon. A tap on a row passes the
 * holder's absolute adapter position to the supplied callback, which can use it as an index into
 * the list.
 */
package core2.maz.com.core2.ui.themes.downloads

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.responsemodel.DownloadActionItemModel
import core2.maz.com.core2.utills.Mode
import core2.maz.com.core2.utills.setColorFilterForImageView

class DownloadActionsAdapter(
    private var itemActionModels: ArrayList<DownloadActionItemModel>?,
    private var primaryTypeface: Typeface?,
    private var isDarkTheme: Boolean,
    private var onActionItemClick : (Int) -> Unit
) : RecyclerView.Adapter<DownloadActionsAdapter.DownloadActionViewHolder>() {

    /**
     * A null list yields zero rows, so binding never runs against it.
     */
    override fun getItemCount(): Int = itemActionModels?.size ?: 0

    /**
     * Item lookups are null-safe, so a null item clears the text and the drawable rather than
     * throwing.
     */
    override fun onBindViewHolder(holder: DownloadActionViewHolder, position: Int) {
        holder.tvDownloadAction?.apply {
            text = itemActionModels?.get(position)?.title
        }

        holder.ivDownloadAction?.apply {
            setImageDrawable(itemActionModels?.get(position)?.icon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadActionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_download_actions_item, parent, false)
        return DownloadActionViewHolder(view)
    }

    inner class DownloadActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var clDownloadAction: ConstraintLayout? = null
        var ivDownloadAction: ImageView? = null
        var tvDownloadAction: TextView? = null

        /**
         * The theme flag is read only here, so colours are fixed per holder and not refreshed on
         * rebind.
         */
        init {
            clDownloadAction = itemView.findViewById(R.id.clDownloadAction)
            ivDownloadAction = itemView.findViewById(R.id.ivDownloadAction)
            tvDownloadAction = itemView.findViewById(R.id.tvDownloadAction)
            // The forced unwrap requires the layout to contain ivDownloadAction, or creating the
            // holder throws.
            setColorFilterForImageView(ivDownloadAction!!,
                if (isDarkTheme) Color.WHITE else Color.BLACK,
                Mode.SRC_ATOP
            )
            tvDownloadAction?.apply {
                setTextColor(if (!isDarkTheme) Color.BLACK else Color.WHITE)
            }
            clDownloadAction?.setOnClickListener {
                // The position is read at click time, so it follows later moves, but it may be
                // RecyclerView.NO_POSITION while the row is being removed.
                onActionItemClick.invoke(absoluteAdapterPosition)
            }
        }
    }
}
