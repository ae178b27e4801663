package com.valsafen.android.internal.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valsafen.android.api.ValsaFenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerPageBuilderTest {

    @Test
    public void thePageFillsEveryPlaceholderAndLoadsOnlyShippedAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String page = new PlayerPageBuilder(new ValsaFenConfig.Builder().build(), null, false).getPage(context);

        assertFalse(page, page.contains("GOES_HERE"));
        assertFalse(page, page.matches("(?s).*__[A-Z_]+__.*"));
        assertTrue(page, page.contains("valsafen/ValsaFen.js"));
        assertTrue(page, page.contains("valsafen/event-processors.js"));

        Matcher assets = Pattern.compile("(?:src|href)=\"(valsafen/[^\"]+)\"").matcher(page);
        int count = 0;
        while (assets.find()) {
            try (InputStream in = context.getAssets().open(assets.group(1))) {
                assertTrue(assets.group(1), in.read() >= 0);
            }
            count++;
        }
        assertTrue(count >= 8);
    }
}
