/*
 * Declares the three VR player event types and exposes the registry that holds them. Each type is
 * registered into one shared registry, keyed to VREvent and PlayerVR, when the class loads. Each
 * type pairs an event name with the factory of its event implementation and a processor name
 * string.
 */
package com.valsafen.android.api.event.vr;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.JsEventType;
import com.valsafen.android.internal.event.vr.DirectionChangeEventImpl;
import com.valsafen.android.internal.event.vr.StateChangeEventImpl;
import com.valsafen.android.internal.event.vr.StereoChangeEventImpl;
import com.valsafen.android.internal.vr.PlayerVR;

public class VREventTypes {

    /**
     * This must stay declared above the constants. Static fields initialize in textual order, so
     * moving it below them would leave it null when register runs.
     */
    private static final EventTypeRegistry<VREvent, PlayerVR> registry = new EventTypeRegistry<>();

    public static final EventType<DirectionChangeEvent> DIRECTIONCHANGE = registry.register(
            new JsEventType<>("directionchange", DirectionChangeEventImpl.FACTORY, "valsafenEventProcessors.vr_DirectionChangeEvent_processor")
    );
    public static final EventType<StereoChangeEvent> STEREOCHANGE = registry.register(
            new JsEventType<>("stereochange", StereoChangeEventImpl.FACTORY, "valsafenEventProcessors.vr_StereoChangeEvent_processor")
    );
    public static final EventType<StateChangeEvent> STATECHANGE = registry.register(
            new JsEventType<>("statechange", StateChangeEventImpl.FACTORY, "valsafenEventProcessors.vr_StateChangeEvent_processor")
    );

    public static EventTypeRegistry<VREvent, PlayerVR> getRegistry() {
        return registry;
    }

}
