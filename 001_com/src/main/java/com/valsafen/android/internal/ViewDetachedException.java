package com.valsafen.android.internal;

/**
 * Dedicated exception for detached views.
 */
public class ViewDetachedException extends Exception {
}
