/*
 * Downloads one URL to a file on background coroutines and reports back through the Coroutine
 * callbacks. execute posts preExecute on the main dispatcher and separately runs doInBackground on
 * the default dispatcher, then passes its result string to postExecute on main. While bytes are
 * copied, percentages go to progressUpdate on main. For PDF view the file is written to the
 * TempPdfs folder and renamed into Pdfs only after a clean, uncancelled copy. cancel sets a flag
 * that the copy loop checks once per chunk.
 */
package core2.maz.com.core2.utills.asynctasks

import core2.maz.com.core2.constants.Coroutine
import core2.maz.com.core2.data.model.Menu
import core2.maz.com.core2.managers.FileManager
import core2.maz.com.core2.ui.webview.WebViewPresenter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadTask(
    private val presenter : WebViewPresenter?,
    private val parent: Menu,
    private val coroutine: Coroutine,
    private val isPdfView : Boolean) {
    var isCancelled = false
    /**
     * Set only for PDF-view failures, and checked in the finally block so that a failed download
     * is never moved into the Pdfs folder.
     */
    private var exception: Exception? = null
    private var newfile : File? = null

    /**
     * Passing false does nothing, so once the flag is set it stays set.
     */
    fun cancel(isCanceled : Boolean){
       if (isCanceled){
           isCancelled = isCanceled
           coroutine.cancleExecute()
       }
    }

    /**
     * Returns null on success or cancellation, and an error text otherwise.
     */
    suspend fun doInBackground(sUrl: Array<String?>): String? {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        var connection: HttpURLConnection? = null
        var newfile: File? = null
        return try {
            val url = URL(sUrl[0])
            connection = url.openConnection() as HttpURLConnection
            connection.connect()

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                // The finally block still runs here, but newfile is still null, so nothing is
                // renamed.
                return "Server returned HTTP " + connection.responseCode +
                        " " + connection.responseMessage
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            val fileLength = connection.contentLength

            // download the file
            input = connection.inputStream
            if(!isPdfView) {
                // Non-PDF downloads write straight to the presenter's path without any temp step.
                output = FileOutputStream(presenter?.getPdfFilePath(parent.identifier))
            }else{
                // PDF view downloads go to a temp folder first and are moved once complete
                val myPdfsFormTempFolder= FileManager.getFolderOnExternalDirectory("TempPdfs")
                newfile = File(myPdfsFormTempFolder, parent.identifier+".pdf")
                output = FileOutputStream(newfile)
            }
            val data = ByteArray(4096)
            var total: Long = 0
            var count: Int
            // Each pass reads up to 4096 bytes, and count is -1 at end of stream.
            while (input.read(data).also { count = it } != -1) {
                // allow canceling
                if (isCancelled) {
                    input.close()
                    // Because isCancelled is true, finally skips the rename and the temp file
                    // stays in TempPdfs.
                    return null
                }
                total += count.toLong()
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    withContext(Dispatchers.Main) {
                        // Example: with 2048 of 8192 bytes read, 2048*100/8192 gives 25, and the
                        // Long total keeps the multiplication from overflowing.
                        coroutine.progressUpdate((total * 100 / fileLength).toInt())
                    }
                output.write(data, 0, count)
            }
            null
        } catch (e: Exception) {
            if(isPdfView){
                exception = e
            }
            // The error text becomes the result that postExecute receives.
            return e.toString()
        } finally {
            try {
                // A non-200 response leaves newfile null, so this check also blocks the rename in
                // that case.
                if (isPdfView && exception==null && newfile != null && !isCancelled) {
                    val myPdfsFolderOnExternalStorage = FileManager.getFolderOnExternalDirectory("Pdfs")
                    newfile.renameTo(File(myPdfsFolderOnExternalStorage, parent.identifier+".pdf"))
                }
                output?.close()
                input?.close()
            } catch (ignored: IOException) {
            }
            connection?.disconnect()
        }
    }

    fun execute(param: String){
        GlobalScope.launch(Dispatchers.Main) {
            coroutine.preExecute()
        }
        GlobalScope.launch(Dispatchers.Default){
           val str =  doInBackground(arrayOf(param))
            withContext(Dispatchers.Main){
                // A cancelled task never delivers a result, so the caller sees no postExecute call
                // at all.
                if(!isCancelled) {
                    coroutine.postExecute(str)
                }
            }
        }
    }

}
