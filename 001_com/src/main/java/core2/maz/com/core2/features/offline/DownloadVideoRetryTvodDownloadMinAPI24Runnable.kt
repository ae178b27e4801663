/*
 * A Runnable whose run only calls runVideoAction1 on the given video.
 */
package core2.maz.com.core2.features.offline

class DownloadVideoRetryTvodDownloadMinAPI24Runnable(private val video: DownloadVideo) : Runnable {
    override fun run() {
        video.runVideoAction1()
    }
}
