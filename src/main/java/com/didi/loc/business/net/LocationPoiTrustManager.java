/*
 * The constructor takes the first X509 trust manager of the platform's default factory and throws
 * KeyStoreException when there is none. Client checks always go to that system manager. Server
 * checks use it only when no certificate is pinned; otherwise they check every certificate's
 * dates, verify each link of the chain and end at the pinned certificate.
 */
package com.didi.loc.business.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the location service's server when its chain is signed by the pinned certificate; with
 * no pinned certificate, the system's trust decides.
 */
class LocationPoiTrustManager implements X509TrustManager {

    private final X509Certificate mPinned;
    private final X509TrustManager mSystem;

    LocationPoiTrustManager(X509Certificate pinned) throws NoSuchAlgorithmException, KeyStoreException {
        mPinned = pinned;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager system = null;
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                system = (X509TrustManager) tm;
                break;
            }
        }
        if (system == null) {
            throw new KeyStoreException("no X509 trust manager");
        }
        mSystem = system;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mSystem.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (mPinned == null) {
            mSystem.checkServerTrusted(chain, authType);
            return;
        }
        // With a pin, a null or empty chain is refused before any signature is checked.
        if (chain == null || chain.length == 0) {
            throw new CertificateException("empty chain");
        }
        for (X509Certificate cert : chain) {
            // Any expired or not-yet-valid certificate throws, since those exceptions are
            // CertificateException subclasses.
            cert.checkValidity();
        }
        // Each certificate must be signed by the next, and the last by the pinned one (or be it).
        for (int i = 0; i < chain.length - 1; i++) {
            verify(chain[i], chain[i + 1]);
        }
        X509Certificate top = chain[chain.length - 1];
        // For chain [leaf, intermediate], the leaf is verified with the intermediate's key, then
        // the intermediate must either equal the pin or verify under the pin's key.
        if (!top.equals(mPinned)) {
            verify(top, mPinned);
        }
    }

    private static void verify(X509Certificate cert, X509Certificate issuer) throws CertificateException {
        try {
            cert.verify(issuer.getPublicKey());
        } catch (CertificateException e) {
            throw e;
        } catch (Exception e) {
            throw new CertificateException("not signed by the pinned certificate", e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // With a pin, only the pinned certificate is offered as an accepted issuer.
        return mPinned == null ? mSystem.getAcceptedIssuers() : new X509Certificate[]{mPinned};
    }
}
