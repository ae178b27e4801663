package core2.maz.com.core2.features.debug

import android.os.Bundle
import android.widget.TextView
import core2.maz.com.core2.R
import core2.maz.com.core2.constants.AppConfig
import core2.maz.com.core2.managers.PersistentManager
import core2.maz.com.core2.ui.activities.BaseActivity

/**
 * The "testing" row of the settings: the staging test options this device has (API logs, API
 * alerts, Localytics logs, the layout theme that replaces the feed's), read from the app's
 * preferences.
 */
class DebugOptionActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_debug_option

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.debugOptionsText).text = getString(
            R.string.debug_options_text,
            AppConfig.IS_STAGING.toString(),
            PersistentManager.isLogsTestEnableOnStaging().toString(),
            PersistentManager.isAlertTestEnableOnStaging().toString(),
            PersistentManager.isLocalyticsLogsEnableOnStaging().toString(),
            PersistentManager.getLayoutThemeOnStaging() ?: getString(R.string.default_layout_theme)
        )
    }
}
