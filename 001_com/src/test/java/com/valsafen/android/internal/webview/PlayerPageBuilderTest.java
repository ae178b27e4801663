package com.valsafen.android.internal.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.valsafen.android.api.ValsaFenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page that the player view loads: the builder fills every placeholder of the template and
 * names the player's script and the page's event glue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerPageBuilderTest {

    @Test
    public void thePageFillsEveryPlaceholder() throws Exception {
        String page = new PlayerPageBuilder(new ValsaFenConfig.Builder().build(), null, false)
                .getPage(RuntimeEnvironment.getApplication());

        assertFalse(page, page.contains("GOES_HERE"));
        assertFalse(page, page.matches("(?s).*__[A-Z_]+__.*"));
        assertTrue(page, page.contains("valsafen/ValsaFen.js"));
        assertTrue(page, page.contains("valsafen/event-processors.js"));
    }
}
