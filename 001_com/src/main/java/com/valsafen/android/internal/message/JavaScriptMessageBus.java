/*
 * Keeps a list of listeners for each message type and hands every message the page posts to a
 * snapshot of that list. Adding, removing and taking the snapshot all lock on this object, because
 * postMessage may run on a different thread from the one that changes the listeners.
 */
package com.valsafen.android.internal.message;

import android.webkit.JavascriptInterface;

import com.valsafen.android.api.message.MessageListener;
import com.valsafen.android.internal.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages from the page's scripts to the app: the page calls
 * valsafenAndroid.postMessage(messageType, message) and each listener added for that type gets
 * the message on the main thread.
 */
public class JavaScriptMessageBus {

    /**
     * A type's list is created on its first add and stays in the map even after it is emptied. A
     * type that was never added simply has no listeners.
     */
    private final Map<String, List<MessageListener>> listeners = new HashMap<>();

    public synchronized void addMessageListener(String messageType, MessageListener listener) {
        List<MessageListener> forType = listeners.get(messageType);
        if (forType == null) {
            forType = new ArrayList<>();
            listeners.put(messageType, forType);
        }
        // A listener that is already registered for the type is not added twice, so it gets each
        // message once.
        if (!forType.contains(listener)) {
            forType.add(listener);
        }
    }

    public synchronized void removeMessageListener(String messageType, MessageListener listener) {
        List<MessageListener> forType = listeners.get(messageType);
        if (forType != null) {
            forType.remove(listener);
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void postMessage(String messageType, final String message) {
        final List<MessageListener> forType;
        synchronized (this) {
            List<MessageListener> registered = listeners.get(messageType);
            // The main-thread loop works on this copy, so it runs without the lock and is
            // unaffected by later adds or removes. A message for an unknown type gets an empty
            // copy, and nothing is delivered.
            forType = registered == null ? new ArrayList<MessageListener>() : new ArrayList<>(registered);
        }
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : forType) {
                    listener.handleMessage(message);
                }
            }
        });
    }
}
