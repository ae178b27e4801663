/*
 * Keeps a registry of content protection integration entries, each keyed by an integration id and
 * a key system, plus a set of listeners told about each new registration. Registering replaces any
 * earlier entry with the same id and key system, appends the new entry, and only then notifies the
 * listeners registered at that moment. Listeners added later are not replayed earlier entries.
 * Readers get a copy of the list rather than the list itself.
 */
package com.valsafen.android.internal.contentprotection2;

import android.util.Log;

import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationInit;
import com.valsafen.android.internal.util.ResultCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ContentProtectionRegistry {

    /**
     * A HashSet, so a listener added twice is notified once per registration, and the order of
     * notification is not defined.
     */
    protected Set<ResultCallback<ContentProtectionIntegrationInit>> callbacks =
            new HashSet<>();
    /**
     * Kept in registration order; a replacement removes the old entry and appends the new one at
     * the end.
     */
    protected List<ContentProtectionIntegrationInit> contentProtectionIntegrationInits = new ArrayList<>();

    public void addIntegrationInitCallback(ResultCallback<ContentProtectionIntegrationInit> callback) {
        callbacks.add(callback);
    }

    /**
     * Obtain a list of contentProtectionIntegrations to initialize. Note that calling this method more than once may
     * produce different results.
     */
    public List<ContentProtectionIntegrationInit> getContentProtectionIntegrationInits() {
        return new ArrayList<>(contentProtectionIntegrationInits);
    }

    public void registerContentProtectionIntegration(String contentProtectionIntegrationId, KeySystemId keySystem, ContentProtectionIntegrationFactory factory) {
        // Check if there is an earlier registered integration for same key system and same integrationId
        List<ContentProtectionIntegrationInit> copyOfList = new ArrayList<>(this.contentProtectionIntegrationInits);
        // Loops over a copy because removing from the list being iterated by a for-each would
        // throw ConcurrentModificationException.
        for (ContentProtectionIntegrationInit contentProtectionIntegrationInit : copyOfList) {
            // Both the id and the key system must match. Registering ("a", K1) and then ("a", K2)
            // keeps both, while registering ("a", K1) twice keeps only the second.
            if (contentProtectionIntegrationInit.getIntegrationId().equals(contentProtectionIntegrationId) &&
                    contentProtectionIntegrationInit.getKeySystem().equals(keySystem)) {
                // remove it so that we will try the newest registered one
                this.contentProtectionIntegrationInits.remove(contentProtectionIntegrationInit);
                Log.w("ValsaFen Global", "Overwriting an earlier registered integration for " + contentProtectionIntegrationId + " and " + keySystem + ".");
            }
        }

        ContentProtectionIntegrationInit contentProtectionIntegrationInit = new ContentProtectionIntegrationInit(contentProtectionIntegrationId, keySystem, factory);
        // The list is updated before the listeners run, so a listener that calls
        // getContentProtectionIntegrationInits already sees the new entry.
        this.contentProtectionIntegrationInits.add(contentProtectionIntegrationInit);
        for (ResultCallback<ContentProtectionIntegrationInit> callback : callbacks) {
            callback.onResult(contentProtectionIntegrationInit);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeIntegrationInitCallback(ResultCallback<ContentProtectionIntegrationInit> callback) {
        callbacks.remove(callback);
    }
}
