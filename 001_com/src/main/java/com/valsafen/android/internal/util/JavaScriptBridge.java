package com.valsafen.android.internal.util;

import android.webkit.ValueCallback;

import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.webview.EventHandler;
import com.valsafen.android.internal.webview.PlayerWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs scripts in the player's page. Scripts sent before the page has created its player (the
 * page calls valsafenWebViewHelper.onValsaFenCreatedInJS()) wait and then run in the order sent.
 * Scripts always run on the main thread.
 */
public class JavaScriptBridge {

    private final PlayerWebView webView;

    private final List<PendingScript> pendingScripts = new ArrayList<>();

    private boolean pageReady;

    public JavaScriptBridge(PlayerWebView webView) {
        this.webView = webView;
        webView.getWebViewHelper().addOnLoadStoppedListener(new EventHandler() {
            @Override
            public void handleEvent() {
                ThreadUtils.runOrPostToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onPageReady();
                    }
                });
            }
        });
    }

    private void onPageReady() {
        pageReady = true;
        List<PendingScript> scripts = new ArrayList<>(pendingScripts);
        pendingScripts.clear();
        for (PendingScript pending : scripts) {
            webView.evaluateJavascript(pending.script, pending.callback);
        }
    }

    public void addJavaScriptInterface(Object jsInterface, String name) {
        webView.addJavascriptInterface(jsInterface, name);
    }

    public void execute(String script) {
        execute(script, (ValueCallback<String>) null);
    }

    /**
     * The callback gets the script's value as JSON ("null" for none).
     */
    public void execute(final String script, final ValueCallback<String> callback) {
        ThreadUtils.runOrPostToMainThread(new Runnable() {
            @Override
            public void run() {
                if (pageReady) {
                    webView.evaluateJavascript(script, callback);
                } else {
                    pendingScripts.add(new PendingScript(script, callback));
                }
            }
        });
    }

    /**
     * The callback, if any, is told once the script has run.
     */
    public void execute(String script, final DoneCallback done) {
        execute(script, done == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                done.handleResult();
            }
        });
    }

    /**
     * A script of the app's: it runs in the page like the player's own and a failure in it stays
     * in the page (the callback then gets "null").
     */
    public void executeUserScript(String script, ValueCallback<String> callback) {
        execute("(function(){try{return (0, eval)(" + toQuotedJsString(script) + ");}catch(e){console.error(e);}})()", callback);
    }

    /**
     * A JS reference (e.g. "player.textTracks") as a quoted JS string, usable as a map key.
     */
    public static String toValidQuotedJsMapKey(String jsRef) {
        return toQuotedJsString(jsRef);
    }

    private static String toQuotedJsString(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static class PendingScript {
        final String script;
        final ValueCallback<String> callback;

        PendingScript(String script, ValueCallback<String> callback) {
            this.script = script;
            this.callback = callback;
        }
    }
}
