package com.valsafen.android.api.settings;

import java.security.KeyStore;

public interface SslSettings {
    void setKeyStore(KeyStore keyStore);
}
