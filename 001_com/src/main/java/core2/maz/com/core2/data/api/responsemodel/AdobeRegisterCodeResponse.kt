/*
 * Holds a code with its id, requestor and info, and every field may be null.
 */
package core2.maz.com.core2.data.api.responsemodel

data class AdobeRegisterCodeResponse(
    val id: String?,
    val code: String?,
    val requestor: String?,
    val info: Info?
)
