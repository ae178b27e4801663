/*
 * Downloads one audio file over HTTP into the "Audios" folder on external storage and names it
 * after the identifier plus the URL's extension. The network work runs in doInBackground.
 * onPreExecute, onProgressUpdate and onPostExecute run on the main thread and report through
 * AppFeedManager.progressMap, keyed by identifier, with Utils.fireBroadcast after each change.
 * Progress is recorded only when isDownload is true, so the same task can fetch a file without
 * reporting. A failure while copying calls deleteAudioFile, which removes the stored file and
 * marks the entry in progressMap.
 */
package core2.maz.com.core2.features.audioplayer.audioutils;

import android.os.AsyncTask;

import core2.maz.com.core2.data.api.AppFeedManager;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLException;

public class DownloadAudioAsyncTask extends AsyncTask<Void, Integer, Void> {

    private String identifier;
    private String audioUrl;
    /**
     * When false, no progress is stored or broadcast, but the file is still written.
     */
    private boolean isDownload;

    public DownloadAudioAsyncTask(String identifier, String audioUrl, boolean isDownload) {
        this.identifier = identifier;
        this.audioUrl = audioUrl;
        this.isDownload = isDownload;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isDownload) {
            // Seeding 0 puts identifier into progressMap, and onPostExecute and deleteAudioFile
            // check for that entry before they broadcast.
            AppFeedManager.progressMap.put(identifier, 0);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (isDownload) {
            // values[0] is the latest whole percentage published by the copy loop.
            AppFeedManager.progressMap.put(identifier, values[0]);
            Utils.fireBroadcast(identifier);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        downloadAudio(identifier, audioUrl);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Broadcasts once more when the task ends, whether the download worked or not, as long as
        // the entry is still in the map; the stored value stays as last set.
        if (isDownload && AppFeedManager.progressMap.containsKey(identifier)) {
            Utils.fireBroadcast(identifier);
        }
    }

    private void downloadAudio(String identifier, String audioUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(audioUrl);
            connection = (HttpURLConnection) url.openConnection();

            // Redirects are turned on for this connection and, through the static setter, for
            // every HttpURLConnection the process creates afterwards.
            connection.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            connection.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            int responseCode = connection.getResponseCode();
            boolean redirect = false;

            // Only 200 goes straight on. 301, 302 and 303 are followed by hand once, and any other
            // code returns without creating a file.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                redirect = false;
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                redirect = true;
            } else {
                return;
            }

            if (redirect) {
                // get redirect url from "location" header field
                String newUrl = connection.getHeaderField("Location");
                // Only one hop is followed; if the new location answers with anything but 200, the
                // method returns without writing.
                connection.disconnect();
                // open the new connnection again
                connection = (HttpURLConnection) new URL(newUrl).openConnection();
                responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return;
                }
            }
            // getContentLength is -1 when the server sends no length, and the loop below then
            // writes the file without publishing progress.
            int length = connection.getContentLength();
            // download the file
            input = connection.getInputStream();
            //The file name gets the extension of the audio url
            String extension = audioUrl.substring(audioUrl.lastIndexOf(".") + 1);
            String folderPath = FileManager.getFolderOnExternalDirectory("Audios").getAbsolutePath();
            File file = new File(folderPath, File.separator + identifier + "." + extension);

            try {
                output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                int progress = 0;

                // Example: with length 2048 and each read filling the 1024-byte buffer, the first
                // pass gives total 1024 and prog 50, the second total 2048 and prog 100. Progress
                // is published only when the whole percentage rises, and total is a long, so total
                // * 100 does not overflow on large files.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // publishing the progress....
                    if (isDownload && length > 0) {
                        int prog = (int) ((total * 100) / length);
                        if (prog > progress) {
                            progress = prog;
                            publishProgress(progress);
                        }
                    }
                    // writing to file
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
            } catch (SSLException e) {
                //If we get SSLException we will delete the audio
                deleteAudioFile();
            } catch (Exception e) {
                // Any other copy failure deletes the partial file at this path and also calls
                // deleteAudioFile; the SSLException branch above only calls deleteAudioFile.
                e.printStackTrace();
                file.delete();
                deleteAudioFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the streams again for the failure branches, where the normal close was
            // skipped. The connection is disconnected on every path, including the early returns.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }

            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Looks up the menu item for identifier; when there is none, nothing is deleted or broadcast.
     */
    private void deleteAudioFile() {
        //Getting menu item from identifier
        Menu item = AppFeedManager.getItem(identifier);

        if (item != null) {
            //Get content url from item ( in few cases we get contentUrl) and few cases sourceUrl ( Used sourceUrl when contentUrl doesn't exists)
            String temp;
            // The content URL is used unless it is empty, in which case the source URL is used,
            // and its extension rebuilds the stored file name.
            if (AppUtils.isEmpty(item.getContentUrl())) {
                temp = item.getSourceUrl();
            } else {
                temp = item.getContentUrl();
            }
            //Getting audio file path
            String extension = temp.substring(temp.lastIndexOf(".") + 1);
            String fileName = "Audios" + File.separator + item.getIdentifier() + "." + extension;
            File audioFile = FileManager.getAudioFileOnExternalDirectory(fileName);
            //Deleting audio file which is downloaded
            AudioUtil.deleteAudioFile(audioFile);

            // 404 replaces the percentage in progressMap and is broadcast, but only for an entry
            // that onPreExecute created.
            if (isDownload && AppFeedManager.progressMap.containsKey(identifier)) {

                AppFeedManager.progressMap.put(identifier, 404);
                Utils.fireBroadcast(identifier);
            }
        }
    }


}
