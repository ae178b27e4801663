/*
 * Calls onVolumeResult with the volume given at construction and the request's result; both are
 * nullable Doubles.
 */
package core2.maz.com.core2.ui.fragments

import com.valsafen.android.api.player.RequestCallback

internal class VolumeResultCallback(private val volume: Double?, private val fragment: ValsaFenFragment) : RequestCallback<Double> {

    override fun handleResult(result: Double?) {
        fragment.onVolumeResult(volume, result)
    }
}
