/*
 * Builds an X509 trust manager that checks certificate chains against the platform's default trust
 * store and, when a custom key store is given, falls back to a second manager built from that
 * store. Both managers come from the same helper, which asks the default TrustManagerFactory for
 * its first X509 manager. Client and server checks run the default manager first and consult the
 * custom one only after a CertificateException. The accepted issuers are the two managers' lists
 * joined.
 */
package com.valsafen.android.internal.util.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A TrustManager that composes a default TrustManager with an additional custom store
 * For HTTPS requests, first the default TrustManager validates the server/client.
 * If that fails, the custom TrustManager validates the server/client.
 * If both fail, validation fails.
 */
public class ChainedTrustManager implements X509TrustManager
{
    private X509TrustManager     defaultTrustManager;
    /**
     * Null when constructed without a key store; every check then behaves exactly like the default
     * manager.
     */
    private X509TrustManager     customTrustManager;

    public ChainedTrustManager() throws NoSuchAlgorithmException, KeyStoreException
    {
        defaultTrustManager = createX509TrustManager(null);
        customTrustManager = null;
    }

    public ChainedTrustManager(KeyStore customKeyStore) throws NoSuchAlgorithmException, KeyStoreException
    {
        defaultTrustManager = createX509TrustManager(null);
        customTrustManager = createX509TrustManager(customKeyStore);
    }

    private X509TrustManager createX509TrustManager(KeyStore customKeyStore) throws NoSuchAlgorithmException, KeyStoreException
    {
        String          algorithm;
        TrustManagerFactory factory;
        X509TrustManager    manager;

        algorithm = TrustManagerFactory.getDefaultAlgorithm();
        factory = TrustManagerFactory.getInstance(algorithm);
        // A null key store makes the factory use the platform's default trust material, which is
        // how both constructors obtain the default manager.
        factory.init(customKeyStore);
        for (TrustManager trustManager : factory.getTrustManagers())
        {
            if (trustManager instanceof X509TrustManager)
            {
                manager = (X509TrustManager) trustManager;
                return manager;
            }
        }
        // Reached only if the factory yields no X509TrustManager, so defaultTrustManager is never
        // null once a constructor returns.
        throw new KeyStoreException("Unable to create trustmanager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        try
        {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }
        catch (CertificateException e)
        {
            if (customTrustManager == null)
            {
                throw e;
            }
            // When both managers reject the chain, the caller gets the custom manager's exception,
            // not the default one.
            customTrustManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        try
        {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }
        catch (CertificateException e)
        {
            if (customTrustManager == null)
            {
                throw e;
            }
            customTrustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        if (customTrustManager == null)
        {
            return defaultTrustManager.getAcceptedIssuers();
        }
        else
        {
            X509Certificate[] defaultAcceptedIssuers = defaultTrustManager.getAcceptedIssuers();
            X509Certificate[] customAcceptedIssuers = customTrustManager.getAcceptedIssuers();
            // Default issuers fill the front and custom ones follow: with 3 default and 2 custom,
            // indices 0–2 hold the default issuers and 3–4 the custom ones, and duplicates are
            // kept.
            X509Certificate[] mergedAcceptedIssuers = Arrays.copyOf(defaultAcceptedIssuers, defaultAcceptedIssuers.length + customAcceptedIssuers.length);
            System.arraycopy(customAcceptedIssuers, 0, mergedAcceptedIssuers, defaultAcceptedIssuers.length, customAcceptedIssuers.length);
            return mergedAcceptedIssuers;
        }
    }
}
