/*
 * Opens an email composer addressed to the given CCPA mailbox. The subject includes the app name,
 * and the body holds a greeting, the request text, the stored Facebook email and a closing.
 */
package core2.maz.com.core2.utills

import android.app.Activity
import android.content.Intent
import android.net.Uri

import core2.maz.com.core2.R
import core2.maz.com.core2.application.MyApplication
import core2.maz.com.core2.managers.PersistentManager

object SettingUtils {
    @JvmStatic
    fun sendEmail(activity: Activity, ccpaMailId: String) {
        val appname =
            MyApplication.getAppContext().resources.getString(R.string.kAppName)
        val emailTitle = activity.getString(R.string.txt_ccpa_email_subject, appname)
        val message = """
            ${activity.getString(R.string.txt_hello)},

            ${activity.getString(R.string.txt_ccpa_email_message)}

            ${activity.getString(R.string.txt_email_id)} ${PersistentManager.getFBEmail()}

            ${activity.getString(R.string.txt_thanks)},

            """.trimIndent()
        val intent = Intent(Intent.ACTION_SENDTO)
        // With ACTION_SENDTO, the mail-to URI from resources limits the possible handlers to email
        // apps.
        intent.data = Uri.parse(activity.getString(R.string.txt_mail_to))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(ccpaMailId))
        intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle)
        intent.putExtra(Intent.EXTRA_TEXT, message)
        // If no app can handle the intent, the method returns without starting anything or telling
        // the user.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
