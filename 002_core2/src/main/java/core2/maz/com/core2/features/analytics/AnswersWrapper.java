/*
 * Sends app events to Answers, the analytics API of the Crashlytics library, through static calls
 * that turn a Menu item or plain values into typed or custom events. No state is kept between
 * calls. Each event is built and handed to the shared Answers instance at once. Several methods
 * read MeteringManager.isMeteringExist() on every call, so the same content can be reported
 * differently depending on the current metering state.
 */
package core2.maz.com.core2.features.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;

import core2.maz.com.core2.data.model.Menu;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.utills.Utils;

public class AnswersWrapper {

    public static void logClipShareEvent(Menu menu) {
        String title = Utils.getTitleForAnalytics(menu);
        // The Menu must be non-null, because its identifier and type are read directly. The three
        // content attributes match those sent by logCustomEvent.
        Answers.getInstance().logCustom(new CustomEvent("ClipShare")
                .putCustomAttribute("Content ID", menu.getIdentifier())
                .putCustomAttribute("Content name", title)
                .putCustomAttribute("Content type", menu.getType()));
    }

    public static void logContentViewEvent(Menu menu, String screenName) {
        // A null menu returns before anything is sent, so neither the content view nor the
        // follow-up custom event is logged.
        if (menu == null) {
            return;
        }

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(screenName)
                .putCustomAttribute("Timed", MeteringManager.isMeteringExist() ? "false" : "true")
        );

        // Every non-null call therefore produces two events: the content view, then a metering
        // custom event.
        logCustomEvent(menu);
    }

    public static void logCustomEvent(Menu menu) {
        String title = Utils.getTitleForAnalytics(menu);

        // The event name is chosen from the current metering state. When metering exists, the name
        // is "Meter Content View"; otherwise it is "Meter Content Time".
        String eventName = MeteringManager.isMeteringExist() ? "Meter Content View" : "Meter Content Time";
        Answers.getInstance().logCustom(new CustomEvent(eventName)
                .putCustomAttribute("Content ID", menu.getIdentifier())
                .putCustomAttribute("Content name", title)
                .putCustomAttribute("Content type", menu.getType()));
    }

    public static void logLoginEvent(String method) {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod(method)
                .putSuccess(true));
    }

    public static void logPurchaseEvent(String productId, boolean isFromSubscriptionOptions, boolean isInApp) {
        // The subscription-options flag takes priority over metering. For example, (false,
        // metering present) gives "CTA", and (false, no metering) gives "CTA Timed".
        String type = isFromSubscriptionOptions ? "Subscription Options" : MeteringManager.isMeteringExist() ? "CTA" : "CTA Timed";

        String itemType = isInApp ? "inapp" : "subs";

        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemType(itemType)
                .putItemId(productId)
                .putSuccess(true)
                .putCustomAttribute("screenName", type));
    }

    public static void logSearchEvent(String query) {
        Answers.getInstance().logSearch(new SearchEvent()
                .putQuery(query));
    }

    public static void logShareEvent(Menu menu) {
        String title = Utils.getTitleForAnalytics(menu);
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod("Share")
                .putContentName(title)
                .putContentType(menu.getType())
                .putContentId(menu.getIdentifier()));
    }

    public static void logSignUpEvent(String method) {
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod(method)
                .putSuccess(true));
    }
}
