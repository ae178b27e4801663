/*
 * Gson model for the sign-in token reply; absent JSON fields stay null through the defaults.
 */
package com.torritra.features.pin

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("sign_in_url") val signInUrl: String? = null,
    @SerializedName("polling_url") val pollingUrl: String? = null,
)
