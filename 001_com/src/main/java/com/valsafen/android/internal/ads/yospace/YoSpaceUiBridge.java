/*
 * Links the Yospace session to the ad UI in a web view. Java calls JavaScript to show or clear ad
 * overlays, and the page calls reportAdClick back through the registered JavaScript interface to
 * pass clicks to the current session.
 */
package com.valsafen.android.internal.ads.yospace;

import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.gson.GsonProvider;
import com.yospace.android.hls.analytic.Session;

import java.util.ArrayList;

public class YoSpaceUiBridge {
    private final JavaScriptBridge javaScript;

    private Session session;

    public YoSpaceUiBridge(JavaScriptBridge javaScript) {
        this.javaScript = javaScript;
    }

    public void addSession(Session session) {
        this.session = session;
    }

    public void clearAdUi() {
        javaScript.execute("yoSpaceUiBridge.removeAllAds();");
    }

    @org.xwalk.core.JavascriptInterface
    @android.webkit.JavascriptInterface
    public void reportAdClick(String adType, String url) {
        // Clicks that arrive before a session is added are dropped. Any type other than nonlinear
        // is treated as a linear click, and its url is ignored.
        if (session == null) return;
        if (adType.equals("nonlinear")) {
            session.onNonlinearClickThrough(url);
        } else {
            session.onLinearClickThrough();
        }
    }

    public void showAdUi(ArrayList<AdSlot> keys) {
        String keysJson = GsonProvider.toJson(keys);
        javaScript.execute("yoSpaceUiBridge.showUiFor(" + keysJson + ")");
    }
}
