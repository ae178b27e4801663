package core2.maz.com.core2.features.support.uidesign;

import android.os.Bundle;

import core2.maz.com.core2.R;
import core2.maz.com.core2.ui.activities.BaseActivity;

/**
 * The help screen of the settings: the support form (SubscriptionHelpFragment). Extra
 * "subscriptionHelp" tells whether it is about a subscription or the app in general (the title).
 */
public class SubscriptionAppHelpActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_subscription_app_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getBooleanExtra("subscriptionHelp", true) ? R.string.kSubscriptionsHelp : R.string.help_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.helpContainer, new SubscriptionHelpFragment())
                    .commit();
        }
    }
}
