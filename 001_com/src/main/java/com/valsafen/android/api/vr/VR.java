/*
 * Lets callers read and change the VR view of a player and follow its VR events.
 */
package com.valsafen.android.api.vr;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.vr.VREvent;

/**
 * The VR API of a player.
 */
public interface VR extends EventDispatcher<VREvent> {

    VRDirection getDirection();

    VRState getState();

    boolean getStereo();

    double getVerticalFOV();

    void setDirection(VRDirection direction);

    void setStereo(boolean stereo);

    /**
     * The value is taken in degrees.
     */
    void setVerticalFOV(double degree);

}
