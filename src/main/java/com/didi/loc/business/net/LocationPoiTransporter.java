/*
 * Builds a TLS socket factory whose only trust manager is a LocationPoiTrustManager made from a
 * certificate given as text. The constructor parses that text into an X.509 certificate, passes it
 * (or null) to the trust manager, initialises a TLS SSLContext with it, and keeps the context's
 * socket factory for getSslSocketFactory.
 */
package com.didi.loc.business.net;

import java.io.ByteArrayInputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class LocationPoiTransporter {
    private final LocationPoiTrustManager mX509TrustManager;
    private final SSLSocketFactory mSslSocketFactory;

    public LocationPoiTransporter(String cer) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        this.mX509TrustManager = new LocationPoiTrustManager(readCert(cer));
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers means no client certificate is offered, and null randomness leaves the
        // random source to the provider default.
        sslContext.init(null, new TrustManager[]{this.mX509TrustManager}, null);
        this.mSslSocketFactory = sslContext.getSocketFactory();
    }

    private static X509Certificate readCert(String cer) {
        X509Certificate x509Certificate = null;
        // Null or blank text yields null without using the CertificateFactory.
        if (cer == null || cer.trim().isEmpty()) {
            return null;
        }
        ByteArrayInputStream caInput = new ByteArrayInputStream(cer.getBytes());
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            x509Certificate = (X509Certificate) cf.generateCertificate(caInput);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                caInput.close();
            } catch (Throwable ignored) {
            }
        }
        return x509Certificate;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return this.mSslSocketFactory;
    }
}
