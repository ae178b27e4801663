/*
 * Wraps a platform WebView set up to host the player page. It enables JavaScript, DOM storage,
 * file access and autoplay without a gesture, turns off caching, uses a transparent
 * hardware-layered background and accepts all cookies. The inner ChromeClient sends console output
 * to Logcat by level and grants permission requests that include protected media. WebClient hands
 * navigation and certificate decisions to WebViewBridge, and serves a request from WebInterceptor
 * whenever the interceptor returns a response. After onDestroy the view reference is nulled, and
 * every path through getWebView becomes a no-op or throws ViewDetachedException instead of
 * touching the view.
 */
package com.valsafen.android.internal.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.valsafen.android.internal.ViewDetachedException;
import com.valsafen.android.internal.util.web.WebInterceptor;

import java.util.Arrays;

public class StandardWebView implements PlayerWebView {

    class ChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A 10x10 transparent bitmap replaces the engine's default poster, which would
            // otherwise show before video frames arrive.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
           final String message = consoleMessage.message();
           switch (consoleMessage.messageLevel()) {
               case DEBUG:
                   Log.d("ValsaFenView", message);
                   break;
               case ERROR:
                   Log.e("ValsaFenView", message);
                   break;
               case LOG:
                   Log.i("ValsaFenView", message);
                   break;
               case TIP:
                   Log.v("ValsaFenView", message);
                   break;
               case WARNING:
                   Log.w("ValsaFenView", message);
                   break;
           }
           // Returning true marks the message as handled, so the engine does not log it again. A
           // level not listed in the switch is simply not logged.
           return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Checked once, so both the resource listing and the outcome messages share the same
            // tag and level.
            final boolean loggable = Log.isLoggable("PERMISSION", Log.DEBUG);
            if (loggable) {
                Log.d("PERMISSION","onPermissionRequest"+request + "RESOURCES:");
                for (String res: request.getResources()) {
                    Log.d("PERMISSION", "RES: " + res);
                }
            }
            // If any requested resource is protected media, every requested resource is granted,
            // not just that one. Otherwise the request goes to the superclass.
            if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)) {
                request.grant(request.getResources());
                if (loggable) {
                    Log.d("PERMISSION", "PERMISSION Granted");
                }
                return;
            }
            if (loggable) {
                Log.d("PERMISSION", "PERMISSION request passed on");
            }
            super.onPermissionRequest(request);
        }
    }

    class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads, the URL string and the request-based form, go to the same helper
            // check, so navigation policy lives in one place. Returning true stops the WebView
            // from loading the URL itself.
            return getWebViewHelper().shouldOverrideUrlLoading(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return getWebViewHelper().shouldOverrideUrlLoading(request.getUrl().toString());
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            boolean certificateTrusted = false;
            // Only SSL_UNTRUSTED errors reach the helper's certificate check. Any other primary
            // error, such as an expired or mismatched certificate, cancels the load.
            if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                certificateTrusted = webViewHelper.isCertificateTrusted(error.getCertificate());
            }
            if (certificateTrusted) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The request is copied into the interceptor's own type. When the interceptor returns
            // null, the result stays null and the WebView loads the resource normally.
            WebInterceptor.WebRequest webRequest = new WebInterceptor.WebRequest(request.getUrl(), request.getMethod(), request.getRequestHeaders());
            WebInterceptor.WebResponse customResponse = interceptor.shouldInterceptRequest(webRequest);
            WebResourceResponse intercepted = null;
            if (customResponse != null) {
                // This constructor carries the status code, reason phrase and headers as well as
                // the body stream from the custom response.
                intercepted = new WebResourceResponse(
                        customResponse.getMimeType(),
                        customResponse.getEncoding(),
                        customResponse.getStatusCode(),
                        customResponse.getReasonPhrase(),
                        customResponse.getResponseHeaders(),
                        customResponse.getInputStream()
                );
            }
            return intercepted;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Set once by onDestroy and never cleared. getWebView and getAsView check it before returning
     * the view.
     */
    private boolean destroyed;

    private static final String TAG = "CustomStdWebView";
    private WebView webview;
    private final WebInterceptor interceptor;
    private final WebViewBridge webViewHelper;

    @SuppressWarnings("deprecation")
    public StandardWebView(final Context context,
                           final WebViewBridge webViewHelper,
                           final WebInterceptor interceptor,
                           final boolean allowMixedContent,
                           final boolean duplicateParentState) {
        // Built on the application context rather than the context passed in, so the view keeps no
        // reference to the caller's context.
        webview = new WebView(context.getApplicationContext());
        // Load a blank page
        loadBlankPage(webview);

        this.interceptor = interceptor;

        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        webview.setLayoutParams(lp);

        this.webViewHelper = webViewHelper;
        // The helper receives this wrapper before the clients and settings are installed. The
        // clients later call back into it for navigation and certificate checks.
        webViewHelper.init(this);

        webview.setWebChromeClient(new ChromeClient());

        webview.setWebViewClient(new WebClient());

        webview.getSettings().setJavaScriptEnabled(true);

        // Lets the page start playback from script without a user tap.
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);

        // Every resource is fetched from the network rather than the HTTP cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webview.getSettings().setAllowFileAccess(true);

        if (allowMixedContent) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webview.setFocusable(false);
        webview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // duplicateParentState only sets the initial value; show and hide overwrite it later.
        webview.setWillNotDraw(duplicateParentState);

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Third-party cookie acceptance is set for this WebView instance, while the other two
        // cookie settings apply to the shared CookieManager.
        cookieManager.setAcceptThirdPartyCookies(webview, true);
    }

    /**
     * Central guard for the view. Most public methods catch the exception and skip the call
     * silently once the view is destroyed.
     */
    private WebView getWebView() throws ViewDetachedException {
        if (isDestroyed()) {
            throw new ViewDetachedException();
        }
        return webview;
    }

    private static void loadBlankPage(WebView webview) {
        // Loads an empty URL right after the view is created, before any settings or clients are
        // applied.
        webview.loadUrl("");
    }

    @Override
    public void addJavascriptInterface(Object jsInterface, String identifier) {
        try {
            getWebView().addJavascriptInterface(jsInterface, identifier);
        } catch (ViewDetachedException ignore) {
            /* Ignore, web view has been destroyed */
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        try {
            getWebView().evaluateJavascript(script, resultCallback);
        } catch (ViewDetachedException ignore) {
            /* Ignore, web view has been destroyed */
        }
    }

    @Override
    public View getAsView() throws ViewDetachedException {
        if (isDestroyed()) {
            throw new ViewDetachedException();
        }
        return webview;
    }

    @Override
    public String getUserAgentString() {
        return webview.getSettings().getUserAgentString();
    }

    @Override
    public WebViewBridge getWebViewHelper() {
        return webViewHelper;
    }

    @Override
    public void hide() {
        try {
            getWebView().setVisibility(View.GONE);
            // Each getWebView call is guarded separately. A destroy between the two calls would
            // end in the catch block.
            getWebView().setWillNotDraw(true);
        } catch (ViewDetachedException ignore) {
            /* Ignore, web view has been destroyed */
        }
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    public boolean isHidden() {
        try {
            // GONE and INVISIBLE both count as hidden, and a destroyed view also reports hidden.
            return getWebView().getVisibility() != View.VISIBLE;
        } catch (ViewDetachedException ignore) {
            /* Ignore */
            return true;
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data) {
        try {
            // The mime type, encoding and history URL are null, so the WebView applies its
            // defaults for the data.
            getWebView().loadDataWithBaseURL(baseUrl, data, null, null, null);
        } catch (ViewDetachedException ignore) {
            /* Ignore, web view has been destroyed */
        }
    }

    @Override
    public void loadUrl(String url) {
        try {
            getWebView().loadUrl(url);
        } catch (ViewDetachedException ignore) {
            /* Ignore, web view has been destroyed */
        }
    }

    @Override
    public void onDestroy() {
        // Runs only once. A second call finds destroyed set and does nothing, which avoids calling
        // destroy on a null reference.
        if(!destroyed) {
            webview.destroy();
            webview = null;
            destroyed = true;
        }
    }

    @Override
    public void onResume() {
        try {
            // resumeTimers resumes JavaScript timers for all WebViews in the process, not just
            // this one.
            getWebView().resumeTimers();
        } catch (ViewDetachedException e) {
            /* Ignore, web view has been destroyed */
        }
    }

    public void setChromeDebugEnabled(boolean enabled) {
        // The KitKat check guards the static call, which applies to every WebView in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    @Override
    public void show() {
        try {
            getWebView().setVisibility(View.VISIBLE);
            getWebView().setWillNotDraw(false);
        } catch (ViewDetachedException ignore) {
            /* Ignore, web view has been destroyed */
        }
    }
}
