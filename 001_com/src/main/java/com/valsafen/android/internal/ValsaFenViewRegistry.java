/*
 * Process-wide singleton that maps each player view's id to its internal view and its player
 * container. Non-fullscreen ValsaFenViewInternal instances add themselves when constructed, and
 * performDestroy removes them. Both maps are plain HashMaps returned directly to callers.
 */
package com.valsafen.android.internal;

import android.view.View;
import android.widget.FrameLayout;

import com.valsafen.android.R;
import com.valsafen.android.api.ValsaFenView;

import java.util.HashMap;

public class ValsaFenViewRegistry {

    private static final ValsaFenViewRegistry singleton = new ValsaFenViewRegistry();

    private final HashMap<Integer, ValsaFenView> tpvMap = new HashMap<>();

    private final HashMap<Integer, View> playerContainerMap = new HashMap<>();

    private ValsaFenViewRegistry() {

    }

    public static ValsaFenViewRegistry valsafenViewSharedContext() {
        return singleton;
    }

    public View getPlayerContainerForId(int id) {
        return playerContainerMap.get(id);
    }

    public HashMap<Integer, View> getPlayerContainerMap() {
        return playerContainerMap;
    }

    public ValsaFenView getTpvForId(int id) {
        return tpvMap.get(id);
    }

    public HashMap<Integer, ValsaFenView> getTpvMap() {
        return tpvMap;
    }

    public void onConstructNewTPV(PlayerViewWrapper viewWrapper) {
        FrameLayout internalView;
        try {
            // If the wrapper's internal view is detached, nothing is registered.
            internalView = viewWrapper.getInternalView();
        } catch (ViewDetachedException e) {
            return;
        }
        // Relies on ValsaFenViewInternal having given the container this id before registration.
        View playerContainer = internalView.findViewById(R.id.theo_player_container);

        ((HashMap) tpvMap).put(viewWrapper.getTHEOid(), internalView);
        // Both maps use the same id key, so the two lookups stay paired.
        playerContainerMap.put(viewWrapper.getTHEOid(), playerContainer);
    }

    public void onDestroyValsaFenView(PlayerViewWrapper viewWrapper) {
        // Removing an id that was never registered leaves the maps unchanged.
        tpvMap.remove(viewWrapper.getTHEOid());
        playerContainerMap.remove(viewWrapper.getTHEOid());
    }
}
