/*
 * Keeps the ads of one ad break in a list and keeps that list in step with removals reported from
 * JavaScript. handleRemoveAd turns the JSON into a REMOVE_AD event and dispatches it. The
 * processor registered at construction then pulls the event's ad out of the list. Reads go
 * straight to the list, while iteration works on a copy.
 */
package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdListEvent;
import com.valsafen.android.api.event.verizonmedia.VerizonMediaAdListEventTypes;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAd;
import com.valsafen.android.api.verizonmedia.ads.VerizonMediaAdList;
import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.JsReferenceDispatcher;
import com.valsafen.android.internal.event.verizonmedia.AdListEventImpl;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VerizonMediaAdListImpl implements VerizonMediaAdList,
        JsReferenceDispatcher<VerizonMediaAdListEvent> {
    private BaseJsEventDispatcher playerEventDispatcher;
    /**
     * Uid of the owning ad break, used only to build getJsRef().
     */
    private int adBreakUid;
    private List<VerizonMediaAdImpl> ads;

    VerizonMediaAdListImpl(BaseJsEventDispatcher playerEventDispatcher, int adBreakUid,
                    List<VerizonMediaAdImpl> ads) {
        this.playerEventDispatcher = playerEventDispatcher;
        this.adBreakUid = adBreakUid;
        this.ads = ads;
        // Registered in the constructor so removals are tracked from the moment the list exists.
        // Without it handleRemoveAd would not change the list.
        registerRemoveAdProcessor();
    }

    private void registerRemoveAdProcessor() {
        playerEventDispatcher.addEventProcessor(this, VerizonMediaAdListEventTypes.REMOVE_AD, new EventProcessor<VerizonMediaAdListEvent>() {
            @Override
            public void handle(VerizonMediaAdListEvent event, JsonObjectWrapper json) {
                VerizonMediaAdImpl ad = (VerizonMediaAdImpl) event.getAd();
                // List.remove uses VerizonMediaAdImpl.equals, so the first ad with identical
                // fields is dropped. If none matches, the list stays as it was.
                ads.remove(ad);
            }
        });
    }

    @Override
    public <T extends VerizonMediaAdListEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public VerizonMediaAd getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..length()-1.
        return ads.get(index);
    }

    @Override
    public String getJsRef() {
        // For adBreakUid 3 this is verizonMediaAndroidClient.getAdBreak(3).ads.
        return "verizonMediaAndroidClient.getAdBreak(" + adBreakUid + ").ads";
    }

    public BaseJsEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    public void handleRemoveAd(String json) {
        VerizonMediaAdListEvent event = (VerizonMediaAdListEvent) AdListEventImpl.FACTORY.createEvent(null, (JsEventType) VerizonMediaAdListEventTypes.REMOVE_AD, new JsonObjectWrapper(json).getInternalJSONObject(), this);
        playerEventDispatcher.handleEvent(getJsRef(), event, json);
    }

    @Override
    public Iterator<VerizonMediaAd> iterator() {
        // Iterates a snapshot, so a removal processed during the loop cannot disturb the
        // iteration. Removing through this iterator does not touch the real list.
        return new ArrayList<VerizonMediaAd>(ads).iterator();
    }

    @Override
    public int length() {
        return ads.size();
    }

    @Override
    public <T extends VerizonMediaAdListEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }
}
