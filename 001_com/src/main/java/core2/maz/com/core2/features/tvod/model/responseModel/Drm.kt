/*
 * Wraps an optional Widevine licence-acquisition URL holder, null by default.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class Drm(
        val widevine: LicenceAcquisitionURL? = null
)
