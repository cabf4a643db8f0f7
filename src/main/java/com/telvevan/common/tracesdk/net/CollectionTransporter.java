/*
 * Builds a TLS SSLSocketFactory that uses a single CollectionTrustManager constructed from a
 * certificate supplied as text. The constructor parses the text with readCert and initialises an
 * SSLContext with no key managers and the default random source. It keeps the factory that context
 * produces, which getSslSocketFactory then returns.
 */
package com.telvevan.common.tracesdk.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class CollectionTransporter {

    private final CollectionTrustManager mX509TrustManager;
    private final SSLSocketFactory mSslSocketFactory;

    public CollectionTransporter(String cert) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        mX509TrustManager = new CollectionTrustManager(readCert(cert));
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{mX509TrustManager}, null);
        mSslSocketFactory = sslContext.getSocketFactory();
    }

    /**
     * Returns null for null or blank text and when parsing throws, so such input reaches
     * CollectionTrustManager as null instead of failing the constructor. The byte stream is closed
     * in every case, and close errors are ignored.
     */
    private  static X509Certificate readCert(String cer) {
        if (cer == null || cer.trim().isEmpty()) {
            return null;
        }
        InputStream caInput = new ByteArrayInputStream(cer.getBytes());
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(caInput);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                caInput.close();
            } catch (Throwable e) {
            }
        }
        return null;
    }


    public SSLSocketFactory getSslSocketFactory() {
        return mSslSocketFactory;
    }

}
