/*
 * Dialog show callback: when the dialog appears, it hands the bottom sheet behavior and view
 * captured at construction, together with the dialog being shown, to
 * WebViewActivity.expandOptionsSheetOnShow.
 */
package core2.maz.com.core2.ui.webview;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class WebViewActivityShowListener implements DialogInterface.OnShowListener {
    private final BottomSheetBehavior behavior;
    private final View view;

    public WebViewActivityShowListener(final BottomSheetBehavior behavior, final View view) {
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        WebViewActivity.expandOptionsSheetOnShow(behavior, view, dialog);
    }
}
