package core2.maz.com.core2.ui.themes.downloads

/** Result of reporting downloaded items to the TVOD API: the ids it took and those it refused. */
interface PostDownloadCallback {
    fun onPostDownloadSuccess(success_list: List<String>?, error_list: List<String>?)
    fun onPostDownloadFailed(error: String)
}
