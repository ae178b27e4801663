/*
 * Checks whether the internal app storage volume can still allocate a fixed budget of about 1000
 * MiB. Either it sends the user to the system storage manager or it reports the result as a
 * boolean. A dialog can re-run the first check on request. Every check needs API 26, where
 * StorageManager exposes allocatable bytes; below that nothing is checked.
 */
package core2.maz.com.core2.features.offline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageManager;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;

import java.io.IOException;
import java.util.UUID;

public class StorageUtils {

  /**
   * 1024 * 1024 * 1000 = 1,048,576,000 bytes; the L suffix makes the product a long.
   */
  private static final long NUM_BYTES_NEEDED_FOR_MY_APP = 1024 * 1024 * 1000L;

  /**
   * Finds the UUID of the volume holding getFilesDir(). If fewer bytes than the budget can be
   * allocated, it opens the system MANAGE_STORAGE screen with request code 0. IOException is only
   * logged.
   */
  public static void checkIfStorageIsAvailable(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        StorageManager storageManager =
            MyApplication.getAppContext().getSystemService(StorageManager.class
            );
        UUID appSpecificInternalDirUuid =
            storageManager.getUuidForPath(MyApplication.getAppContext().getFilesDir());
        long availableBytes =
            storageManager.getAllocatableBytes(appSpecificInternalDirUuid);
        if (availableBytes < NUM_BYTES_NEEDED_FOR_MY_APP) {
          Intent storageIntent = new Intent();
          storageIntent.setAction("android.os.storage.action.MANAGE_STORAGE");
          activity.startActivityForResult(storageIntent, 0);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns true when the volume can allocate at least the budget. It also returns true below API
   * 26 and when the lookup throws IOException, so callers treat an unknown state as enough space.
   */
  public static boolean checkIfStorageIsAvailableTvod() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        StorageManager storageManager =
            MyApplication.getAppContext().getSystemService(
                StorageManager.class
            );
        UUID appSpecificInternalDirUuid =
            storageManager.getUuidForPath(MyApplication.getAppContext().getFilesDir());
        long availableBytes =
            storageManager.getAllocatableBytes(appSpecificInternalDirUuid);
        return availableBytes >= NUM_BYTES_NEEDED_FOR_MY_APP;
      } catch (IOException e) {
        e.printStackTrace();
        return true;
      }
    }
    return true;
  }

  /**
   * Shows a max-storage alert. OK calls checkIfStorageIsAvailable, which opens the storage screen
   * only if space is still short; Cancel just closes the dialog.
   */
  public static void handleFullStorage(final Activity activity) {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.kMaxStoragePopUpTitle)
        .setMessage(R.string.kMaxStoragePopUpMessage)
        .setPositiveButton(activity.getString(R.string.kOk), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            checkIfStorageIsAvailable(activity);
          }
        })
        .setNegativeButton(activity.getString(R.string.kCancel), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .show();
  }


}
