/*
 * Implements HttpService by sending POST and GET calls through foundation RPC clients and
 * reporting each reply to an HttpCallback as a string. init must run first. It fills rpcHttp and
 * rpcHttps, passing getTimeout() to each builder, and gives the https builder a socket factory and
 * hostname verifier. These defer to the platform checks and, when the storage key
 * hm_ssl_certificate_verify is present (and, for certificates, a device flag is off), also record
 * each result with EventTracker. post and get choose a client by the URL prefix, notify the
 * optional HttpProgressListener, and route replies through createCallback.
 */
package com.didi.bike.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.http.HttpCallback;
import com.didi.bike.services.http.HttpProgressListener;
import com.didi.bike.services.http.HttpService;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.services.tracker.EventTracker;
import com.didi.bike.utils.AppDebugUtils;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.HttpsUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.m;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

import didihttp.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class HttpRpcService implements HttpService {

    private Context context;

    private RpcServiceFactory rpcFactory;

    /**
     * Used for every URL that does not start with "https", including null or empty URLs.
     */
    private com.didichuxing.foundation.rpc.RpcClient<? extends RpcRequest, ? extends RpcResponse> rpcHttp;

    /**
     * Used for URLs starting with "https"; init builds it with the custom socket factory and
     * hostname verifier.
     */
    private com.didichuxing.foundation.rpc.RpcClient<? extends RpcRequest, ? extends RpcResponse> rpcHttps;


    /**
     * Found through ServiceLoader in init; each use in post, get and handleSuccess checks it for
     * null first.
     */
    private HttpProgressListener listener;

    @Override
    public Object post(final String url, String data, List<Pair<String, String>> headers, final HttpCallback callback) {
        com.didichuxing.foundation.net.rpc.http.HttpRpcRequest build = null;
        // The header named contentType sets the body's media type; when it is missing or empty,
        // application/json is used. For example, the pair ("contentType", "text/plain") sends data
        // as text/plain. The pair is still sent as an ordinary header too, because toHeaders
        // copies every pair.
        String value = findParamValue(headers, "contentType");
        if (!TextUtils.isEmpty(value)) {
            build = new com.didichuxing.foundation.net.rpc.http.HttpRpcRequest.Builder()
                    .addHeaders(toHeaders(headers))
                    .post(url, HttpBody.newInstance(value, data))
                    .build();
        } else {
            build = new com.didichuxing.foundation.net.rpc.http.HttpRpcRequest.Builder()
                    .addHeaders(toHeaders(headers))
                    .post(url, HttpBody.newInstance("application/json", data))
                    .build();
        }
        //使用rpc发送请求
        com.didichuxing.foundation.rpc.RpcClient httpAsync = !TextUtils.isEmpty(url) && url.startsWith("https") ?
                rpcHttps : rpcHttp;
        // The listener sees the URL and the raw request body before the call is issued.
        if (null != listener) {
            listener.onProgress(url, data);
        }
        // The call's return value goes back to the caller unchanged; the reply reaches callback
        // only through the handler from createCallback.
        return httpAsync.newRpc(build).a(createCallback(url, callback));
    }

    @Override
    public Object get(String url, List<Pair<String, String>> headers, final HttpCallback callback) {
        // A GET does no contentType lookup and builds no body; every header pair is sent.
        com.didichuxing.foundation.net.rpc.http.HttpRpcRequest build = new com.didichuxing.foundation.net.rpc.http.HttpRpcRequest.Builder()
                .addHeaders(toHeaders(headers))
                .setUrl(url)
                .a()
                .b();
        com.didichuxing.foundation.rpc.RpcClient httpAsync = !TextUtils.isEmpty(url) && url.startsWith("https") ?
                rpcHttps : rpcHttp;
        if (null != listener) {
            // For a GET the listener receives null in place of a body.
            listener.onProgress(url, null);
        }
        return httpAsync.newRpc(build).a(createCallback(url, callback));
    }

    /**
     * Linear scan that returns the second value of the first pair whose first value equals key.
     * TextUtils.equals is case-sensitive and treats two nulls as equal. Returns null when headers
     * is null, empty or has no match.
     */
    private String findParamValue(List<Pair<String, String>> headers, String key) {
        if (null != headers && !headers.isEmpty()) {
            for (Pair<String, String> pair : headers) {
                if (TextUtils.equals(pair.first, key)) {
                    return pair.second;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the HttpCallback and the url; the url is captured so listener reports carry it.
     */
    private com.didichuxing.foundation.net.rpc.http.e.a createCallback(final String url, final HttpCallback callback) {
        return new com.didichuxing.foundation.net.rpc.http.e.a() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((com.didichuxing.foundation.net.rpc.http.HttpRpcResponse) response);
            }

            @Override
            public void onFailure(Object request, IOException e) {
                handleFailure((com.didichuxing.foundation.net.rpc.http.HttpRpcRequest) request, e);
            }

            // Reads the whole body before checking the status, so error replies also pass their
            // body on. For example, status 404 with body "{}" calls listener.onHeader(url, "{}")
            // and then callback.onFailure("{}"). Any throwable, including one from the listener or
            // from callback.onSuccess itself, ends in onFailure with its message, which may be
            // null. So a callback whose onSuccess throws also receives onFailure.
            public void handleSuccess(com.didichuxing.foundation.net.rpc.http.HttpRpcResponse response) {
                try {
                    int code = response.getStatus();
                    InputStream content = response.getEntity().getContent();
                    String body = new StringDeserializer().deserialize(content);
                    if (null != listener) {
                        listener.onHeader(url, body);
                    }
                    // Only exactly 200 counts as success; 201 or 204 go to onFailure.
                    if (code == 200) {
                        if (null != callback) {
                            callback.onSuccess(body);
                        }
                    } else {
                        if (null != callback) {
                            callback.onFailure(body);
                        }
                    }
                } catch (Throwable throwable) {
                    if (null != callback) {
                        callback.onFailure(throwable.getMessage());
                    }
                }
            }


            // A null exception is reported as an empty string; a non-null exception may still
            // yield a null message.
            public void handleFailure(com.didichuxing.foundation.net.rpc.http.HttpRpcRequest request, IOException e) {
                if (null != callback) {
                    if (e != null) {
                        callback.onFailure(e.getMessage());
                    } else {
                        callback.onFailure("");
                    }
                }
            }
        };
    }

    /**
     * Copies every pair in order, duplicates included. Null or empty input gives an empty list,
     * never null.
     */
    private Iterable<HttpHeader> toHeaders(List<Pair<String, String>> headers) {
        List<HttpHeader> gs = new ArrayList<>();
        if (null != headers && !headers.isEmpty()) {
            for (Pair<String, String> pair : headers) {
                gs.add(new m(pair.first, pair.second));
            }
        }
        return gs;
    }

    @Override
    public void init(Context app) {
        // Stored first, because getTimeout below reads context to pick the debuggable or release
        // value.
        this.context = app;
        rpcFactory = new RpcServiceFactory(app);
        // Both clients get getTimeout() for the same three builder calls: 20 * 1000 in a
        // debuggable build, otherwise 10 * 1000.
        rpcHttp = rpcFactory.a("http")
                .newBuilder()
                .f(getTimeout())
                .e(getTimeout())
                .d(getTimeout())
                .b();
        // Only this client gets the socket factory and verifier. If createSslSocketFactory returns
        // null, that null is passed on as is.
        rpcHttps = rpcFactory.a("https")
                .newBuilder()
                .f(getTimeout())
                .e(getTimeout())
                .d(getTimeout())
                .b(createSslSocketFactory(app))
                .b(createHostnameVerifier(app))
                .b();
        // post, get and handleSuccess skip listener calls whenever this lookup yields null.
        listener = ServiceLoader.load(HttpProgressListener.class).get();
    }

    private HostnameVerifier createHostnameVerifier(final Context context) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The storage key is checked on every verification, so adding or removing
                // hm_ssl_certificate_verify affects later handshakes. Both branches return
                // OkHostnameVerifier's answer; the key only adds a kop_ssl_host event with result
                // 1 or 0.
                if (ServiceManager.getInstance().getService(context, StorageService.class).hasKey("hm_ssl_certificate_verify")) {
                    boolean verify = OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    //埋点
                    EventTracker tracker = ServiceManager.getInstance().getService(context, EventTracker.class);
                    Map<String, Object> args = new HashMap<>();
                    args.put("result", verify ? 1 : 0);
                    tracker.track("kop_ssl_host", args);
                    return verify;
                } else {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            }
        };
    }

    /**
     * Builds a TLS context whose only trust manager comes from createTrustManager, with default
     * key managers (null) and a new SecureRandom. Returns null after printing the stack trace if
     * TLS is unavailable or init fails.
     */
    private SSLSocketFactory createSslSocketFactory(Context context) {
        TrustManager[] trustAllCerts = new TrustManager[]{
                createTrustManager(context)
        };
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory factory = sslContext.getSocketFactory();
            return factory;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static TrustManager createTrustManager(Context context) {
        return new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {

            }

            // Server chains always go through HttpsUtil.systemDefaultTrustManager(). The storage
            // key together with a false DeviceInfoUtils.isEnabledByFlag only adds a kop_ssl_cert
            // event. The finally block sends that event on every outcome, and a
            // CertificateException is rethrown, so tracking never turns a rejected chain into an
            // accepted one. Any other exception still sends the event, with no result entry.
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (ServiceManager.getInstance().getService(context, StorageService.class).hasKey("hm_ssl_certificate_verify")
                        && !DeviceInfoUtils.isEnabledByFlag(context)) {
                    //埋点
                    EventTracker tracker = ServiceManager.getInstance().getService(context, EventTracker.class);
                    Map<String, Object> args = new HashMap<>();
                    try {
                        HttpsUtil.systemDefaultTrustManager().checkServerTrusted(chain, authType);
                        args.put("result", 1);
                    } catch (CertificateException e) {
                        args.put("result", 0);
                        throw e;
                    } finally {
                        tracker.track("kop_ssl_cert", args);
                    }
                } else {
                    HttpsUtil.systemDefaultTrustManager().checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * Debuggable builds get twice the release value: 20 * 1000 against 10 * 1000.
     */
    private long getTimeout() {
        return AppDebugUtils.isDebuggable(context) ? 20 * 1000 : 10 * 1000;
    }
}
