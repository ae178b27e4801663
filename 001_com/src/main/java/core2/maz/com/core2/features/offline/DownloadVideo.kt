/*
 * Downloads a menu item's video into the hidden ".Videos" folder on external storage and reports
 * progress through the shared progressMap, downloadStateMap and downloadFileIdentifierMap, which
 * are keyed by fileNameID. There are two paths. execute runs downloadVideo, a plain one-shot
 * download that can be stopped with cancel. startTvodDownload runs a resumable download that sends
 * an HTTP Range header and marks the item with state 1002. Either TVOD branch ends in a finally
 * block that posts a retry after 10 seconds if the state still reads 1002; otherwise it cancels
 * the stored job. pauseTvodDownload sets the state to 1003 and cancels the job, so the next start
 * resumes from the bytes already on disk.
 */
package core2.maz.com.core2.features.offline

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication.downloadFileIdentifierMap
import core2.maz.com.core2.constants.AppConstants
import core2.maz.com.core2.data.api.AppFeedManager
import core2.maz.com.core2.data.api.AppFeedManager.downloadStateMap
import core2.maz.com.core2.data.api.AppFeedManager.getItem
import core2.maz.com.core2.data.api.AppFeedManager.progressMap
import core2.maz.com.core2.data.api.responsemodel.DownloadingDetailsModel
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.features.audioplayer.audioutils.AudioUtil
import core2.maz.com.core2.managers.FileManager
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.utills.AppUtils
import core2.maz.com.core2.utills.AppUtils.isEmpty
import core2.maz.com.core2.utills.AppUtils.saveDownloadStateAndProgress
import core2.maz.com.core2.utills.FileSizeConvertor
import core2.maz.com.core2.utills.UiUtil
import core2.maz.com.core2.utills.Utils
import core2.maz.com.core2.utills.Utils.fireBroadcast
import core2.maz.com.core2.utills.getDownloadedID
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.SSLException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves one download attempt for one item, and a retry creates a new instance.
 * context is cleared in each download's finally block, so later UI calls on the same instance get
 * a null context.
 */
class DownloadVideo(
    private var context: Context?,
    private val identifier: String,
    private val videoUrl: String
) {
    /**
     * This is the key for every shared map and the base name of the output file. It stays empty
     * when getItem finds no menu for the identifier.
     */
    var fileNameID: String = ""
    var menu: Menu? = null

    /**
     * Only the downloadVideo loop reads this flag. The TVOD paths stop through job cancellation
     * instead.
     */
    var isCancelled = false

    /**
     * The menu is resolved once here, so later changes to the feed item are not seen by this
     * instance.
     */
    init {
        menu = getItem(identifier)
        if (menu != null) {
            fileNameID = getDownloadedID(menu)
        }
    }

    /**
     * This drops the item's progress and state entries, then rebuilds the file name the download
     * paths used. A null menu or a menu whose type is not "vid" (in any case) is left untouched.
     */
    private fun deleteVideoFile(menu: Menu?) {
        if (menu == null) {
            return
        }
        if ("vid".equals(menu.type, ignoreCase = true)) {
            val fileID = getDownloadedID(menu)
            progressMap.remove(fileID)
            downloadStateMap.remove(fileID)
            // contentUrl is used when it is not empty, and sourceUrl is used otherwise.
            val contentURL =
                if (isEmpty(menu.contentUrl)) menu.sourceUrl else menu.contentUrl
            var type = contentURL.substring(contentURL.lastIndexOf(".") + 1)
            if (!isEmpty(type) && type.contains("?")) {
                type = type.split("?").toTypedArray()[0]
            }
            // In TVOD apps the file name always ends in "mp4", whatever the URL's extension.
            if (AppConstants.isTvodApp()) {
                type = "mp4"
            }
            val file =
                FileManager.getFileOnExternalDirectory(".Videos" + File.separator + fileID + "." + type)
            AudioUtil.deleteFile(file)
        }
    }

    /**
     * This is the resumable path used below API 24. contentLength is an Int here, so a length the
     * server does not report comes back as -1.
     */
    private suspend fun downloadTvodVideo() {
        var bis: InputStream? = null
        var fos: OutputStream? = null
        var myUrl: HttpURLConnection? = null
        try {
            val url = videoUrl
            var connection = URL(url).openConnection() as HttpURLConnection
            myUrl = connection
            connection.instanceFollowRedirects = true
            // This static setter changes the default for every HttpURLConnection created
            // afterwards, not just this one.
            HttpURLConnection.setFollowRedirects(true)
            val folderPath = FileManager.getFolderOnExternalDirectory(".Videos").absolutePath
            var type = url.substring(url.lastIndexOf(".") + 1)
            if (!isEmpty(type) && type.contains("?")) {
                type = type.split("?").toTypedArray()[0]
            }
            // Java's File resolves the leading separator as a child of folderPath, giving
            // ".Videos/<fileNameID>.<type>".
            val outputFile = File(folderPath, File.separator + fileNameID + "." + type)
            // Bytes already on disk count toward total when the server sends only the rest (206),
            // so progress includes the earlier part of the file. A missing file starts from 0.
            val downloadedSize = if (outputFile.exists()) outputFile.length() else 0L
            // A partial file asks only for the bytes after it.
            if (downloadedSize != 0L) myUrl.setRequestProperty("Range", "bytes=$downloadedSize-")
            myUrl.connect()
            // A 301, 302 or 303 answer is followed by hand to the URL in the Location header.
            val responseCode = myUrl.responseCode
            var totalLength: Long = 0
            // Only 200 and 206 lead to a download, and every other code not handled below ends the
            // attempt silently.
            if (responseCode == 200 || responseCode == 206) {
                totalLength = myUrl.contentLength.toLong()
            } else if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
                // Get the new URL and connect again
                connection = URL(myUrl.getHeaderField("Location")).openConnection() as HttpURLConnection
                myUrl.disconnect()
                // Only one extra hop is taken. A second redirect or any other non-200/206 answer
                // returns without writing a file.
                myUrl = connection
                if (downloadedSize != 0L) myUrl.setRequestProperty("Range", "bytes=$downloadedSize-")
                val responseCode2 = myUrl.responseCode
                if (responseCode2 == 200 || responseCode2 == 206) {
                    totalLength = myUrl.contentLength.toLong()
                } else {
                    return
                }
            } else {
                return
            }
            // A 206 answer holds only the bytes after the partial file; a 200 answer holds the
            // whole file, which then starts over.
            val resumed = myUrl.responseCode == 206
            // Here is a worked example of the progress numbers. With 500 bytes on disk and a 206
            // reply of 1500 bytes, totalLength becomes 2000 and total starts at 500, so the first
            // progress value already reads 25% or more.
            if (resumed) totalLength += downloadedSize
            bis = myUrl.inputStream
            var write: Int
            val data = ByteArray(1024)
            var total: Long = if (resumed) downloadedSize else 0L
            var lastProgress = 0.0
            // The returned threshold is in percentage points, because it is compared with the
            // difference between two progress values.
            val minProgressUpdate = FileSizeConvertor.getProgressUpdateInterval(totalLength)
            // The stored model keeps the file size from the first attempt. Later saves write the
            // new byte count but copy that original fileSize forward.
            var detailsModel = PersistentManager.getDownloadingDetailsModel(fileNameID)
            if (detailsModel == null) {
                detailsModel = DownloadingDetailsModel(0, totalLength)
                PersistentManager.saveDownloadingDetailsModel(detailsModel, fileNameID)
            }
            try {
                // The file is opened in append mode only when the server sent the rest of it.
                // Otherwise it is created or truncated.
                fos = FileOutputStream(outputFile, resumed)
                // A read that returns 0 or -1 ends the loop. A cancelled job is only noticed at
                // the next withContext, which throws CancellationException, and the catch blocks
                // below take that as an ordinary Exception.
                while ((bis.read(data).also { write = it }) > 0) {
                    total += write.toLong()
                    fos.write(data, 0, write)
                    // When the length is unknown, the file is still written, but no progress is
                    // saved or shown.
                    if (totalLength > 0) {
                        val progress = total * 100.0 / totalLength
                        // Reaching exactly 100% forces a last update even when the step since the
                        // previous update is below the threshold.
                        if (progress - lastProgress >= minProgressUpdate || progress == 100.0) {
                            // The byte count is saved before the UI update, so a pause or crash
                            // after this point resumes with a matching file length.
                            val model = PersistentManager.getDownloadingDetailsModel(fileNameID)
                            if (model != null) {
                                PersistentManager.saveDownloadingDetailsModel(
                                    DownloadingDetailsModel(total, model.fileSize),
                                    fileNameID
                                )
                            }

                            // Update progress on Main
                            withContext(Dispatchers.Main) {
                                // The ref starts at 0.0, and lastProgress takes whatever
                                // DownloadVideoTvodProgressUpdate leaves in it. The next update is
                                // therefore measured against that value.
                                val lastProgressRef = Ref.DoubleRef()
                                DownloadVideoTvodProgressUpdate(this@DownloadVideo, progress, lastProgressRef).run()
                                lastProgress = lastProgressRef.element
                            }
                        }
                    }
                }
                fos.close()
                bis.close()
            } catch (e: SSLException) {
                // A TLS failure removes the partial file and its state through deleteFile, so the
                // next start begins from zero.
                deleteFile()
            } catch (e: IOException) {
                // Any other I/O error during the read or write is passed to
                // StorageUtils.handleFullStorage with the context cast to Activity.
                StorageUtils.handleFullStorage(context as Activity?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The streams may already be closed by the normal path. This block closes them again
            // for the case where an exception skipped that.
            try {
                context = null
                if (fos != null) fos.close()
                if (bis != null) bis.close()
            } catch (ignored: IOException) {
                ignored.printStackTrace()
            }
            myUrl?.disconnect()
            // The finally block runs for every outcome, including the early returns, a pause and
            // cancellation. This check decides between a retry and a final cancel.
            if (downloadStateMap != null && downloadStateMap.containsKey(fileNameID)) {
                val downloadProgressState = downloadStateMap[fileNameID]
                // State 1002 still means the download is wanted, so a fresh instance is started 10
                // seconds later. Pausing sets 1003 first, which leads to the else branch.
                if (downloadProgressState != null && downloadProgressState == 1002) {
                    // The lambda reads context when it runs, after this finally block has already
                    // set it to null.
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            {
                                DownloadVideo(
                                    context,
                                    menu?.identifier ?: "",
                                    AppFeedManager.downloadURLMap[menu?.cid] ?: ""
                                ).startTvodDownload()
                            },
                            10 * 1000.toLong()
                        ) // 10 seconds in milliseconds
                } else {
                    // With any state other than 1002, the job stored for this item is cancelled,
                    // ending the coroutine that is running this code.
                    downloadFileIdentifierMap[fileNameID]?.cancel()
                }
            } else {
                downloadFileIdentifierMap[fileNameID]?.cancel()
            }
        }
    }

    /**
     * This is the same resumable flow for API 24 and up, where contentLengthLong gives the length
     * as a Long without the Int limit.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private suspend fun downloadTvodVideoMinAPI24() {
        var bis: InputStream? = null
        var fos: OutputStream? = null
        var myUrl: HttpURLConnection? = null
        try {
            myUrl = URL(videoUrl).openConnection() as HttpURLConnection
            val folderPath = FileManager.getFolderOnExternalDirectory(".Videos").absolutePath
            // The extension is taken from videoUrl exactly as in downloadTvodVideo, so both paths
            // write to the same file name.
            var type = videoUrl.substring(videoUrl.lastIndexOf(".") + 1)
            if (!isEmpty(type) && type.contains("?")) {
                type = type.split("?").toTypedArray()[0]
            }
            myUrl!!.instanceFollowRedirects = true
            HttpURLConnection.setFollowRedirects(true)
            val outputFile = File(folderPath, File.separator + fileNameID + "." + type)
            // This is the existing partial file's length. Zero means nothing is on disk, and then
            // no Range header is sent.
            val downloadedSize = if (outputFile.exists()) outputFile.length() else 0L
            // A partial file asks only for the bytes after it.
            if (downloadedSize != 0L) myUrl.setRequestProperty("Range", "bytes=$downloadedSize-")
            myUrl.connect()
            // A 301, 302 or 303 answer is followed by hand to the URL in the Location header.
            val responseCode = myUrl.responseCode
            var totalLength: Long = 0
            if (responseCode == 200 || responseCode == 206) {
                // contentLengthLong returns -1 when the server sends no length.
                totalLength = myUrl.contentLengthLong
            } else if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
                // Get the new URL and connect again
                val url = myUrl.getHeaderField("Location")
                // Here the Location header is read before the first connection is disconnected.
                myUrl.disconnect()
                // The second request is sent when responseCode is read, which implicitly connects.
                myUrl = URL(url).openConnection() as HttpURLConnection
                if (downloadedSize != 0L) myUrl.setRequestProperty("Range", "bytes=$downloadedSize-")
                // Only one extra hop is taken. A second redirect or any other non-200/206 answer
                // returns without writing a file.
                val responseCode2 = myUrl.responseCode
                if (responseCode2 == 200 || responseCode2 == 206) {
                    totalLength = myUrl.contentLengthLong
                } else {
                    return
                }
            } else {
                return
            }
            // A 206 answer holds only the bytes after the partial file; a 200 answer holds the
            // whole file, which then starts over.
            val resumed = myUrl.responseCode == 206
            // The same arithmetic as the older path applies. A 200 reply keeps totalLength as the
            // full body length, and total restarts at 0.
            if (resumed) totalLength += downloadedSize
            bis = myUrl.inputStream
            var write: Int
            val data = ByteArray(1024)
            var total: Long = if (resumed) downloadedSize else 0L
            var lastProgress = 0.0
            // The threshold is computed once from the resumed total length.
            val minProgressUpdate = FileSizeConvertor.getProgressUpdateInterval(
                totalLength
            )
            var detailsModel = PersistentManager.getDownloadingDetailsModel(fileNameID)
            if (detailsModel == null) {
                detailsModel = DownloadingDetailsModel(0, totalLength)
                PersistentManager.saveDownloadingDetailsModel(detailsModel, fileNameID)
            }
            try {
                // The file is opened in append mode only when the server sent the rest of it.
                // Otherwise it is created or truncated.
                fos = FileOutputStream(outputFile, resumed)
                while ((bis.read(data).also { write = it }) > 0) {
                    total += write.toLong()
                    fos.write(data, 0, write)
                    if (totalLength > 0) {
                        val progress = total * 100.0 / totalLength
                        // A save and a UI update happen only when progress has moved by at least
                        // the threshold since the last update, or when it hits 100%.
                        if (progress - lastProgress >= minProgressUpdate || progress == 100.0) {
                            val updateModel = PersistentManager.getDownloadingDetailsModel(fileNameID)
                            if (updateModel != null) {
                                PersistentManager.saveDownloadingDetailsModel(
                                    DownloadingDetailsModel(total, updateModel.fileSize),
                                    fileNameID
                                )
                            }

                            // Update progress on Main
                            withContext(Dispatchers.Main) {
                                val lastProgressRef = Ref.DoubleRef()
                                // This uses the API 24 progress updater with the same DoubleRef
                                // handoff as the older path.
                                DownloadVideoTvodProgressUpdateMinAPI24(this@DownloadVideo, progress, lastProgressRef).run()
                                lastProgress = lastProgressRef.element
                            }
                        }
                    }
                }
                fos.close()
                bis.close()
            } catch (e: SSLException) {
                deleteFile()
            } catch (e: IOException) {
                // The I/O handling and cleanup that follow match downloadTvodVideo, including the
                // 10-second retry while the state is 1002.
                StorageUtils.handleFullStorage(context as Activity?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // context is cleared before the retry lambda below is built and later run.
                context = null
                if (fos != null) fos.close()
                if (bis != null) bis.close()
            } catch (ignored: IOException) {
                ignored.printStackTrace()
            }
            myUrl?.disconnect()
            // This is the same decision as in the older path, between a retry for state 1002 and a
            // cancel of the stored job for any other state.
            if (downloadStateMap != null && downloadStateMap.containsKey(fileNameID)) {
                val downloadProgressState = downloadStateMap[fileNameID]
                // Any state other than 1002, such as the 1003 set by pauseTvodDownload, cancels
                // the stored job instead of retrying.
                if (downloadProgressState != null && downloadProgressState == 1002) {
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            {
                                DownloadVideo(
                                    context,
                                    menu?.identifier ?: "",
                                    AppFeedManager.downloadURLMap[menu?.cid] ?: ""
                                ).startTvodDownload()
                            },
                            10 * 1000.toLong()
                        )
                } else {
                    downloadFileIdentifierMap[fileNameID]?.cancel()
                }
            } else {
                downloadFileIdentifierMap[fileNameID]?.cancel()
            }
        }
    }

    /**
     * This is the non-resumable path used by execute. It sends no Range header, accepts only 200
     * and always overwrites the file from the start.
     */
    private suspend fun downloadVideo() {
        var input: InputStream? = null
        var output: OutputStream? = null
        var connection: HttpURLConnection? = null
        try {
            var url = URL(videoUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = true
            HttpURLConnection.setFollowRedirects(true)
            // connect() sends the request, and responseCode below reads the reply status.
            connection.connect()

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                // Redirects are followed once by hand. The new connection is opened implicitly
                // when responseCode is read, and anything but 200 then ends the attempt silently.
                if (connection.responseCode == HttpURLConnection.HTTP_MOVED_PERM || connection.responseCode == HttpURLConnection.HTTP_MOVED_TEMP || connection.responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                    url = URL(connection.getHeaderField("Location"))
                    connection.disconnect()
                    connection = url.openConnection() as HttpURLConnection
                    // The second connection must also answer 200, or the method returns without
                    // creating a file.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        return
                    }
                } else {
                    return
                }
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            val fileLength = connection.contentLength

            // download the file
            input = connection.inputStream
            // The output path and extension come from videoUrl exactly as in the TVOD paths.
            val folderPath = FileManager.getFolderOnExternalDirectory(".Videos").absolutePath
            var type = videoUrl.substring(videoUrl.lastIndexOf(".") + 1)
            if (!isEmpty(type) && type.contains("?")) {
                type = type.split("?").toTypedArray()[0]
            }
            // This is the same file that deleteVideoFile targets when the extension matches.
            val outputFile = File(folderPath, File.separator + fileNameID + "." + type)
            try {
                // The stream opens in overwrite mode, so any earlier partial file is replaced.
                output = FileOutputStream(outputFile)
                var total: Long = 0
                var count: Int
                var lastProgress = 0
                val data = ByteArray(1024)
                // isCancelled is checked after each read, so the chunk read just before a cancel
                // is dropped without being written.
                while ((input.read(data).also { count = it }) > 0 && !isCancelled) {
                    total += count.toLong()
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        // This is whole-percent progress, computed in Long before narrowing. For
                        // example, 1024 of 4096 bytes gives 25.
                        val progress = (total * 100 / fileLength).toInt()
                        // Progress is published only when the whole percent rises, which gives at
                        // most about 100 main-thread hops.
                        if (progress > lastProgress) {
                            // Update progress on Main
                            withContext(Dispatchers.Main) {
                                publishProgress(progress)
                                lastProgress = progress
                            }
                        }
                    }
                    // The chunk is written after progress is published, so the reported percent
                    // can run ahead of the bytes on disk.
                    output.write(data, 0, count)
                }
                output.close()
                input.close()
            } catch (e: SSLException) {
                deleteFile()
            } catch (e: IOException) {
                StorageUtils.handleFullStorage(context as Activity?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Clearing context here means later calls to handleFullStorage or the dialog in
                // startTvodDownload on this instance receive null.
                context = null
                if (output != null) output.close()
                if (input != null) input.close()
            } catch (ignored: IOException) {
                ignored.printStackTrace()
            }
            connection?.disconnect()
        }
    }

    /**
     * This picks the path by API level and, on both paths, calls the finished notifier on Main
     * once the download method returns.
     */
    private suspend fun tvodDownloadVideo() {
        // Build.VERSION_CODES.N is API 24, the level that added contentLengthLong.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            downloadTvodVideoMinAPI24()
        } else {
            downloadTvodVideo()
        }

        // This runs after either path ends, including the early returns on a non-200/206 answer.
        withContext(Dispatchers.Main) {
            // Update UI here
            notifyTvodFinished(this@DownloadVideo)
        }
    }

    /**
     * Retry of an unfinished TVOD download (state still 1002), posted 10 s after the attempt
     * ended: a new DownloadVideo for the same item starts again.
     */
    internal fun runVideoAction0() {
        // The new instance looks up its URL in downloadURLMap by the menu's cid. It falls back to
        // an empty string when either is missing.
        DownloadVideo(
            context,
            menu?.identifier ?: "",
            AppFeedManager.downloadURLMap[menu?.cid] ?: ""
        ).startTvodDownload()
    }

    /** The same retry, posted by the API 24 download path. */
    internal fun runVideoAction1() {
        runVideoAction0()
    }

    /**
     * Runs DownloadVideoTvodFinishedNotifier with the given instance. tvodDownloadVideo calls this
     * on the Main dispatcher.
     */
    private fun notifyTvodFinished(video: DownloadVideo) {
        DownloadVideoTvodFinishedNotifier(video).run()
    }

    /**
     * Runs DownloadVideoFinishedNotifier with this instance, called by execute on the Main
     * dispatcher.
     */
    private fun notifyDownloadFinished() {
        DownloadVideoFinishedNotifier(this).run()
    }

    /**
     * Passing false does nothing, because the flag can only be set to true.
     */
    fun cancel(isCanceled: Boolean) {
        if (isCanceled) {
            // Setting this flag stops only the downloadVideo loop. A running TVOD job is not
            // affected.
            this.isCancelled = isCanceled
            if (progressMap.containsKey(fileNameID)) {
                Utils.fireBroadcast(fileNameID)
            }
        }
    }

    // Deletes the downloaded video file and resets its download state
    fun deleteFile() {
        // With no resolved menu, nothing is deleted and no broadcast is sent.
        if (menu != null) {
            // deleteVideoFile removes the progress and state entries keyed by
            // getDownloadedID(menu) before the file is deleted.
            deleteVideoFile(menu)
            if (progressMap.containsKey(fileNameID)) {
                // Progress value 404 is written only while an entry for this key is still present.
                progressMap[fileNameID] = 404
                Utils.fireBroadcast(fileNameID)
            }
            // This stores the current contents of both maps after the removals above.
            AppUtils.saveDownloadStateAndProgress(progressMap, downloadStateMap)

            // Any running job for this item is cancelled and forgotten, so it cannot write into
            // the deleted file.
            if (downloadFileIdentifierMap.containsKey(fileNameID)) {
                downloadFileIdentifierMap[fileNameID]?.cancel()
                downloadFileIdentifierMap.remove(fileNameID)
            }
            // A broadcast is sent every time a menu exists, even if none was sent above.
            fireBroadcast(fileNameID)
        }
    }

    /**
     * These are two separate launches, so the progress reset on Main and the download on Default
     * are not ordered against each other.
     */
    fun execute() {
        GlobalScope.launch(Dispatchers.Main) {
            progressMap[fileNameID] = 0
        }

        // Run network operation in background
        GlobalScope.launch(Dispatchers.Default) {
            // This runs to its end, including after a cancel, before the finished notifier runs on
            // Main.
            downloadVideo()

            // Update progress or notify main thread after the operation
            withContext(Dispatchers.Main) {
                // Update UI here
                notifyDownloadFinished()
            }
        }
    }

    /**
     * Only the first value is used.
     */
    internal fun publishProgress(vararg values: Int) {
        // A missing progress entry means the item was removed while downloading. The entry is set
        // back to 0 and the loop is stopped through cancel.
        if (!progressMap.containsKey(fileNameID)) {
            progressMap[fileNameID] = 0
            Utils.fireBroadcast(fileNameID)
            // context is cleared before cancel so no later UI call uses it.
            context = null
            cancel(true)
        } else {
            // The stored value is an integer percent from downloadVideo.
            progressMap[fileNameID] = values[0]
            Utils.fireBroadcast(fileNameID)
        }
    }

    /**
     * This starts or resumes the TVOD download. The job is stored under fileNameID so pause and
     * delete can cancel it.
     */
    fun startTvodDownload() {
        // At most five items may be in progressMap. The limit applies only to a new item, and an
        // item that already has a state can always resume.
        if (progressMap != null && progressMap.size >= 5 && !downloadStateMap.containsKey(fileNameID)
        ) {
            UiUtil.showAlertDialogWithListener(
                context as Activity?,
                context?.getString(R.string.txt_download_count),
                null
            )
            return
        }
        // Progress is reset to 0 only for a new item. A resumed item keeps its earlier value until
        // the first update.
        if (!downloadStateMap.containsKey(fileNameID)) {
            progressMap[fileNameID] = 0
        }
        // State 1002 marks the item as downloading. The finally blocks read it to decide whether
        // to retry.
        downloadStateMap[fileNameID] = 1002
        fireBroadcast(fileNameID)
        saveDownloadStateAndProgress(progressMap, downloadStateMap)
        // An older job for the same item is cancelled first, so two coroutines never append to one
        // file.
        if (downloadFileIdentifierMap.containsKey(fileNameID)) {
            downloadFileIdentifierMap[fileNameID]?.cancel()
            downloadFileIdentifierMap.remove(fileNameID)
        }
        // The download runs on the IO dispatcher, and the returned Job is what pause and delete
        // cancel.
        downloadFileIdentifierMap[fileNameID] = GlobalScope.launch(Dispatchers.IO) {
            tvodDownloadVideo()
        }
    }

    /**
     * Items without a state are ignored.
     */
    fun pauseTvodDownload() {
        // 1003 is set before the cancel, so the finally block sees it and does not schedule a
        // retry.
        if (downloadStateMap.containsKey(fileNameID)) {
            downloadStateMap[fileNameID] = 1003

            saveDownloadStateAndProgress(progressMap, downloadStateMap)
            // Cancellation is cooperative. The loop stops at its next withContext, and the bytes
            // already written stay on disk for a later Range resume.
            if (downloadFileIdentifierMap[fileNameID] != null) {
                downloadFileIdentifierMap[fileNameID]?.cancel()
            }
            fireBroadcast(fileNameID)
        }
    }
}
