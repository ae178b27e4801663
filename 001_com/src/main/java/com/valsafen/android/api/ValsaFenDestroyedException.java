package com.valsafen.android.api;

/**
 * Thrown when a destroyed view is used.
 */
public class ValsaFenDestroyedException extends RuntimeException {

    public ValsaFenDestroyedException() {
        super("The view has been destroyed");
    }

}
