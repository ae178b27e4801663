package core2.maz.com.core2.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Menu;

/**
 * The app's alert, confirmation and progress dialogs.
 */
public class UiUtil {

    /** An alert with one OK button; with finishActivity, OK also closes the activity. */
    public static void showAlertDialog(Activity activity, String message, boolean finishActivity, String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(!finishActivity)
                .setPositiveButton(R.string.kOk, (dialog, which) -> {
                    dialog.dismiss();
                    if (finishActivity) {
                        activity.finish();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public static void showAlertDialog(Activity activity, String message, boolean finishActivity) {
        showAlertDialog(activity, message, finishActivity, null);
    }

    /** An alert with one OK button that calls the listener (when there is one). */
    public static void showAlertDialogWithListener(Activity activity, String message, DialogInterface.OnClickListener listener) {
        showAlertDialogWithListener(activity, null, message, activity == null ? null : activity.getString(R.string.kOk), listener);
    }

    /** An alert with a title (when not empty) and one button of the given text. */
    public static void showAlertDialogWithListener(Activity activity, String title, String message, String buttonText,
                                                   DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? activity.getString(R.string.kOk) : buttonText,
                        listener != null ? listener : (dialog, which) -> dialog.dismiss());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * The warning shown when playback moves to the cellular network; playback goes on when it is
     * dismissed. isFullScreen keeps a full-screen player's window full screen under the alert.
     */
    public static void showPostCellularAlert(Activity activity, String title, String message, boolean isFullScreen,
                                             DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.kOk, (dialogInterface, which) -> dialogInterface.dismiss())
                .create();
        dialog.setOnDismissListener(onDismissListener);
        if (isFullScreen && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.show();
    }

    /**
     * The warning shown before playing over the cellular network, with a "don't show this again"
     * box: OK calls onPositiveClick and onYesClick(box checked); Cancel only closes it. Once the box
     * was checked with OK, it is not shown again and the callbacks run at once.
     */
    public static void showPreCellularAlertActivity(Activity activity, String title, String message, Menu menu, int position,
                                                    DialogClickInterface dialogClickInterface) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // "Don't show this again" was ticked before: go on as if OK was tapped.
        if (CachingManager.isCellularAlertConfirmed()) {
            if (dialogClickInterface != null) {
                dialogClickInterface.onPositiveClick();
                dialogClickInterface.onYesClick(true);
            }
            return;
        }
        CheckBox dontShowAgain = new CheckBox(activity);
        dontShowAgain.setText(R.string.kDontShowAgain);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(dontShowAgain)
                .setPositiveButton(R.string.kOk, (dialog, which) -> {
                    dialog.dismiss();
                    if (dialogClickInterface != null) {
                        dialogClickInterface.onPositiveClick();
                        dialogClickInterface.onYesClick(dontShowAgain.isChecked());
                    }
                })
                .setNegativeButton(R.string.kCancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Shows a spinner that blocks the screen until the returned dialog is dismissed. */
    public static Dialog showProgressDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        ProgressBar progressBar = new ProgressBar(activity);
        dialog.setContentView(progressBar);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** The message of a locked item: register for a registration wall, else subscribe. */
    public static String getCustomLockedBasedMsg(Activity activity, Menu menu, int requestCode) {
        String title = menu == null || TextUtils.isEmpty(menu.getTitle()) ? "" : menu.getTitle();
        return activity.getString(menu != null && menu.isRegisterWall()
                ? R.string.kLockedRegisterMessage : R.string.kLockedSubscribeMessage, title);
    }
}
