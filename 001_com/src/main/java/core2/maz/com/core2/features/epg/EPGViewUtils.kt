/*
 * Builds and maintains a scrolling programme guide: hour labels, a channel column, rows of
 * programme cells, a current-day label and a moving time indicator, all scaled at 500 pixels per
 * hour. The host calls addTimeLineToEPG first, which sets maximumTime and the isFlattend flag that
 * addChannels and addProgramsToEPG then rely on through getFinalChannelList.
 * handleViewAsPerCurrentTime places the indicator and starts a 10-second loop on a Handler shared
 * by all instances. Each tick moves the indicator, and when the hour changes it clears and
 * rebuilds the timeline and every row off the main thread, switching back to the main thread for
 * view work. getProgramListToShow turns a channel's raw menus into a gap-free list, and the
 * companion's click handlers start playback of the programme airing now.
 */
package core2.maz.com.core2.features.epg

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.responsemodel.EPG
import core2.maz.com.core2.data.cache.CachingManager
import core2.maz.com.core2.data.model.Item
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.ui.themes.videogrid.MazCardView
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.CtaUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the guide's views and timing state between calls; flattenMenu is the single channel shown
 * when the channel list is flattened.
 */
class EPGViewUtils(var flattenMenu: Menu) {
    /**
     * Set by addTimeLineToEPG, addProgramsToEPG and handleViewAsPerCurrentTime. addPrograms casts
     * it to MainActivity and addTimeLine dereferences it with !!, so it must be set before either
     * of them runs.
     */
    internal var context: Context? = null
    /**
     * Searched by hideAllDescription for open description panels; while it is null nothing is
     * hidden.
     */
    internal var mFinalProgramLayout: LinearLayout? = null
    internal var programLayout: LinearLayout? = null
    /**
     * Channel column filled by addChannels; row i lines up with programme row i, which
     * handleChannelLayoutSize relies on when it resizes rows by index.
     */
    private var mFinalChannelLayou: LinearLayout? = null
    private var timelineLayout: LinearLayout? = null
    private var horizontalScrollView: LinearLayout? = null
    private var channelslayout: LinearLayout? = null
    /**
     * Sections passed in by addTimeLineToEPG or addProgramsToEPG; getFinalChannelList filters them
     * before any row is built.
     */
    private var channels: ArrayList<Menu>? = null
    var primaryTypeface: Typeface? = null
    var secondaryTypeface: Typeface? = null
    internal var imgTimeIndicator: ImageView? = null

    /**
     * Read once from CachingManager when the object is built; the colour overrides below fall back
     * to resource colours while it is null or a field is empty.
     */
    internal val epg: EPG? = CachingManager.getEPG()
    /**
     * Set only as a side effect of maximumTimelineHour, so getFinalChannelList returns the right
     * list only after addTimeLine has run.
     */
    private var isFlattend: Boolean = false
    /**
     * Hour and minute last seen by the refresh loop; each tick compares them with the clock to
     * decide whether to move the indicator or rebuild the guide.
     */
    private var hours: Int = 0
    private var minutes: Int = 0
    /**
     * Taken from PurchaseHelper in addChannels; while it is null, handleMenuClick treats every
     * channel as locked.
     */
    internal var mHelper: PurchaseHelper? = null
    private var isDateExisted: Boolean = false

    /**
     * Length in seconds of the timeline counted from today's midnight, for example 86400 for one
     * day; it also bounds the trailing filler in getProgramListToShow.
     */
    internal var maximumTime: Long = 0
    /**
     * Day label created by addDayToEPG; the refresh loop rewrites it with currentDay on each tick.
     */
    var mCurrentTimeView: TextView? = null

    // refreshes the time indicator every 10 seconds and rebuilds the guide when the hour changes
    var repeatativeTaskRunnable: Runnable = Runnable {
        try {
            // Snapshot of the stored clock, taken before this tick can update it.
            val h = hours
            val m = minutes
            val timeHour = getHours().toInt()
            val timeMin = getMinutes().toInt()
            // Moves the indicator when the minute has advanced, and on every tick during minute 0,
            // which catches the 59-to-0 wrap; minutes is updated only when the indicator exists.
            if (timeMin > m || timeMin == 0) {
                if (imgTimeIndicator != null) {
                    val width = context?.resources?.getDimension(R.dimen.dp40)?.toInt() ?: 0
                    val height = context?.resources?.getDimension(R.dimen.dp70)?.toInt() ?: 0
                    val params = FrameLayout.LayoutParams(
                            width, height)
                    val layoutParams = FrameLayout.LayoutParams(params)
                    minutes = timeMin
                    // The left margin positions the indicator; minute 30, for example, gives 190
                    // pixels from getScrollToTime.
                    layoutParams.setMargins(getScrollToTime(context).toInt(), 0, 0, 0)
                    imgTimeIndicator?.layoutParams = layoutParams
                }
            }
            // A later hour means the hour labels, which start at the current hour, and the
            // programme rows must all be rebuilt.
            if (timeHour > h) {
                hours = timeHour

                addTimeLine()
                addPrograms()
            }
            // At midnight the hour drops to 0, which the comparison above misses, so a stored
            // nonzero hour triggers the rebuild here; after that hours is 0 and it fires only
            // once.
            if (timeHour == 0 && hours != 0) {
                hours = timeHour
                addTimeLine()
                addPrograms()
            }
            if (mCurrentTimeView != null)
                mCurrentTimeView?.setText(currentDay)
        } finally {
            // Rescheduling in finally keeps the loop running even when a tick throws; the
            // exception still propagates to the Handler.
            startHandler()
        }
    }

    private val seconds: String = SimpleDateFormat("ss", Locale.getDefault()).format(Date())

    /**
     * Converts the current minute to a pixel offset on the 500-pixel hour. Minutes 0–2 are raised
     * by 2 and minutes 55–59 lowered by 5, then 60 pixels are subtracted. Minute 30 gives 30 × 500
     * / 60 = 250, minus 3 × 20 = 190; minute 0 becomes 2 and gives about -43.
     */
    fun getScrollToTime(context: Context?): Double {
        val timeMin = getMinutes().toInt()
        val timeInStringMinutes: String?
        if (timeMin <= 2) {
            timeInStringMinutes = (timeMin + 2).toString()
        } else if (timeMin >= 55) {
            timeInStringMinutes = (timeMin - 5).toString()
        } else {
            timeInStringMinutes = timeMin.toString()
        }

        val hour = (500 * 1.0f).toInt()
        // Integer division makes 500 / 300 equal 1, so span is always 20.0.
        val span = (hour / 300).toDouble() * 20
        val hourtime = java.lang.Double.parseDouble(timeInStringMinutes) * hour.toDouble() / 60
        return hourtime - 3 * span
    }

    /**
     * Rebuilds every programme row. It clears the old rows on the main thread, then walks the
     * filtered channel list on the IO dispatcher and hands each channel's menus to
     * EPGProgramRowBuilder on the main thread, one row per channel in list order. The cast needs a
     * MainActivity context.
     */
    private fun addPrograms() {
        val mContext = context as MainActivity
        mContext.lifecycleScope.launch(Dispatchers.IO) {

            withContext(Dispatchers.Main) {
                // Clearing finishes before any new row is added, so rows from the previous build
                // never mix with the new ones.
                EPGClearProgramsTask(this@EPGViewUtils).clearPrograms()
            }
            // Current time truncated to the minute, in epoch seconds, passed to every row builder.
            val scrolltotime = getCurrentTime()
            val menuList = getFinalChannelList(channels)
            if (AppUtils.isEmpty(menuList) || menuList.size == 0) {
                return@launch
            }
            for (currentIndex in menuList.indices) {
                val channelItem = menuList[currentIndex]
                val menus: ArrayList<Menu>? = AppFeedManager.getMenus(channelItem?.identifier)

                // A channel without menus gets no row, but currentIndex still advances, so row
                // indices always follow menuList positions.
                if (AppUtils.isEmpty(menus)) {
                    continue
                }
                withContext(Dispatchers.Main) {
                    EPGProgramRowBuilder(this@EPGViewUtils, menus!!, scrolltotime, currentIndex, menuList).fillProgramRows()
                }
            }
        }

    }

    /**
     * Redraws the hour labels. It recomputes maximumTime, which also sets isFlattend, publishes
     * the span in whole hours, and fills a freshly inflated horizontal container with one
     * 500-pixel label per entry that AppUtils.getTimeLine returns for the current hour.
     */
    private fun addTimeLine() {

        maximumTime = 0
        maximumTime = maximumTimelineHour
        // A 172800-second span, for example, stores 48.
        AppConstants.EPG_TIMELINE_HRS = (maximumTime / 3600).toInt()
        // Old labels are removed first, so repeated rebuilds on hour changes do not stack
        // containers.
        timelineLayout?.removeAllViews()

        val times = AppUtils.getTimeLine(getHours().toInt())

        // get dimensions and add as required
        val height = context?.resources?.getDimension(R.dimen.dp70)?.toInt() ?: 0
        // 500 pixels per label matches the per-hour scale used by getScrollToTime and getWidth.
        val layoutParams = FrameLayout.LayoutParams(500, height, Gravity.LEFT or Gravity.CENTER_VERTICAL)
        val inflater = (context as Activity?)?.layoutInflater

        val listLayout = inflater
                ?.inflate(R.layout.horizontal_item, null) as LinearLayout


        for (index in times.indices) {


            val textViewTime = TextView(context!!)

            textViewTime.layoutParams = layoutParams
            textViewTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            textViewTime.text = times[index]

            textViewTime.textSize = 16f
            textViewTime.typeface = secondaryTypeface


            val drawable = context?.resources?.getDrawable(R.drawable.img_timeline_bg)
            textViewTime.background = drawable



            context?.resources?.let { textViewTime.setTextColor(it.getColor(R.color.description_text)) }

            // The stroke is set through a GradientDrawable cast, so img_timeline_bg must inflate
            // to a shape drawable; Color.parseColor throws on a malformed colour string.
            if (epg != null && !TextUtils.isEmpty(epg!!.timelineDividerColor)) {
                (textViewTime.background as GradientDrawable).setStroke(1, Color.parseColor(epg!!.timelineDividerColor))
            }

            // The theme colour replaces the resource colour set just above.
            if (epg != null && !TextUtils.isEmpty(epg!!.timeDisplayColor)) {
                textViewTime.setTextColor(Color.parseColor(epg!!.timeDisplayColor))
            } else {
                context?.resources?.let { textViewTime.setTextColor(it.getColor(R.color.description_text)) }
            }

            listLayout.addView(textViewTime)
        }

        timelineLayout?.addView(listLayout)
    }

    /**
     * Returns today at the current hour and minute with seconds zeroed, as epoch seconds; at
     * 14:37:52 it gives the value for 14:37:00 in the device time zone.
     */
    private fun getCurrentTime(): Int {
        val timeHour = getHours().toInt()
        val timeMin = getMinutes().toInt()
        val startTime = Date()
        startTime.hours = timeHour
        startTime.minutes = timeMin
        startTime.seconds = 0
        return (startTime.time / 1000).toInt()
    }

    private fun getMinutes(): String {
        return SimpleDateFormat("mm", Locale.getDefault()).format(Date())
    }

    /**
     * Removes only this instance's runnable from the shared Handler.
     */
    fun stopHandler() {
        taskHandler.removeCallbacks(repeatativeTaskRunnable)
    }

    /**
     * Removing before posting keeps at most one pending tick for this runnable, so calls from both
     * handleViewAsPerCurrentTime and the runnable's finally block never double the loop.
     */
    fun startHandler() {
        taskHandler.removeCallbacks(repeatativeTaskRunnable)
        taskHandler.postDelayed(repeatativeTaskRunnable, (10 * 1000).toLong())
    }

    private fun getPlayTime(time: Long): Long {
        return time * 1000
    }

    /**
     * Formats epoch seconds as a clock time in the default time zone, in 24-hour or am/pm form
     * according to the device setting, such as "14:05" or "02:05 PM".
     */
    fun getTime(time: Long): String {
        val currentTime = time * 1000
        val date = Date(currentTime)
        val dateFormatValue: String
        if (DateFormat.is24HourFormat(MyApplication.getAppContext())) {
            dateFormatValue = "HH:mm"
        } else {
            dateFormatValue = "hh:mm aa"
        }
        @SuppressLint("SimpleDateFormat") val formatter = SimpleDateFormat(dateFormatValue)
        return formatter.format(date)
    }

    /**
     * Converts a duration in seconds into cell width at 500 pixels per header hour; with
     * EPG_HEADER_TIME at 60, an 1800-second programme is 1800 × 500 / 3600 = 250 pixels.
     */
    internal fun getWidth(duration: Float): Double {
        return (duration * 500).toDouble() / (AppConfig.EPG_HEADER_TIME * 60)
    }

    /**
     * Builds the channel column: one fixed-height row per channel from getFinalChannelList, each
     * holding a one-line name styled from the EPG theme and wired to EPGMenuClickListener with its
     * index. It must run after addTimeLineToEPG, because the filtered list depends on isFlattend.
     */
    fun addChannels(context: MainActivity, channels: ArrayList<Menu>?, mChannelLayout: LinearLayout?) {
        channelslayout = mChannelLayout
        mHelper = PurchaseHelper.getInstance()
        // get the item list
        val menuList = getFinalChannelList(channels)

        // set params

        val linearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.resources.getDimension(R.dimen.row_height).toInt())

        // With nothing to show, the column stays empty and mFinalChannelLayou keeps its previous
        // value.
        if (AppUtils.isEmpty(menuList) || menuList.size == 0) {
            return
        }

        //add each channel
        for (index in menuList.indices) {

            // create a linear layout and add TextViews to it ( to adjust the height of textviews added
            val listLayout = LinearLayout(context)
            listLayout.layoutParams = layoutParams

            // now add the channel name
            val channelView = TextView(context)
            channelView.layoutParams = linearLayoutParams
            channelView.ellipsize = TextUtils.TruncateAt.MARQUEE
            channelView.gravity = Gravity.START or Gravity.CENTER_VERTICAL

            channelView.typeface = primaryTypeface

            // This END setting replaces the MARQUEE set above, so long names are cut with an
            // ellipsis.
            channelView.ellipsize = TextUtils.TruncateAt.END
            channelView.maxLines = 1
            channelView.setPadding(20, 0, 0, 0)

            val drawable = context.resources.getDrawable(R.drawable.img_channel_bg)
            channelView.background = drawable

            // The fill is set through a GradientDrawable cast, so img_channel_bg must be a shape
            // drawable.
            if (epg != null && !TextUtils.isEmpty(epg!!.channelColor)) {
                val background = channelView.background
                (background as GradientDrawable).setColor(Color.parseColor(epg!!.channelColor))
            }

            if (epg != null && !TextUtils.isEmpty(epg!!.channelLabelColor)) {
                channelView.setTextColor(Color.parseColor(epg!!.channelLabelColor))
            } else {
                channelView.setTextColor(context.resources.getColor(R.color.white))
            }

            // In the flattened case the only entry is flattenMenu, and its feedTitle is preferred
            // when present.
            channelView.text = if (isFlattend && !AppUtils.isEmpty(menuList[index]?.feedTitle)) {
                menuList[index]?.feedTitle
            } else {
                menuList[index]?.title
            }

            channelView.textSize = 16f

            channelView.setOnClickListener(EPGMenuClickListener(menuList as ArrayList<Menu?>, index, this, context))
            listLayout.addView(channelView, 0)
            // Inserting at index keeps the column in menuList order, matching the programme rows
            // that addPrograms builds.
            channelslayout?.addView(listLayout, index)
            this.mFinalChannelLayou = channelslayout
        }
    }

    /**
     * Adds the current date-and-time label as the first child of the channel column and keeps it
     * in mCurrentTimeView, so the refresh loop can update its text.
     */
    fun addDayToEPG(channelsLayout: LinearLayout, context: Context) {
        val height = context.resources.getDimension(R.dimen.dp70).toInt()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        val dayTextView = TextView(context)
        dayTextView.layoutParams = layoutParams
        dayTextView.text = currentDay
        dayTextView.typeface = secondaryTypeface
        dayTextView.gravity = Gravity.CENTER
        val drawable = context.resources.getDrawable(R.drawable.img_timeline_bg)
        dayTextView.background = drawable

        if (epg != null && !TextUtils.isEmpty(epg!!.timeMarkerColor)) {
            dayTextView.setTextColor(Color.parseColor(AppUtils.getColor(epg!!.timeMarkerColor, epg!!.timeMarkerColor)))
        } else {
            dayTextView.setTextColor(context.resources.getColor(R.color.day_text_color))
        }
        dayTextView.textSize = 16f
        mCurrentTimeView = dayTextView
        channelsLayout.addView(mCurrentTimeView, 0)
    }


    /**
     * Turns one channel's menus into the list a row draws. Programmes stay in order, filler items
     * from getNoItemDate cover gaps, and consecutive parts that share a nonzero epgId merge into
     * one entry. Times are compared in epoch seconds; the row starts at the top of the current
     * hour, and the trailing filler reaches today's midnight plus maximumTime.
     */
    internal fun getProgramListToShow(itemList: ArrayList<Menu>): ArrayList<Item> {
        val dummyitemList = ArrayList<Item>()
        var isNidata = false
        var mergedDuration: Long = 0

        // lastItemTime starts at now and advances only when the leading-gap branch below runs.
        val currentTime = System.currentTimeMillis() / 1000// get the current time
        var lastItemTime: Long = currentTime // initially assign current item time
        var lastItem: Item? = null // as the last item no item
        for (index in itemList.indices) {

            val menu = itemList[index]


            // Reads as: no start time, or neither an end time nor a duration; entries like these
            // draw nothing.
            if (menu?.epgStartTime == null || menu.epgEndTime == null && menu.duration == null) {

                // a program without timing only fills the remaining time when it is the last one
                if (itemList.indexOf(menu) == itemList.size - 1) {
                    // The filler starts at the end of the last kept entry. The menu itself is used
                    // only when nothing was kept, and in that case the value is replaced by
                    // midnight below.
                    var lastItemEndTime = getEndTime(if (dummyitemList.size > 0) dummyitemList[dummyitemList.size - 1] else menu as Item?)
                    val currentDate = getCurrentDate()
                    // if maximum time is still remaining
                    val maxTime = currentDate.time / 1000 + maximumTime
                    if (dummyitemList.size == 0) {
                        lastItemEndTime = currentDate.time / 1000
                    }
                    // With maximumTime 86400 and a last entry ending at 20:00 today, this adds a
                    // 14400-second filler up to the next midnight.
                    if (maxTime > lastItemEndTime) {
                        //add a dummy item and set the expected time
                        dummyitemList.add(getNoItemDate(context, maxTime - lastItemEndTime, lastItemEndTime.toString(), maxTime.toString()))
                    }
                }
                continue
            }

            // Entries that reach this point must be Item instances; the cast throws otherwise.
            val item = menu as Item

            val lastItemEndTime: Long
            // The comparison baseline is the previous entry's end, or the top of the current hour
            // before any entry (14:00:00 at 14:37).
            if (lastItem != null) {
                lastItemEndTime = getEndTime(lastItem)
            } else {
                val startTime = getCurrentDate()
                startTime.hours = getHours().toInt()
                lastItemEndTime = startTime.time / 1000
            }
            val lastItemStartTime = getStartTime(item)
            var lastEndtime = getEndTime(item)

            // Leading gap: the first date-bearing programme that starts after now gets one filler
            // from the top of the current hour, and isNidata stops this from repeating.
            if (lastItemStartTime > lastItemTime && item.epgStartTime!!.contains(" ") && isNidata == false) {

                val startTime = getCurrentDate()
                startTime.hours = getHours().toInt()
                dummyitemList.add(getNoItemDate(context, lastItemStartTime - startTime.time / 1000, startTime.toString(), item.epgStartTime))
                isNidata = true
            } else {
                // Gap between entries: a filler spans from the previous end to this start and
                // becomes lastItem; a previous end of 15:00 and a start of 15:30 give 1800
                // seconds.
                if (lastItemEndTime < lastItemStartTime) {
                    val endTime: String?
                    if (lastItem != null) {
                        endTime = lastItem.epgEndTime
                    } else {
                        val startTime = getCurrentDate()
                        startTime.hours = getHours().toInt()
                        endTime = startTime.toString()
                    }
                    val loopItem = getNoItemDate(context, lastItemStartTime - lastItemEndTime, endTime, item.epgStartTime)
                    lastItem = loopItem
                    dummyitemList.add(loopItem)
                }
                // lastEndtime takes the old lastItemTime, so the assignment at the end of the pass
                // leaves lastItemTime unchanged.
                lastEndtime = lastItemTime
            }


            // consecutive parts of the same program are merged into one entry
            if (lastItem != null && lastItem.epgId == item.epgId && lastItem.epgId != 0) {
                // mergedDuration adds up the durations of the parts merged since the last unmerged
                // item and becomes the merged entry's temporary duration.
                val duration = AppUtils.getTimeInSeconds(item.duration, true)!!
                mergedDuration += duration

                val dummyItem = lastItem

                dummyItem.epgTempDuration = mergedDuration
                if (!AppUtils.isEmpty(dummyItem.epgName)) {
                    dummyItem.title = dummyItem.epgName
                }
                // Without an end time, the merged end is its start plus the accumulated duration;
                // otherwise it takes this part's end, and the accumulated duration becomes its
                // duration.
                if (AppUtils.isEmpty(dummyItem.epgEndTime) && !AppUtils.isEmpty(dummyItem.duration)) {
                    val startTime1 = AppUtils.getTimeInSeconds(dummyItem.epgStartTime, false)
                    val tempDuration = AppUtils.getTimeInSeconds(dummyItem.epgTempDuration.toString(), true)
                    val endTime = startTime1!! + tempDuration!!
                    dummyItem.epgEndTime = AppUtils.getTimeInSeconds(endTime.toString(), false).toString()
                } else {
                    dummyItem.epgEndTime = item.epgEndTime
                    dummyItem.duration = mergedDuration.toString()
                }
                if (!AppUtils.isEmpty(dummyItem.epgEndTime) || !AppUtils.isEmpty(dummyItem.duration) && !AppUtils.isEmpty(dummyItem.epgStartTime)) {
                    // The merged entry overwrites the last output slot instead of adding a new
                    // one, so the parts of one programme draw as a single cell.
                    dummyitemList[dummyitemList.size - 1] = dummyItem
                }
            } else {
                // Not merged: the item's own duration seeds epgTempDuration, and mergedDuration
                // restarts from 0 below.
                item.epgTempDuration = AppUtils.getTimeInSeconds(item.duration, true)!!

                // A missing end is derived as start plus duration and written back to the item, so
                // the later end-time reads in this method see it.
                if (AppUtils.isEmpty(item.epgEndTime) && !AppUtils.isEmpty(item.duration)) {
                    val startTime = AppUtils.getTimeInSeconds(item.epgStartTime, false)
                    val tempDuration = AppUtils.getTimeInSeconds(item.duration, true)
                    lastEndtime = startTime!! + tempDuration!!
                    item.epgEndTime = AppUtils.getTimeInSeconds(lastEndtime.toString(), false).toString()
                }
                // An item with no end and either no duration or no start becomes the gap baseline
                // but is not drawn; otherwise it is drawn, and isNidata blocks the leading-gap
                // filler.
                if (AppUtils.isEmpty(item.epgEndTime) && (AppUtils.isEmpty(item.duration) || AppUtils.isEmpty(item.epgStartTime))) {
                    lastItem = item
                } else {
                    dummyitemList.add(item)
                    lastItem = item
                    isNidata = true
                }
                mergedDuration = 0
            }


            //add last item if enough of time not available
            if (itemList.indexOf(item) == itemList.size - 1) {


                //get last item end time
                var lastItemEndTime: Long
                // The trailing filler starts where this item ends, or where the merged entry ends
                // if this item was just merged into it.
                lastItemEndTime = getEndTime(item)
                if (lastItem != null && lastItem.epgId == item.epgId && item.epgId != 0) {

                    val item1: Menu = dummyitemList[dummyitemList.size - 1]
                    val startTime1 = AppUtils.getTimeInSeconds(item1.epgEndTime, false)
                    lastItemEndTime = startTime1!!

                }

                val currentDate = getCurrentDate().time / 1000

                // An end earlier than today's midnight is raised to midnight, so the filler never
                // starts before the row does.
                if (lastItemEndTime < currentDate) {
                    lastItemEndTime = currentDate
                }
                // if maximum time is still remaining
                val maxTime = currentDate + maximumTime
                if (maxTime > lastItemEndTime) {
                    //add a dummy item and set the expected time
                    dummyitemList.add(getNoItemDate(context, maxTime - lastItemEndTime, lastItemEndTime.toString(), maxTime.toString()))
                }

            }
            // This carries the current item's end only when the leading-gap branch ran; otherwise
            // it stores the old value again.
            lastItemTime = lastEndtime
        }
        return dummyitemList
    }

    /**
     * Filters the sections down to channels that can show programmes. When flattened, the list
     * holds only flattenMenu if any section has type "vid", and is empty otherwise. Otherwise each
     * section is kept, in order, only when its sub-menus from AppFeedManager include a "vid"
     * entry. Null or empty input gives an empty list.
     */
    private fun getFinalChannelList(channels: ArrayList<Menu>?): ArrayList<Menu> {
        val menuList = ArrayList<Menu>()
        if (channels == null || channels.size == 0) {
            return menuList
        }

        if (isFlattend) {

            var isValid = false
            isValid = channels.any { it.type.equals("vid", ignoreCase = true) }
            if (isValid) {
                menuList.add(flattenMenu)
            }

        } else {

            for (currentIndex in channels.indices) {
                val subMenuList = AppFeedManager.getMenus(channels[currentIndex].identifier)

                if (AppUtils.isEmpty(subMenuList) || !subMenuList!!.any { it?.type.equals("vid", ignoreCase = true) }) {
                    continue
                }
                menuList.add(channels[currentIndex])
            }

        }
        return menuList
    }

    /**
     * Reads a start time in epoch seconds. A value with neither a space nor a colon is parsed as a
     * number, and anything else goes through AppUtils.convertDate; a null or unparseable date
     * gives 0, and a non-numeric plain value throws.
     */
    private fun getStartTime(item: Item?): Long {
        var startTime: Long = 0
        if (item?.epgStartTime?.contains(" ") != true && item?.epgStartTime?.contains(":") != true) {
            if (item != null && item.epgStartTime != null) {
                startTime = item.epgStartTime!!.toLong()
            }
        } else if (AppUtils.convertDate(item!!.epgStartTime) != null) {
            startTime = AppUtils.convertDate(item.epgStartTime)!!.time / 1000
        }
        return startTime
    }

    /**
     * Thumbnail size in dp: 85 × 85 in portrait, 170 × 96 in landscape; callers convert it to
     * pixels.
     */
    private fun getImageDimen(isLandscape: Boolean): PointF {
        val dimen = PointF()
        if (isLandscape) {
            dimen.x = LANDSCAPE_WIDTH.toFloat()
            dimen.y = LANDSCAPE_HEIGHT.toFloat()
        } else {
            dimen.x = PORTRAIT_WIDTH.toFloat()
            dimen.y = PORTRAIT_HEIGHT.toFloat()
        }
        return dimen
    }

    /**
     * Computes the timeline span in seconds and, as a side effect, sets isFlattend. A flattened
     * list is measured directly, using the time-zone flag of the first channel's parent. Otherwise
     * each kept channel's menus are measured with the running value passed in, so the result is
     * the largest span across channels.
     */
    private val maximumTimelineHour: Long
        get() {
            var totalduration: Long = 0
            if (AppUtils.isFlatteningCase(channels)) {
                isFlattend = true
                return getMaximumTimeLineFlatten(channels, 0, AppFeedManager.getParent(channels?.get(0)?.identifier).isSupporttimezone)
            } else {
                isFlattend = false
            }
            val menus = getFinalChannelList(channels)
            if (!AppUtils.isEmpty(menus) && menus.size != 0) {

                for (index in menus.indices) {
                    val menuList = AppFeedManager.getMenus(menus[index].identifier)
                    if (menuList == null || menuList.size == 0) {
                        continue
                    }

                    totalduration = getMaximumTimeLineFlatten(menuList, totalduration, menus[index].isSupporttimezone)
                }


            }
            return totalduration
        }

    /**
     * Returns the larger of mMaximumTime and the span the items need. With supportTimeZone set,
     * start and end strings containing "UTC" are rewritten to local time on the items themselves,
     * so later reads see the local values. Time-only starts and ends give at least one day (86400)
     * when nothing larger was found, and a dated end gives whole days from today's midnight
     * through the end day. Each element is cast to Item.
     */
    fun getMaximumTimeLineFlatten(itemList: ArrayList<Menu>?, mMaximumTime: Long, supportTimeZone: Boolean): Long {
        var maxTime = mMaximumTime
        if (itemList != null) {
            var endTime: Long = 0
            for (index in 0 until itemList.size) {
                val item = itemList[index] as Item
                if (supportTimeZone && !AppUtils.isEmpty(item) && !AppUtils.isEmpty(item.epgStartTime)) {
                    if (item.epgStartTime!!.contains("UTC")) {
                        item.epgStartTime = AppUtils.convertIntoLocalTime(item.epgStartTime)
                        if (!AppUtils.isEmpty(item.epgEndTime)) {
                            item.epgEndTime = AppUtils.convertIntoLocalTime(item.epgEndTime)
                        }
                    }
                }

                // times without a date cover a single day
                if (item.epgEndTime != null && item.epgStartTime != null
                        && !item.epgEndTime!!.trim { it <= ' ' }.contains(" ")
                        && !item.epgStartTime!!.trim { it <= ' ' }.contains(" ")) {
                    if (maxTime == 0L) {
                        maxTime = 86400
                    }
                } else if (item.epgEndTime != null) {
                    isDateExisted = true
                    // An end containing a space or a colon is parsed by AppUtils.convertDate, and
                    // a null result throws here; a bare value is read as epoch seconds.
                    if (item.epgEndTime!!.contains(" ")) {
                        endTime = AppUtils.convertDate(item.epgEndTime)!!.time / 1000
                    } else if (!item.epgEndTime!!.contains(":")) {
                        endTime = item.epgEndTime!!.toLong()
                    } else {
                        endTime = AppUtils.convertDate(item.epgEndTime)!!.time / 1000
                    }
                    val endTimeMillis = 1000 * endTime
                    val today = Date()
                    today.hours = 0
                    today.minutes = 0
                    // Ends before today's midnight are ignored. Otherwise the span counts whole
                    // days including today: a program ending tomorrow gives (1 + 1) × 86400 =
                    // 172800.
                    if (endTimeMillis > today.time) {
                        val days = ((endTimeMillis - today.time) / 86400000 + 1) * 86400
                        if (days > maxTime) {
                            maxTime = days
                        }
                    }
                }
            }
        }
        return maxTime
    }

    /**
     * Current month, day and time for the day label, in 24-hour or am/pm form according to the
     * device setting, formatted in the default locale and time zone.
     */
    val currentDay: String
        get() {
            val sdf: SimpleDateFormat
            if (DateFormat.is24HourFormat(MyApplication.getAppContext())) {
                sdf = SimpleDateFormat("MMM dd, HH:mm")
            } else {
                sdf = SimpleDateFormat("MMM dd, hh:mm aa")
            }
            val currentDateandTime = sdf.format(Date(System.currentTimeMillis()))
            return currentDateandTime
        }


    /**
     * Fills and places the expanded description panel for a programme tapped in a row. It stores
     * the panel in the companion, wires its click to EPGItemClickListener, sets the title, time
     * range, HTML summary, thumbnail and theme colours, and offsets the panel by the fragment's
     * horizontal scroll. It then looks for the programme airing now in videoList and shows the
     * play icon only when that programme is the one clicked.
     */
    internal fun handelDescriptionUi(item: Item?, mProgramDescription: RelativeLayout, context: Context?, itemClicked: Item, videoList: ArrayList<Menu>) {
        EPGViewUtils.mProgramDescription = mProgramDescription
        mProgramDescription.setOnClickListener(EPGItemClickListener(videoList as ArrayList<Menu?>, this, itemClicked, context))

        val txtTitle = mProgramDescription.findViewById<TextView>(R.id.tv_program_title)
        val txtTime = mProgramDescription.findViewById<TextView>(R.id.tv_program_time)
        val txtDecs = mProgramDescription.findViewById<TextView>(R.id.tv_program_desc)
        val imgThumbnail = mProgramDescription.findViewById<MazCardView>(R.id.img_program)
        val layoutParams = imgThumbnail.layoutParams
        val imageDimen = getImageDimen(false)
        layoutParams.width = AppUtils.dipToPixels(context, imageDimen.x).toInt()
        layoutParams.height = AppUtils.dipToPixels(context, imageDimen.y).toInt()
        imgThumbnail.layoutParams = layoutParams

        var endTime = getTime(item?.endTime ?: 0L)

        // Only the 24-hour format can produce "00:00"; a programme ending at midnight then reads
        // "23:00-24:00".
        if (endTime == "00:00")
            endTime = "24:00"
        mProgramDescription.tag = item?.identifier
        txtTime.text = getTime(item?.startTime ?: 0L) + "-" + endTime

        if (!AppUtils.isEmpty(item?.summary)) {
            val summary = item?.summary
            val sequence: Spanned
            // FROM_HTML_MODE_LEGACY needs API 24; older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sequence = Html.fromHtml(summary, Html.FROM_HTML_MODE_LEGACY)
            } else {
                sequence = Html.fromHtml(summary)
            }
            txtDecs.ellipsize = TextUtils.TruncateAt.END
            txtDecs.text = sequence


        } else {
            txtDecs.text = ""
        }

        txtTitle.text = item?.title

        txtTitle.typeface = primaryTypeface
        txtTime.typeface = secondaryTypeface
        txtDecs.typeface = secondaryTypeface

        val drawable = context?.resources?.getDrawable(R.drawable.img_preview_bg)
        mProgramDescription.background = drawable

        // Both colour overrides cast the background to GradientDrawable, so img_preview_bg must be
        // a shape drawable.
        if (epg != null && !TextUtils.isEmpty(epg!!.activeProgramColor)) {
            val background = mProgramDescription.background
            (background as GradientDrawable).setColor(Color.parseColor(epg!!.activeProgramColor))
        }

        if (epg != null && !TextUtils.isEmpty(epg!!.borderColor)) {
            val background = mProgramDescription.background
            (background as GradientDrawable).setStroke(1, Color.parseColor(epg!!.borderColor))
        }

        // A missing item, a missing image or a non-"vid" type skips setData. The thumbnail is
        // hidden only when the type is empty or "vid", so a typed non-video item keeps its
        // previous visibility.
        if (AppUtils.isEmpty(item) || AppUtils.isEmpty(item?.image) || !item?.type.equals("vid", ignoreCase = true)) {
            if (AppUtils.isEmpty(item?.type) || item?.type.equals("vid", ignoreCase = true)) {
                imgThumbnail.visibility = View.GONE
            }

        } else {
            imgThumbnail.setData(item, imageDimen)
            imgThumbnail.visibility = View.VISIBLE
        }

        // The left margin follows the guide's horizontal scroll, so the panel opens in view.
        val description_marginLeft = EpgLayoutFragment.scrolX
        val description_width = context?.resources?.getDimension(R.dimen.dp468)?.toInt() ?: 0
        val description_height = context?.resources?.getDimension(R.dimen.dp142)?.toInt() ?: 0
        val params = LinearLayout.LayoutParams(
                description_width, description_height)
        val params1 = LinearLayout.LayoutParams(params)
        params1.setMargins(description_marginLeft, 0, 0, 0)
        mProgramDescription.layoutParams = params1

        val vto = txtDecs.viewTreeObserver
        vto.addOnGlobalLayoutListener(HandelDescriptionUiLayoutListener(txtDecs))

        var videoMenuPosition = 0
        var isChannelExisted = false
        val currenttime = Date().time / 1000

        // Finds the first programme that starts at or before now and ends after now; if none does,
        // position stays 0 and the play icon is hidden below.
        for (item in videoList) {
            val startTime = AppUtils.getTimeInSeconds(item?.epgStartTime, false)!!
            val endTime = AppUtils.getTimeInSeconds(item?.epgEndTime, false)!!

            if (item?.epgStartTime != null && item.epgEndTime != null) {
                if (startTime <= currenttime && endTime > currenttime) {
                    videoMenuPosition = videoList.indexOf(item)
                    isChannelExisted = true

                    break
                }
            }
        }

        // the play icon is shown only for the program airing now
        if (videoList[videoMenuPosition]?.epgStartTime != null && videoList[videoMenuPosition]?.epgEndTime != null) {
            if (!AppUtils.isEmpty(videoList) && videoList.size >= videoMenuPosition && videoList[videoMenuPosition] is Item) {
                if (videoList[videoMenuPosition]?.type.equals("vid", ignoreCase = true)) {

                    if (isChannelExisted) {
                        if (videoList[videoMenuPosition]?.identifier.equals(itemClicked?.identifier, ignoreCase = true)) {
                            imgThumbnail.ivCoverPlayVideo.visibility = View.VISIBLE
                        } else {
                            imgThumbnail.ivCoverPlayVideo.visibility = View.GONE

                        }
                    } else
                        imgThumbnail.ivCoverPlayVideo.visibility = View.GONE
                } else
                    imgThumbnail.ivCoverPlayVideo.visibility = View.GONE
            } else
                imgThumbnail.ivCoverPlayVideo.visibility = View.GONE
        } else
            imgThumbnail.ivCoverPlayVideo.visibility = View.GONE


    }
    /**
     * Returns every channel row to the normal row_height, undoing handleChannelLayoutSize.
     */
    private fun handleChannelHieghtHideDesc() {
        val size = mFinalChannelLayou?.childCount ?: 0

        for (i in 0 until size) {
            val view = mFinalChannelLayou?.getChildAt(i)

            val height = context?.resources?.getDimension(R.dimen.row_height)?.toInt() ?: 0
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            layoutParams.gravity = Gravity.CENTER
            view?.layoutParams = layoutParams
        }
    }

    /**
     * Grows the channel row at currentIndex to expanded_row_height and sets every other row to
     * row_height, keeping the column level with a programme row whose description is open.
     */
    internal fun handleChannelLayoutSize(currentIndex: Int, context: Context?) {

        val size = mFinalChannelLayou?.childCount ?: 0
        for (i in 0 until size) {

            val view = mFinalChannelLayou?.getChildAt(i)

            if (i == currentIndex) {
                val height = context?.resources?.getDimension(R.dimen.expanded_row_height)?.toInt() ?: 0
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                layoutParams.gravity = Gravity.CENTER
                view?.layoutParams = layoutParams

            } else {
                val height = context?.resources?.getDimension(R.dimen.row_height)?.toInt() ?: 0
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                layoutParams.gravity = Gravity.CENTER
                view?.layoutParams = layoutParams
            }
        }

    }

    /**
     * Hides each direct child of mFinalProgramLayout whose id is program_description_layout.
     */
    internal fun hideAllDescription() {
        val programLayout = mFinalProgramLayout
        val size = programLayout?.childCount ?: 0
        for (childIndex in 0 until size) {
            val childAt = programLayout?.getChildAt(childIndex)
            if (childAt != null && childAt.id == R.id.program_description_layout) {
                childAt.visibility = View.GONE
            }
        }
    }

    /**
     * Collapses all open descriptions and restores the channel row heights.
     */
    internal fun playProgram(item: Item?, videoList: ArrayList<Menu>) {

        hideAllDescription()
        handleChannelHieghtHideDesc()

    }

    /**
     * Stores the context and indicator, records the current hour and minute as the refresh loop's
     * baseline, places the indicator at getScrollToTime, updates the day label and starts the
     * 10-second loop. Without the baseline, hours would start at 0 and the first tick would
     * rebuild the guide.
     */
    fun handleViewAsPerCurrentTime(mContext: Context?, mHorizontalScrollView: LinearLayout?, mImgTimeIndicator: ImageView?) {
        this.context = mContext
        this.horizontalScrollView = mHorizontalScrollView
        this.imgTimeIndicator = mImgTimeIndicator

        hours = getHours().toInt()
        minutes = getMinutes().toInt()
        val width = this.context?.resources?.getDimension(R.dimen.dp40)?.toInt() ?: 0
        val height = this.context?.resources?.getDimension(R.dimen.dp70)?.toInt() ?: 0
        val params = FrameLayout.LayoutParams(
                width, height)
        val layoutParams = FrameLayout.LayoutParams(params)
        layoutParams.setMargins(getScrollToTime(this.context).toInt(), 0, 0, 0)
        this@EPGViewUtils.imgTimeIndicator?.layoutParams = layoutParams
        mCurrentTimeView?.text = currentDay
        startHandler()
    }

    /**
     * Entry point that must run first: stores the timeline layout, context and sections, loads
     * both typefaces, and draws the timeline, which also sets maximumTime and isFlattend for the
     * calls that follow.
     */
    fun addTimeLineToEPG(mTimelineLayout: LinearLayout?, mContext: Context?, sections: ArrayList<Menu>?) {
        timelineLayout = mTimelineLayout
        this.context = mContext
        channels = sections

        primaryTypeface = FontManger.getTypeface(FontManger.getPrimaryFontName(mContext))
        secondaryTypeface = FontManger.getTypeface(FontManger.getSecondaryFontName(this.context))

        addTimeLine()
    }

    /**
     * Stores the programme and channel layouts, the context, sections and indicator, then builds
     * all programme rows asynchronously through addPrograms.
     */
    fun addProgramsToEPG(mProgramsLayout: LinearLayout?, mContext: Context?, mChannels: ArrayList<Menu>?, mChannelslayout: LinearLayout?, mImgTimeIndicator: ImageView?) {
        programLayout = mProgramsLayout
        this.context = mContext
        channels = mChannels
        this.imgTimeIndicator = mImgTimeIndicator
        this.channelslayout = mChannelslayout

        addPrograms()

    }

    /**
     * Today's local midnight; milliseconds are not cleared, and the callers' division by 1000
     * drops them.
     */
    private fun getCurrentDate(): Date {

        val currentDate = Date()
        currentDate.hours = 0
        currentDate.seconds = 0
        currentDate.minutes = 0
        return currentDate
    }

    /**
     * End time in epoch seconds. A value with neither a space nor a colon is parsed as a number,
     * otherwise AppUtils.convertDate is used; null or unparseable input gives 0.
     */
    private fun getEndTime(item: Item?): Long {
        if (item?.epgEndTime != null && !item.epgEndTime!!.contains(" ") && !item.epgEndTime!!.contains(":")) {
            return item.epgEndTime!!.toLong()
        }
        return if (AppUtils.convertDate(item?.epgEndTime) != null) AppUtils.convertDate(item?.epgEndTime)!!.time / 1000 else 0
    }

    companion object {


        /**
         * Thumbnail sizes in dp, used by getImageDimen.
         */
        private val PORTRAIT_WIDTH = 85
        private val PORTRAIT_HEIGHT = 85
        private val LANDSCAPE_WIDTH = 85 * 2
        private val LANDSCAPE_HEIGHT = 48 * 2

        /**
         * One Handler for every instance, bound to the looper of the thread that first loads the
         * companion; each instance posts its own runnable to it.
         */
        var taskHandler = Handler()
        /**
         * Last description panel filled by handelDescriptionUi, shared across instances.
         */
        @JvmField
        var mProgramDescription: RelativeLayout? = null

        /**
         * Current hour of day as two digits, 00 to 23, in the default time zone.
         */
        fun getHours(): String {
            val df = SimpleDateFormat("HH", Locale.getDefault())
            return df.format(Date())
        }

        fun getMinutes(): String {
            val df = SimpleDateFormat("MM", Locale.getDefault())
            return df.format(Date())
        }

        /**
         * Builds a filler item for a gap. It gets the localized "no program data" title (null
         * without a context), the given start and end strings, and the duration both as
         * epgTempDuration and as a string, so 1800 becomes "1800"; summary and contentUrl are
         * empty.
         */
        fun getNoItemDate(context: Context?, duration: Long, startTime: String?, endTime: String?): Item {
            val item = Item()
            var Notxt: String? = null
            if (context != null) {
                Notxt = context.resources?.getString(R.string.no_program_data_available)
            }
            item.title = Notxt
            item.epgStartTime = startTime
            item.epgEndTime = endTime
            item.epgTempDuration = duration
            item.summary = ""
            item.contentUrl = ""
            item.duration = duration.toString()
            return item
        }

        /**
         * A channel name was clicked (EPGMenuClickListener): plays the programme airing now on
         * channel index.
         */
        fun handleMenuClick(menuList: ArrayList<Menu?>?, index: Int, utils: EPGViewUtils, context: MainActivity, view: View) {
            if (menuList == null) return
            // with(utils) gives access to mHelper and maximumTime of the instance that built the
            // row.
            with(utils) {
                val menus: ArrayList<Menu> = AppFeedManager.getMenus(menuList[index]?.identifier)

                val menu = menuList[index]
                val helper = mHelper
                // With no purchase helper, or for a locked channel, the locked-item message is
                // shown and nothing plays.
                if (helper == null || helper.isLocked(menu)) {
                    CtaUtils.handleLockedItemClickMessage(context, menu)

                } else {

                    var videoMenuPosition = 0
                    var isChannelExisted = false
                    var playtime: Long = 0
                    var duration: Long = 0
                    // Takes the first menu airing now. duration is the seconds since it began
                    // (started 14:00, now 14:25 gives 1500), and playtime is maximumTime minus
                    // now.
                    for (item in menus) {


                        val startTime = AppUtils.getTimeInSeconds(item!!.epgStartTime, false)!!
                        val endTime = AppUtils.getTimeInSeconds(item.epgEndTime, false)!!
                        val currentTimeSeconds = Date().time / 1000


                        if (item.epgStartTime != null && item.epgEndTime != null) {
                            if (startTime <= currentTimeSeconds && endTime > currentTimeSeconds) {
                                videoMenuPosition = menus.indexOf(item)
                                playtime = maximumTime - currentTimeSeconds
                                duration = currentTimeSeconds - startTime

                                isChannelExisted = true

                                break
                            }
                        }
                    }

                    // Playback starts only when a programme airing now was found and it is a "vid"
                    // Item.
                    if (menus[videoMenuPosition]?.epgStartTime != null && menus[videoMenuPosition]?.epgEndTime != null) {
                        if (!AppUtils.isEmpty(menus) && menus.size != 0 && menus.size >= videoMenuPosition && menus[videoMenuPosition] is Item) {
                            if (menus[videoMenuPosition]?.type.equals("vid", ignoreCase = true)) {

                                if (isChannelExisted) {

                                    val item = menus[videoMenuPosition]
                                    var videoplaytime: Long = 0
                                    var videoduration: Long = 0
                                    // videoplaytime becomes playtime plus the elapsed seconds
                                    // while playtime is below the programme's duration, and
                                    // videoduration adds the elapsed seconds again while
                                    // videoplaytime is below it; otherwise each stays 0.
                                    if (playtime < AppUtils.getTimeInSeconds(menus[videoMenuPosition]?.duration, true)!!)
                                        videoplaytime = playtime + duration
                                    if (videoplaytime < AppUtils.getTimeInSeconds(menus[videoMenuPosition]?.duration, true)!!)
                                        videoduration = duration + videoplaytime

                                    // The elapsed seconds and videoduration are passed as strings
                                    // at the end of the click event.
                                    context.handleClickEvent(item?.identifier, context, menus, videoMenuPosition, 30, "isSave", false, false, true, null, "row_click", true, "mazIdIdentifier", false, duration.toString(), videoduration.toString(), false)
                                }

                            }
                        }
                    }
                }
            }
        }

        /**
         * The open description panel was clicked (EPGItemClickListener): plays the programme when
         * it is the one airing now.
         */
        fun handleItemClick(videoList: ArrayList<Menu?>?, utils: EPGViewUtils, itemClicked: Item, context: Context?, view: View) {
            if (videoList == null) return
            with(utils) {
                var videoMenuPosition = 0
                var isChannelExisted = false
                var playtime: Long = 0
                var duration: Long = 0

                // Same search for the programme airing now as in handleMenuClick; no lock check is
                // made here.
                for (item in videoList) {
                    val startTime = AppUtils.getTimeInSeconds(item?.epgStartTime, false)!!
                    val endTime = AppUtils.getTimeInSeconds(item?.epgEndTime, false)!!
                    val currentTimeSeconds = Date().time / 1000


                    if (item?.epgStartTime != null && item.epgEndTime != null) {
                        if (startTime <= currentTimeSeconds && endTime > currentTimeSeconds) {
                            videoMenuPosition = videoList.indexOf(item)

                            playtime = maximumTime - currentTimeSeconds
                            duration = currentTimeSeconds - startTime

                            isChannelExisted = true

                            break
                        }
                    }
                }

                if (videoList[videoMenuPosition]?.epgStartTime != null && videoList[videoMenuPosition]?.epgEndTime != null) {
                    if (!AppUtils.isEmpty(videoList) && videoList.size >= videoMenuPosition && videoList[videoMenuPosition] is Item) {
                        if (videoList[videoMenuPosition]?.type.equals("vid", ignoreCase = true)) {

                            // Plays only when the airing programme is the clicked one and, checked
                            // below, has a contentUrl.
                            if (isChannelExisted && videoList[videoMenuPosition]?.identifier.equals(itemClicked?.identifier, ignoreCase = true)) {

                                val item = videoList[videoMenuPosition]
                                var videoplaytime: Long = 0
                                var videoduration: Long = 0
                                if (playtime < AppUtils.getTimeInSeconds(videoList[videoMenuPosition]?.duration, true)!!)
                                    videoplaytime = playtime + duration
                                if (videoplaytime < AppUtils.getTimeInSeconds(videoList[videoMenuPosition]?.duration, true)!!)
                                    videoduration = duration + videoplaytime
                                if (!AppUtils.isEmpty(item?.contentUrl)) {
                                    // A context that is not a MainActivity throws at this cast; a
                                    // null context skips playback.
                                    val mainActivity = context as MainActivity?
                                    if (mainActivity != null)
                                        mainActivity.handleClickEvent(item?.identifier, context as Activity, videoList, videoMenuPosition, 30, "isSave", false, false, true, null, "row_click", true, "mazIdIdentifier", false, duration.toString(), videoduration.toString(), false)
                                }
                            }

                        }
                    }
                }
            }
        }

        /** The 10-second guide refresh (EPGRefreshRunnable). */
        fun refreshPrograms(utils: EPGViewUtils) {
            // Running the runnable directly also reschedules it through startHandler, which first
            // drops the pending tick, so the loop is not doubled.
            utils.repeatativeTaskRunnable.run()
        }
    }


}
