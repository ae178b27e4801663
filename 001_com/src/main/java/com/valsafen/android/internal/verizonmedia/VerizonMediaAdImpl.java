/*
 * Holds one ad's metadata as plain fields and turns ad lifecycle callbacks into dispatched events.
 * Each handleAd* method parses the JSON string and asks AdEventImpl.FACTORY for an event of the
 * matching type targeted at this ad. It then hands that event, with the raw JSON, to the
 * player-wide BaseJsEventDispatcher under this ad's JS reference. Listener registration goes to
 * that same dispatcher with this object as the key. Equality and hashing use the uid and every
 * metadata field but not the dispatcher.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdEvent;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdEventTypes;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAd;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.event.verizonmedia.AdEventImpl;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class VerizonMediaAdImpl implements VerizonMediaAd,
        JsReferenceDispatcher<VerizonMediaAdEvent> {

    /**
     * Player-wide dispatcher. Every listener call and every handleAd* event of this ad is routed
     * through it rather than kept on this object.
     */
    private BaseJsEventDispatcher playerEventDispatcher;

    /**
     * Identifier used to build getJsRef(). VerizonMediaBridge also matches it when routing an ad
     * event to this object.
     */
    private int uid;
    private double startTime;
    private double endTime;
    private double duration;
    private String apiFramework;
    private String creative;
    private String mimeType;
    private double width;
    private double height;
    private HashMap<String, List<String>> events;
    private List<VerizonMediaAdImpl> companions;
    private List<Object> extensions;
    private HashMap<String, String> freewheel;

    VerizonMediaAdImpl(BaseJsEventDispatcher playerEventDispatcher, int uid,
                       double startTime, double endTime, double duration, String apiFramework,
                       String creative, String mimeType, double width, double height,
                       HashMap<String, List<String>> events, List<VerizonMediaAdImpl> companions,
                       List<Object> extensions, HashMap<String, String> freewheel) {
        this.playerEventDispatcher = playerEventDispatcher;
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.apiFramework = apiFramework;
        this.creative = creative;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.events = events;
        this.companions = companions;
        this.extensions = extensions;
        this.freewheel = freewheel;
    }

    @Override
    public <T extends VerizonMediaAdEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Keys the listener by this object in the dispatcher. removeEventListener must be called
        // with the same type and listener to undo it.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VerizonMediaAdImpl.class != o.getClass()) return false;
        VerizonMediaAdImpl that = (VerizonMediaAdImpl) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how the boxed Doubles hash in hashCode, so equal ads hash alike. VerizonMediaAdListImpl
        // removes ads with List.remove, so two ads with identical fields are interchangeable
        // there.
        return uid == that.uid && Double.compare(that.startTime, startTime) == 0 && Double.compare(that.endTime, endTime) == 0 && Double.compare(that.duration, duration) == 0 && Double.compare(that.width, width) == 0 && Double.compare(that.height, height) == 0 && Objects.equals(apiFramework, that.apiFramework) && Objects.equals(creative, that.creative) && Objects.equals(mimeType, that.mimeType) && Objects.equals(events, that.events) && Objects.equals(companions, that.companions) && Objects.equals(extensions, that.extensions) && Objects.equals(freewheel, that.freewheel);
    }

    @Override
    public String getApiFramework() {
        return apiFramework;
    }

    @Override
    public List<VerizonMediaAd> getCompanions() {
        // Returns a fresh list so callers cannot add or drop companions. The companion objects
        // themselves are shared with this ad.
        return new ArrayList<>(companions);
    }

    @Override
    public String getCreative() {
        return creative;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    @Override
    public HashMap<String, List<String>> getEvents() {
        // Returns the stored map itself, as getExtensions and getFreeWheelParameters do with their
        // fields. Changing what they return changes this ad's equals and hashCode results.
        return events;
    }

    @Override
    public List<Object> getExtensions() {
        return extensions;
    }

    @Override
    public HashMap<String, String> getFreeWheelParameters() {
        return freewheel;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public String getJsRef() {
        // JavaScript expression naming this ad, also passed as the reference to handleEvent. For
        // uid 7 it reads verizonMediaAndroidClient.getAd(7).
        return "verizonMediaAndroidClient.getAd(" + uid + ")";
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public double getWidth() {
        return width;
    }

    public void handleAdBegin(String json) {
        // Parses json into a JSONObject, builds an AD_BEGIN event with no bridge and this ad as
        // target, then dispatches it with the raw string. The raw JsEventType cast lets the event
        // constant pass where the factory expects that type. The other handlers repeat these steps
        // with their own constant.
        VerizonMediaAdEvent event = (VerizonMediaAdEvent) AdEventImpl.FACTORY.createEvent(null, (JsEventType) VerizonMediaAdEventTypes.AD_BEGIN, new JsonObjectWrapper(json).getInternalJSONObject(), this);
        playerEventDispatcher.handleEvent(getJsRef(), event, json);
    }

    public void handleAdComplete(String json) {
        VerizonMediaAdEvent event = (VerizonMediaAdEvent) AdEventImpl.FACTORY.createEvent(null, (JsEventType) VerizonMediaAdEventTypes.AD_COMPLETE, new JsonObjectWrapper(json).getInternalJSONObject(), this);
        playerEventDispatcher.handleEvent(getJsRef(), event, json);
    }

    public void handleAdEnd(String json) {
        VerizonMediaAdEvent event = (VerizonMediaAdEvent) AdEventImpl.FACTORY.createEvent(null, (JsEventType) VerizonMediaAdEventTypes.AD_END, new JsonObjectWrapper(json).getInternalJSONObject(), this);
        playerEventDispatcher.handleEvent(getJsRef(), event, json);
    }

    /**
     * The quartile and midpoint handlers differ only in the event type constant;
     * VerizonMediaBridge picks which one runs from the type string it receives.
     */
    public void handleAdFirstQuartile(String json) {
        VerizonMediaAdEvent event = (VerizonMediaAdEvent) AdEventImpl.FACTORY.createEvent(null, (JsEventType) VerizonMediaAdEventTypes.AD_FIRST_QUARTILE, new JsonObjectWrapper(json).getInternalJSONObject(), this);
        playerEventDispatcher.handleEvent(getJsRef(), event, json);
    }

    public void handleAdMidpoint(String json) {
        VerizonMediaAdEvent event = (VerizonMediaAdEvent) AdEventImpl.FACTORY.createEvent(null, (JsEventType) VerizonMediaAdEventTypes.AD_MIDPOINT, new JsonObjectWrapper(json).getInternalJSONObject(), this);
        playerEventDispatcher.handleEvent(getJsRef(), event, json);
    }

    public void handleAdThirdQuartile(String json) {
        VerizonMediaAdEvent event = (VerizonMediaAdEvent) AdEventImpl.FACTORY.createEvent(null, (JsEventType) VerizonMediaAdEventTypes.AD_THIRD_QUARTILE, new JsonObjectWrapper(json).getInternalJSONObject(), this);
        playerEventDispatcher.handleEvent(getJsRef(), event, json);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, leaving out the dispatcher just as equals
        // does.
        return Objects.hash(uid, startTime, endTime, duration, apiFramework, creative, mimeType, width, height, events, companions, extensions, freewheel);
    }

    @Override
    public <T extends VerizonMediaAdEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Must receive the same type and listener passed to addEventListener, since both are keyed
        // by this object in the same dispatcher.
        playerEventDispatcher.removeEventListener(this, type, listener);
    }
}
