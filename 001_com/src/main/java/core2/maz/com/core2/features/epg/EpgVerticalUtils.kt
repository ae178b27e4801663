package core2.maz.com.core2.features.epg

import android.content.Context
import core2.maz.com.core2.data.model.ItemNAd
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.utills.AppUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times and rows of the vertical programme guide. A programme's times come in three forms: a date
 * and time "yyyy-MM-dd HH:mm:ss", a time of day "HH:mm:ss" (placed on the selected day), or epoch
 * seconds.
 */
object EpgVerticalUtils {
    private const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private const val SHOWN_FORMAT = "hh:mm a"
    private const val DAY_SECONDS = 24 * 60 * 60L

    private fun isTimeOfDay(time: String?): Boolean = time != null && !time.contains(" ") && time.contains(":")

    /** Epoch seconds of a programme time, a time of day taken on the given day. */
    private fun toSeconds(time: String?, date: String): Long {
        if (time.isNullOrEmpty()) return 0
        return if (isTimeOfDay(time)) getTimeInSecondForGivenDate(time, date) else AppUtils.getTimeInSeconds(time, false) ?: 0
    }

    /** Epoch seconds of midnight at the start of the given day. */
    private fun startOfDay(date: String): Long {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).parse(date) ?: Date()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis / 1000
    }

    /**
     * The day's rows: the programmes in order of start, with a "no program data" row for each gap
     * between one programme's end and the next one's start.
     */
    @JvmStatic
    fun getProgramListToShow(context: Context, data: ArrayList<Menu>, dates: HorizontalDateItem): ArrayList<ItemNAd> {
        val rows = ArrayList<ItemNAd>()
        val sorted = data.sortedBy { toSeconds(it.epgStartTime, dates.date) }
        var lastEnd = -1L
        for (menu in sorted) {
            val start = toSeconds(menu.epgStartTime, dates.date)
            var end = toSeconds(menu.epgEndTime, dates.date)
            // a time-of-day programme that ends past midnight ends on the next day
            if (isTimeOfDay(menu.epgEndTime) && end < start) end += DAY_SECONDS
            if (lastEnd in 1 until start) {
                rows.add(EPGViewUtils.getNoItemDate(context, start - lastEnd, lastEnd.toString(), start.toString()))
            }
            rows.add(menu)
            if (end > lastEnd) lastEnd = end
        }
        return rows
    }

    /** Epoch seconds of a time of day ("HH:mm" or "HH:mm:ss") on the day of date. */
    @JvmStatic
    fun getTimeInSecondForGivenDate(time: String?, date: String): Long {
        if (time.isNullOrEmpty()) return 0
        val parts = time.split(":")
        var seconds = startOfDay(date)
        if (parts.isNotEmpty()) seconds += (parts[0].trim().toLongOrNull() ?: 0) * 3600
        if (parts.size > 1) seconds += (parts[1].trim().toLongOrNull() ?: 0) * 60
        if (parts.size > 2) seconds += parts[2].trim().toDoubleOrNull()?.toLong() ?: 0
        return seconds
    }

    /**
     * False when the programme began on a day before the selected one (it runs over midnight), so
     * its row shows the start of the selected day; true otherwise.
     */
    @JvmStatic
    fun isStartDateNotSelected(item: Menu, dates: HorizontalDateItem): Boolean {
        if (item.epgStartTime.isNullOrEmpty() || isTimeOfDay(item.epgStartTime)) return true
        return toSeconds(item.epgStartTime, dates.date) >= startOfDay(dates.date)
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as the time of day, e.g. "09:30 PM". */
    @JvmStatic
    fun convertDatesToHours(time: String): String {
        return try {
            val date = SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).parse(time)
            if (date == null) time else SimpleDateFormat(SHOWN_FORMAT, Locale.getDefault()).format(date)
        } catch (e: Exception) {
            time
        }
    }

    /** "HH:mm" or "HH:mm:ss" shown as the time of day, e.g. "09:30 PM". */
    @JvmStatic
    fun convertHoursToFormat(time: String): String {
        return try {
            val pattern = if (time.split(":").size > 2) "HH:mm:ss" else "HH:mm"
            val date = SimpleDateFormat(pattern, Locale.ENGLISH).parse(time)
            if (date == null) time else SimpleDateFormat(SHOWN_FORMAT, Locale.getDefault()).format(date)
        } catch (e: Exception) {
            time
        }
    }

    /** Epoch seconds shown as the local time of day, e.g. "09:30 PM". */
    @JvmStatic
    fun convertLongToHours(time: String): String {
        val seconds = time.toDoubleOrNull()?.toLong() ?: return time
        return SimpleDateFormat(SHOWN_FORMAT, Locale.getDefault()).format(Date(seconds * 1000))
    }
}
