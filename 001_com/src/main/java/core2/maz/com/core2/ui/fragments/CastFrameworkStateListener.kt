/*
 * Bridges Google Cast framework state changes to the fragment by passing the raw CastState integer
 * to onCastState.
 */
package core2.maz.com.core2.ui.fragments

import com.google.android.gms.cast.framework.CastStateListener

internal class CastFrameworkStateListener(private val fragment: ValsaFenFragment) : CastStateListener {

    override fun onCastStateChanged(state: Int) {
        fragment.onCastState(state)
    }
}
