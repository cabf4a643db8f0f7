package com.didi.bike.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's default X.509 trust manager, over the system's trusted certificates.
 */
public final class TrustManagerUtils {

    private static volatile X509TrustManager defaultTrustManager;

    private TrustManagerUtils() {
    }

    public static X509TrustManager getDefaultTrustManager() {
        if (defaultTrustManager == null) {
            synchronized (TrustManagerUtils.class) {
                if (defaultTrustManager == null) {
                    defaultTrustManager = createDefaultTrustManager();
                }
            }
        }
        return defaultTrustManager;
    }

    private static X509TrustManager createDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("no X509TrustManager among the platform's trust managers");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("the platform's trust managers are unavailable", e);
        }
    }
}
