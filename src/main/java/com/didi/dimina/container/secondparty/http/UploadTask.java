/*
 * Builds and runs file-upload HTTP calls on a DidiHttpClient and lets a caller cancel them by a
 * task id it chooses. newCall picks a raw octet-stream body or a multipart form, wraps it so write
 * progress reaches the callback, builds a PUT or POST request tagged with the creation time, and
 * records that tag under the task id. startCall enqueues the call and drops the mapping when it
 * ends. abortTask uses the same mapping to find and cancel the call in the client's dispatcher.
 */
package com.didi.dimina.container.secondparty.http;

import android.text.TextUtils;

import com.didi.dimina.container.service.NetworkService;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.dimina.container.util.LogUtil;

import didihttp.Call;
import didihttp.Callback;
import didihttp.DidiHttpClient;
import didihttp.Headers;
import didihttp.MediaType;
import didihttp.MultipartBody;
import didihttp.Request;
import didihttp.RequestBody;
import didihttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class UploadTask {

    /**
     * Maps each task id to the string form of its request tag, from newCall until the enqueued
     * call fails or responds; it is read and written from different threads.
     */
    private final Map<String, String> callTagMaps = new ConcurrentHashMap<>();

    Call newCall(String taskId, final NetworkService.NetworkTaskModel.Upload model, DidiHttpClient httpClient, final NetworkService.ITaskCallback callback) {
        RequestBody body;
        // The lowercase key is tried first, then the capitalized one; e.g. headers {Content-Type:
        // application/octet-stream} give null for the first lookup, so the second supplies the
        // type.
        final String contentType = model.headers == null ? null :
                model.headers.get("content-type") == null ?
                        model.headers.get("Content-Type") : model.headers.get("content-type");
        // Only an exact octet-stream type sends the file bytes as the whole body; any other or
        // missing type builds a multipart form.
        if (contentType != null && TextUtils.equals(contentType, "application/octet-stream")) {
            body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(model.filePath));
        } else {
            body = getMultipartFormBody(model);
        }
        // 监听上传过程
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
            @Override
            public void update(long bytesWritten, long contentLength) {
                callback.onProgressUpdate(bytesWritten, contentLength);
            }
        });
        Request request = getRequest(model, progressRequestBody);
        Call newCall = httpClient.newCall(request);
        // Calls built with an empty id, as the overload below does, are not recorded and so cannot
        // be found by abortTask.
        if (!TextUtils.isEmpty(taskId)) {
            callTagMaps.put(taskId, newCall.request().tag().toString());
        }
        return newCall;
    }

    Call newCall(final NetworkService.NetworkTaskModel.Upload model, DidiHttpClient httpClient, final NetworkService.ITaskCallback callback) {
        return newCall("", model, httpClient, callback);
    }

    /**
     * Callbacks run later on the client's threads, and every path reports onSuccess or onFailure
     * and then onComplete.
     */
    void startCall(final String taskId, Call newCall, final NetworkService.NetworkTaskModel.Upload model, final NetworkService.ITaskCallback callback) {
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The mapping is removed before the callbacks run, so an abort made from a
                // callback finds no tag and returns false.
                if (!TextUtils.isEmpty(taskId)) {
                    callTagMaps.remove(taskId);
                }
                callback.onFailure(e);
                callback.onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!TextUtils.isEmpty(taskId)) {
                    callTagMaps.remove(taskId);
                }
                JSONObject result = new JSONObject();
                if (response.isSuccessful()) {
                    try {
                        // Reading the body can throw; then only onFailure is reported, followed by
                        // onComplete below.
                        String resStr = response.body().string();
                        JSONUtil.put(result, "data", resStr);
                        JSONUtil.put(result, "statusCode", response.code());
                        callback.onSuccess(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onFailure(e);
                    }
                } else {
                    // A non-2xx status still goes to onSuccess, with an empty JSON object as data
                    // and the real code, e.g. statusCode 404.
                    JSONUtil.put(result, "data", new JSONObject());
                    JSONUtil.put(result, "statusCode", response.code());
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }
        });
    }

    void startCall(Call newCall, final NetworkService.NetworkTaskModel.Upload model, final NetworkService.ITaskCallback callback) {
        startCall("", newCall, model, callback);
    }

    /**
     * True if any queued or running call carries the recorded tag, even one already cancelled;
     * false for an empty id or a task that is unknown or finished.
     */
    public boolean abortTask(String taskId, DidiHttpClient okHttpClient) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        boolean findTagTask = false;
        try {
            String callTag = callTagMaps.get(taskId);
            if (TextUtils.isEmpty(callTag)) {
                return false;
            }
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if (callTag.equals(call.request().tag().toString())) {
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    findTagTask = true;
                }
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if (callTag.equals(call.request().tag().toString())) {
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    findTagTask = true;
                }
            }
        } catch (Exception e) {
            // Any error during the scan is logged, and the result found so far is returned.
            LogUtil.iRelease("UploadTask", "upload load abort failed");
            e.printStackTrace();
        }
        return findTagTask;
    }

    /**
     * The tag is the current time in milliseconds, and its string form is what newCall stores for
     * matching.
     */
    private Request getRequest(NetworkService.NetworkTaskModel.Upload model, RequestBody progressRequestBody) {
        Request request;
        // The method is upper-cased first, so "put" also selects PUT; every other value, GET
        // included, falls back to POST.
        if (TextUtils.equals("PUT", model.method.toUpperCase())) {
            // 支持PUT
            request = new Request.Builder()
                    .put(progressRequestBody)
                    .url(model.url)
                    .headers(model.headers == null ? new Headers.Builder().build() : Headers.of(model.headers))
                    .tag(System.currentTimeMillis())
                    .build();
        } else {
            // 默认使用POST
            request = new Request.Builder()
                    .post(progressRequestBody)
                    .url(model.url)
                    .headers(model.headers == null ? new Headers.Builder().build() : Headers.of(model.headers))
                    .tag(System.currentTimeMillis())
                    .build();
        }
        return request;
    }

    /**
     * The file is one part named by model.fileName, carrying the file's own name and a MIME type
     * taken from its path.
     */
    private static RequestBody getMultipartFormBody(NetworkService.NetworkTaskModel.Upload model) {
        File file = new File(model.filePath);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(model.fileName, file.getName(), RequestBody.create(MediaType.parse(MimeTypeMap.getMimeTypeFromUrl(model.filePath)), file));

        Iterator<Map.Entry<String, Object>> iter = model.formData.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object val = entry.getValue();
            try {
                // Keys and values are URL-encoded as UTF-8 before they are added, so a value "a b"
                // is sent as "a+b".
                multipartBodyBuilder.addFormDataPart(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(val.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return multipartBodyBuilder.build();
    }
}
