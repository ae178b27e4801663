/*
 * A Runnable whose run only calls runVideoAction0 on the given video.
 */
package core2.maz.com.core2.features.offline

class DownloadVideoRetryTvodDownloadRunnable(private val video: DownloadVideo) : Runnable {
    override fun run() {
        video.runVideoAction0()
    }
}
