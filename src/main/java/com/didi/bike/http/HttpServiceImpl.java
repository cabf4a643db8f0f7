/*
 * Implements HttpService on the foundation RPC library. attachContext must run first: it builds
 * the shared RPC factory, the HTTP and HTTPS clients with their timeouts, and the optional
 * recorder used by later calls. Async POST and GET choose a client by an "https" prefix on the
 * URL, pass the request to the recorder, and enqueue it with a callback. That callback turns
 * status 200 into onSuccess and any other status or thrown error into onFail. execute makes a
 * blocking call on a separate, lazily built HTTPS client with no explicit timeouts. All HTTPS
 * clients check TLS through a custom trust manager and hostname verifier that consult the
 * hm_ssl_certificate_verify experiment and report results to analytics.
 */
package com.didi.bike.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.services.http.Callback;
import com.didi.bike.services.http.HttpCallback;
import com.didi.bike.services.http.HttpRecorder;
import com.didi.bike.services.http.HttpService;
import com.didi.bike.services.http.RequestService;
import com.didi.bike.utils.CommonUtil;
import com.didi.bike.utils.HttpsUtil;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import didihttp.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

@ServiceProvider(HttpService.class)
public class HttpServiceImpl implements HttpService {

    /**
     * Created in attachContext and handed to each InvocationHandlerProxy built by loadService.
     */
    private RpcServiceFactory factory;
    /**
     * Both async clients are null until attachContext runs, so an async request or cancel before
     * then throws NullPointerException.
     */
    private RpcClient<? extends RpcRequest, ? extends RpcResponse> httpClient;
    private RpcClient<? extends RpcRequest, ? extends RpcResponse> httpsClient;
    /**
     * The blocking client used by execute, built on first use by getClient. It has the same TLS
     * setup as httpsClient but none of its timeouts.
     */
    private RpcClient mClient;
    private Context mContext;
    /**
     * Filled from the service loader in attachContext, and checked for null before every use.
     */
    private HttpRecorder mRecorder;


    /**
     * Posts the body text to the address; the result goes to the callback.
     */
    @Override
    public Object post(String address, String url, List<Pair<String, String>> params, HttpCallback callback) {
        // The second argument, named url, is passed on as the body string, and params become the
        // request headers.
        return performHttpRequest(address, url, params, toCallback(callback));
    }

    @Override
    public Object get(String address, List<Pair<String, String>> params, HttpCallback callback) {
        // params become request headers, not query parameters.
        return performHttpGet(address, params, toCallback(callback));
    }

    /**
     * Adapts an HttpCallback to a Callback. A null callback gives a null listener, which
     * getRpcCallback checks before every call.
     */
    private static Callback toCallback(final HttpCallback callback) {
        if (callback == null) {
            return null;
        }
        return new Callback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(String message) {
                callback.onFailure(message);
            }
        };
    }

    @Override
    public Object performHttpRequest(final String url, String bodyString, List<Pair<String, String>> headers, Callback listener) {

        HttpBody body;
        // Only a header keyed exactly "contentType" chooses the body type; without one the body is
        // sent as application/json. The pair is still sent as an ordinary header, because
        // parseHeader copies every pair.
        final String contentType = getHeader(headers, "contentType");
        if (!TextUtils.isEmpty(contentType)) {
            body = HttpBody.newInstance(contentType, bodyString);
        } else {
            body = HttpBody.newInstance("application/json", bodyString);
        }
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(parseHeader(headers))
                .post(url, body)
                .build();

        RpcClient client;
        // A URL that starts with lower-case "https" uses the TLS client; a null or empty URL, or
        // any other URL, uses the plain client.
        if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
            client = httpsClient;
        } else {
            client = httpClient;
        }

        if (mRecorder != null) {
            // The recorder sees the request before it is enqueued, so it logs requests that fail
            // too.
            mRecorder.onRequest(url, bodyString);
        }

        return client.newRpc(request).enqueue(getRpcCallback(url, listener));
    }

    @Override
    public Object performHttpGet(final String url, List<Pair<String, String>> headers, Callback listener) {

        // GET sends no body, so the recorder receives null in its place.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(parseHeader(headers))
                .setUrl(url)
                .get()
                .build();

        RpcClient client;
        if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
            client = httpsClient;
        } else {
            client = httpClient;
        }

        if (mRecorder != null) {
            mRecorder.onRequest(url, null);
        }

        return client.newRpc(request).enqueue(getRpcCallback(url, listener));
    }

    private String getHeader(List<Pair<String, String>> headers, String key) {
        // A null or empty list gives null. Otherwise the first pair whose key equals the given key
        // exactly wins, so later duplicates are ignored.
        if (headers == null || headers.size() == 0) {
            return null;
        }
        for (Pair<String, String> header : headers) {
            if(TextUtils.equals(header.first, key)) {
                return header.second;
            }
        }
        return null;
    }

    private String getHeader(Map<String, String> headers, String key) {
        // Same exact-match lookup over a map's entries. Map keys are unique, so at most one entry
        // can match.
        if (headers == null || headers.size() == 0) {
            return null;
        }
        Set<Map.Entry<String, String>> entries = headers.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if(TextUtils.equals(entry.getKey(), key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public Object performHttpRequest(final String url, String bodyString, Map<String, String> headers, Callback listener) {

        HttpBody body;
        final String contentType = getHeader(headers, "contentType");
        if (!TextUtils.isEmpty(contentType)) {
            body = HttpBody.newInstance(contentType, bodyString);
        } else {
            body = HttpBody.newInstance("application/json", bodyString);
        }
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(parseHeader(headers))
                .post(url, body)
                .build();

        RpcClient client;
        if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
            client = httpsClient;
        } else {
            client = httpClient;
        }

        if (mRecorder != null) {
            mRecorder.onRequest(url, bodyString);
        }

        return client.newRpc(request).enqueue(getRpcCallback(url, listener));
    }

    @Override
    public com.didi.bike.services.http.Response execute(String url, String bodyString, List<Pair<String, String>> headers) {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl(url);
        if (!TextUtils.isEmpty(bodyString)) {
            String contentType = getHeader(headers, "contentType");
            builder.post(url, HttpBody.newInstance(!TextUtils.isEmpty(contentType) ? contentType : "application/json", bodyString));
        }
        // Unlike the async path, headers are added one pair at a time here, and contentType is
        // sent with them.
        if (headers != null) {
            for (Pair<String, String> header : headers) {
                builder.addHeader(header.first, header.second);
            }
        }
        // Always uses getClient's HTTPS-configured client, even for http URLs, and none of the
        // async timeouts apply.
        RpcClient c = getClient();
        try {
            HttpRpcRequest request = builder.build();
            // The status is passed through unchanged, so a non-200 reply is returned rather than
            // treated as an error, and the content stream is handed over unread. An IOException
            // ends in a null return, so callers must check for null.
            HttpRpcResponse response = (HttpRpcResponse) c.newRpc(request).execute();
            HttpEntity entity = response.getEntity();
            return new com.didi.bike.services.http.Response(response.getStatus(), entity.getContent(), entity.getContentLength());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private RpcClient getClient() {
        // Built once from a fresh RpcServiceFactory using mContext, so attachContext must already
        // have set the context; later calls reuse the same client.
        if (mClient == null) {
            RpcServiceFactory services = new RpcServiceFactory(mContext);
            RpcClient c = services.getRpcClient("https");
            RpcClient client = c.newBuilder()
                    .setSSLSocketFactory(getSSLSocketFactory(mContext))
                    .setHostnameVerifier(getHostNameVerifier(mContext))
                    .build();
            mClient = client;
        }
        return mClient;
    }

    private HttpRpc.Callback getRpcCallback(final String url, final Callback listener) {
        return new HttpRpc.Callback() {

            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                // The whole body is read into a string before the status is checked, so an error
                // body reaches onFail as text.
                try {
                    int code = httpRpcResponse.getStatus();
                    InputStream inputStream = httpRpcResponse.getEntity().getContent();
                    StringDeserializer stringDeserializer = new StringDeserializer();
                    String response = stringDeserializer.deserialize(inputStream);

                    if (mRecorder != null) {
                        mRecorder.onResponse(url, response);
                    }

                    // Only exactly 200 counts as success: for example, a 201 or 204 sends its body
                    // to onFail.
                    if (code == 200) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }
                } catch (Throwable throwable) {
                    if (listener != null) {
                        listener.onFail(throwable.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                if (listener != null) {
                    // A null exception gives an empty failure message rather than null.
                    if (e != null) {
                        listener.onFail(e.getMessage());
                    } else {
                        listener.onFail("");
                    }
                }
            }
        };
    }


    private Iterable<HttpHeader> parseHeader(List<Pair<String, String>> headerList) {

        // Never returns null: an empty list stands in for null or empty input. Pairs are copied in
        // order, with duplicates kept.
        List<HttpHeader> headers = new ArrayList<>();
        if (headerList == null || headerList.size() == 0) {
            return headers;
        }


        HttpHeader httpHeader;
        for (Pair<String, String> pair : headerList) {
            httpHeader = new SimpleHttpHeader(pair.first, pair.second);
            headers.add(httpHeader);

        }
        return headers;

    }

    private Iterable<HttpHeader> parseHeader(Map<String, String> headerList) {

        // Map version of the copy above. Entries follow the map's own iteration order.
        List<HttpHeader> headers = new ArrayList<>();
        if (headerList == null || headerList.size() == 0) {
            return headers;
        }


        HttpHeader httpHeader;
        Set<Map.Entry<String, String>> entries = headerList.entrySet();
        for (Map.Entry<String, String> pair : entries) {
            httpHeader = new SimpleHttpHeader(pair.getKey(), pair.getValue());
            headers.add(httpHeader);
        }
        return headers;

    }

    @Override
    public void cancelHttpRequest(Object tag) {
        // The tag is cancelled on both async clients, since either may have carried the request;
        // the execute client is not included.
        httpClient.cancel(tag);
        httpsClient.cancel(tag);
    }

    @Override
    public <T> T loadService(RequestService service) {
        // Parses the service's URL into a Uri and creates a proxy for its interface with no extra
        // params.
        return (T) loadService(service.getService(), Uri.parse(service.getUrl()), null);
    }

    <T extends RpcService> T loadService(Class<T> service, Uri uri, Object params) {
        // Each call makes a new proxy whose method calls go to InvocationHandlerProxy with the
        // shared factory, so attachContext must have run first.
        Object proxy = Proxy.newProxyInstance(
                service.getClassLoader(),
                new Class<?>[]{service},
                new InvocationHandlerProxy(factory, service, uri, params));
        return (T) proxy;
    }

    @Override
    public void attachContext(Context context) {
        // mContext is set before getTimeout runs below, because getTimeout reads it.
        mContext = context;
        factory = new RpcServiceFactory(context);
        RpcClient c = factory.getRpcClient("http");
        // The plain client gets the same timeout for connect, read and write.
        httpClient = c.newBuilder()
                .setConnectTimeout(getTimeout())
                .setReadTimeout(getTimeout())
                .setWriteTimeout(getTimeout())
                .build();
        c = factory.getRpcClient("https");
        // The TLS client adds the custom socket factory and hostname verifier on top of the same
        // timeouts.
        httpsClient = c.newBuilder().setConnectTimeout(getTimeout())
                .setReadTimeout(getTimeout())
                .setWriteTimeout(getTimeout())
                .setSSLSocketFactory(getSSLSocketFactory(context))
                .setHostnameVerifier(getHostNameVerifier(context))
                .build();
        mRecorder = ServiceLoader.load(HttpRecorder.class).get();
    }

    private HostnameVerifier getHostNameVerifier(final Context context) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The experiment service is looked up on every handshake and used without a null
                // check.
                ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
                boolean isLaunch = service.hasExperiment("hm_ssl_certificate_verify");
                if (isLaunch) {
                    boolean result = OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    AnalysisService analysisService = ServiceManager.getInstance().getService(context, AnalysisService.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("result", result ? 1 : 0);
                    analysisService.report("kop_ssl_host", params);
                    return result;
                }
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };
    }

    private SSLSocketFactory getSSLSocketFactory(Context context) {
        // The context uses a single trust manager from getTrustManager and default key managers.
        // If TLS setup throws, the method returns null and that null goes to the client builder.
        TrustManager[] trustManagers = new TrustManager[]{getTrustManager(context)};
        SSLSocketFactory sslSocketFactory = null;

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    // TrustManager 证书效验方式
    private static TrustManager getTrustManager(final Context context) {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates,
                                           String s) throws CertificateException {
                // empty
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates,
                                           String s) throws CertificateException {
                // Cases: with the experiment on in a debuggable build, no check is made. With it
                // on in a release build, the system default check runs, kop_ssl_cert reports 1 or
                // 0, and a failure is rethrown. With it off in a release build, the system check
                // runs unreported. With it off in a debuggable build, no check is made.
                ExperimentService service = ServiceManager.getInstance().getService(context, ExperimentService.class);
                boolean isLaunch = service.hasExperiment("hm_ssl_certificate_verify");
                if (isLaunch) {
                    if (SystemUtil.isDebuggable(context)) {
                        // 可调试包不校验证书
                        return;
                    }
                    AnalysisService analysisService = ServiceManager.getInstance().getService(context, AnalysisService.class);
                    Map<String, Object> params = new HashMap<>();
                    try {
                        HttpsUtil.systemDefaultTrustManager().checkServerTrusted(x509Certificates, s);
                        params.put("result", 1);
                    } catch (CertificateException e) {
                        params.put("result", 0);
                        throw e;
                    } finally {
                        // In finally, so the report is sent even when the certificate exception is
                        // rethrown.
                        analysisService.report("kop_ssl_cert", params);
                    }
                } else if (!SystemUtil.isDebuggable(context)) {
                    HttpsUtil.systemDefaultTrustManager().checkServerTrusted(x509Certificates, s);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Returns an empty issuer list rather than null.
                return new X509Certificate[0];
            }
        };
    }

    private long getTimeout() {
        // Returns 20 000 ms in debug builds and 10 000 ms otherwise. The same value is applied to
        // connect, read and write on both async clients.
        if (CommonUtil.isDebugBuild(mContext)){
            return 20 * 1000;
        }else {
            return 10 * 1000;
        }
    }
}
