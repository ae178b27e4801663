/*
 * Runnable whose run delegates to EPGViewUtils.refreshPrograms with the held utils.
 */
package core2.maz.com.core2.features.epg

class EPGRefreshRunnable(private val utils: EPGViewUtils) : Runnable {
    override fun run() {
        EPGViewUtils.refreshPrograms(utils)
    }
}
