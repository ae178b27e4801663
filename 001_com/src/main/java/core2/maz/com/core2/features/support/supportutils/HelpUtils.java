/*
 * Both sendEmail overloads build an ACTION_SENDTO intent on a mailto URI, which mail apps answer,
 * and pass it to startMailApp. The form version adds the subject and the body built by EmailData.
 * The button helpers set the enabled state and the text colour together, so the look follows the
 * state.
 */
package core2.maz.com.core2.features.support.supportutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import core2.maz.com.core2.R;
import core2.maz.com.core2.features.support.model.EmailData;

/**
 * Support emails (opened in the user's mail app) and the look of the send button.
 */
public class HelpUtils {

    /**
     * A support email with the help form's content.
     */
    public static void sendEmail(Activity activity, EmailData emailData, String emailAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
        intent.putExtra(Intent.EXTRA_SUBJECT, emailData.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, emailData.getBody());
        startMailApp(activity, intent);
    }

    /**
     * An empty email to the app's help address.
     */
    public static void sendEmail(Activity activity, String emailAddress) {
        startMailApp(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress)));
    }

    private static void startMailApp(Activity activity, Intent intent) {
        // With no mail app installed, startActivity throws ActivityNotFoundException. The user
        // sees a long toast instead of the screen crashing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.help_no_mail_app, Toast.LENGTH_LONG).show();
        }
    }

    public static void disableSendEmailBtn(Button button, Activity activity) {
        button.setEnabled(false);
        button.setTextColor(ContextCompat.getColor(activity, R.color.help_button_disabled_text));
    }

    public static void enableSendEmailBtn(Button button, Activity activity) {
        button.setEnabled(true);
        button.setTextColor(ContextCompat.getColor(activity, R.color.white));
    }
}
