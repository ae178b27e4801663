package com.valsafen.android.api.yospace;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.yospace.YospaceEvent;
import com.yospace.android.hls.analytic.Session;

/**
 * The Yospace server-side ad insertion API of a player.
 */
public interface Yospace extends EventDispatcher<YospaceEvent> {

    /**
     * The session of the Yospace source that plays, or null.
     */
    Session getActiveSession();

}
