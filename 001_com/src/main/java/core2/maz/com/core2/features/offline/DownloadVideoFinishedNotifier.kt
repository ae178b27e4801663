/*
 * Broadcasts the video's fileNameID through Utils.fireBroadcast only while
 * AppFeedManager.progressMap still holds that ID.
 */
package core2.maz.com.core2.features.offline

import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.utills.Utils

internal class DownloadVideoFinishedNotifier(private val video: DownloadVideo) {
    fun run() {
        if (AppFeedManager.progressMap.containsKey(video.fileNameID)) {
            Utils.fireBroadcast(video.fileNameID)
        }
    }
}
