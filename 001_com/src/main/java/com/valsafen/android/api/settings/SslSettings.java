package com.valsafen.android.api.settings;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

/**
 * The TLS settings of the player's own HTTP requests.
 */
public interface SslSettings {

    /**
     * Trusts the certificates of the given key store as well as the system's.
     */
    void setKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException;

}
