/*
 * Checks that the SDK's shared cache turns a page's caching-task events into system notifications.
 * A Robolectric shadow of WebView records the event dispatcher that the SDK registers as a
 * JavaScript interface. pagePosts then calls that dispatcher the way the page's script would, and
 * drains the main looper. getCache and an idle looper come before the first pagePosts, because
 * pagePosts reads the dispatcher that the shadow recorded. The notifications are found by title
 * and read back through the shadow NotificationManager.
 */
package com.valsafen.android.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.valsafen.android.internal.event.WebViewEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The SDK's shared parts, as an app reaches them through ValsaFenGlobal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ValsaFenGlobalTest.PageEvents.class)
public class ValsaFenGlobalTest {

    /** Keeps the event dispatcher that the SDK injects into a page, to post the page's events. */
    @Implements(WebView.class)
    public static class PageEvents extends ShadowWebView {
        /**
         * Static because the test reaches it without a shadow instance. It holds the last
         * dispatcher registered by any WebView.
         */
        static WebViewEventDispatcher dispatcher;

        @Implementation
        protected void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            // Only a WebViewEventDispatcher is kept. Every object still goes to ShadowWebView
            // first, so getJavascriptInterface keeps working.
            if (object instanceof WebViewEventDispatcher) dispatcher = (WebViewEventDispatcher) object;
        }
    }

    private static void pagePosts(String jsRef, String name, String json) {
        // The event body gets its type and a fixed timestamp ahead of the caller's fields. For
        // example, "progress" with "percentageCached":0.426 becomes
        // {"type":"progress","date":…,"percentageCached":0.426}.
        PageEvents.dispatcher.handleEvent(jsRef, name, "{\"type\":\"" + name + "\",\"date\":\"2024-01-02T03:04:05.000Z\"," + json + "}");
        // The dispatcher hands its work to the main thread, so that work only runs when the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification shown(NotificationManager manager, String title) {
        // Matches on EXTRA_TITLE. If no notification matches, an AssertionError fails the test and
        // names the missing title.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void aCachingTaskOfTheCacheReportsItsProgressAndStateInNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ValsaFenGlobal.getSharedInstance(context).getCache();
        shadowOf(Looper.getMainLooper()).idle();

        // addtask registers task 'movie'. Later events address it through the getTaskById
        // reference string.
        pagePosts("valsafenCache.tasks", "addtask", "\"task\":{\"id\":\"movie\",\"status\":\"loading\",\"percentageCached\":0}");
        String task = "valsafenCache.tasks.getTaskById('movie')";
        pagePosts(task, "progress", "\"percentageCached\":0.426");
        // The fraction 0.426 is shown as a percentage: 42.6 rounds to 43.
        assertEquals("43%", shown(manager, "Downloading video").extras.getString(Notification.EXTRA_TEXT));

        pagePosts(task, "statechange", "\"status\":\"done\"");
        shown(manager, "Download finished");
        // Only one notification is left after "done", so the progress notification does not stay
        // beside the finished one.
        assertEquals(1, shadowOf(manager).size());
        pagePosts(task, "statechange", "\"status\":\"error\"");
        shown(manager, "Download failed");
    }
}
