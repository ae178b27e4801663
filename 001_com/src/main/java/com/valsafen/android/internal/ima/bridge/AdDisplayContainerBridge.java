/*
 * Exposes display-container commands to page JavaScript and forwards each one to ImaController,
 * deferring the work through ThreadUtils.postToMainThread instead of running it on the JavaScript
 * caller's thread. After setup, initialize answers the page by running a script on the handler
 * object named by IMA_AD_DISPLAY_CONTAINER_HANDLER.
 */
package com.valsafen.android.internal.ima.bridge;

import android.webkit.JavascriptInterface;

import com.valsafen.android.internal.ima.controller.ImaController;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.ThreadUtils;

public class AdDisplayContainerBridge {

    public static final String IMA_DISPLAY_CONTAINER_BRIDGE = "imaDisplayContainerBridge";
    public static final String IMA_AD_DISPLAY_CONTAINER_HANDLER = "imaAndroidAdDisplayContainerHandler";

    private final ImaController imaController;
    private JavaScriptBridge javaScript;

    public AdDisplayContainerBridge(ImaController imaController, JavaScriptBridge javaScript) {
        this.imaController = imaController;
        this.javaScript = javaScript;
    }

    /**
     * Both annotations are present so the method is exposed whether the bridge is registered with
     * an Android WebView or a Crosswalk view.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void destroy() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.destroyDisplayContainer();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void hide() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.hide();
            }
        });

    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void initialize() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.setupDisplayContainer();
                // This runs only after setupDisplayContainer returns inside the same Runnable, so
                // the page is never told the container is ready before setup has run. The script
                // sent is imaAndroidAdDisplayContainerHandler.notifyInitialized();
                javaScript.execute(IMA_AD_DISPLAY_CONTAINER_HANDLER
                        + ".notifyInitialized();");
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void show() {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                imaController.show();
            }
        });
    }
}
