/*
 * Each of post, download and upload first calls manager, which reports a missing api or a missing
 * KOP client to onFailure and returns null, and the method then stops. Otherwise post and upload
 * hand the request to the KOP client with the listener built by listener(), while download uses
 * its own listener that writes the data to a file before reporting success. Every result,
 * including local checks, reaches the script through succeed or fail, which skip a null callback
 * and post to the MAIN handler.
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
import com.didi.hummerx.manager.FoundationManager;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * KOP requests for page script, through the KOP client that HummerX.initKop set up for the page's
 * namespace. Success hears the answer's data; failure hears the KOP code (or -1 when the page has
 * no KOP client) and message. Both are told on the main thread.
 */
@Component(a = "KopHttpClient")
public class HMXKopHttpClient {

    /**
     * A request as the script writes it.
     */
    public static class Request {
        public String api;
        /**
         * Passed as the version argument of every post, download and upload call.
         */
        public String version = "1.0.0";
        public Map<String, Object> params;
        /**
         * The name that a download is saved under (the api when empty), or the form name of an
         * upload's file.
         */
        public String fileName;
        /**
         * The file that an upload sends.
         */
        public String filePath;
    }

    /**
     * Built once through a TypeToken subclass so the generic argument survives at runtime; each
     * KOP call is given it to parse the answer as ResponseBean<Object>.
     */
    private static final Type RESPONSE = new TypeToken<ResponseBean<Object>>() {
    }.getType();
    /**
     * Handler on the main looper, so script callbacks run on the main thread whatever thread the
     * KOP listener is called on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @JsMethod
    public static void post(HummerContext context, Request request, JSCallback onSuccess, JSCallback onFailure) {
        // A null manager has already been reported to onFailure, so nothing more is done.
        KopHttpManager manager = manager(context, request, onFailure);
        if (manager != null) {
            manager.post(params(request), request.api, listener(onSuccess, onFailure), RESPONSE, request.version);
        }
    }

    /**
     * Saves the answer's data, as JSON text, in the namespace's download folder (else the app's
     * cache folder); success hears the file's path.
     */
    @JsMethod
    public static void download(final HummerContext context, final Request request, final JSCallback onSuccess, final JSCallback onFailure) {
        KopHttpManager manager = manager(context, request, onFailure);
        if (manager == null) {
            return;
        }
        // Inline listener rather than listener(), because success must first write the data to
        // disk.
        manager.download(request.api, new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object data) {
                String dirPath = FoundationManager.getDownloadDir(context.getNamespace());
                // An empty download folder for the namespace and for the default namespace falls
                // back to "hummerx_download" under the app's cache folder.
                File dir = TextUtils.isEmpty(dirPath) ? new File(context.getCacheDir(), "hummerx_download") : new File(dirPath);
                // With no fileName the api names the file: api "a.b" saves to dir/a.b.
                File file = new File(dir, TextUtils.isEmpty(request.fileName) ? request.api : request.fileName);
                // The folder is only made when missing; if that fails, -1 is reported and nothing
                // is written.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    fail(onFailure, -1, "cannot make " + dir);
                    return;
                }
                // An existing file of that name is overwritten, and the stream is closed even when
                // writing fails.
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(HMGsonUtil.toJson(data).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    fail(onFailure, -1, e.getMessage());
                    return;
                }
                // Reached only after the stream is closed, so the path given to the script names a
                // finished file.
                succeed(onSuccess, file.getAbsolutePath());
            }

            @Override
            public void onHttpFailure(ErrorBean<Object> error) {
                fail(onFailure, error.getCode(), error.getMsg());
            }
        }, RESPONSE, request.version);
    }

    @JsMethod
    public static void upload(HummerContext context, Request request, JSCallback onSuccess, JSCallback onFailure) {
        KopHttpManager manager = manager(context, request, onFailure);
        if (manager == null) {
            return;
        }
        // A null, empty, missing or folder path is reported as -1 without any network call.
        if (TextUtils.isEmpty(request.filePath) || !new File(request.filePath).isFile()) {
            fail(onFailure, -1, "no file at " + request.filePath);
            return;
        }
        manager.upload(params(request), request.api, request.fileName, request.filePath,
                listener(onSuccess, onFailure), RESPONSE, request.version, null);
    }

    private static KopHttpManager manager(HummerContext context, Request request, JSCallback onFailure) {
        // Checked before the namespace lookup, so a null request never reaches context or the KOP
        // client.
        if (request == null || TextUtils.isEmpty(request.api)) {
            fail(onFailure, -1, "no api");
            return null;
        }
        // Falls back to the default namespace's client, so null here means no client for either.
        KopHttpManager manager = FoundationManager.getKopHttpManager(context.getNamespace());
        if (manager == null) {
            fail(onFailure, -1, "no KOP client for " + context.getNamespace());
        }
        return manager;
    }

    private static Map<String, Object> params(Request request) {
        // The script's map is passed as is; a null one becomes a fresh empty map.
        return request.params == null ? new HashMap<>() : request.params;
    }

    private static IHttpListener<Object> listener(final JSCallback onSuccess, final JSCallback onFailure) {
        return new IHttpListener<Object>() {
            @Override
            public void onHttpSuccess(Object data) {
                succeed(onSuccess, data);
            }

            @Override
            public void onHttpFailure(ErrorBean<Object> error) {
                fail(onFailure, error.getCode(), error.getMsg());
            }
        };
    }

    private static void succeed(final JSCallback onSuccess, final Object data) {
        if (onSuccess != null) {
            // A null callback is skipped; otherwise the call is posted, never made directly.
            MAIN.post(() -> onSuccess.call(data));
        }
    }

    private static void fail(final JSCallback onFailure, final int code, final String message) {
        if (onFailure != null) {
            // Code and message reach the script as two separate arguments.
            MAIN.post(() -> onFailure.call(code, message));
        }
    }
}
