package com.valsafen.android.api.event.yospace;

public interface SessionChangedEvent extends YospaceEvent<SessionChangedEvent> {
}
