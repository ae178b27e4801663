/*
 * Immutable holder that groups a feed's items and ads, menus, parent menu and refresh settings.
 */
package core2.maz.com.core2.features.feedrefresh

import core2.maz.com.core2.data.model.ItemNAd
import core2.maz.com.core2.data.model.Menu
import java.util.ArrayList

data class RefreshModel(
    val itemNAds: ArrayList<ItemNAd>?,
    val menus: ArrayList<Menu>?,
    val parent: Menu?,
    val refreshFeed: RefreshFeed?
)
