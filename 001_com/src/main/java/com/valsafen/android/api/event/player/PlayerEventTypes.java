/*
 * Builds the player's set of event types when the class loads: first the private registry, then
 * one constant per event, each a PlayerEventType made from an event name string and the FACTORY of
 * the matching Impl class and passed through registry.register. Java runs these static
 * initialisers top to bottom, so the twenty-eight register calls happen in declaration order. Code
 * outside the class cannot read a constant or call getRegistry before that initialisation
 * finishes. ERROR, SOURCECHANGE and VOLUMECHANGE also pass their Impl's JS_PROCESSOR_FUNC; the
 * rest use the two-argument constructor.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.player.CanPlayEventImpl;
import com.valsafen.android.internal.event.player.CanPlayThroughEventImpl;
import com.valsafen.android.internal.event.player.ContentProtectionErrorEventImpl;
import com.valsafen.android.internal.event.player.ContentProtectionSuccessEventImpl;
import com.valsafen.android.internal.event.player.DestroyEventImpl;
import com.valsafen.android.internal.event.player.DurationChangeEventImpl;
import com.valsafen.android.internal.event.player.EndedEventImpl;
import com.valsafen.android.internal.event.player.ErrorEventImpl;
import com.valsafen.android.internal.event.player.LoadStartEventImpl;
import com.valsafen.android.internal.event.player.LoadedDataEventImpl;
import com.valsafen.android.internal.event.player.LoadedMetadataEventImpl;
import com.valsafen.android.internal.event.player.MediaEncryptedEventImpl;
import com.valsafen.android.internal.event.player.NoSupportedRepresentationFoundEventImpl;
import com.valsafen.android.internal.event.player.PauseEventImpl;
import com.valsafen.android.internal.event.player.PlayEventImpl;
import com.valsafen.android.internal.event.player.PlayerEventType;
import com.valsafen.android.internal.event.player.PlayingEventImpl;
import com.valsafen.android.internal.event.player.PresentationModeChangeImpl;
import com.valsafen.android.internal.event.player.ProgressEventImpl;
import com.valsafen.android.internal.event.player.RateChangeEventImpl;
import com.valsafen.android.internal.event.player.ReadyStateChangeEventImpl;
import com.valsafen.android.internal.event.player.ResizeEventImpl;
import com.valsafen.android.internal.event.player.SeekedEventImpl;
import com.valsafen.android.internal.event.player.SeekingEventImpl;
import com.valsafen.android.internal.event.player.SegmentNotFoundEventImpl;
import com.valsafen.android.internal.event.player.SourceChangeEventImpl;
import com.valsafen.android.internal.event.player.TimeUpdateEventImpl;
import com.valsafen.android.internal.event.player.VolumeChangeEventImpl;
import com.valsafen.android.internal.event.player.WaitingEventImpl;
import com.valsafen.android.internal.player.PlayerImpl;

/**
 * The events of the player, by the names that the player page gives them.
 */
public class PlayerEventTypes {

    /**
     * Declared before the event constants: static fields initialise in source order.
     */
    private static final EventTypeRegistry<PlayerEvent, PlayerImpl> registry = new EventTypeRegistry<>();

    /**
     * Each constant holds what register returns for its PlayerEventType; the registry's element
     * type is the raw PlayerEvent, so the type argument on the constant, here CanPlayEvent, is
     * what callers rely on.
     */
    public static final EventType<CanPlayEvent> CANPLAY = registry.register(
            new PlayerEventType<>("canplay", CanPlayEventImpl.FACTORY)
    );
    public static final EventType<CanPlayThroughEvent> CANPLAYTHROUGH = registry.register(
            new PlayerEventType<>("canplaythrough", CanPlayThroughEventImpl.FACTORY)
    );
    public static final EventType<ContentProtectionErrorEvent> CONTENTPROTECTIONERROR = registry.register(
            new PlayerEventType<>("contentprotectionerror", ContentProtectionErrorEventImpl.FACTORY)
    );
    public static final EventType<ContentProtectionSuccessEvent> CONTENTPROTECTIONSUCCESS = registry.register(
            new PlayerEventType<>("contentprotectionsuccess", ContentProtectionSuccessEventImpl.FACTORY)
    );
    /**
     * DESTROY, like LOADSTART, NOSUPPORTEDREPRESENTATIONFOUND and SOURCECHANGE, maps to an
     * interface that adds no getters of its own.
     */
    public static final EventType<DestroyEvent> DESTROY = registry.register(
            new PlayerEventType<>("destroy", DestroyEventImpl.FACTORY)
    );
    /**
     * DurationChangeEvent returns its duration as a boxed Double, which can be null, unlike the
     * primitive double getters of the other events.
     */
    public static final EventType<DurationChangeEvent> DURATIONCHANGE = registry.register(
            new PlayerEventType<>("durationchange", DurationChangeEventImpl.FACTORY)
    );
    public static final EventType<EndedEvent> ENDED = registry.register(
            new PlayerEventType<>("ended", EndedEventImpl.FACTORY)
    );
    /**
     * ERROR is the first entry to add a third constructor argument,
     * ErrorEventImpl.JS_PROCESSOR_FUNC; the entries built with two arguments supply none.
     */
    public static final EventType<ErrorEvent> ERROR = registry.register(
            new PlayerEventType<>("error", ErrorEventImpl.FACTORY, ErrorEventImpl.JS_PROCESSOR_FUNC)
    );
    /**
     * LoadedDataEvent, like WaitingEvent below, returns getCurrentTime as a String, whereas
     * CanPlayEvent and most of the others return a double.
     */
    public static final EventType<LoadedDataEvent> LOADEDDATA = registry.register(
            new PlayerEventType<>("loadeddata", LoadedDataEventImpl.FACTORY)
    );
    public static final EventType<LoadedMetadataEvent> LOADEDMETADATA = registry.register(
            new PlayerEventType<>("loadedmetadata", LoadedMetadataEventImpl.FACTORY)
    );
    public static final EventType<LoadStartEvent> LOADSTART = registry.register(
            new PlayerEventType<>("loadstart", LoadStartEventImpl.FACTORY)
    );
    /**
     * The name string is "encrypted", not "mediaencrypted", so the constant and the event name
     * differ; search for the string, not the field, when tracing this event.
     */
    public static final EventType<MediaEncryptedEvent> MEDIAENCRYPTED = registry.register(
            new PlayerEventType<>("encrypted", MediaEncryptedEventImpl.FACTORY)
    );
    public static final EventType<NoSupportedRepresentationFoundEvent> NOSUPPORTEDREPRESENTATIONFOUND = registry.register(
            new PlayerEventType<>("nosupportedrepresentationfound", NoSupportedRepresentationFoundEventImpl.FACTORY)
    );
    public static final EventType<PauseEvent> PAUSE = registry.register(
            new PlayerEventType<>("pause", PauseEventImpl.FACTORY)
    );
    public static final EventType<PlayEvent> PLAY = registry.register(
            new PlayerEventType<>("play", PlayEventImpl.FACTORY)
    );
    public static final EventType<PlayingEvent> PLAYING = registry.register(
            new PlayerEventType<>("playing", PlayingEventImpl.FACTORY)
    );
    /**
     * The interface registered here is PresentationModeChange, without the Event suffix the other
     * player event interfaces carry.
     */
    public static final EventType<PresentationModeChange> PRESENTATIONMODECHANGE = registry.register(
            new PlayerEventType<>("presentationmodechange", PresentationModeChangeImpl.FACTORY)
    );
    public static final EventType<ProgressEvent> PROGRESS = registry.register(
            new PlayerEventType<>("progress", ProgressEventImpl.FACTORY)
    );
    public static final EventType<RateChangeEvent> RATECHANGE = registry.register(
            new PlayerEventType<>("ratechange", RateChangeEventImpl.FACTORY)
    );
    public static final EventType<ReadyStateChangeEvent> READYSTATECHANGE = registry.register(
            new PlayerEventType<>("readystatechange", ReadyStateChangeEventImpl.FACTORY)
    );
    public static final EventType<ResizeEvent> RESIZE = registry.register(
            new PlayerEventType<>("resize", ResizeEventImpl.FACTORY)
    );
    public static final EventType<SeekedEvent> SEEKED = registry.register(
            new PlayerEventType<>("seeked", SeekedEventImpl.FACTORY)
    );
    public static final EventType<SeekingEvent> SEEKING = registry.register(
            new PlayerEventType<>("seeking", SeekingEventImpl.FACTORY)
    );
    /**
     * SEGMENTNOTFOUND carries a retry count and segment start time as well as error text.
     */
    public static final EventType<SegmentNotFoundEvent> SEGMENTNOTFOUND = registry.register(
            new PlayerEventType<>("segmentnotfound", SegmentNotFoundEventImpl.FACTORY)
    );
    /**
     * Like ERROR, SOURCECHANGE passes its Impl class's JS_PROCESSOR_FUNC as a third argument.
     */
    public static final EventType<SourceChangeEvent> SOURCECHANGE = registry.register(
            new PlayerEventType<>("sourcechange", SourceChangeEventImpl.FACTORY, SourceChangeEventImpl.JS_PROCESSOR_FUNC)
    );
    /**
     * TIMEUPDATE's interface adds getCurrentProgramDateTime as a java.util.Date alongside the
     * current time.
     */
    public static final EventType<TimeUpdateEvent> TIMEUPDATE = registry.register(
            new PlayerEventType<>("timeupdate", TimeUpdateEventImpl.FACTORY)
    );
    /**
     * VOLUMECHANGE is the third and last entry that passes a JS_PROCESSOR_FUNC.
     */
    public static final EventType<VolumeChangeEvent> VOLUMECHANGE = registry.register(
            new PlayerEventType<>("volumechange", VolumeChangeEventImpl.FACTORY, VolumeChangeEventImpl.JS_PROCESSOR_FUNC)
    );
    /**
     * Last registration; a type added below this line registers after WAITING, since the register
     * calls run in declaration order.
     */
    public static final EventType<WaitingEvent> WAITING = registry.register(
            new PlayerEventType<>("waiting", WaitingEventImpl.FACTORY)
    );

    /**
     * Returns the one shared registry that every constant above was added to.
     */
    public static EventTypeRegistry<PlayerEvent, PlayerImpl> getRegistry() {
        // Because this is a static method of the class, calling it first completes class
        // initialisation, so the registry it returns already holds all twenty-eight types.
        return registry;
    }

}
