package core2.maz.com.core2.managers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import core2.maz.com.core2.application.MyApplication;

/**
 * Files of the app in its external files directory (downloads, saved articles, PDFs, logs) and
 * its temporary images.
 */
public class FileManager {

    private static final String TAG = FileManager.class.getSimpleName();
    private static final String LOCALYTICS_FILE = "Localytics" + File.separator + "localytics.txt";
    private static final String TEMP_IMAGE_EXTENSION = ".png";

    private static File externalDirectory() {
        File directory = MyApplication.getAppContext().getExternalFilesDir(null);
        return directory != null ? directory : MyApplication.getAppContext().getFilesDir();
    }

    /** The file at this path under the external files directory; null when there is none. */
    public static File getFileOnExternalDirectory(String path) {
        File file = new File(externalDirectory(), path);
        return file.exists() ? file : null;
    }

    /** The audio file at this path under the external files directory; null when there is none. */
    public static File getAudioFileOnExternalDirectory(String path) {
        return getFileOnExternalDirectory(path);
    }

    /** The folder at this path under the external files directory, made when missing. */
    public static File getFolderOnExternalDirectory(String path) {
        File folder = new File(externalDirectory(), path);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "Cannot make " + folder);
        }
        return folder;
    }

    /** Whether a file or folder exists at this path under the external files directory. */
    public static boolean checkIfFolderExistsOnExternalDirectory(String path) {
        return getFileOnExternalDirectory(path) != null;
    }

    /** Writes the saved content of an item (an article page or one of its resources) to a file. */
    public static void writeSavedFile(String filePath, String content, String identifier) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, false)) {
            writer.write(content);
        } catch (IOException e) {
            Log.e(TAG, "Cannot save " + filePath + " of " + identifier, e);
        }
    }

    /** Appends text to a file, making its folder when missing. */
    public static void writeContentInFile(File directory, File file, String content) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(content);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + file, e);
        }
    }

    /** Appends an analytics event to the events log file. */
    public static void appendTextInLocalyticsFile(String text) {
        File file = new File(externalDirectory(), LOCALYTICS_FILE);
        writeContentInFile(file.getParentFile(), file, text + "\n");
    }

    /** Writes the bitmap as a PNG to the cache directory under this name, and returns the file. */
    public static File saveImageInTempFile(Bitmap bitmap, String name) {
        File file = new File(MyApplication.getAppContext().getCacheDir(), name + TEMP_IMAGE_EXTENSION);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + file, e);
            return null;
        }
    }

    /** Adds the cropped screenshot (the temp image "screenshot") to the device's gallery. */
    public static void saveCropImageInGallery(Activity activity) {
        File file = new File(MyApplication.getAppContext().getCacheDir(), "screenshot" + TEMP_IMAGE_EXTENSION);
        try {
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "No cropped image", e);
        }
    }

    /** Unpacks a magazine issue (an hpub: a zip of book.json and its pages) into the folder; false when it can't. */
    public static boolean unzip(InputStream in, File folder) {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            boolean unpacked = false;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; unpacked = true) {
                File file = new File(folder, entry.getName());
                if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    for (int count; (count = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return unpacked;
        } catch (IOException e) {
            Log.e(TAG, "Cannot unpack into " + folder, e);
            return false;
        }
    }
}
