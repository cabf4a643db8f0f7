/*
 * Lets Glide load image streams for a GlideUrl through an HttpRpcClient instead of its default
 * networking. The client is built once per loader, using HttpsUtil's SSL socket factory and a
 * hostname verifier that defers to the platform default. Glide asks for a fetcher per model. Each
 * fetcher sends one request, copying the URL's headers. It throws on a non-success status and
 * otherwise returns the body wrapped with its declared length. cleanup closes the stream and
 * entity that the fetch kept, and getId gives Glide the URL's cache key.
 */
package com.quavinex.blackhorse.baseservice.impl.imageloader;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.utils.HttpsUtil;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class GlideModelLoader implements StreamModelLoader<GlideUrl> {

    /**
     * One client is shared by every fetcher this loader creates.
     */
    private HttpRpcClient client;

    public GlideModelLoader(Context context) {
        initClient(context);
    }

    private void initClient(Context context) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        // The factory's client for the https scheme is cast here. newBuilder then makes a copy
        // with the SSL socket factory and hostname verifier replaced, and the copy becomes the
        // client.
        client = (HttpRpcClient) factory.getRpcClient("https");
        client = client.newBuilder().setSslSocketFactory(HttpsUtil.getSslSocketFactory()).setHostnameVerifier(createHostnameVerifier(context)).build();
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return createFetcher(model, width, height);
    }

    public DataFetcher<InputStream> createFetcher(GlideUrl url, int width, int height) {
        return new OkHttpStreamFetcher(client, url);
    }

    private static HostnameVerifier createHostnameVerifier(final Context context) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                // A missing default verifier counts as a failed check, so the host is rejected.
                boolean result = defaultVerifier != null && defaultVerifier.verify(hostname, session);
                // Hostname verification results are only reported when the experiment switch is on
                if (ServiceManager.getInstance().getService(context, ExperimentService.class).isEnabled("hm_ssl_certificate_verify")) {
                    AnalysisService analysisService = ServiceManager.getInstance().getService(context, AnalysisService.class);
                    Map<String, Object> map = new HashMap<>();
                    // The outcome is reported as 1 for verified and 0 for rejected.
                    map.put("result", result ? 1 : 0);
                    analysisService.trackEvent("kop_ssl_host", map);
                }
                return result;
            }
        };
    }

    /**
     * One fetcher per request. stream and entity are kept as fields so cleanup can release them
     * after Glide finishes reading.
     */
    static class OkHttpStreamFetcher implements DataFetcher<InputStream> {

        private final HttpRpcClient client;
        private final GlideUrl url;
        private InputStream stream;
        private HttpEntity entity;

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            return fetchStream(priority);
        }

        OkHttpStreamFetcher(HttpRpcClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        public InputStream fetchStream(Priority priority) throws Exception {
            HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
            builder.setUrl(url.toStringUrl());
            // Every header attached to the GlideUrl is copied onto the outgoing request.
            Set<Map.Entry<String, String>> entries = url.getHeaders().entrySet();
            for (Map.Entry<String, String> header : entries) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            HttpRpcRequest request = builder.build();
            // execute waits for the response on the calling thread.
            HttpRpcResponse response = client.newRpc(request).execute();

            // The entity is stored before the status check, so cleanup can still close it when the
            // IOException below is thrown.
            entity = response.getEntity();
            if (!response.isSuccessful()) {
                throw new IOException("Request failed with code: " + response.getStatus());
            }

            long contentLength = entity.getContentLength();
            // The entity's content is wrapped together with its declared content length before
            // being handed to Glide.
            stream = ContentLengthInputStream.obtain(entity.getContent(), contentLength);
            return stream;
        }

        @Override
        public void cleanup() {
            // Close failures are swallowed so that the entity below is still closed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
            if (entity != null) {
                try {
                    entity.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        @Override
        public String getId() {
            // Glide uses this as the cache key, so two models with the same cache key share cached
            // results.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // Do nothing.
        }
    }
}
