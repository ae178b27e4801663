/*
 * Routes a click on the second option of a WebViewFragment's bottom sheet to
 * WebViewActivity.onClipOptionClicked, passing along the fragment and dialog captured at
 * construction and the clicked view.
 */
package core2.maz.com.core2.ui.webview;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetSecondOptionClickListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;
    private final WebViewFragment fragment;

    public BottomSheetSecondOptionClickListener(final WebViewFragment fragment, final BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        WebViewActivity.onClipOptionClicked(fragment, dialog, view);
    }
}
