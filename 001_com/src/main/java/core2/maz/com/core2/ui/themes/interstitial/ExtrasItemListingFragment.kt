/*
 * Shows a vertical list of the menus that belong to one extras menu. onCreateView inflates the
 * layout, reads the parent menu, parent id and extras menu from the fragment arguments, and then
 * calls setAdapter. That order matters because the adapter receives those values when it is
 * constructed, so reading them afterwards would leave it with nulls.
 */
package core2.maz.com.core2.ui.themes.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core2.maz.com.core2.R
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.ui.themes.interstitial.adapter.ExtrasItemAdapter

class ExtrasItemListingFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    private var textNoItem: TextView? = null

    private var adapter: ExtrasItemAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null

    private var isComingFromSave: Boolean? = false
    private var extrasTabPosition: Int = 0
    private var mazIdIdentifier: String? = null
    private var parentMenu: Menu? = null
    private var extrasModel: Menu? = null

    private fun setAdapter() {
        // The list holds whatever AppFeedManager returns for the extras menu's identifier. If
        // extrasModel is null, a null identifier is passed.
        adapter = ExtrasItemAdapter(
            requireActivity(),
            AppFeedManager.getMenus(extrasModel?.identifier),
            parentMenu ?: null,
            mazIdIdentifier
        )
        // The layout is vertical and not reversed, so items appear top to bottom in feed order.
        linearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.extras_item_listing_layout, container, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        textNoItem = view?.findViewById(R.id.textNoItem)

        // If the arguments or the key are missing, the value is null.
        parentMenu = arguments?.getSerializable("parentMenu") as Menu?
        isComingFromSave = arguments?.getBoolean("is_comimg_from_save_fragment", false)
        extrasTabPosition = arguments?.getInt("extras_tab_position", 0) as Int
        mazIdIdentifier = arguments?.getString("parentId")
        extrasModel = arguments?.getSerializable("menu") as Menu?
        setAdapter()
        return view
    }

}
