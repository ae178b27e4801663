package core2.maz.com.core2.utills

/** Result of a TVOD stream request: the DRM licence URL, the stream URL and the token, or the HTTP status. */
interface OnTvodApiSuccessListener {
    fun onSuccess(drmLicenceUrl: String?, drmContentUrl: String?, token: String?)
    fun onError(code: Int)
}
