/*
 * Forwards each click on the view it is set on to onOptionsIconClicked of the WebViewActivity
 * given at construction, passing the clicked view along.
 */
package core2.maz.com.core2.ui.webview;

import android.view.View;

public final class WebViewActivityClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    public WebViewActivityClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onOptionsIconClicked(view);
    }
}
