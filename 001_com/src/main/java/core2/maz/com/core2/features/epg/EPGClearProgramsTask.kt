/*
 * Removes every child view from the utils' program layout, or does nothing when it is null.
 */
package core2.maz.com.core2.features.epg

class EPGClearProgramsTask(private val utils: EPGViewUtils) {

    fun clearPrograms() {
        val programLayout = utils.programLayout ?: return
        programLayout.removeAllViews()
    }
}
