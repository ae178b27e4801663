package com.valsafen.android.api.verizonmedia;

public enum SkippedAdStrategy {
    PLAY_NONE;
}
