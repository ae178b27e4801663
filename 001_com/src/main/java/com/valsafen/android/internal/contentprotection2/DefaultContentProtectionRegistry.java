/*
 * Concrete registry that adds no behaviour of its own to ContentProtectionRegistry.
 */
package com.valsafen.android.internal.contentprotection2;

public class DefaultContentProtectionRegistry extends ContentProtectionRegistry {
    public DefaultContentProtectionRegistry() {

    }
}
