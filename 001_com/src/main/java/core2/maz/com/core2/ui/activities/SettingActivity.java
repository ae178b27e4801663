package core2.maz.com.core2.ui.activities;

import android.os.Bundle;

import core2.maz.com.core2.R;
import core2.maz.com.core2.data.model.Feed;
import core2.maz.com.core2.data.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen (the toolbar's gear): MainActivity's screen with the feed's settings section
 * (layout "StandardMenu", the settings list of MoreFragment) as its only page, so that a row's
 * sub-menu opens on the section's stack as in MainActivity and back returns to the list. Returns
 * RESULT_OK, so the screen that opened it refreshes what a login or restore made there may have
 * changed.
 */
public class SettingActivity extends MainActivity {

    private static final String SETTINGS_LAYOUT = "StandardMenu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }

    /** The main screen's toolbar without the gear: this is the settings screen. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    @Override
    protected List<Menu> getSections(Feed feed) {
        List<Menu> settings = new ArrayList<>();
        for (Menu section : feed.getSections()) {
            if (SETTINGS_LAYOUT.equalsIgnoreCase(section.getLayout())) {
                settings.add(section);
            }
        }
        return settings;
    }
}
