/*
 * Click listener that hands each tap, with the menus, utils, item and context it was built with,
 * to EPGViewUtils.handleItemClick.
 */
package core2.maz.com.core2.features.epg

import android.content.Context
import android.view.View
import core2.maz.com.core2.data.model.Item
import core2.maz.com.core2.data.model.Menu

class EPGItemClickListener(private val menus: ArrayList<Menu?>?, private val utils: EPGViewUtils,
                           private val item: Item, private val context:Context?): View.OnClickListener {

    override fun onClick(view: View) {
        EPGViewUtils.handleItemClick(menus , utils, item, context, view)
    }
}
