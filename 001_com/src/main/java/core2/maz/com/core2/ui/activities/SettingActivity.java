package core2.maz.com.core2.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.cache.CachingManager;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.ui.fragments.BaseFragment;

/**
 * The settings screen (the toolbar's gear): shows the feed's settings section (layout
 * "StandardMenu", the settings list of MoreFragment) in a BaseFragment. Returns RESULT_OK, so the
 * screen that opened it refreshes what a login or restore made there may have changed.
 */
public class SettingActivity extends BaseActivity {

    private static final String SETTINGS_LAYOUT = "StandardMenu";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        Menu settingsSection = findSettingsSection();
        TextView emptyText = findViewById(R.id.settingEmptyText);
        if (settingsSection == null) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        setTitle(settingsSection.getTitle());
        if (savedInstanceState == null) {
            BaseFragment fragment = new BaseFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("menu", settingsSection);
            bundle.putInt("section_identifier", 0);
            bundle.putString("fragmentIdentifier", settingsSection.getLayout());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.settingContainer, fragment).commit();
        }
    }

    private Menu findSettingsSection() {
        Feed feed = CachingManager.getAppFeed();
        if (feed == null || feed.getSections() == null) {
            return null;
        }
        for (Menu section : feed.getSections()) {
            if (SETTINGS_LAYOUT.equalsIgnoreCase(section.getLayout())) {
                return section;
            }
        }
        return null;
    }
}
