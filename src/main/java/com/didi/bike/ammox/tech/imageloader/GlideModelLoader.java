/*
 * Gives Glide a stream model loader for GlideUrl models that downloads through the app's
 * HttpService rather than through Glide's own network code. The loader gets the service once when
 * it is built and passes it to a new fetcher for each load. Glide calls loadData on the fetcher,
 * which copies the URL's headers, makes the request and wraps a 200 response body in a
 * length-aware stream. cleanup later closes that stream, and getId supplies the cache key.
 */
package com.didi.bike.ammox.tech.imageloader;

import android.content.Context;
import android.util.Pair;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.http.HttpService;
import com.didi.bike.ammox.tech.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * glide 图片加载框架网络层加载实现
 */
public class GlideModelLoader implements StreamModelLoader<GlideUrl> {

    /**
     * Set once in the constructor and shared by every fetcher this loader creates.
     */
    private HttpService httpService;

    public GlideModelLoader(Context context) {
        initService(context);
    }

    private void initService(Context context) {
        httpService = AmmoxTechService.getHttpService();
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return createFetcher(model, width, height);
    }

    public DataFetcher<InputStream> createFetcher(GlideUrl url, int width, int height) {
        // Each load gets a new fetcher; the requested width and height are not used.
        return new OkHttpStreamFetcher(httpService, url);
    }

    // 具体的网络请求实现交给 http 组件完成
    static class OkHttpStreamFetcher implements DataFetcher<InputStream> {

        private final GlideUrl url;
        /**
         * Set only when a request succeeds, and stays null otherwise, so cleanup has nothing to
         * close.
         */
        private InputStream stream;
        private HttpService httpService;

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            return fetchStream(priority);
        }

        OkHttpStreamFetcher(HttpService httpService, GlideUrl url) {
            this.httpService = httpService;
            this.url = url;
        }

        public InputStream fetchStream(Priority priority) throws Exception {
            // Converts GlideUrl's header map into the list of pairs that HttpService takes; an
            // empty map gives an empty list.
            List<Pair<String, String>> headers = new ArrayList<>();
            for (Map.Entry<String, String> entry : url.getHeaders().entrySet()) {
                headers.add(new Pair<>(entry.getKey(), entry.getValue()));
            }
            // The response comes back as the return value, so loadData does not return until the
            // request has finished.
            HttpResponse resp = httpService.requestSync(url.toStringUrl(), "", headers);
            // Only status 200 is accepted; a null response or any other code, including other 2xx
            // codes, throws, and Glide treats the load as failed.
            if (resp != null && resp.statusCode == 200) {
                long contentLength = resp.contentLength;
                // Wrapping the body with its declared length lets Glide compare the bytes read
                // against that length.
                stream = ContentLengthInputStream.obtain(resp.content, contentLength);
            } else {
                throw new IOException("Request failed with code: " + (resp == null ? "resp is null" : resp.statusCode));
            }
            return stream;
        }

        @Override
        public void cleanup() {
            // Errors from close are swallowed because cleanup declares no exception.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        @Override
        public String getId() {
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // Do nothing
        }
    }
}
