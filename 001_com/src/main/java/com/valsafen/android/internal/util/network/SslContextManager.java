/*
 * Keeps one process-wide TLS socket factory whose trust can be extended with a custom key store,
 * and persists that store so it is restored the next time the manager is created. The constructor
 * starts from the platform default socket factory, then loadPersistentKeyStore reads the stored
 * type and key store. If that works, applyKeyStore replaces both the trust manager and the socket
 * factory. setCustomKeyStore does the same for a new store, then writes it and its type to two
 * files under the app's files directory.
 */
package com.valsafen.android.internal.util.network;

import android.content.Context;
import android.util.Log;

import com.valsafen.android.internal.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslContextManager
{
    private static String TAG = "SSLContext";

    /**
     * Created once by getSharedInstance; every later call returns this instance whatever context
     * is passed.
     */
    private static SslContextManager singleton;

    private final Context   appContext;
    private SSLSocketFactory socketFactory;
    private X509TrustManager x509TrustManager;

    // Persistent KeyStore
    private final File      persistentKeyStoreFile;
    private final File      persistentKeyStoreTypeFile;

    public SslContextManager(Context aContext)
    {
        this.appContext = aContext;
        // Until a key store is applied, connections use the platform factory, and the trust
        // manager built below is only exposed through getX509TrustManager.
        this.socketFactory = ((SSLSocketFactory) SSLSocketFactory.getDefault());

        this.persistentKeyStoreFile = createKeyStoreFile();
        this.persistentKeyStoreTypeFile = createKeyStoreTypeFile();

        try
        {
            this.x509TrustManager = new ChainedTrustManager();
        }
        catch (NoSuchAlgorithmException | KeyStoreException e)
        {
            Log.d(TAG, "Failed to initialise SSLContext");
        }
        // Loaded after the default trust manager, so a stored key store's manager replaces it.
        loadPersistentKeyStore();
    }

    private File createKeyStoreFile()
    {
        File keyStoreFile;

        keyStoreFile = new File(appContext.getFilesDir() + "/theostorage/sslContextKeyStore.ks");
        // Creates the storage directory so later writes to this file do not fail for a missing
        // parent.
        keyStoreFile.getParentFile().mkdirs();
        return keyStoreFile;
    }

    private void applyKeyStore(KeyStore aKeyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException
    {
        this.x509TrustManager = new ChainedTrustManager(aKeyStore);
        TrustManager[] trustManager = new TrustManager[]{x509TrustManager};
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers and the default random source are used, so only server trust changes,
        // through the chained manager.
        sslContext.init(null, trustManager, null);
        socketFactory = sslContext.getSocketFactory();
    }

    private File createKeyStoreTypeFile()
    {
        File keyStoreTypeFile;

        keyStoreTypeFile = new File(appContext.getFilesDir() + "/theostorage/sslContextKeyStoreType.ks");
        keyStoreTypeFile.getParentFile().mkdirs();
        return keyStoreTypeFile;
    }

    private void loadPersistentKeyStore()
    {
        // The early return happens only when both files are absent; if just one exists, opening
        // the other throws FileNotFoundException, an IOException, and the stored state is skipped.
        if ((persistentKeyStoreTypeFile.exists() == false) && (persistentKeyStoreFile.exists() == false))
        {
            return;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try
        {
            KeyStore keyStore;

            ois = new ObjectInputStream(new FileInputStream(persistentKeyStoreTypeFile));
            // The type file holds a single writeUTF string, so it is read back with readUTF before
            // the key store instance can be created.
            keyStore = KeyStore.getInstance(ois.readUTF());
            fis = new FileInputStream(persistentKeyStoreFile);
            keyStore.load(fis, null);
            applyKeyStore(keyStore);
        }
        catch (IOException e)
        {
            // a missing or unreadable stored key store is ignored
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        catch (KeyStoreException e)
        {
            e.printStackTrace();
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        finally
        {
            IoUtils.closeQuietly(ois);
            IoUtils.closeQuietly(fis);
        }
    }

    public static synchronized SslContextManager getSharedInstance(Context context)
    {
        if (SslContextManager.singleton == null)
        {
            // With no instance yet, a null context cannot build one, so null is returned and
            // callers must handle it, as HttpRequest.open does.
            if (context == null)
            {
                return null;
            }
            SslContextManager.singleton = new SslContextManager(context);
        }
        return SslContextManager.singleton;
    }

    public SSLSocketFactory getSocketFactory()
    {
        return this.socketFactory;
    }

    public X509TrustManager getX509TrustManager()
    {
        return x509TrustManager;
    }

    public void setCustomKeyStore(KeyStore aKeyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException
    {
        // If applying throws, the method exits before any file is touched, so a store that cannot
        // be applied is never written.
        applyKeyStore(aKeyStore); // Only applies when the KS is valid
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try
        {
            fos = new FileOutputStream(persistentKeyStoreFile);
            aKeyStore.store(fos, null);

            oos = new ObjectOutputStream(new FileOutputStream(persistentKeyStoreTypeFile));
            oos.writeUTF(aKeyStore.getType());
            oos.close();
        }
        catch (KeyStoreException | NoSuchAlgorithmException | IOException | CertificateException e)
        {
            // Write failures are only printed; the new store stays in effect for this process but
            // may not be restored next time.
            e.printStackTrace();
        }
        finally
        {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(oos);
        }
    }
}
