package core2.maz.com.core2.ui.themes.interstitial

import core2.maz.com.core2.data.api.responsemodel.SaveEntitlementResponseModel

/** Result of saving a purchase as an entitlement with the TVOD API. */
interface SaveEntitlementCallback {
    fun onEntitlementSaveSuccess(response: SaveEntitlementResponseModel)
    fun onEntitlementSaveFailed(error: String)
}
