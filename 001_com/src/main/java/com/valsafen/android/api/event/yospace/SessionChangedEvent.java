package com.valsafen.android.api.event.yospace;

/**
 * Raised when the Yospace session changes.
 */
public interface SessionChangedEvent extends YospaceEvent<SessionChangedEvent> {
}
