package core2.maz.com.core2.features.feedrefresh

import core2.maz.com.core2.data.model.Menu

/**
 * Told when a pull to refresh of a section has ended; parent is the refreshed section.
 */
interface RefreshFeed {
    fun finishRefresh(parent: Menu?)
}
