/*
 * Carries locale_id, language and page, with page defaulting to 1.
 */
package core2.maz.com.core2.data.api.responsemodel

data class GetDownloadsModel(
    var locale_id: Int? = Integer.MIN_VALUE,
    var language: String? = null,
    var page: Int? = 1
)
