package com.valsafen.android.api.event.player;

import com.valsafen.android.api.error.ValsaFenException;

public interface ErrorEvent extends PlayerEvent<ErrorEvent> {
    String getError();
    ValsaFenException getErrorObject();
}
