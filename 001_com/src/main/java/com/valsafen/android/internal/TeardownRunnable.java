/*
 * Detaches a player's views and then destroys its web view. performDestroy posts it to the main
 * thread with the container and web view captured up front, because the owner's state wrapper is
 * already cleared when this runs.
 */
package com.valsafen.android.internal;

import android.view.ViewGroup;

import com.valsafen.android.internal.webview.PlayerWebView;

class TeardownRunnable implements Runnable {
    final ValsaFenViewInternal viewInternal;
    final ViewGroup playerContainer;
    final PlayerWebView toBeDestroyedWebView;

    TeardownRunnable(ValsaFenViewInternal viewInternal, ViewGroup playerContainer, PlayerWebView webView) {
        this.viewInternal = viewInternal;
        this.playerContainer = playerContainer;
        this.toBeDestroyedWebView = webView;
    }

    @Override
    public void run() {
        playerContainer.removeAllViews();
        // frameLayout can be null when the owning instance was built without one, as its
        // constructor also allows.
        if (viewInternal.frameLayout != null) {
            viewInternal.frameLayout.removeAllViews();
        }
        // Destroy the web view explicitly once it has been detached from its containers.
        toBeDestroyedWebView.onDestroy();
    }
}
