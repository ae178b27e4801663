/*
 * Receives the created Yospace session and tells the controller's init listener that the session
 * is initialised. It then builds a new source description from the original one, the Yospace
 * source and the session's player URL, and hands it to the next callback.
 */
package com.valsafen.android.internal.ads.yospace;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.internal.source.SourceDescriptionFactory;
import com.yospace.android.hls.analytic.Session;

class SessionSourceCallback implements RequestCallback<Session> {

   final YospaceController controller;
   final SourceDescription sourceDescription;
   final TypedSource yospaceSource;
   final RequestCallback callback;

   SessionSourceCallback(YospaceController controller, SourceDescription sourceDescription, TypedSource yospaceSource, RequestCallback callback) {
      this.controller = controller;
      this.sourceDescription = sourceDescription;
      this.yospaceSource = yospaceSource;
      this.callback = callback;
   }

   @Override
   public void handleResult(Session session) {
      // The listener is notified first, so it hears of initialisation before the callback receives
      // the new description.
      controller.sessionInitCallback.onSessionInitDone(Session.State.INITIALISED);
      SourceDescription newSourceDescription = SourceDescriptionFactory.createCopyWithOtherSource(sourceDescription, yospaceSource, session.getPlayerUrl());
      callback.handleResult(newSourceDescription);
   }
}
