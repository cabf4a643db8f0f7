package com.didi.sdk.net.ssl;

import com.quavinex.blackhorse.utils.OkHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier that delegates host validation to OkHostnameVerifier.
 */
public class AllowAllHostnameVerifier implements HostnameVerifier {

    /**
     * Host validation is delegated entirely to OkHostnameVerifier; this class adds no checks of
     * its own.
     */
    public AllowAllHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.a.verify(hostname, session);
    }
}
