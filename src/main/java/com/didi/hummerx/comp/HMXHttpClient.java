/*
 * Each public method checks the URL through parseUrl and builds an OkHttp request via newRequest,
 * with the configured headers first and then the script's. It then queues the request on a shared
 * client whose call timeout comes from client. get, post and upload go through send, which reads
 * the body and turns JSON text into objects; download streams the body to a file itself. succeed
 * and fail are the only routes back to the script, and both hand the callback to the main looper.
 */
package com.didi.hummerx.comp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummerx.http.HttpConfig;
import com.didi.hummerx.manager.FoundationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP for page script: get, post (a JSON body), download (to a file) and upload (a file as
 * multipart form data). Success hears a map of status, headers and data; failure hears the HTTP
 * status (or -1 when no answer came) and a message. Both are told on the main thread.
 */
@Component(a = "HttpClient")
public class HMXHttpClient {

    /**
     * A request as the script writes it.
     */
    public static class Request {
        public String url;
        /**
         * The query of a get, the JSON body of a post, the other form fields of an upload.
         */
        public Map<String, Object> params;
        public Map<String, String> headers;
        /**
         * Milliseconds the request may take; 0 is the HttpConfig's, else the client's, default.
         */
        public long timeout;
        /**
         * The file that an upload sends.
         */
        public String filePath;
        /**
         * The name that a download is saved under (the URL's last segment when empty), or the form
         * name of an upload's file ("file" when empty).
         */
        public String fileName;
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by all calls, so they reuse its connection pool and threads; client
     * derives copies from it when a timeout is set.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Callbacks are posted here because enqueue answers on OkHttp's own worker threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @JsMethod
    public static void get(Request request, JSCallback onSuccess, JSCallback onFailure) {
        HttpUrl url = parseUrl(request, onFailure);
        if (url == null) {
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (request.params != null) {
            for (Map.Entry<String, Object> entry : request.params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(request, newRequest(request, builder.build()).get().build(), onSuccess, onFailure);
    }

    @JsMethod
    public static void post(Request request, JSCallback onSuccess, JSCallback onFailure) {
        HttpUrl url = parseUrl(request, onFailure);
        if (url == null) {
            return;
        }
        // Missing params still send a body, the JSON {}.
        String body = HMGsonUtil.toJson(request.params == null ? new HashMap<>() : request.params);
        send(request, newRequest(request, url).post(RequestBody.create(JSON, body)).build(), onSuccess, onFailure);
    }

    /**
     * Saves the answer in the namespace's download folder (HummerX.initKop), else the app's cache
     * folder; success hears the map with "data" the file's path.
     */
    @JsMethod
    public static void download(HummerContext context, Request request, final JSCallback onSuccess, final JSCallback onFailure) {
        final HttpUrl url = parseUrl(request, onFailure);
        if (url == null) {
            return;
        }
        String dirPath = FoundationManager.getDownloadDir(context.getNamespace());
        // Without a download folder for this namespace, files go to a hummerx_download folder
        // inside the cache folder.
        final File dir = TextUtils.isEmpty(dirPath) ? new File(context.getCacheDir(), "hummerx_download") : new File(dirPath);
        List<String> segments = url.pathSegments();
        String name = !TextUtils.isEmpty(request.fileName) ? request.fileName : segments.get(segments.size() - 1);
        final File file = new File(dir, TextUtils.isEmpty(name) ? "download" : name);
        client(request).newCall(newRequest(request, url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(onFailure, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        fail(onFailure, response.code(), response.message());
                        return;
                    }
                    // The folder is made only once a good answer has come, so an error status
                    // leaves no folder or file behind.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        fail(onFailure, -1, "cannot make " + dir);
                        return;
                    }
                    // Copies in 8 KB chunks and overwrites any file of the same name. Both streams
                    // are closed before success is reported.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    succeed(onSuccess, response.code(), response.headers(), file.getAbsolutePath());
                } catch (IOException e) {
                    fail(onFailure, -1, e.getMessage());
                } finally {
                    // Closing the response in every branch returns its connection to the pool.
                    response.close();
                }
            }
        });
    }

    @JsMethod
    public static void upload(Request request, JSCallback onSuccess, JSCallback onFailure) {
        HttpUrl url = parseUrl(request, onFailure);
        if (url == null) {
            return;
        }
        File file = TextUtils.isEmpty(request.filePath) ? null : new File(request.filePath);
        // A missing or empty path, a folder, or a path that does not exist all fail with -1 before
        // any request is made.
        if (file == null || !file.isFile()) {
            fail(onFailure, -1, "no file at " + request.filePath);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (request.params != null) {
            for (Map.Entry<String, Object> entry : request.params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The other params go in as text fields before the file part. The file part carries the
        // file's own name and a generic binary type.
        String formName = TextUtils.isEmpty(request.fileName) ? "file" : request.fileName;
        body.addFormDataPart(formName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(request, newRequest(request, url).post(body.build()).build(), onSuccess, onFailure);
    }

    private static HttpUrl parseUrl(Request request, JSCallback onFailure) {
        // HttpUrl.parse gives null for text that is not an http or https URL, so a null request, a
        // null url and such text all end here with -1. For example, a null request reports bad url
        // null.
        HttpUrl url = request == null || request.url == null ? null : HttpUrl.parse(request.url);
        if (url == null) {
            fail(onFailure, -1, "bad url " + (request == null ? null : request.url));
        }
        return url;
    }

    /**
     * The request with the HttpConfig's headers, then the request's own.
     */
    private static okhttp3.Request.Builder newRequest(Request request, HttpUrl url) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        HttpConfig config = FoundationManager.getHttpConfig();
        if (config != null) {
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                // header() replaces any earlier value for the name, so a header the script sets
                // wins over a configured one with the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        return builder;
    }

    private static OkHttpClient client(Request request) {
        HttpConfig config = FoundationManager.getHttpConfig();
        // A positive request timeout wins, then the configured one. For example, 0 in the request
        // and 5000 configured gives a 5-second call timeout, while 0 for both keeps the shared
        // client as it is.
        long timeout = request.timeout > 0 ? request.timeout : config != null ? config.getTimeoutMillis() : 0;
        return timeout > 0 ? CLIENT.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build() : CLIENT;
    }

    private static void send(Request request, okhttp3.Request httpRequest, final JSCallback onSuccess, final JSCallback onFailure) {
        client(request).newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(onFailure, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so a failing answer reports the
                    // server's text; only an empty body falls back to the status line's message.
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        fail(onFailure, response.code(), TextUtils.isEmpty(text) ? response.message() : text);
                        return;
                    }
                    // JSON object or array text becomes native objects for the script; anything
                    // else, such as ok, stays the raw string.
                    Object data = HMGsonUtil.isJsonObject(text) || HMGsonUtil.isJsonArray(text)
                            ? HMGsonUtil.fromJson(text, Object.class) : text;
                    succeed(onSuccess, response.code(), response.headers(), data);
                } catch (IOException e) {
                    fail(onFailure, -1, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void succeed(final JSCallback onSuccess, int status, Headers headers, Object data) {
        if (onSuccess == null) {
            return;
        }
        final Map<String, Object> result = new HashMap<>();
        result.put("status", status);
        Map<String, String> headerMap = new HashMap<>();
        for (String name : headers.names()) {
            // Headers.get returns the last value for a name, so a header sent twice keeps only its
            // last value.
            headerMap.put(name, headers.get(name));
        }
        result.put("headers", headerMap);
        result.put("data", data);
        MAIN.post(() -> onSuccess.call(result));
    }

    private static void fail(final JSCallback onFailure, final int code, final String message) {
        if (onFailure != null) {
            // Also used before any request is queued, so even a bad URL is reported later, on the
            // main thread.
            MAIN.post(() -> onFailure.call(code, message));
        }
    }
}
