/*
 * Supplies one page per season Menu to a ViewPager2, creating each RecyclerFragment on demand
 * through FragmentStateAdapter. Every page gets the whole list plus its own position and
 * identifier.
 */
package core2.maz.com.core2.ui.themes.series.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.ui.themes.recycler.RecyclerFragment
import java.io.Serializable

class SeriesSeasonPagerAdapter(fragment: Fragment, private val menuList: ArrayList<Menu>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return menuList.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = RecyclerFragment()
        val bundle = Bundle()
        bundle.putSerializable("list", menuList)
        bundle.putBoolean("isParentSeriesType", true)
        // position comes from the pager and stays below getItemCount, so this index is within
        // menuList.
        val parentId: String = menuList[position].identifier
        bundle.putSerializable("parentId", parentId as Serializable)
        bundle.putInt("season_position", position)
        fragment.arguments = bundle
        return fragment
    }
}
