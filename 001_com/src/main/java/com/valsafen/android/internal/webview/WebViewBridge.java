/*
 * Chooses and builds the player web view, and serves as the object its page's JavaScript calls
 * back into. createView picks a StandardWebView or an XWalkWebView from the API level, the Chrome
 * major version in the default user agent and two force flags, and hands each view a new bridge.
 * The page then signals through the two @JavascriptInterface methods, which run and then drop the
 * one-shot listeners registered beforehand. Each listener list is guarded by its own lock, so
 * registration and dispatch on different threads don't interleave. The bridge also sends http and
 * https links to an external activity and checks certificates against the shared trust manager.
 */
package com.valsafen.android.internal.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.internal.util.DebugFlags;
import com.valsafen.android.internal.util.network.SslContextManager;
import com.valsafen.android.internal.util.web.WebInterceptor;

import java.lang.reflect.Field;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bridge between the player web view and its JavaScript side.
 */
public class WebViewBridge {

    public static final String LOG_TAG = "ValsaFenView";

    /**
     * Chrome major version from which the system WebView is preferred over XWalk when XWalk is in
     * the build.
     */
    private static final int XWALK_CHROMIUM_VERSION = 53;

    private final Context appContext;

    /**
     * One-shot listeners; cleared after each dispatch.
     */
    private final List<EventHandler> onValsaFenCreatedInJsListeners = new ArrayList<>();

    private final List<EventHandler> onUserScriptExecutedInJSListeners = new ArrayList<>();

    public WebViewBridge(Context context) {
        // Keeps only the application context, so the bridge doesn't hold an activity alive.
        appContext = context.getApplicationContext();
    }

    public static PlayerWebView createView(Context context, WebInterceptor webInterceptor, boolean debugging, boolean encrypted) {
        final WebViewBridge bridge = new WebViewBridge(context);

        // Below API 21 the XWalk view is always returned.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean useXWalk = false;
            if (XWalkWebView.XWALK_IN_BUILD) {
                // use the standard WebView when the Chrome version is at least XWALK_CHROMIUM_VERSION
                final Context appContext = context.getApplicationContext();
                final Pattern pattern = Pattern.compile("Chrome/([0-9]*)");
                final Matcher matcher = pattern.matcher(WebSettings.getDefaultUserAgent(appContext));
                // Stays at MAX_VALUE when the user agent has no Chrome token, which selects the
                // system view. For example, "Chrome/52" gives 52 < 53, so XWalk is used, while
                // "Chrome/60" gives the system view.
                int chromeVersionCode = Integer.MAX_VALUE;
                if (matcher.find() && matcher.groupCount() >= 1) {
                    chromeVersionCode = Integer.parseInt(matcher.group(1));
                }
                useXWalk = chromeVersionCode < XWALK_CHROMIUM_VERSION;
            }
            // The system view is used only when the version check and both force flags all leave
            // XWalk off.
            if (!useXWalk && !DebugFlags.FORCE_XWALK
                    && !ValsaFenGlobal.getSharedInstance(context)
                            .getWebViewSettings()
                            .isCustomWebViewForced()) {
                return new StandardWebView(context, bridge, webInterceptor, debugging, encrypted);
            }
        }

        return new XWalkWebView(context, bridge, webInterceptor, encrypted);
    }

    /**
     * Determine if the given certificate is trusted.
     *
     * @param certificate The certificate to verify.
     * @return True if the certificate is trusted, false when invalid or not trusted.
     */
    boolean isCertificateTrusted(SslCertificate certificate) {
        // The result stays false whenever the wrapped certificate can't be read or is null.
        boolean isTrusted = false;
        Field f=null;
        try {
            // The X509 form is read from SslCertificate's private mX509Certificate field by
            // reflection. If the field is absent or can't be accessed, the catches below leave the
            // result false.
            f = certificate.getClass().getDeclaredField("mX509Certificate");
            f.setAccessible(true);
            final X509Certificate x509Certificate = (X509Certificate) f.get(certificate);

            if (x509Certificate != null) {
                try {
                    // Set to true first because checkServerTrusted reports rejection only by
                    // throwing CertificateException, which resets it. The chain passed in is just
                    // this one certificate, with auth type "generic".
                    isTrusted = true;
                    final X509Certificate[] certificates = new X509Certificate[1];
                    certificates[0] = x509Certificate;

                    final SslContextManager sslContextManager = SslContextManager.getSharedInstance(appContext);

                    sslContextManager.getX509TrustManager().checkServerTrusted(certificates, "generic");

                } catch (CertificateException e1) {
                    isTrusted = false;
                }
            }
        } catch (NoSuchFieldException e) {
            // the certificate cannot be read, so it is not trusted
        } catch (IllegalAccessException e) {
            // the certificate cannot be read, so it is not trusted
        }

        return isTrusted;
    }

    /**
     * These listeners run once, on the next onValsaFenCreatedInJS call, and are then removed.
     */
    public void addOnLoadStoppedListener(EventHandler listener) {
        synchronized (onValsaFenCreatedInJsListeners) {
            onValsaFenCreatedInJsListeners.add(listener);
        }
    }

    public void addOnUserScriptExecutedListener(EventHandler listener) {
        synchronized (onUserScriptExecutedInJSListeners) {
            onUserScriptExecutedInJSListeners.add(listener);
        }
    }

    public void init(PlayerWebView webView) {
    }

    /**
     * Returns true when the URL was handed to another app and the web view should not load it.
     * Null and non-http(s) URLs return false.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        // start a new activity for http-urls
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because appContext is an application context, not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(i);
            return true;
        }

        return false;
    }

    public void moveExoPlayerTo(ViewGroup layout, View exoPlayer) {
        // A view can have only one parent, so it is detached first. Index 0 places it behind the
        // layout's other children.
        ViewGroup parent = (ViewGroup) exoPlayer.getParent();
        if (parent != null) {
            parent.removeView(exoPlayer);
        }
        layout.addView(exoPlayer, 0);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onValsaFenCreatedInJS() {
        // Runs every pending listener in order, then clears the list, so each fires at most once.
        // Listeners added after this call wait for the next one.
        synchronized (onValsaFenCreatedInJsListeners) {
            for (EventHandler listener: onValsaFenCreatedInJsListeners) {
                listener.handleEvent();
            }
            onValsaFenCreatedInJsListeners.clear();
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onUserScriptExecutedInJS() {
        synchronized (onUserScriptExecutedInJSListeners) {
            for (EventHandler listener: onUserScriptExecutedInJSListeners) {
                listener.handleEvent();
            }
            onUserScriptExecutedInJSListeners.clear();
        }
    }

}
