package core2.maz.com.core2.features.defaultsection

import core2.maz.com.core2.data.model.Menu

/**
 * Implemented by a feed fragment: DefaultSectionUtils opens the section's default item through it,
 * and scrolls a row's child list to that item.
 */
interface DefaultSectionCallback {
    fun openDefaultSection(menu: Menu, position: Int)
    fun childPosition(menu: Menu, position: Int)
}
