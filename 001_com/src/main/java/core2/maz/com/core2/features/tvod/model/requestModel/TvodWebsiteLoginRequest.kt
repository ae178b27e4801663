/*
 * Pairs an AppUser with locale and language; platform defaults to getPlatform(), evaluated per
 * instance, and key to AppConfig.TVOD_API_KEY, typed non-null here unlike the reset request.
 */
package core2.maz.com.core2.features.tvod.model.requestModel

import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.utills.getPlatform

data class TvodWebsiteLoginRequest(
    val app_user: AppUser,
    val locale_id: Int,
    val language:String,
    var platform: String = getPlatform(),
    var key: String = AppConfig.TVOD_API_KEY
)
