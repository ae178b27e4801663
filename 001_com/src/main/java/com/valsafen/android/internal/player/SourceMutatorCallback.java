/*
 * Advances a chain of source interceptors: each instance holds the stack of interceptors still to
 * run and the final callback. When an interceptor finishes and calls handleResult, the next
 * interceptor is popped and given the possibly modified description along with a new link in the
 * chain. When the stack is empty, the description goes to the final callback.
 */
package com.valsafen.android.internal.player;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.SourceDescription;

import java.util.Stack;

/**
 * Passes a source description on to the next remaining source mutator, or to the final callback once none remain.
 */
class SourceMutatorCallback implements RequestCallback<SourceDescription> {
    final PlayerImpl outerPlayer;
    /**
     * Shared with every link created from it, so each pop consumes an interceptor for the whole
     * chain rather than for this link alone.
     */
    final Stack remainingMutators;
    final RequestCallback callback;

    SourceMutatorCallback(PlayerImpl p, Stack s, RequestCallback c) {
        this.outerPlayer = p;
        this.remainingMutators = s;
        this.callback = c;
    }

    @Override
    public void handleResult(SourceDescription sourceDescription) {
        Stack s = this.remainingMutators;
        RequestCallback c = this.callback;

        // Once every interceptor has run, the description produced by the last one goes to the
        // final callback, which sends it to JavaScript.
        if (s.empty()) {
            c.handleResult(sourceDescription);
        } else {
            SourceInterceptor interceptor = (SourceInterceptor)s.pop();
            // The new link gets the same stack object, which already has this interceptor removed,
            // so each interceptor runs at most once per setSource call.
            interceptor.handleNewSource(sourceDescription, new SourceMutatorCallback(outerPlayer, remainingMutators, callback));

        }

    }

}
