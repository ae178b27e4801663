/*
 * Publishes a progress value on the video, then stores it in the shared IntRef as the last
 * progress.
 */
package core2.maz.com.core2.features.offline

import kotlin.jvm.internal.Ref

internal class DownloadVideoProgressUpdate(
    private val video: DownloadVideo,
    private val progress: Int,
    private val lastProgress: Ref.IntRef
) {
    fun run() {
        video.publishProgress(progress)
        lastProgress.element = progress
    }
}
