/*
 * Holds an optional list of PrivacyDataModel entries, which is null when not set.
 */
package core2.maz.com.core2.data.api.responsemodel

data class CustomWorkFlow(
    var privacy: List<PrivacyDataModel>? = null,

    )
