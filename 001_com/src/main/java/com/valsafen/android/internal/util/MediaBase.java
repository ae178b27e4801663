package com.valsafen.android.internal.util;

/**
 * A value that stands for its data alone (Gson writes and reads only the data, see
 * ReadOnlyMapAdapter).
 */
public abstract class MediaBase<T> {

    private final T data;

    protected MediaBase(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
