package com.didi.bike.ammox.tech.http;

import android.util.Pair;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.Provider;

import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Asynchronous methods return the library's call handle; requestSync blocks and returns null on
 * IOException.
 */
public interface HttpService extends AmmoxService {

    /**
     * Must be called before any request, because this is where the clients are built.
     */
    void setSslOptions(Provider<HostnameVerifier> hostnameVerifier, Provider<SSLSocketFactory> sslSocketFactory);

    Object postForm(String url, String param, List<Pair<String, String>> headMaps, HttpCallback callback);

    Object postMap(String url, String param, Map<String, String> headMaps, HttpCallback callback);

    Object get(String url, List<Pair<String, String>> headMaps, HttpCallback callback);

    /**
     * Sends a plain GET; the param argument is not used by the implementation shown.
     */
    HttpResponse requestSync(String url, String param, List<Pair<String, String>> headMaps);
}
