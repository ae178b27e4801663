/*
 * Records a download progress step: it publishes the truncated value, remembers the exact one in
 * the shared DoubleRef, and above 99 clears the ID's tracking. The progress and state maps are
 * persisted after every step.
 */
package core2.maz.com.core2.features.offline

import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.utills.AppUtils
import kotlin.jvm.internal.Ref

internal class DownloadVideoTvodProgressUpdateMinAPI24(
    private val video: DownloadVideo,
    private val progress: Double,
    private val lastProgress: Ref.DoubleRef
) {
    fun run() {
        // Truncation means 99.5 is published as 99 but still triggers the finish branch.
        video.publishProgress(progress.toInt())
        lastProgress.element = progress.toDouble()
        // Download finished: drop its tracking entries and cancel its job
        if (progress > 99) {
            AppFeedManager.progressMap.remove(video.fileNameID)
            AppFeedManager.downloadURLMap.remove(video.fileNameID)
            // After this step, downloadStateMap is the only map still holding the ID.
            AppFeedManager.downloadStateMap[video.fileNameID] = 1004
            PersistentManager.clearSharedPreferenceEntry(video.fileNameID)
            val job = MyApplication.downloadFileIdentifierMap.get(video.fileNameID)
            job?.cancel()
        }
        // This runs whether or not the download finished, so the removals above are persisted too.
        AppUtils.saveDownloadStateAndProgress(
            AppFeedManager.progressMap,
            AppFeedManager.downloadStateMap
        )
    }
}
