package com.valsafen.android.api.util;

/**
 * A read-only list addressed by index.
 */
public interface SimpleList<T> {

    T getItem(int index);

    int length();

}
