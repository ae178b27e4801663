/*
 * Passes a caller-supplied KeyStore to the shared SslContextManager for the stored application
 * Context, so SSL setup made through this settings object goes to one process-wide manager.
 */
package com.valsafen.android.internal.settings;

import android.content.Context;

import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.internal.util.network.SslContextManager;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

public class SslSettingsImpl implements SslSettings {

    private Context appContext;

    public SslSettingsImpl(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void setKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // Looks up the shared manager on each call instead of keeping a reference to it.
        SslContextManager.getSharedInstance(this.appContext).setCustomKeyStore(keyStore);
    }
}
