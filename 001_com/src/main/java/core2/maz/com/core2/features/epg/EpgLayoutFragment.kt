package core2.maz.com.core2.features.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.ui.activities.MainActivity

/**
 * The "epg" theme: the programme guide as a grid, channels down the side, a timeline of hours
 * across the top, one row of programme cells per channel and a marker at the current time.
 * EPGViewUtils builds the rows and moves the marker every ten seconds while the guide is shown.
 */
class EpgLayoutFragment : Fragment() {

    companion object {
        /** How far the guide is scrolled sideways; a programme's description panel opens there. */
        @JvmField
        var scrolX: Int = 0
    }

    private var epgViewUtils: EPGViewUtils? = null
    private var sectionIdentifier = 0
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.epg_layout_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menu = arguments?.getSerializable("menu") as Menu? ?: return
        sectionIdentifier = arguments?.getInt("section_identifier") ?: 0
        @Suppress("UNCHECKED_CAST")
        var channels = arguments?.getSerializable("list") as ArrayList<Menu>?
        if (channels.isNullOrEmpty()) channels = AppFeedManager.getMenus(menu.identifier)

        val channelsLayout = view.findViewById<LinearLayout>(R.id.channelsLayout)
        val timelineLayout = view.findViewById<LinearLayout>(R.id.timelineLayout)
        val programsLayout = view.findViewById<LinearLayout>(R.id.programsLayout)
        val timeIndicator = view.findViewById<ImageView>(R.id.imgTimeIndicator)
        val horizontalScrollView = view.findViewById<HorizontalScrollView>(R.id.horizontalScrollView)
        scrolX = 0
        val listener = ViewTreeObserver.OnScrollChangedListener {
            scrolX = horizontalScrollView.scrollX
        }
        scrollListener = listener
        horizontalScrollView.viewTreeObserver.addOnScrollChangedListener(listener)

        val utils = EPGViewUtils(menu)
        epgViewUtils = utils
        utils.addTimeLineToEPG(timelineLayout, requireActivity(), channels)
        utils.addChannels(requireActivity() as MainActivity, channels, channelsLayout)
        utils.addDayToEPG(channelsLayout, requireContext())
        utils.addProgramsToEPG(programsLayout, requireActivity(), channels, channelsLayout, timeIndicator)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideBanner(sectionIdentifier)
        epgViewUtils?.startHandler()
    }

    override fun onPause() {
        epgViewUtils?.stopHandler()
        super.onPause()
    }

    override fun onDestroyView() {
        // The view has already left the window here, so the listener is taken off the window's
        // observer, which the decor view still reaches.
        scrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollListener = null
        super.onDestroyView()
    }
}
