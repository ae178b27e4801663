/*
 * Callback with no arguments or result, run when an event fires.
 */
package com.valsafen.android.internal.webview;

public interface EventHandler {
    void handleEvent();
}
