package com.valsafen.android.api;

import android.app.Application;
import android.content.Context;

import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.internal.settings.SslSettingsImpl;
import com.valsafen.android.internal.util.network.SslContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** The SDK's TLS settings, as an app sets them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SslSettingsTest {

    @Test
    public void aKeyStoreTheAppSetIsStillTrustedAfterTheAppStartsAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        X509Certificate cert;
        try (InputStream pem = getClass().getResourceAsStream("/ssl/custom-ca.pem")) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(pem);
        }
        // Android's default type; the JVM's own default (PKCS12) saved without a password loads back empty
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("custom-ca", cert);
        // a shared manager left by an earlier test would hold that test's files dir: start as a new process does
        Field shared = SslContextManager.class.getDeclaredField("singleton");
        shared.setAccessible(true);
        shared.set(null, null);

        SslSettings settings = new SslSettingsImpl(context);
        settings.setKeyStore(keyStore);
        X509Certificate[] chain = {cert};
        SslContextManager.getSharedInstance(context).getX509TrustManager().checkServerTrusted(chain, "RSA");

        // the next start of the app loads the saved store (theostorage/ under the files dir)
        new SslContextManager(context).getX509TrustManager().checkServerTrusted(chain, "RSA");
    }
}
