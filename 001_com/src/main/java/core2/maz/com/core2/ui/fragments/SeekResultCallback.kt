/*
 * Calls onSeekResult with the time given at construction and the request's result; either may be
 * null.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.player.RequestCallback

internal class SeekResultCallback(private val time: Double?, private val fragment: ValsaFenFragment) : RequestCallback<Double> {

    override fun handleResult(result: Double?) {
        fragment.onSeekResult(time, result)
    }
}
