package com.valsafen.android.internal.timerange;

/**
 * Provides checks regarding varying assertions.
 */
public class Assertions {

    /**
     * Throws AssertionError when the condition is false
     *
     * @param condition    Asserted condition
     */
    public static void expression(boolean condition) {
        // Unlike the assert statement, this throws whether or not JVM assertions are enabled.
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * Throws AssertionError when the condition is false
     *
     * @param condition    Asserted condition
     * @param message      Message in exception
     */
    public static void expression(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
