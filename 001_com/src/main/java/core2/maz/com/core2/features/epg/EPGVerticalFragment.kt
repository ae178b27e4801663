/*
 * Shows a channel spinner, a strip of date tabs, a header date and a ViewPager2 of per-date pages
 * for one channel at a time. onViewCreated reads the arguments, loads the child menus of the
 * parent item from AppFeedManager, fills dateItems from AppUtils.getDaysForEPG, and builds a pager
 * adapter for the first menu. It then wires the tab listener, binds tabs to pages through
 * TabLayoutMediator, and sets up the spinner last. Picking a channel replaces the adapter but
 * keeps the current page index. The same dateItems list backs the header text, the tab labels and
 * the pages, so a tab position is always an index into it.
 */
package core2.maz.com.core2.features.epg

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.purchases.PurchaseHelper
import core2.maz.com.core2.managers.FontManger
import core2.maz.com.core2.ui.activities.MainActivity
import core2.maz.com.core2.utills.AppUtils

class EPGVerticalFragment : Fragment() {

    /**
     * Item looked up from the "parentId" argument; its identifier selects the menus that become
     * the spinner's channels.
     */
    private var parent: Menu? = null
    private var menuNew: Menu? = null

    /**
     * One entry per spinner channel, in spinner order; index 0 is the channel the pager shows
     * first.
     */
    private var menuList: ArrayList<Menu>? = ArrayList()
    private var mHelper: PurchaseHelper? = null
    private var title: String = ""
    /**
     * Passed to MainActivity for both the title and hiding the banner.
     */
    var sectionIdentifier: Int = 0
    /**
     * Filled once by setData; the same list instance is handed to every ViewPagerAdapter.
     */
    private var dateItems: ArrayList<HorizontalDateItem> =
        ArrayList()
    private var mazIdIdentifier: String = ""

    private var calenderDateTV: AppCompatTextView? = null

    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null

    /**
     * With no arguments all fields keep their defaults; a missing string argument renders as the
     * text "null" through the templates.
     */
    private fun parseBundle() {
        if (arguments != null) {
            title = "${requireArguments().getString("title")}"
            mazIdIdentifier = "${requireArguments().getString("parentId")}"
            parent = AppFeedManager.getItem(requireArguments().getString("parentId"))
            menuList = AppFeedManager.getMenus(parent?.identifier)
            sectionIdentifier = requireArguments().getInt("section_identifier")
        }
    }

    /**
     * Clears before adding, so calling it again does not duplicate the days.
     */
    private fun setData() {
        dateItems.clear()
        dateItems.addAll(AppUtils.getDaysForEPG())
    }

    /**
     * Reached from onDateClicked; formats the raw date for the header the same way the tab
     * listener does.
     */
    private fun setHeaderDate(headerDate: String) {
        calenderDateTV?.text = AppUtils.getEPGVerticalFormattedDate(headerDate)
    }

    var spinnerChannels: Spinner? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager2? = null
    var viewPagerAdapter: ViewPagerAdapter? = null

    private fun setUpSpinner() {

        // The !! makes this throw if any channel menu has a null title.
        val channelNames = (menuList ?: arrayListOf()).map { it.title!! }.toTypedArray()

        // Create a simple ArrayAdapter
        val adapter =
            ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, channelNames)

        // Set layout for dropdown items
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Apply the adapter to the spinner
        spinnerChannels?.adapter = adapter

        spinnerChannels?.visibility = View.VISIBLE

        // Set OnItemSelectedListener
        spinnerChannels?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Rebuilds the pager for the chosen channel; Spinner normally also reports its initial
            // selection, which replaces the adapter made in onViewCreated with one for position 0.
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Get the selected item view
                val selectedItemView = view?.findViewById<TextView>(android.R.id.text1)

                // Set font
                primaryTypeface?.let { selectedItemView?.typeface = it }

                // Read before the adapter swap because a new adapter starts at page 0. For
                // example, on page 3 a channel change rebuilds the pages and setCurrentItem(3,
                // false) jumps straight back to the same date.
                val currentPage = viewPager?.currentItem ?: 0
                viewPagerAdapter = menuList?.get(position)?.let {
                    ViewPagerAdapter(
                        this@EPGVerticalFragment,
                        dateItems,
                        it
                    )
                }

                // Swiping is off, so pages change only through tab taps routed by the mediator.
                viewPager?.isUserInputEnabled = false
                viewPager?.adapter = viewPagerAdapter
                viewPagerAdapter?.notifyDataSetChanged()
                viewPager?.setCurrentItem(currentPage, false)

            }


            override fun onNothingSelected(parent: AdapterView<*>) {
                // Handle nothing selected scenario
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.epg_vertical, container, false)
        return v
    }

    /**
     * dateItem is not used; only the header text follows the clicked date.
     */
    fun onDateClicked(date: String, dateItem: HorizontalDateItem) {
        setHeaderDate(date)
    }

    /**
     * The banner is hidden before super.onResume runs.
     */
    override fun onResume() {
        (activity as MainActivity?)?.hideBanner(sectionIdentifier)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHelper = PurchaseHelper.getInstance()
        parseBundle()
        setData()
        if (title.isNotEmpty()) {
            (requireActivity() as MainActivity).setTitle(title, sectionIdentifier)
        }
        spinnerChannels = view.findViewById(R.id.spinnerChannels)

        viewPager = view.findViewById(R.id.viewPager)

        // An empty menuList makes get(0) throw; a null menuList leaves the adapter null, which
        // skips the mediator below.
        viewPagerAdapter = menuList?.get(0)?.let { ViewPagerAdapter(this, dateItems, it) }

        viewPager?.isUserInputEnabled = false
        viewPager?.adapter = viewPagerAdapter

        tabLayout = view.findViewById(R.id.calenderDateTabLayout)
        calenderDateTV = view.findViewById(R.id.calenderDateTV)

        // Requires getDaysForEPG to return at least one day.
        calenderDateTV?.text = AppUtils.getEPGVerticalFormattedDate(dateItems[0].date)

        // A zero-height indicator hides the underline, so the selected date is marked only by the
        // bg_epg_selected background.
        tabLayout?.setSelectedTabIndicatorHeight(0)

        primaryTypeface =
            FontManger.getTypeface(FontManger.getPrimaryFontName(requireContext()))

        secondaryTypeface =
            FontManger.getTypeface(FontManger.getSecondaryFontName(requireContext()))

        secondaryTypeface?.let { it1 ->
            calenderDateTV?.typeface = it1
        }

        // Add a TabLayout listener to update the AppCompatTextView when the tab changes
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The !! on dayOfWeekTV relies on the mediator having set a custom view with
            // textViewDayOfWeek on every tab. The header text is taken from dateItems at the tab's
            // position.
            override fun onTabSelected(tab: TabLayout.Tab) {


                val inflatedLayout = tab.customView
                val dateTV = inflatedLayout?.findViewById<AppCompatTextView>(R.id.textViewDate)
                val dayOfWeekTV =
                    inflatedLayout?.findViewById<AppCompatTextView>(R.id.textViewDayOfWeek)!!

                dateTV?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))

                dateTV?.setBackground(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.bg_epg_selected
                    )
                )

                calenderDateTV?.text =
                    AppUtils.getEPGVerticalFormattedDate(dateItems[tab.position].date)

                primaryTypeface?.let {
                    dateTV?.typeface = it
                    dayOfWeekTV.typeface = it
                }

            }

            // Text stays white in both states, so only the background and the typeface (primary
            // when selected, secondary otherwise) show which tab is current.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val inflatedLayout = tab.customView
                val dateTV = inflatedLayout?.findViewById<AppCompatTextView>(R.id.textViewDate)
                val dayOfWeekTV =
                    inflatedLayout?.findViewById<AppCompatTextView>(R.id.textViewDayOfWeek)!!

                dateTV?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                dateTV?.setBackground(null)

                secondaryTypeface?.let {
                    dateTV?.typeface = it
                    dayOfWeekTV.typeface = it
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Do nothing if the tab is reselected
            }
        })

        // Tabs are only built when there is an adapter. The arguments are autoRefresh true and
        // smoothScroll false, so a tab tap moves the pager without animation.
        if(viewPager?.adapter!=null) {
            TabLayoutMediator(tabLayout!!, viewPager!!, true, false) { tab, position ->
                val inflatedLayout = LayoutInflater.from(activity).inflate(
                    R.layout.item_epg_header, null
                )

                val dayOfWeekTV = inflatedLayout.findViewById<AppCompatTextView>(
                    R.id.textViewDayOfWeek
                )!!
                val dateTV =
                    inflatedLayout.findViewById<AppCompatTextView>(R.id.textViewDate)!!

                // One tab per page, and the page count is fixed at 14, so dateItems must hold at
                // least 14 days or this index throws.
                dateTV.text =
                    AppUtils.getDateOfWeekFromUTC(dateItems[position].date).toString()

                dayOfWeekTV.text =
                    AppUtils.getDayfWeekFromUTC(dateItems[position].date)

                // The selected style is used only when the day is flagged isSelected and the tab
                // is already selected as it is created; otherwise the plain style matches
                // onTabUnselected.
                if (dateItems[position].isSelected && tab.isSelected) {
                    dateTV.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.white
                        )
                    )
                    dateTV.setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.bg_epg_selected
                        )
                    )
                } else {
                    dateTV.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.white
                        )
                    )
                    dateTV.setBackground(null)
                }

                // Replaces the default tab view; both listener methods above look up textViewDate
                // and textViewDayOfWeek inside this layout.
                tab.customView = inflatedLayout

                secondaryTypeface?.let {
                    dateTV.typeface = it
                    dayOfWeekTV.typeface = it
                }
            }.attach()
        }
        setUpSpinner()

    }

    /**
     * Pages are built by EPGVerticalDateFragment.newInstance, which gets the page index, that
     * day's item and the channel menu, so one adapter always serves exactly one channel.
     */
    class ViewPagerAdapter(
        fragment: Fragment,
        private val dateList: ArrayList<HorizontalDateItem>,
        private var menusNew: Menu
    ) : FragmentStateAdapter(fragment) {

        /**
         * The count is fixed and does not follow dateList.size; createFragment indexes dateList
         * with positions 0 to 13.
         */
        override fun getItemCount(): Int = CARD_ITEM_SIZE

        override fun createFragment(position: Int): Fragment {
            return EPGVerticalDateFragment.newInstance(
                position, dateList[position], menusNew
            )
        }

        companion object {
            // Number of date pages
            private const val CARD_ITEM_SIZE = 14
        }
    }
}
