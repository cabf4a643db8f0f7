/*
 * Downloads a file over HTTP GET and writes the response body to the caller's file path, reporting
 * progress, the result and completion through a task callback. A caller first builds a call with
 * newCall. It tags the request with its creation time in milliseconds and, when a callback ID is
 * given, records that tag under the ID in a shared map. startCall then enqueues the call, and when
 * the call ends the ID's entry is removed. abortTask looks up the tag by ID and cancels matching
 * queued or running calls on the client, so only calls created with a non-empty ID and not yet
 * finished can be aborted.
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
import didihttp.Request;
import didihttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadTask {

    /**
     * Maps a callback ID to the string form of its request tag; newCall writes it, the startCall
     * callbacks remove entries, and abortTask reads it.
     */
    private final Map<String, String> callTagMaps = new ConcurrentHashMap<>();

    /**
     * An empty ID skips the map, so such a call can never be found by abortTask.
     */
    Call newCall(String callbackID, final NetworkService.NetworkTaskModel.Download model, DidiHttpClient okHttpClient) {
        Request request = getRequest(model);
        Call call = okHttpClient.newCall(request);
        if (!TextUtils.isEmpty(callbackID)) {
            callTagMaps.put(callbackID, call.request().tag().toString());
        }
        return call;
    }

    Call newCall(final NetworkService.NetworkTaskModel.Download model, DidiHttpClient okHttpClient) {
        return newCall("", model, okHttpClient);
    }

    void startCall(String callbackId, Call call, final NetworkService.NetworkTaskModel.Download model, final NetworkService.ITaskCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The entry is dropped first so that an abort arriving after the call has ended
                // finds no tag and returns false.
                if (!TextUtils.isEmpty(callbackId)) {
                    callTagMaps.remove(callbackId);
                }
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!TextUtils.isEmpty(callbackId)) {
                    callTagMaps.remove(callbackId);
                }
                if (response.isSuccessful()) {
                    // The body is wrapped with a listener that forwards each progress and total
                    // pair to the callback while writeFile reads the stream.
                    ProgressResponseBody body = new ProgressResponseBody(response.body(), new ProgressResponseBody.ProgressListener() {
                        @Override
                        public void onProgressUpdate(long progress, long total) {
                            callback.onProgressUpdate(progress, total);
                        }
                    });
                    boolean ret = Utils.writeFile(body.byteStream(), response.header(RequestTask.CONTENT_TYPE), model.filePath);
                    // A false return from writeFile means the body could not be written to
                    // model.filePath, and it is reported as a failure.
                    if (ret) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("tempFilePath", null);
                            Headers headers = response.headers();
                            Map<String, List<String>> map = headers.toMultimap();
                            // Each header name maps to a list of values, and the multimap is
                            // turned into a JSONObject through a JSON string, e.g.
                            // {"ETag":["abc"]}.
                            JSONObject jsonObject = JSONUtil.toJSONObject(JSONUtil.toJson(map));
                            result.put("filePath", model.filePath);
                            result.put("header", jsonObject);
                            result.put("statusCode", response.code());
                            callback.onSuccess(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(new Exception("An unexpected error occurred while build jsonObject result"));
                        }

                    } else {
                        callback.onFailure(new Exception("An unexpected error occurred while write stream to file"));
                    }
                } else {
                    // A non-successful status is still reported through onSuccess, e.g.
                    // {"data":{},"statusCode":404} for a 404, and nothing is written to the file.
                    JSONObject errorData = new JSONObject();
                    JSONUtil.put(errorData, "data", new JSONObject());
                    JSONUtil.put(errorData, "statusCode", response.code());
                    callback.onSuccess(errorData);
                }
                // Reached after every response branch, including write and JSON errors.
                callback.onComplete();
            }
        });
    }

    void startCall(Call call, final NetworkService.NetworkTaskModel.Download model, final NetworkService.ITaskCallback callback) {
        startCall("", call, model, callback);
    }

    private Request getRequest(NetworkService.NetworkTaskModel.Download model) {
        Request.Builder builder = new Request.Builder();
        if (model.headers != null) {
            builder.headers(Headers.of(model.headers));
        }
        // The tag is the creation time in milliseconds, and abortTask compares its string form; it
        // is the only link between an ID and a live call.
        return builder.url(model.url).tag(System.currentTimeMillis()).get().build();
    }

    /**
     * Returns false for an empty ID, for an unknown or already finished ID, or when the lookup
     * throws, which is only logged.
     */
    public boolean abortTask(String taskId, DidiHttpClient okHttpClient) {
        boolean result = false;
        if (TextUtils.isEmpty(taskId)) {
            return result;
        }
        try {
            String callTag = callTagMaps.get(taskId);
            if (!TextUtils.isEmpty(callTag)) {
                // Both the queued and the running lists are scanned because the call may not have
                // started yet. result becomes true for any call carrying the tag, even one that
                // was already cancelled.
                for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                    if (callTag.equals(call.request().tag().toString())) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        result = true;
                    }
                }
                for (Call call : okHttpClient.dispatcher().runningCalls()) {
                    if (callTag.equals(call.request().tag().toString())) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.iRelease("DownloadTask", "download abort failed");
            e.printStackTrace();
        }
        return result;
    }
}
