/*
 * Keeps a list of lifecycle listeners without duplicates, judged by equals, and forwards each
 * pause and resume call to every listener in the order they were added.
 */
package com.valsafen.android.internal.util.lifecycle;

import java.util.ArrayList;

public class LifecycleListenerRegistry {

  private ArrayList<LifecycleListener> listeners = new ArrayList<>();

  public void addListener(LifecycleListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void onPause() {
    for (LifecycleListener l : listeners) {
      l.onTPVActivityPause();
    }
  }

  public void onResume() {
    for (LifecycleListener l : listeners) {
      l.onTPVActivityResume();
    }
  }

  public void removeAllListeners() {
    listeners.clear();
  }

  public void removeListener(LifecycleListener listener) {
    // Removing a listener that was never added leaves the list unchanged.
    listeners.remove(listener);
  }
}
