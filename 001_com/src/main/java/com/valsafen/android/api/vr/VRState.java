package com.valsafen.android.api.vr;

public enum VRState {
    UNAVAILABLE;
}
