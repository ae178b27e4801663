/*
 * Bundles a ResetAppUsers with locale and language; platform and key fill themselves from
 * getPlatform() and AppConfig.TVOD_API_KEY unless passed explicitly.
 */
package core2.maz.com.core2.features.tvod.model.requestModel

import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.utills.getPlatform

data class TvodResetRequest(
    val app_user: ResetAppUsers,
    val locale_id: Int,
    val language:String,
    var platform: String = getPlatform(),
    val key: String? = AppConfig.TVOD_API_KEY
)
