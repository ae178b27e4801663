/*
 * Shows one day of an EPG schedule as a vertical list, and starts playback when a programme that
 * is on air now is tapped. newInstance stores the position, selected date and parent menu in the
 * companion, so every instance reads whatever the latest newInstance call stored. onViewCreated
 * sets up the RecyclerView and typefaces, then calls filterData. filterData loads the parent
 * menu's child menus, shifts their times to local time where needed, keeps the "vid" entries that
 * fall on the selected day and passes them to EpgItemAdapter with this fragment as listener.
 * onEpgDataClicked checks the time and the lock before calling MainActivity.handleClickEvent.
 */
package core2.maz.com.core2.features.epg

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.model.Item
import core2.maz.com.core2.data.model.ItemNAd
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.CtaUtils
import core2.maz.com.core2.utills.shouldShowElapsedContentEpg

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EPGVerticalDateFragment: Fragment() ,EpgDateClickListener,EpgEpisodeClickListener{
    private var epgDataRecyclerView: RecyclerView? = null
    private var mHelper: PurchaseHelper? = null
    private var parent: Menu? = null
    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null
    /**
     * Public and left at 0 unless a caller sets it; onResume passes it to MainActivity.hideBanner.
     */
    var sectionIdentifier = 0
    /**
     * Assigned only in filterData, and only when the feed returns menus for the parent identifier.
     */
    private lateinit var epgItemAdapter: EpgItemAdapter
    private var mazIdIdentifier: String = ""
    private var dateItems = ArrayList<HorizontalDateItem>()

    companion object{
        // These are shared by all instances and overwritten by each newInstance call.
        // onViewCreated reads selectedDate from here with !!, so it must be set before the view is
        // created.
        var position: Int = 0
        var selectedDate: HorizontalDateItem?=null
        var menusNew:Menu?=null
        // Stores the arguments in the companion rather than in a Bundle, so the returned fragment
        // itself carries no arguments.
        fun newInstance(position: Int, selectedDate: HorizontalDateItem, menusNew: Menu): EPGVerticalDateFragment {
            val fragment = EPGVerticalDateFragment()
                    EPGVerticalDateFragment.position = position
                   EPGVerticalDateFragment.selectedDate = selectedDate
                    EPGVerticalDateFragment.menusNew = menusNew
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_epg_vertical_layout, container, false)
    }

    /**
     * Builds and attaches a new adapter on every call. When the feed has no menus for the parent
     * identifier, nothing is attached and the list stays as it was.
     */
    private fun filterData(dates: HorizontalDateItem) {
        val menus: ArrayList<Menu>? = AppFeedManager.getMenus(menusNew?.identifier)
        // convert the EPG times of each menu to local time once
        if (!menus.isNullOrEmpty()){
            for (menu in menus) {
                // convertedToUtc is set on the menu object after conversion, so a later call on
                // the same object does not shift its times twice. The flag is only set when the
                // inner condition also holds, and the end time is converted only when it is
                // non-empty.
                if (!AppUtils.isEmpty(menu) && !AppUtils.isEmpty(menu.epgStartTime) && !menu.convertedToUtc) {
                // Conversion happens only when the parent supports time zones and the start string
                // contains "UTC", or in any TVOD build; otherwise the times are left untouched.
                if((menusNew?.isSupporttimezone!! && menu.epgStartTime.contains("UTC")) || AppConstants.isTvodApp()) {
                    menu.epgStartTime = AppUtils.convertIntoLocalTime(menu.epgStartTime)
                    menu.convertedToUtc = true
                    if (!AppUtils.isEmpty(menu.epgEndTime)) {
                        menu.epgEndTime = AppUtils.convertIntoLocalTime(menu.epgEndTime)
                    }
                    }
                }

            }
        }


        if (!menus.isNullOrEmpty()) {
            val data = java.util.ArrayList<Menu>()
            for (menu in menus) {
                // Only entries whose type is exactly "vid" are considered, so other menu types
                // never reach the list.
                if (menu.type == "vid") {
                    if (checkIfShowIsAvailableForGivenDate(menu, dates )) {

                        data.add(menu)
                    }
                }
            }
            // EpgVerticalUtils.getProgramListToShow turns the filtered menus into the row items
            // the adapter displays for the selected date.
            val rowItems = ArrayList<ItemNAd>()
           rowItems.addAll(
                EpgVerticalUtils.getProgramListToShow(
                    requireContext(),
                    data,
                    dates
                )
            )

            epgItemAdapter= EpgItemAdapter(requireContext(),rowItems,dates,this,primaryTypeface,secondaryTypeface)
            // Keeps up to 30 off-screen rows built. setHasFixedSize tells RecyclerView that
            // content changes do not alter its own size.
            epgDataRecyclerView?.setItemViewCacheSize(30)
            epgItemAdapter.setHasStableIds(true)
            epgDataRecyclerView?.setHasFixedSize(true)
            epgDataRecyclerView?.adapter=epgItemAdapter
            // Post a notification to update the RecyclerView
            epgDataRecyclerView?.post {
                epgItemAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Expects the "yyyy-MM-dd HH:mm:ss" pattern, which is the format HorizontalDateItem.date is
     * parsed with. Any parse failure returns null instead of throwing.
     */
    private fun getDate(utcDate: String): Date? {
        try {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            return formatter.parse(utcDate)
        } catch (ignored: java.lang.Exception) {
        }

        return null
    }
    private fun getDateCurrentTime(utcDate: String?): Long {
        try {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            return formatter.parse(utcDate)?.time?.div(1000) ?:0
        } catch (ignored: java.lang.Exception) {
        }

        return 0
    }

    //    check for current date to filter out timelapsed content
    private fun checkIfShowIsAvailableForGivenDate(item: Menu, date: HorizontalDateItem): Boolean {

//        a full date-time value contains a space; otherwise only the time of day is given (read
//        from the start when there is no end)
        if ((item.epgEndTime ?: item.epgStartTime)?.contains(" ") == true) {

            // A null result from getTimeInSeconds throws at the !! on the next two lines.
            val startTimeInSec = AppUtils.getTimeInSeconds(item.epgStartTime,false)
            val endTimeInSec = AppUtils.getTimeInSeconds(item.epgEndTime,false)
            val startTime = Date(startTimeInSec!! * 1000)
            val endTime = Date(endTimeInSec!! * 1000)
            val menuEndTime = (endTime.time/1000)
            val showTime: Date? = getDate(date.date)
            // On today's tab, when elapsed content is hidden, a show must start today and end
            // strictly after now. For example, a show ending one second before now is dropped,
            // while one ending one second after now is kept.
            val currentDate =  System.currentTimeMillis()/1000

//    filter for only now and next type
            return if(date.isCurrentDate && !shouldShowElapsedContentEpg()) {
                (isSameDay(startTime,showTime))&& menuEndTime > currentDate

            }
            //  sameDay content should be available
            else{
                // Other days, or today with elapsed content shown, keep every show that starts on
                // that day, whatever its end time.
                isSameDay(startTime, showTime)
            }
        } else {
            // times of day placed on the selected date
            val startTimeInSec = EpgVerticalUtils.getTimeInSecondForGivenDate(item.epgStartTime,date.date)
            // In this branch a show is kept when either its start or its end falls on the selected
            // day, so a show that only ends on that day still appears.
            val endTimeInSec = EpgVerticalUtils.getTimeInSecondForGivenDate(item.epgEndTime,date.date)
            val startTime = Date(startTimeInSec * 1000)
            val endTime = Date(endTimeInSec * 1000)
            val menuEndTime = (endTime.time/1000)
            val showTime: Date? = getDate(date.date)
            // Here the end is compared with the current time.

//    filter for only now and next type
            return if(date.isCurrentDate && !shouldShowElapsedContentEpg()) {
                (isSameDay(startTime,showTime) || isSameDay(endTime,showTime))&& menuEndTime > System.currentTimeMillis()/1000

            }
            //  sameDay content should be available
            else{
                isSameDay(startTime, showTime) || isSameDay(endTime, showTime)
            }
        }

    }
    /**
     * Compares calendar days by formatting both dates as yyyy-MM-dd in the default time zone. So
     * 23:59 and 00:01 of the next day differ, while any two times on the same day match.
     */
    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date1) == sdf.format(date2)
    }
    override fun onDateClicked(
        date: String,
        dateItem: HorizontalDateItem
    ) {

    }

    /**
     * Each time the fragment resumes, this hides the banner for sectionIdentifier and returns the
     * list to its first row. The cast expects MainActivity as the host.
     */
    override fun onResume() {
        (activity as MainActivity?)!!.hideBanner(sectionIdentifier)
        epgDataRecyclerView?.scrollToPosition(0)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mHelper = PurchaseHelper.getInstance()

        epgDataRecyclerView = view.findViewById<RecyclerView>(R.id.epgDataRecyclerView)
        epgDataRecyclerView?.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        primaryTypeface =  FontManger.getTypeface(FontManger.getPrimaryFontName(requireContext()))
        secondaryTypeface = FontManger.getTypeface(FontManger.getSecondaryFontName(requireContext()))
      // filterData passes the typefaces to the adapter, so it must run after they are loaded
      // above.
      filterData(dates = selectedDate!!)
    }

    override fun onEpgDataClicked(
        episodeData: ItemNAd,
        menuListToo: ArrayList<ItemNAd>,
        date: HorizontalDateItem
    ) {
        // The tapped item is cast to Item. Playback is considered only on today's tab, and only
        // when the item's start is at or before now and its end is after now, in epoch seconds.
        // Any other tap does nothing.
        val currentTime = Date().time/1000
        val isProgramBetweenTime =(AppUtils.getTimeInSeconds((episodeData as Item).epgStartTime, false)!!
                <= currentTime && AppUtils.getTimeInSeconds(episodeData.epgEndTime, false)!!> currentTime)

        // on the current date, play the programme that is on air now
        if(date.isCurrentDate && isProgramBetweenTime) {
            if (episodeData is Menu) {
                val isLocked = mHelper?.isLocked(episodeData as Menu?)

                if (!isLocked!!) {
                    var index = 0
                    var isProgrammePlaying = false
                    var startTime:Long = 0
                    var endTime: Long = 0
                    var newDuration: Long  = 0
                    var remainingDuration: Long  = 0
                    var newDurationCurrent: Long  = 0
                    var remainingDurationCurrent: Long  = 0
                    val currentTimeSecEpoch = Date().time/1000
                        // Scans the row list for the first entry on air now; index and the elapsed
                        // seconds come from that entry. If none is found, isProgrammePlaying stays
                        // false and the play block below is skipped.
                        for (ad in menuListToo) {
                                startTime = AppUtils.getTimeInSeconds((ad as Item).epgStartTime, false)!!
                                endTime = AppUtils.getTimeInSeconds(ad.epgEndTime, false)!!
                                if (ad.epgStartTime != null && ad.epgEndTime != null) {
                                    if (startTime <= currentTimeSecEpoch && endTime > currentTimeSecEpoch) {
                                        // indexOf returns the first equal element, which is this
                                        // loop element unless an equal one appears earlier. For
                                        // example, a show that started 600 seconds ago gives
                                        // newDuration 600, which is later passed on as a string.
                                        index = menuListToo.indexOf(ad)
                                        isProgrammePlaying = true
                                        newDuration = (currentTimeSecEpoch - startTime) // elapsed time of the running programme
                                        remainingDuration = 86400 - currentTimeSecEpoch
                                        remainingDurationCurrent = AppUtils.getTimeInSeconds(ad.duration, true)!!
                                        break
                                    }
                                }
                        }
                    if ((menuListToo[index] as Item).epgStartTime != null
                        && (menuListToo[index] as Item).epgEndTime != null
                        && !AppUtils.isEmpty(menuListToo) && menuListToo.size != 0
                        && menuListToo.size >= index && menuListToo[index] is Item
                        && (menuListToo[index] as Item).type.equals("vid", true)
                        && isProgrammePlaying && startTime <= currentTimeSecEpoch && endTime > currentTimeSecEpoch) { // checking current timestamp
                                // The entry at index must be a Menu here, because the cast throws
                                // otherwise.
                                val menu: Menu =
                                    menuListToo[index] as Menu

                                newDurationCurrent =
                                    if (remainingDuration < (AppUtils.getTimeInSeconds((menuListToo[index] as Item).duration, true)!!)) newDuration + remainingDuration else 0
                                newDurationCurrent =
                                    if (newDurationCurrent < (AppUtils.getTimeInSeconds((menuListToo[index] as Item).duration, true)!!)) newDuration + newDurationCurrent else 0

                                // Only a non-empty contentUrl triggers handleClickEvent. It
                                // receives the row list and the index of the on-air entry found by
                                // the scan, not the position of the tapped item.
                                if (!AppUtils.isEmpty(menu.contentUrl)) {
                                        (requireActivity() as MainActivity).handleClickEvent(
                                            menu.identifier,
                                            requireActivity(),
                                            menuListToo,
                                            index,
                                            30,
                                            "isSave",
                                            false,
                                            false,
                                            true,
                                            null,
                                            "row_click",
                                            true,
                                            "mazIdIdentifier",
                                            false,
                                            newDuration.toString(),
                                            newDurationCurrent.toString(),
                                            false
                                        )
                                }
                    }
                } else {
                    // A locked menu shows the locked-item message instead of starting playback.
                    CtaUtils.handleLockedItemClickMessage(requireActivity(), episodeData as Menu)
                }
            }
        }
    }
}
