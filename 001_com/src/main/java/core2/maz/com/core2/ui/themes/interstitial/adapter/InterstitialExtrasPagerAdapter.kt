/*
 * Supplies a ViewPager2 with one ExtrasItemListingFragment per entry in extraModels, so the page
 * count is always the list size. Each page gets the shared parent menu, save flag and identifier,
 * plus its own tab position and menu, through an arguments bundle.
 */
package core2.maz.com.core2.ui.themes.interstitial.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.ui.themes.interstitial.ExtrasItemListingFragment
import java.io.Serializable
import java.util.ArrayList

class InterstitialExtrasPagerAdapter(
    fragment: Fragment,
    private val extraModels: ArrayList<Menu>,
    private val parentMenu: Menu?,
    private val isComingFromSave : Boolean,
    private val mazIdIdentifier: String?
) : FragmentStateAdapter(fragment) {

    /**
     * Builds a new fragment on each call; the bundle keys must match the ones
     * ExtrasItemListingFragment reads, including "is_comimg_from_save_fragment".
     */
    override fun createFragment(position: Int): Fragment {
        val fragment = ExtrasItemListingFragment()

        val bundle = Bundle()
        bundle.putSerializable("parentMenu", parentMenu as Serializable?)
        bundle.putSerializable("is_comimg_from_save_fragment", isComingFromSave as Serializable?)
        bundle.putSerializable("parentId", mazIdIdentifier as Serializable?)
        bundle.putInt("extras_tab_position", position)
        bundle.putSerializable("menu", extraModels[position] as Serializable?)
        fragment.arguments = bundle

        return fragment
    }

    override fun getItemCount(): Int {
        return extraModels.size
    }

}
