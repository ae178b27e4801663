/*
 * Click listener tied to one menu position; each tap passes the menus, that index, utils, activity
 * and view to EPGViewUtils.handleMenuClick.
 */
package core2.maz.com.core2.features.epg

import android.view.View
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.ui.activities.MainActivity

class EPGMenuClickListener(
    private val menus: ArrayList<Menu?>?,
    private val index: Int,
    private val utils: EPGViewUtils,
    private val activity: MainActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        EPGViewUtils.handleMenuClick(menus, index, utils, activity, view)
    }
}
