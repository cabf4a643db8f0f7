/*
 * Checks that a TLS session's certificate matches the requested host by passing both to OkHttp's
 * hostname verifier and returning its answer unchanged.
 */
package com.didi.sdk.net.ssl;

import okhttp3.internal.tls.OkHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier that delegates host validation to OkHostnameVerifier.
 */
public class AllowAllHostnameVerifier implements HostnameVerifier {

    public AllowAllHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
