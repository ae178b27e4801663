/*
 * Handles a session outcome reported only as a state. The state goes to the controller's init
 * listener, then the next callback receives null, which YospaceController treats as keeping the
 * original source description.
 */
package com.valsafen.android.internal.ads.yospace;

import com.valsafen.android.api.player.RequestCallback;
import com.yospace.android.hls.analytic.Session;

class SessionStateCallback implements RequestCallback<Session.State> {

   final YospaceController controller;
   final RequestCallback callback;

   SessionStateCallback(YospaceController controller, RequestCallback callback) {
      this.controller = controller;
      this.callback = callback;
   }

   @Override
   public void handleResult(Session.State sessionState) {
      controller.sessionInitCallback.onSessionInitDone(sessionState);
      callback.handleResult(null);
   }
}
