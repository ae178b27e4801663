/*
 * Models one ad break reported by the JavaScript player: it holds the break's timing, skip offset
 * and ads, and JavaScript addresses it by its uid through getJsRef. Listener registration and
 * event delivery go through the shared player dispatcher, with this object as the source key. Each
 * handle method takes a JSON string and builds an ad break event through AdBreakEventImpl.FACTORY
 * with this break as dispatcher. It then passes the event and the raw data to the dispatcher.
 * setSkipOffset only sends a command to JavaScript.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakEvent;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdBreakEventTypes;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdBreak;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdList;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.event.verizonmedia.AdBreakEventImpl;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.List;

public class VerizonMediaAdBreakImpl implements VerizonMediaAdBreak,
    JsReferenceDispatcher<VerizonMediaAdBreakEvent> {

  private BaseJsEventDispatcher playerEventDispatcher;
  private int uid;
  private double startTime;
  /**
   * Kept as boxed Double, the type getEndTime and getDuration return; handleAdBreakUpdate may
   * later replace duration.
   */
  private Double endTime;
  private Double duration;
  private VerizonMediaAdListImpl ads;
  private double skipOffset;
  private JavaScriptBridge javaScript;

  VerizonMediaAdBreakImpl(BaseJsEventDispatcher playerEventDispatcher, int uid, double startTime, Double endTime, Double duration,
      List<VerizonMediaAdImpl> ads, double skipOffset, JavaScriptBridge javaScript) {
    this.playerEventDispatcher = playerEventDispatcher;
    this.uid = uid;
    this.startTime = startTime;
    this.endTime = endTime;
    this.duration = duration;
    // The ad list gets the same dispatcher and this break's uid, which ties the list to its break.
    this.ads = new VerizonMediaAdListImpl(playerEventDispatcher, uid, ads);
    this.skipOffset = skipOffset;
    this.javaScript = javaScript;
  }

  public int getUid() {
    return uid;
  }

  @Override
  public double getStartTime() {
    return startTime;
  }

  @Override
  public Double getEndTime() {
    return endTime;
  }

  @Override
  public Double getDuration() {
    return duration;
  }

  @Override
  public VerizonMediaAdList getAds() {
    return ads;
  }

  @Override
  public double getSkipOffset() {
    return skipOffset;
  }

  @Override
  public void setSkipOffset(double skipOffset) {
    // For uid 3 and offset 5.0 this runs verizonMediaAndroidClient.setSkipOffset(3, 5.0); the
    // local skipOffset field is not updated here.
    this.javaScript.execute("verizonMediaAndroidClient.setSkipOffset(" + this.uid + ", " + skipOffset + ")");
  }

  @Override
  public <T extends VerizonMediaAdBreakEvent> void addEventListener(EventType<T> type,
      EventListener<? super T> listener) {
    // Listeners are stored in the shared dispatcher under this object, so removeEventListener must
    // be called on the same instance.
    this.playerEventDispatcher.addEventListener(this, type, listener);
  }

  @Override
  public <T extends VerizonMediaAdBreakEvent> void removeEventListener(EventType<T> type,
      EventListener<? super T> listener) {
    this.playerEventDispatcher.removeEventListener(this, type, listener);
  }

  @Override
  public String getJsRef() {
    // For uid 3 this yields verizonMediaAndroidClient.getAdBreak(3), which the dispatcher receives
    // with each event raised here.
    return "verizonMediaAndroidClient.getAdBreak(" + this.uid + ")";
  }

  public BaseJsEventDispatcher getPlayerEventDispatcher() {
    return this.playerEventDispatcher;
  }

  public void handleAdBreakBegin(String data) {
    JsEventType adBreakBeginEventType = (JsEventType) VerizonMediaAdBreakEventTypes.ADBREAK_BEGIN;

    // The bridge is passed as null, so the factory builds the event from the JSON and this
    // dispatcher only.
    VerizonMediaAdBreakEvent adBreakBeginEvent = (VerizonMediaAdBreakEvent) AdBreakEventImpl.FACTORY
        .createEvent(null, adBreakBeginEventType, new JsonObjectWrapper(data).getInternalJSONObject(), this);

    this.playerEventDispatcher.handleEvent(this.getJsRef(), adBreakBeginEvent, data);
  }

  public void handleAdBreakEnd(String data) {
    JsEventType adBreakEndEventType = (JsEventType) VerizonMediaAdBreakEventTypes.ADBREAK_END;

    VerizonMediaAdBreakEvent adBreakEndEvent = (VerizonMediaAdBreakEvent) AdBreakEventImpl.FACTORY
        .createEvent(null, adBreakEndEventType, new JsonObjectWrapper(data).getInternalJSONObject(), this);

    this.playerEventDispatcher.handleEvent(this.getJsRef(), adBreakEndEvent, data);
  }

  public void handleAdBreakSkip(String data) {
    JsEventType adBreakSkipEventType = (JsEventType) VerizonMediaAdBreakEventTypes.ADBREAK_SKIP;

    VerizonMediaAdBreakEvent adBreakSkipEvent = (VerizonMediaAdBreakEvent) AdBreakEventImpl.FACTORY
        .createEvent(null, adBreakSkipEventType, new JsonObjectWrapper(data).getInternalJSONObject(), this);

    this.playerEventDispatcher.handleEvent(this.getJsRef(), adBreakSkipEvent, data);
  }

  public void handleAdBreakUpdate(String data) {

    JsEventType updateAdBreakEventType = (JsEventType) VerizonMediaAdBreakEventTypes.UPDATE_ADBREAK;

    VerizonMediaAdBreakEvent updateAdBreakEvent = (VerizonMediaAdBreakEvent) AdBreakEventImpl.FACTORY
        .createEvent(null, updateAdBreakEventType, new JsonObjectWrapper(data).getInternalJSONObject(), this);

    // Duration is copied from the event's ad break before dispatch, so listeners that read this
    // object already see the updated value.
    this.duration = updateAdBreakEvent.getAdBreak().getDuration();

    this.playerEventDispatcher.handleEvent(this.getJsRef(), updateAdBreakEvent, data);
  }
}
