package com.valsafen.android.internal.util;

public interface Callback2<T> {

    void onResult(T result);
}
