/*
 * Carries a stream's DRM data, URL, type, on-air flag and token, each optional.
 */
package core2.maz.com.core2.features.tvod.model.responseModel

data class StreamPostResponseModel(
    val drm: Drm? = null,
    val url: String? = null,
    val type: String? = null,
    val on_air: Boolean? = false,
    val token: String ?= null
){

}
