package com.valsafen.android.api.cast;

public enum CastStrategy {
    DISABLED, MANUAL, AUTO;
}
