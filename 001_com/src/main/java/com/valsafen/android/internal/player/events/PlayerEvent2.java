package com.valsafen.android.internal.player.events;

/**
 * Event payload sent to the JS side; with no args, args is an empty array, not null.
 */
public class PlayerEvent2 {
    public final EventType2 type;
    public final String[] args;

    public PlayerEvent2(EventType2 type, String... args) {
        this.type = type;
        this.args = args;
    }
}
