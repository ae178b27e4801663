/*
 * Carries cid, locale_id, language and platform as mutable, nullable properties.
 */
package core2.maz.com.core2.data.api.responsemodel

data class GetDownloadUrlModel(
    var cid: String? = null,
    var locale_id: Int? = Integer.MIN_VALUE,
    var language: String? = null,
    var platform: String? = null
)
