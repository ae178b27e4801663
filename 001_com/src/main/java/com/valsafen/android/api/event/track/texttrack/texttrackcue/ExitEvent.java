package com.valsafen.android.api.event.track.texttrack.texttrackcue;

public interface ExitEvent extends TextTrackCueEvent<ExitEvent> {
}
