/*
 * A Google Cast framework state listener that forwards the raw cast state integer, unchanged, to
 * ValsaFenActivity.onCastStateChanged.
 */
package core2.maz.com.core2.ui.activities

import com.google.android.gms.cast.framework.CastStateListener

class ValsaFenActivityCastFrameworkStateListener(val activity: ValsaFenActivity) : CastStateListener {
    override fun onCastStateChanged(i: Int) {
        ValsaFenActivity.onCastStateChanged(
            activity,
            i
        )
    }
}
