/*
 * Builds and runs a player hosted in a web view. The constructor resolves the config, creates a
 * black container, and builds a web view whose requests pass through an interceptor chain. It then
 * registers two JavaScript interfaces and loads the asset origin URL. Non-fullscreen instances
 * also get fullscreen, orientation, settings, player, PiP and cast support, are added to the
 * shared registry and listen for the player's DESTROY event. Collaborators live in one
 * StateWrapper that public methods reach after an isDestroyed check. Destroying takes two steps:
 * onDestroy asks the page's player to destroy itself, and the resulting DESTROY event runs
 * performDestroy, which tears everything down and nulls the wrapper.
 */
package com.valsafen.android.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valsafen.android.R;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenDestroyedException;
import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cast.Cast;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.event.player.DestroyEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.message.MessageListener;
import com.valsafen.android.api.pip.PiPManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.cast.CastController;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.WebViewEventDispatcher;
import com.valsafen.android.internal.fullscreen.FullScreenCoordinator;
import com.valsafen.android.internal.fullscreen.FullScreenManager;
import com.valsafen.android.internal.fullscreen.FullScreenOrientationListener;
import com.valsafen.android.internal.message.JavaScriptMessageBus;
import com.valsafen.android.internal.orientation.OrientationHandler;
import com.valsafen.android.internal.pip.PipManagerImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.ConfigHelper;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.cache.CacheImpl;
import com.valsafen.android.internal.util.OnlineDirCleaner;
import com.valsafen.android.internal.util.ThreadUtils;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;
import com.valsafen.android.internal.util.lifecycle.LifecycleListenerRegistry;
import com.valsafen.android.internal.util.web.AssetUrls;
import com.valsafen.android.internal.util.web.AssetWebInterceptor;
import com.valsafen.android.internal.util.web.ImaOriginInterceptor;
import com.valsafen.android.internal.util.web.InterceptorChain;
import com.valsafen.android.internal.util.web.ProtocolRelativeInterceptor;
import com.valsafen.android.internal.webview.PlayerPageBuilder;
import com.valsafen.android.internal.webview.PlayerWebView;
import com.valsafen.android.internal.webview.WebViewBridge;

/**
 * Internal implementation behind a ValsaFenView. It sets up the player container, the
 * web view with its JavaScript bridge and the player state.
 */
public class ValsaFenViewInternal implements ValsaFenViewInterface {
    /**
     * Log tag used when a method is called on a destroyed instance.
     */
    public static final String THEOPLAYERWEBVIEW_TAG = "VALSAFEN_WEB_VIEW";
    /**
     * Groups every per-instance collaborator so performDestroy can drop them all with one
     * assignment. In a fullscreen instance only the container, web view, bridge, message bus,
     * dispatcher and cache are set.
     */
    public static class StateWrapper {
        public PlayerWebView webView;
        public JavaScriptBridge javaScript;
        public JavaScriptMessageBus javaScriptMessageBus;
        public ViewGroup playerContainer;
        public PlayerImpl player;
        public Cache cache;
        public PiPManager pipManager;
        public CastController cast;
        public FullScreenManager fullScreenManager;
        public WebViewEventDispatcher playerEventDispatcher;
    }

    /**
     * Kept outside the state wrapper, so getSettings still answers after destroy; it stays null
     * for fullscreen instances.
     */
    private ValsaFenSettings settings;

    /**
     * Set first in performDestroy; the public lifecycle and listener methods check it to log and
     * return instead of throwing.
     */
    private boolean isDestroyed;

    private StateWrapper stateWrapper = new StateWrapper();

    /**
     * May be null; performDestroy checks it before each shared-context call.
     */
    private final PlayerViewWrapper valsaFenViewHolder;

    /**
     * Package-private so TeardownRunnable can empty it; may be null.
     */
    final FrameLayout frameLayout;

    private LifecycleListenerRegistry lifecycleManager;

    public ValsaFenViewInternal(PlayerViewWrapper wrapper,
                                  FrameLayout frameLayout,
                                  Context context,
                                  AttributeSet attributeSet,
                                  ValsaFenConfig config,
                                  boolean isFullScreen) {
        this.frameLayout = frameLayout;
        this.valsaFenViewHolder = wrapper;
        // This one config feeds the page builder, the cast setup, the player and the PiP setup
        // below.
        ValsaFenConfig finalConfig = ConfigHelper.getConfig(context, config, attributeSet);
        // The chain is handed to the web view while still empty; the interceptors are registered
        // further down, before the page is loaded.
        InterceptorChain interceptorChain = new InterceptorChain();
        ProtocolRelativeInterceptor protocolRelativeInterceptor = new ProtocolRelativeInterceptor();
        ImaOriginInterceptor imaOriginInterceptor = new ImaOriginInterceptor();
        OptionsProvider castOptionsProvider = loadCastOptionsProvider(context);
        // The same Uri is given to AssetWebInterceptor and later loaded into the web view, so the
        // interceptor is built around the exact URL the page comes from.
        Uri assetUrl = AssetUrls.toOriginUrl(null);
        AssetWebInterceptor assetWebInterceptor = new AssetWebInterceptor(
                context,
                new PlayerPageBuilder(finalConfig, castOptionsProvider, isFullScreen),
                assetUrl
        );
        // The container must exist before the web view so the web view can be added into it;
        // attaching it to frameLayout is skipped when there is none.
        stateWrapper.playerContainer = createPlayerContainer(context);
        if (frameLayout != null) {
            frameLayout.addView(stateWrapper.playerContainer);
        }
        stateWrapper.webView = WebViewBridge.createView(
                context, interceptorChain, true, isFullScreen
        );
        stateWrapper.playerContainer.addView(getWebViewAsView(), ViewGroup.LayoutParams.MATCH_PARENT);
        stateWrapper.javaScript = new JavaScriptBridge(stateWrapper.webView);
        stateWrapper.javaScriptMessageBus = new JavaScriptMessageBus();
        // The two JavaScript interfaces are added before the page is loaded, so the page's scripts
        // can reach the helper and the message bus under these names.
        stateWrapper.javaScript.addJavaScriptInterface(stateWrapper.webView.getWebViewHelper(), "valsafenWebViewHelper");
        stateWrapper.javaScript.addJavaScriptInterface(stateWrapper.javaScriptMessageBus, "valsafenAndroid");
        // This dispatcher is shared by the player, cache, cast controller and destroy handler.
        stateWrapper.playerEventDispatcher = new WebViewEventDispatcher(stateWrapper.javaScript);

        interceptorChain.register(assetWebInterceptor);
        interceptorChain.register(protocolRelativeInterceptor);
        interceptorChain.register(imaOriginInterceptor);
        // Loading happens only after all three interceptors are registered.
        stateWrapper.webView.loadUrl(assetUrl.toString());

        // A fullscreen (global-only) instance gets only the container, web view, bridge, page and
        // the offline cache of its page (cache-helper.js). Player, settings, fullscreen manager,
        // cast, PiP and lifecycle registry stay null, and it is not registered.
        if (isFullScreen) {
            stateWrapper.cache = new CacheImpl(context, stateWrapper.playerEventDispatcher);
        } else {
            stateWrapper.fullScreenManager = new FullScreenManager(wrapper, stateWrapper.javaScript);

            // The same orientation handler goes to the wrapper and to the settings, so both act on
            // one fullscreen manager.
            OrientationHandler orientationHandler = new OrientationHandler(stateWrapper.fullScreenManager);

            if (wrapper != null) {
                wrapper.setOrientationHandler(orientationHandler);
            }

            settings = new PlayerSettingsImpl(wrapper.getTHEOid(), orientationHandler);
            // initCast asserts the main thread when cast is available, so it may run after the
            // constructor returns; until then getCast returns null.
            ThreadUtils.runOrPostToMainThread(new Runnable() {
                @Override
                public void run() {
                    initCast(ValsaFenViewInternal.this, context.getApplicationContext(), castOptionsProvider, finalConfig);
                }
            });
            lifecycleManager = new LifecycleListenerRegistry();
            stateWrapper.player = new PlayerImpl(stateWrapper.webView,
                    stateWrapper.javaScript,
                    stateWrapper.playerEventDispatcher,
                    finalConfig,
                    interceptorChain,
                    lifecycleManager
            );
            // PiP needs the player, so it is set up after the player is created.
            setupPictureInPicture(finalConfig);
            OnlineDirCleaner.maybeCleanupOnlineDir(context);
            FullScreenOrientationListener.createSharedOrientationListener(context.getApplicationContext());
            // The registry finds the container through the id that createPlayerContainer assigns.
            ValsaFenViewRegistry.valsafenViewSharedContext().onConstructNewTPV(wrapper);
            // The handler is registered on the player, so it must come after the player exists.
            registerDestroyHandler();
        }
    }

    private FrameLayout createPlayerContainer(Context context) {
        FrameLayout playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundColor(Color.BLACK);
        // This id is what ValsaFenViewRegistry uses to look up the container inside the internal
        // view.
        playerContainer.setId(R.id.theo_player_container);
        return playerContainer;
    }

    private void registerDestroyHandler() {
        // When the page reports DESTROY for this player, the real teardown in performDestroy runs.
        getStateWrapper().playerEventDispatcher.addEventProcessor(getStateWrapper().player, PlayerEventTypes.DESTROY, new EventProcessor<DestroyEvent>() {
            @Override
            public void handle(DestroyEvent event, JsonObjectWrapper json) {
                performDestroy(ValsaFenViewInternal.this);
            }
        });
    }

    private void setupPictureInPicture(ValsaFenConfig config) {
        // PiP needs API 26 (O) or later and a PiP configuration; otherwise pipManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config.getPipConfiguration() != null) {
            getStateWrapper().pipManager = new PipManagerImpl(getStateWrapper().player, valsaFenViewHolder, getStateWrapper().javaScript);
        }
    }

    /**
     * Order matters. The destroyed flag is set first, so public methods stop touching state. Then
     * cast, the fullscreen coordinator, the registry, the holder and the player are shut down.
     * View teardown is posted to the main thread, listeners are cleared, and finally the wrapper
     * is nulled.
     */
    static void performDestroy(ValsaFenViewInternal instance) {
        instance.isDestroyed = true;
        CastController castController = instance.getStateWrapper().cast;
        if (castController != null) {
            castController.onDestroy();
        }
        if (instance.valsaFenViewHolder != null) {
            FullScreenCoordinator.fullScreenSharedContext().onDestroy(instance.valsaFenViewHolder);
        }
        if (instance.valsaFenViewHolder != null) {
            ValsaFenViewRegistry.valsafenViewSharedContext().onDestroyValsaFenView(instance.valsaFenViewHolder);
        }
        if (instance.valsaFenViewHolder != null) {
            instance.valsaFenViewHolder.onDestroy();
        }
        instance.getStateWrapper().player.destroy();
        // Container and web view are read into locals now because the posted runnable runs after
        // the wrapper has been nulled.
        ViewGroup container = instance.getStateWrapper().playerContainer;
        PlayerWebView webView = instance.getStateWrapper().webView;
        ThreadUtils.postToMainThread(new TeardownRunnable(instance, container, webView));
        // lifecycleManager is non-null here because this path is only registered for
        // non-fullscreen instances.
        instance.lifecycleManager.removeAllListeners();
        instance.getStateWrapper().playerEventDispatcher.removeAllEventListeners();
        // From here on, getStateWrapper and the getters built on it throw
        // ValsaFenDestroyedException.
        instance.stateWrapper = null;
    }
    static void initCast(ValsaFenViewInternal instance, Context context, OptionsProvider castOptionsProvider, ValsaFenConfig config) {
        CastStrategy castStrategy = config.getCastStrategy();
        // Short-circuit order means the Play services check runs only when the strategy is not
        // DISABLED and a provider exists. For example, a DISABLED strategy leaves cast null, and
        // getCast returns null.
        boolean castAvailable = castStrategy != CastStrategy.DISABLED && castOptionsProvider != null && instance.isCastAvailable(context);

        if (castAvailable) {
            ThreadUtils.assertMainThread();
            instance.getStateWrapper().cast = new CastController(
                    instance.getStateWrapper().javaScript,
                    instance.getStateWrapper().playerEventDispatcher,
                    context,
                    castStrategy
            );
        }
    }

    /**
     * Helper function to obtain the web view as an android view
     *
     * @return the web view as an android view
     */
    private View getWebViewAsView() {
        try {
            // Returns null when the web view reports ViewDetachedException.
            return getStateWrapper().webView.getAsView();
        } catch (ViewDetachedException ex) {
            return null;
        }
    }



    /**
     * Reads the standard Cast options-provider class name from the app's manifest meta-data and
     * creates it by reflection with its no-argument constructor. Any of the listed failures is
     * logged and yields null, which turns cast off in initCast.
     */
    private static OptionsProvider loadCastOptionsProvider(Context context) throws IllegalStateException {
        try {
            OptionsProvider provider = null;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String optionsProviderClassName = info.metaData.getString(
                        "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
                if (optionsProviderClassName != null) {
                    Class<?> clazz = Class.forName(optionsProviderClassName);
                    provider = (OptionsProvider) clazz.newInstance();
                }
            }
            return provider;
        } catch (ClassNotFoundException | NullPointerException | InstantiationException
                | IllegalAccessException | PackageManager.NameNotFoundException e) {
            Log.e("VALSAFEN_CHROMECAST", "Failed to initialize CastContext." + e);
            return null;
        }
    }

    private void logDestroyedUsage() {
        Log.e(THEOPLAYERWEBVIEW_TAG, "Trying to use a destroyed ValsaFenViewInternal");
    }

    /**
     * A Chromecast is considered available if:
     * - Google Play Services are available
     * - the shared CastContext can be obtained for the given context
     */
    private boolean isCastAvailable(Context context) {
        // Any exception from getting the shared CastContext counts as unavailable, as does any
        // Play services result other than SUCCESS.
        boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
        if (playServicesAvailable) {
            try {
                // Any failure to obtain the shared CastContext means cast is not available.
                CastContext.getSharedInstance(context);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            // Google Play services is not available
            return false;
        }
    }

    /**
     * Register a JavaScript message listener for the given @messageType.
     *
     * @param messageType the message type to listen for
     * @param messageListener the callback to perform on receiving the given message
     */
    @Override
    public void addJavaScriptMessageListener(String messageType, MessageListener messageListener) {
        // Destroyed instances log and ignore the call rather than throw.
        if (isDestroyed()) {
            logDestroyedUsage();
            return;
        }

        getStateWrapper().javaScriptMessageBus.addMessageListener(messageType, messageListener);
    }
    /**
     * Evaluate the given script in this <code>ValsaFenView</code>'s inner
     * <code>WebView</code> instance.
     *
     * @param url The script to evaluate.
     */
    @Override
    public void evaluateJavaScript(String url, ValueCallback<String> resultCallback) {
        if (isDestroyed()) {
            logDestroyedUsage();
            return;
        }

        getStateWrapper().javaScript.executeUserScript(url, resultCallback);
    }

    /**
     * Returns the <code>Cast</code> object belonging to this <code>ValsaFenView</code> instance.
     *
     * @return a <code>Cast</code> object
     */
    @Override
    public Cast getCast() {
        // Unlike the listener methods, this has no isDestroyed check, so after destroy
        // getStateWrapper throws ValsaFenDestroyedException. Before destroy it is null until
        // initCast has created a controller.
        return getStateWrapper().cast;
    }

    /**
     * @return the full screen manager for this <code>ValsaFenView</code> instance.
     */
    @Override
    public FullScreenManager getFullscreenManager() {
        return getStateWrapper().fullScreenManager;
    }

    /**
     * @return the Picture-in-Picture manager for this <code>ValsaFenView</code> instance.
     */
    @Override
    public PiPManager getPiPManager() {
        // Null when the API level or config did not allow PiP.
        return getStateWrapper().pipManager;
    }

    /**
     * Returns the @link{Player} object corresponding to this ValsaFenView instance.
     * This method will throw an exception if called after onDestroy() of ValsaFenView.
     *
     * @return a player object
     */
    @Override
    public Player getPlayer() {
        return getStateWrapper().player;
    }

    @Override
    public ValsaFenSettings getSettings() {
        return settings;
    }

    /**
     * The single gate to instance state. It throws once performDestroy has nulled the wrapper,
     * which is why the getters without an isDestroyed check throw after destroy.
     */
    public StateWrapper getStateWrapper() throws ValsaFenDestroyedException {
        if (stateWrapper == null) {
            throw new ValsaFenDestroyedException();
        } else {
            return stateWrapper;
        }
    }

    /**
     * @return true if the ValsaFenView has been destroyed
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Call this to perform destroy of the ValsaFenView.
     */
    @Override
    public void onDestroy() {
        // Returns silently, without logging, once destroyed.
        if (isDestroyed()) {
            return;
        }

        // Only sends a destroy call to the page's player; isDestroyed stays false until the
        // DESTROY event reaches performDestroy, so a second call before then sends the script
        // again.
        getStateWrapper().javaScript.execute(getStateWrapper().player.getJsRef() + ".destroy()");
    }

    /**
     * Call this when the hosting activity is paused.
     */
    @Override
    public void onPause() {
        if (isDestroyed()) {
            logDestroyedUsage();
            return;
        }

        CastController cast = getStateWrapper().cast;

        // While casting, the pause goes to the cast controller and local playback is left alone.
        // Otherwise the player is paused unless a fullscreen toggle is in progress, so a pause
        // that arrives during a toggle does not stop playback.
        if (cast != null && cast.isCasting()) {
            cast.onPause();
        } else if (!getStateWrapper().fullScreenManager.isFullScreenToggleInProgress()) {
            getStateWrapper().player.pause();
        }

        // Lifecycle listeners are told about every pause on a live instance, whichever branch ran.
        lifecycleManager.onPause();
    }

    /**
     * Call this method when the hosting activity is resumed.
     */
    @Override
    public void onResume() {
        if (isDestroyed()) {
            logDestroyedUsage();
            return;
        }

        CastController cast = getStateWrapper().cast;

        // Unlike onPause, the cast controller is resumed whenever it exists, casting or not; the
        // player itself is not resumed here, only the web view.
        if (cast != null) {
            cast.onResume();
        }

        if (getStateWrapper().webView != null) {
            getStateWrapper().webView.onResume();
        }
        lifecycleManager.onResume();
    }

    /**
     * Unregisters a JavaScript message listener. If no listener of that type has been registered,
     * then this is a no-op.
     *
     * @param messageType the message type to be unregistered
     * @param messageListener the callback to be unregistered
     */
    @Override
    public void removeJavaScriptMessageListener(String messageType, MessageListener messageListener) {
        if (isDestroyed()) {
            logDestroyedUsage();
            return;
        }

        getStateWrapper().javaScriptMessageBus.removeMessageListener(messageType, messageListener);
    }
}
