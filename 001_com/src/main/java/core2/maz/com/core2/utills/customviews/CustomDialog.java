/*
 * Builds its whole view in code when constructed: a vertical layout holding an image of the
 * cropped clipping, then a row of two equal-width buttons. Save calls back into the host and then
 * closes the dialog. Share sends the same cache file as a content URI in an ACTION_SEND chooser
 * and then closes the dialog. Both the image and Share read one fixed file in the app's cache dir,
 * so that file must already be written when the dialog is built.
 */
package core2.maz.com.core2.utills.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import java.io.File;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Menu;

/**
 * The dialog shown after an article clipping is cropped: the clipping with Save (the host saves it
 * to the gallery through OnSaveCroppedImage) and Share (sends the clipping with the article's title
 * and URL).
 */
public class CustomDialog extends Dialog {

    /** The host that saves the cropped clipping. */
    public interface OnSaveCroppedImage {
        void saveImage();
    }

    /** The cropped screenshot, where FileManager.saveImageInTempFile(bitmap, "screenshot") keeps it. */
    private static final String CLIPPING_FILE = "screenshot.png";

    public CustomDialog(Activity activity, String articleUrl, Menu menu, String articleTitle,
                        OnSaveCroppedImage onSaveCroppedImage) {
        super(activity);
        // The image view and the Share action use this one File, so the file must stay in place
        // until Share is tapped.
        File clipping = new File(activity.getCacheDir(), CLIPPING_FILE);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setImageURI(Uri.fromFile(clipping));
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        Button save = new Button(activity);
        save.setText(R.string.kSaveClipping);
        save.setOnClickListener(view -> {
            // No null check is made here, so callers must pass a host.
            onSaveCroppedImage.saveImage();
            dismiss();
        });
        Button share = new Button(activity);
        share.setText(R.string.kShareClipping);
        share.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the cache dir; otherwise getUriForFile throws IllegalArgumentException.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", clipping));
            // Lets the chosen app read the content URI without its own access to this app's cache.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
            // With title T and URL U the text is "T", a newline, then "U". With an empty title it
            // is only U.
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(articleTitle) ? articleUrl : articleTitle + "\n" + articleUrl);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.kShareClipping)));
            dismiss();
        });
        // A zero width with weight 1 splits the row evenly. The same params object serves both
        // buttons.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(save, buttonParams);
        buttons.addView(share, buttonParams);
        content.addView(buttons);
        setContentView(content);
    }
}
