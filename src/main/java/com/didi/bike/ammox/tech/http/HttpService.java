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
     * postForm and get under the names that the upload, walking-route and bridge callers use.
     */
    default Object post(String url, String param, List<Pair<String, String>> headMaps, HttpCallback callback) {
        return postForm(url, param, headMaps, callback);
    }

    default Object request(String url, List<Pair<String, String>> headMaps, HttpCallback callback) {
        return get(url, headMaps, callback);
    }

    /**
     * Sends a plain GET; the param argument is not used by the implementation shown.
     */
    HttpResponse requestSync(String url, String param, List<Pair<String, String>> headMaps);

    default HttpResponse execute(String url, String param, List<Pair<String, String>> headMaps) {
        return requestSync(url, param, headMaps);
    }

    /**
     * A blocking GET (requestSync), as the bundle downloaders call it.
     */
    default HttpResponse get(String url, String param, List<Pair<String, String>> headMaps) {
        return requestSync(url, param, headMaps);
    }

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
