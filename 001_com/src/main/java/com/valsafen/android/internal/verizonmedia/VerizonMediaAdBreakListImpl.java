/*
 * Keeps the ordered list of ad breaks that the JavaScript player announces and tracks which one is
 * playing. addAdBreak and removeAdBreak take JSON strings and build list events through
 * AdBreakListEventImpl.FACTORY. They update the list and attach or detach three event processors
 * on the affected break, then hand the event to the shared player dispatcher. The processors set
 * currentAdBreak on a begin event and clear it on end or skip, so the current break and its ads
 * follow the player's events. Listener registration goes through the same dispatcher, keyed by
 * this object.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakEvent;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakEventTypes;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakListEvent;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakListEventTypes;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreakList;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdList;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.event.verizonmedia.AdBreakListEventImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VerizonMediaAdBreakListImpl implements VerizonMediaAdBreakList,
    JsReferenceDispatcher<VerizonMediaAdBreakListEvent> {

  private BaseJsEventDispatcher playerEventDispatcher;
  private List<VerizonMediaAdBreakImpl> adBreaks = new ArrayList<>();
  /**
   * Fixed JavaScript path, returned by getJsRef and passed to the dispatcher with each list event.
   */
  private static final String PLAYER_VERIZONMEDIA_ADBREAKLIST_JS = "player.verizonMedia.ads.adBreaks";
  /**
   * Null until a begin event has been processed, and null again after an end or skip event;
   * getCurrentAds relies on this.
   */
  private VerizonMediaAdBreakImpl currentAdBreak;
  private JavaScriptBridge javaScript;

  VerizonMediaAdBreakListImpl(BaseJsEventDispatcher playerEventDispatcher, JavaScriptBridge javaScript) {
    this.playerEventDispatcher = playerEventDispatcher;
    this.javaScript = javaScript;
  }

  VerizonMediaAdBreak getCurrentAdBreak() {
    return this.currentAdBreak;
  }

  void addAdBreak(String data) {
    JsEventType addAdBreakEventType = (JsEventType) VerizonMediaAdBreakListEventTypes.ADD_ADBREAK;

    // Unlike removeAdBreak, this passes the bridge, so the factory can use it while building the
    // event.
    VerizonMediaAdBreakListEvent addAdBreakEvent = (VerizonMediaAdBreakListEvent) AdBreakListEventImpl.FACTORY
        .createEvent(this.javaScript, addAdBreakEventType, new JsonObjectWrapper(data).getInternalJSONObject(), this);

    VerizonMediaAdBreakImpl addAdBreak = (VerizonMediaAdBreakImpl) addAdBreakEvent.getAdBreak();
    // Registering the three processors under the new break lets that break's begin, end and skip
    // events drive currentAdBreak.
    this.playerEventDispatcher
        .addEventProcessor(addAdBreak, VerizonMediaAdBreakEventTypes.ADBREAK_BEGIN, adBreakBeginProcessor);
    this.playerEventDispatcher.addEventProcessor(addAdBreak, VerizonMediaAdBreakEventTypes.ADBREAK_END,
        adBreakEndProcessor);
    this.playerEventDispatcher
        .addEventProcessor(addAdBreak, VerizonMediaAdBreakEventTypes.ADBREAK_SKIP, adBreakSkipProcessor);
    this.adBreaks.add(addAdBreak);
    // Listeners are told only after the break is in the list, so they can already reach it through
    // getItem and length.
    this.playerEventDispatcher.handleEvent(this.getJsRef(), addAdBreakEvent, data);
  }

  VerizonMediaAdList getCurrentAds() {
    // Reads the field once into a local, so the null check and getAds use the same break even if a
    // processor changes the field in between.
    VerizonMediaAdBreakImpl currentAdBreak = this.currentAdBreak;
    return (currentAdBreak != null) ? currentAdBreak.getAds() : null;
  }

  @Override
  public <T extends VerizonMediaAdBreakListEvent> void addEventListener(EventType<T> type,
      EventListener<? super T> listener) {
    this.playerEventDispatcher.addEventListener(this, type, listener);
  }

  @Override
  public <T extends VerizonMediaAdBreakListEvent> void removeEventListener(EventType<T> type,
      EventListener<? super T> listener) {
    this.playerEventDispatcher.removeEventListener(this, type, listener);
  }

  @Override
  public String getJsRef() {
    return PLAYER_VERIZONMEDIA_ADBREAKLIST_JS;
  }

  public BaseJsEventDispatcher getPlayerEventDispatcher() {
    return this.playerEventDispatcher;
  }

  @Override
  public VerizonMediaAdBreak getItem(int index) {
    return this.adBreaks.get(index);
  }

  @Override
  public int length() {
    return this.adBreaks.size();
  }

  @Override
  public Iterator<VerizonMediaAdBreak> iterator() {
    // Returns an iterator over a copy, so a later add or remove does not disturb an iteration in
    // progress.
    return new ArrayList<VerizonMediaAdBreak>(this.adBreaks).iterator();
  }

  void removeAdBreak(String data) {
    JsEventType removeAdBreakEventType = (JsEventType) VerizonMediaAdBreakListEventTypes.REMOVE_ADBREAK;

    VerizonMediaAdBreakListEvent removeAdBreakEvent = (VerizonMediaAdBreakListEvent) AdBreakListEventImpl.FACTORY
        .createEvent(null, removeAdBreakEventType, new JsonObjectWrapper(data).getInternalJSONObject(), this);

    VerizonMediaAdBreakImpl removeAdBreak = (VerizonMediaAdBreakImpl) removeAdBreakEvent.getAdBreak();

    // Matches stored breaks by uid, not by object identity. Only the first match is removed, and
    // leaving the loop right after remove stops the for-each from stepping over the changed list.
    // An unknown uid leaves the list as it is.
    int uid = removeAdBreak.getUid();
    for (VerizonMediaAdBreakImpl adBreak : this.adBreaks) {
      if (adBreak.getUid() == uid) {
        this.adBreaks.remove(adBreak);
        break;
      }
    }
    this.playerEventDispatcher
        .removeEventProcessor(removeAdBreak, VerizonMediaAdBreakEventTypes.ADBREAK_BEGIN, adBreakBeginProcessor);
    this.playerEventDispatcher
        .removeEventProcessor(removeAdBreak, VerizonMediaAdBreakEventTypes.ADBREAK_END, adBreakEndProcessor);
    this.playerEventDispatcher
        .removeEventProcessor(removeAdBreak, VerizonMediaAdBreakEventTypes.ADBREAK_SKIP, adBreakSkipProcessor);

    this.playerEventDispatcher.handleEvent(this.getJsRef(), removeAdBreakEvent, data);
  }

  /**
   * Casts the event to VerizonMediaAdBreakEvent, so it must be registered only for ad break event
   * types, as addAdBreak does.
   */
  private EventProcessor adBreakBeginProcessor = new EventProcessor() {
    @Override
    public void handle(Event event, JsonObjectWrapper jsonObject) {
      VerizonMediaAdBreakEvent adBreakEvent = (VerizonMediaAdBreakEvent) event;
      currentAdBreak = (VerizonMediaAdBreakImpl) adBreakEvent.getAdBreak();
    }
  };

  /**
   * End and skip both clear the current break, each through its own processor instance registered
   * for its event type.
   */
  private EventProcessor adBreakEndProcessor = new EventProcessor() {
    @Override
    public void handle(Event event, JsonObjectWrapper jsonObject) {
      currentAdBreak = null;
    }
  };

  private EventProcessor adBreakSkipProcessor = new EventProcessor() {
    @Override
    public void handle(Event event, JsonObjectWrapper jsonObject) {
      currentAdBreak = null;
    }
  };
}
