/*
 * Builds an X509 trust manager from the platform's default TrustManagerFactory algorithm and
 * forwards every check to it. With a certificate, the factory gets a key store holding only that
 * certificate, so chains are checked against it alone. With null, the factory uses the platform's
 * default trust store.
 */
package com.telvevan.common.tracesdk.net;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the servers whose chain leads to the given certificate; without one (null), the
 * system's trusted authorities.
 */
public class CollectionTrustManager implements X509TrustManager {

    private final X509TrustManager delegate;

    public CollectionTrustManager(X509Certificate cert) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        if (cert == null) {
            factory.init((KeyStore) null);
        } else {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                // load(null, null) sets up an empty key store; KeyStore methods such as
                // setCertificateEntry fail on a store that was never loaded.
                keyStore.load(null, null);
            } catch (IOException | CertificateException e) {
                throw new KeyStoreException(e);
            }
            keyStore.setCertificateEntry("collection", cert);
            factory.init(keyStore);
        }
        X509TrustManager found = null;
        // The factory may return trust managers of other kinds. The loop keeps the first X509 one,
        // and the constructor throws KeyStoreException if there is none, so delegate is never null
        // once constructed.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("no X509 trust manager");
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
