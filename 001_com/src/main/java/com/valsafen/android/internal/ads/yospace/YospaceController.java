/*
 * Intercepts each new source given to the player. When the source contains a Yospace SSAI
 * description, it starts a session before passing a description on. The constructor registers a UI
 * bridge under the name yoSpaceClickTracker. handleNewSource destroys any previous session,
 * creates a session manager for the found source and gives it two callbacks, and the results of
 * both end in the caller's callback. sessionInitCallback is package-visible so those callbacks can
 * report the session state.
 */
package com.valsafen.android.internal.ads.yospace;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.ssai.SsaiDescription;
import com.valsafen.android.api.source.ssai.YoSpaceDescription;
import com.valsafen.android.internal.playback.state.SessionInitListener;
import com.valsafen.android.internal.playback.state.AbstractSessionManager;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.SourceInterceptor;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.yospace.android.hls.analytic.Session;

public class YospaceController implements SourceInterceptor {

   private AbstractSessionManager sessionManager;
   private PlayerImpl player;
   private final JavaScriptBridge javascript;
   final SessionInitListener sessionInitCallback;
   private final YoSpaceUiBridge uiBridge;

   public YospaceController(PlayerImpl player, JavaScriptBridge javascriptBridge, SessionInitListener sessionInitCallback) {
      this.player = player;
      this.javascript = javascriptBridge;
      this.sessionInitCallback = sessionInitCallback;
      uiBridge = new YoSpaceUiBridge(javascriptBridge);
      javascriptBridge.addJavaScriptInterface(uiBridge, "yoSpaceClickTracker");
   }

   /**
    * Returns the first source, in list order, whose SSAI description is a YoSpaceDescription, or
    * null if there is none.
    */
   private TypedSource findYoSpaceSource(SourceDescription sourceDescription) {
      for (TypedSource source : sourceDescription.getSources()) {
         SsaiDescription ssai = source.getSsai();
         if (ssai != null && ssai instanceof YoSpaceDescription) {
            return source;
         }
      }
      return null;
   }

   public void destroySession() {
      if (sessionManager != null) {
         sessionManager.destroy();
      }
   }

   public Session getSession() {
      return sessionManager.getSession();
   }

   @Override
   public void handleNewSource(SourceDescription sourceDescription, RequestCallback<SourceDescription> callback) {
      // Any earlier session is destroyed first, even when the new source has no Yospace part, so
      // the previous source's session is not left running alongside the new one.
      destroySession();
      boolean yospace = sourceDescription != null && findYoSpaceSource(sourceDescription) != null;
      if (yospace) {
         RequestCallback<SourceDescription> sourceCallback = new RequestCallback<SourceDescription>() {
            @Override
            public void handleResult(SourceDescription newSourceDescription) {
               // A null result, as sent by SessionStateCallback or by the branch below, falls back
               // to the unchanged original description.
               if (newSourceDescription != null) {
                  callback.handleResult(newSourceDescription);
               } else {
                  callback.handleResult(sourceDescription);
               }
            }
         };
         TypedSource source = findYoSpaceSource(sourceDescription);
         if (source != null) {
            sessionManager = AbstractSessionManager.create(player, source, uiBridge);
            sessionManager.createSession(
                  new SessionSourceCallback(this, sourceDescription, source, sourceCallback),
                  new SessionStateCallback(this, sourceCallback)
            );
         } else {
            sourceCallback.handleResult(null);
         }
      } else {
         // Null descriptions and descriptions without a Yospace source pass through unchanged.
         callback.handleResult(sourceDescription);
      }
   }
}
