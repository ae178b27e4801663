/*
 * Receives one result of type T through onResult.
 */
package com.valsafen.android.internal.util;

public interface ResultCallback<T> {

    void onResult(T result);
}
