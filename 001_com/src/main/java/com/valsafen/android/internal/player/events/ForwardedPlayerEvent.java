/*
 * Event type plus string arguments serialized to JSON; called without arguments, args is empty.
 */
package com.valsafen.android.internal.player.events;

public class ForwardedPlayerEvent {
    public final ForwardedPlayerEventType type;
    public final String[] args;

    public ForwardedPlayerEvent(ForwardedPlayerEventType type, String... args) {
        this.type = type;
        this.args = args;
    }
}
