package com.valsafen.android.api.event.track.texttrack.texttrackcue;

public interface UpdateEvent extends TextTrackCueEvent<UpdateEvent> {
}
