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

    default void setSslProviders(Provider<HostnameVerifier> hostnameVerifier, Provider<SSLSocketFactory> sslSocketFactory) {
        setSslOptions(hostnameVerifier, sslSocketFactory);
    }

    Object postForm(String url, String param, List<Pair<String, String>> headMaps, HttpCallback callback);

    Object postMap(String url, String param, Map<String, String> headMaps, HttpCallback callback);

    Object get(String url, List<Pair<String, String>> headMaps, HttpCallback callback);

    /**
     * Sends a plain GET; the param argument is not used by the implementation shown.
     */
    HttpResponse requestSync(String url, String param, List<Pair<String, String>> headMaps);

    /**
     * The KOP client's form: posts the body to the url, and the answer goes to the callback.
     */
    default Object requestSync(String url, String body, List<Pair<String, String>> headers, HttpCallback callback) {
        return postForm(url, body, headers, callback);
    }

    /**
     * Posts the body to the url; the answer goes to the callback.
     */
    default Object performHttpRequest(String url, String body, List<Pair<String, String>> headers, final Callback callback) {
        return postForm(url, body, headers, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(String response) {
                if (callback != null) {
                    callback.onFail(response);
                }
            }
        });
    }
}
