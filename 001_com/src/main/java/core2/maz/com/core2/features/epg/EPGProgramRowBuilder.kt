/*
 * Builds one horizontal row of program cells for the channel at position j and adds it, followed
 * by a description panel, to the shared program layout in EPGViewUtils. Durations are capped so
 * their running total stays within utils.maximumTime. Each program's start and end seconds are
 * written back onto it. Programs that end before currentTime are dropped, as are back-to-back
 * repeats of a non-zero epgId. Cell widths come from utils.getWidth and colours from utils.epg.
 * Tapping a cell opens the panel or plays the program, and after the last row the layout is
 * aligned to the current time.
 */
package core2.maz.com.core2.features.epg

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.CtaUtils

/**
 * Covers the deprecated Resources.getDrawable(int) and getColor(int) calls below.
 */
@Suppress("DEPRECATION")
class EPGProgramRowBuilder(
    private val utils: EPGViewUtils,
    private val menus: ArrayList<Menu>,
    private val currentTime: Int,
    private val j: Int,
    private val itemList: ArrayList<Menu>
) {

    fun fillProgramRows() {
        val horizontalRow =
            (utils.context as Activity?)?.layoutInflater?.inflate(R.layout.horizontal_item, null) as LinearLayout
        // Inflated with a null parent; this panel is shared by every cell in the row, and its
        // visibility and tag decide what a click does.
        val tag =
            (utils.context as Activity?)?.layoutInflater?.inflate(R.layout.epg_program_item_layout, null) as RelativeLayout

        val programList = utils.getProgramListToShow(menus)
        // Running total of parsed durations, used to cap the row at utils.maximumTime.
        var extraExceed = 0L

        for (i in programList.indices) {
            // Example with maximumTime 3600 and durations 1800, 1500, 900: the totals are 1800,
            // 3300 and 4200, so the third program gets 900 - 600 = 300, and every later program
            // gets 0.
            val itemDurationInSec: Long = if (extraExceed >= utils.maximumTime) {
                0L
            } else {
                // Durations are parsed with the flag true, while start and end times below are
                // parsed with false.
                val duration: Long = AppUtils.getTimeInSeconds(
                    programList[i]?.epgTempDuration.toString(), true
                )
                extraExceed += duration
                if (extraExceed > utils.maximumTime) {
                    duration - (extraExceed - utils.maximumTime)
                } else {
                    duration
                }
            }

            val startTime =
                AppUtils.getTimeInSeconds(programList[i]?.epgStartTime, false)
            programList[i]?.startTime = startTime
            // The capped duration only matters when epgEndTime is empty; an explicit end time is
            // used as it is.
            val endTime =
                if (AppUtils.isEmpty(programList[i]?.epgEndTime)) {
                    AppUtils.getTimeInSeconds(programList[i]?.epgStartTime, false) +
                            itemDurationInSec
                } else {
                    AppUtils.getTimeInSeconds(programList[i]?.epgEndTime, false)
                }

            var itemDuration = endTime - startTime
            programList[i]?.endTime = endTime

            // Keeps only programs that have not ended before currentTime. With currentTime 3600, a
            // program running 1800–3000 is dropped and one running 3000–4200 is kept.
            if (startTime >= currentTime || endTime >= currentTime) {
                // Compares with the previous list entry even if that entry was itself dropped. An
                // epgId of 0 never counts as a repeat.
                if (i != 0 && programList[i]?.epgId != 0 &&
                    programList[i - 1]?.epgId == programList[i]?.epgId
                ) {
                    // Skip duplicate item
                    
                } else {
                    // utils.context must be a MainActivity here, or the cast throws.
                    val itemLayout = FrameLayout(utils.context as MainActivity)
                    itemLayout.background = utils.context?.resources?.getDrawable(R.drawable.img_program_bg)

                    // Color.parseColor throws IllegalArgumentException on a malformed colour
                    // string, here and below.
                    if (utils.epg != null && !TextUtils.isEmpty(utils.epg.inactiveProgramColor)) {
                        itemLayout.background.setColorFilter(
                            Color.parseColor(utils.epg.inactiveProgramColor),
                            PorterDuff.Mode.SRC_IN
                        )
                    }

                    // The cast requires img_program_bg to inflate as a GradientDrawable.
                    if (utils.epg != null && !TextUtils.isEmpty(utils.epg.borderColor)) {
                        (itemLayout.background as GradientDrawable).setStroke(
                            1, Color.parseColor(utils.epg.borderColor)
                        )
                    }

                    // Trims the part already past. Start 3000, end 4200 and current 3600 gives
                    // 1200 - 600 = 600 seconds of width.
                    if (startTime < currentTime) {
                        itemDuration -= currentTime - startTime
                    }

                    val width = utils.getWidth(itemDuration.toFloat())
                    val rowHeight =
                        utils.context?.resources?.getDimension(R.dimen.row_height)?.toInt()

                    // Height falls back to 0 when resources are unavailable.
                    val layoutParams =
                        LinearLayout.LayoutParams(Math.round(width).toInt(), rowHeight ?: 0)
                    layoutParams.gravity = Gravity.LEFT
                    itemLayout.layoutParams = layoutParams

                    val txtView = TextView(utils.context)
                    // -1 is MATCH_PARENT, so the text fills its cell.
                    txtView.layoutParams = FrameLayout.LayoutParams(-1, -1, Gravity.CENTER)
                    txtView.ellipsize = TextUtils.TruncateAt.END
                    txtView.maxLines = 1
                    txtView.typeface = utils.primaryTypeface
                    txtView.setPadding(10, 0, 10, 0)
                    // mutate() lets setColor and setStroke change only this text's background.
                    txtView.background = utils.context?.resources?.getDrawable(R.drawable.img_program_bg)?.mutate()

                    // A program counts as live when start <= currentTime < end and its title is
                    // not the "no program data" string. Live programs get activeProgramColor; all
                    // others get inactiveProgramColor.
                    if (startTime <= currentTime && endTime > currentTime &&
                        !programList[i]?.title.equals(
                            utils.context?.getString(R.string.no_program_data_available),
                            ignoreCase = true
                        )
                    ) {
                        if (utils.epg != null && !TextUtils.isEmpty(utils.epg.activeProgramColor)) {
                            (txtView.background as GradientDrawable).setColor(
                                Color.parseColor(utils.epg.activeProgramColor)
                            )
                        }
                    } else {
                        if (utils.epg != null && !TextUtils.isEmpty(utils.epg.inactiveProgramColor)) {
                            (txtView.background as GradientDrawable).setColor(
                                Color.parseColor(utils.epg.inactiveProgramColor)
                            )
                        }
                    }

                    if (utils.epg != null && !TextUtils.isEmpty(utils.epg.borderColor)) {
                        (txtView.background as GradientDrawable).setStroke(
                            1, Color.parseColor(utils.epg.borderColor)
                        )
                    }

                    txtView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    txtView.text = programList[i]?.title

                    // Falls back to white when no label colour is configured.
                    if (utils.epg != null && !TextUtils.isEmpty(utils.epg.programLabelColor)) {
                        txtView.setTextColor(Color.parseColor(utils.epg.programLabelColor))
                    } else {
                        utils.context?.resources?.let { res ->
                            txtView.setTextColor(res.getColor(R.color.white))
                        }
                    }

                    // If the panel is visible and its tag equals this program's identifier, the
                    // click plays the program. Otherwise, only programs of type "vid" open the
                    // panel.
                    txtView.setOnClickListener {
                        // The menu is looked up by the channel identifier at click time, not when
                        // the row is built.
                        val menu = AppFeedManager.getMenus(itemList[j]?.identifier)
                        val item = programList[i]
                        val menuItem = itemList[j]

                        if (tag.visibility == View.VISIBLE &&
                            !AppUtils.isEmpty(tag.tag) &&
                            tag.tag.toString().equals(programList[i]?.identifier, true)
                        ) {
                            // A null mHelper leads to the locked-item message, just as a locked
                            // channel does.
                            if (utils.mHelper != null && !utils.mHelper!!.isLocked(menuItem)) {
                                utils.playProgram(item, menu)
                            } else {
                                CtaUtils.handleLockedItemClickMessage(utils.context as Activity?, menuItem)
                            }
                        } else if (!AppUtils.isEmpty(programList[i]?.type) &&
                            programList[i]?.type.equals("vid", ignoreCase = true)
                        ) {
                            // Fills the panel, resizes the channel layout for row j and hides all
                            // descriptions. Only then is this panel made visible.
                            utils.handelDescriptionUi(programList[i], tag, utils.context, item, menu)
                            utils.handleChannelLayoutSize(j, utils.context)
                            utils.hideAllDescription()
                            tag.visibility = View.VISIBLE
                        }
                    }

                    itemLayout.addView(txtView)
                    horizontalRow.addView(itemLayout)
                }
            }
        }

        // Each row's panel is added right after the row itself.
        utils.programLayout?.addView(horizontalRow)
        utils.programLayout?.addView(tag)

        // Only the last channel row saves the layout and positions it for the current time using
        // the time indicator.
        if (j == itemList.size - 1) {
            utils.mFinalProgramLayout = utils.programLayout
            utils.handleViewAsPerCurrentTime(utils.context, utils.programLayout, utils.imgTimeIndicator)
        }
    }
}
