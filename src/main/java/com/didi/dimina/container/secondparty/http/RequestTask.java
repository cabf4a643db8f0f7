/*
 * Performs HTTP requests for the container and turns each response into a JSON result for a task
 * callback. newCall builds the request from the model, setting the method, body or query string
 * and headers. It tags the request with its creation time in milliseconds and records that tag
 * under a non-empty callback ID. startCall enqueues the call, drops the ID's entry when the call
 * ends, and reports the status, headers and body, parsing the body as JSON when the data type is
 * "json". abortTask cancels queued or running calls whose tag matches the one stored for an ID.
 */
package com.didi.dimina.container.secondparty.http;

import android.text.TextUtils;

import com.didi.dimina.container.service.NetworkService;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.dimina.container.util.LogUtil;
import com.didi.dimina.container.util.TraceUtil;
import com.didichuxing.foundation.io.JSON;

import didihttp.Call;
import didihttp.Callback;
import didihttp.DidiHttpClient;
import didihttp.FormBody;
import didihttp.Headers;
import didihttp.MediaType;
import didihttp.Request;
import didihttp.RequestBody;
import didihttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RequestTask {

    public static final String TAG = "RequestTask";
    /**
     * Lower-case key that is checked first in request headers and used for the default added to
     * response headers; DownloadTask also reads the response type with it.
     */
    public static final String CONTENT_TYPE = "content-type";
    public static final String CONTENT_TYPE2 = "Content-Type";
    public static final String CONTENT_TYPE_STREAM = "application/octet-stream";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    /**
     * Maps a callback ID to the string form of its request tag; newCall writes it, startCall's
     * callbacks remove entries, and abortTask reads it.
     */
    private final Map<String, String> callTagMaps = new ConcurrentHashMap<>();

    Call newCall(String callbackID, final NetworkService.NetworkTaskModel.Request model, DidiHttpClient okHttpClient) {
        Request request = getRequest(model);
        Call call = okHttpClient.newCall(request);
        if (!TextUtils.isEmpty(callbackID)) {
            callTagMaps.put(callbackID, call.request().tag().toString());
        }
        return call;
    }

    Call newCall(final NetworkService.NetworkTaskModel.Request model, DidiHttpClient okHttpClient) {
        return newCall("", model, okHttpClient);
    }

    void startCall(String callbackID, Call call, final NetworkService.NetworkTaskModel.Request model, final NetworkService.ITaskCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!TextUtils.isEmpty(callbackID)) {
                    callTagMaps.remove(callbackID);
                }
                // Unlike a response, a transport failure reaches the caller only as onFailure,
                // followed by onComplete.
                callback.onFailure(e);
                callback.onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dropping the entry first makes any later abort of this ID return false.
                if (!TextUtils.isEmpty(callbackID)) {
                    callTagMaps.remove(callbackID);
                }
                try {
                    String json = null;
                    if (response.body() != null) {
                        json = response.body().string();
                    }
                    // An absent or empty body becomes "{}" when dataType is "json", so parsing
                    // still yields an object; otherwise it becomes the empty string. dataType must
                    // not be null here.
                    if (TextUtils.isEmpty(json)) {
                        json = model.dataType.equals("json") ? "{}" : "";
                    }
                    Headers headers = response.headers();
                    int statusCode = response.code();
                    if (response.isSuccessful()) {
                        callback.onSuccess(RequestTask.this.buildResponse(model.dataType, json, headers, statusCode));
                    } else {
                        callback.onSuccess(RequestTask.this.buildResponse(model.dataType, "{}", headers, statusCode));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
                // Runs after success and after a read or parse failure alike.
                callback.onComplete();
            }
        });
    }

    void startCall(Call call, final NetworkService.NetworkTaskModel.Request model, final NetworkService.ITaskCallback callback) {
        startCall("", call, model, callback);
    }

    /**
     * Returns false for an empty, unknown or finished ID; returns true if any queued or running
     * call carries the stored tag, even one that was already cancelled.
     */
    public boolean abortTask(String taskId, DidiHttpClient okHttpClient) {
        boolean result = false;
        if (TextUtils.isEmpty(taskId)) {
            return result;
        }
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
        } catch (Exception e) {
            LogUtil.iRelease(TAG, "request abort failed");
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildResponse(String dataType, String data, Headers headers, int statusCode) throws IOException, JSONException {
        Map<String, List<String>> map = headers.toMultimap();
        // If the response headers lack a "content-type" entry, one holding application/json is
        // added before the map becomes the "header" object.
        if (!map.containsKey(CONTENT_TYPE)) {
            map.put(CONTENT_TYPE, Collections.singletonList(CONTENT_TYPE_JSON));
        }
        JSONObject jsonObject = JSONUtil.toJSONObject(JSONUtil.toJson(map));
        JSONObject response = new JSONObject();
        response.put("header", jsonObject);
        // 当dataType为json的情况下，解析返回的data
        response.put("data", dataType.equals("json") ? JSON.parse(data) : data);
        // cookies are copied from a "cookies" entry of the header multimap.
        response.put("cookies", map.get("cookies"));
        response.put("statusCode", statusCode);
        return response;
    }

    private Request getRequest(NetworkService.NetworkTaskModel.Request model) {
        Request.Builder builder = new Request.Builder();
        String url = model.url;
        // The method is matched in upper case, so "post" works. Any method other than POST, GET
        // and PUT sets neither a body nor a method here.
        String method = model.method.toUpperCase();
        switch (method) {
            case "POST":
                RequestBody requestBody = getRequestBody(model);
                builder.post(requestBody);
                break;
            case "GET":
                // Non-empty data is appended as query parameters. Otherwise data2's string form
                // goes through the encode variant. If neither applies, data (null or empty) is
                // passed on unchanged.
                if (model.data != null && model.data.size() > 0) {
                    LogUtil.iRelease(TAG, "-request请求,normal, 正常get编码" + model.url + "\t  " + model.data);
                    url = Utils.getUrlWithParameters(model.url, model.data);
                } else if (model.data2 != null) {
                    LogUtil.iRelease(TAG, ">>>>>>>> request请求, get, encode逻辑(即:进行特殊赋值),model.data2编码" + model.url + "\t  " + model.data2.toString());
                    url = Utils.getUrlWithParametersForEncode(model.url, model.data2.toString());
                } else {
                    LogUtil.iRelease(TAG, "-request请求,normal, 最后的默认逻辑, modal.data为null时的处理, " + model.url);
                    url = Utils.getUrlWithParameters(model.url, model.data);
                }

                builder.get();
                break;
            case "PUT":
                RequestBody requestBody2 = getRequestBody(model);
                builder.put(requestBody2);
                break;
            default:
                break;
        }

        // Headers are applied after the method and body, taken from model.headers as a whole.
        if (model.headers != null) {
            builder.headers(Headers.of(model.headers));
        }
        return builder.url(url).tag(System.currentTimeMillis()).build();
    }

    private RequestBody getRequestBody(NetworkService.NetworkTaskModel.Request model) {
        String type = null;
        if (model.headers != null) {
            // The lower-case key wins when both spellings are present, and with neither present
            // the type defaults to JSON below.
            type = model.headers.get(CONTENT_TYPE) == null ? model.headers.get(CONTENT_TYPE2) : model.headers.get(CONTENT_TYPE);
        }
        if (TextUtils.isEmpty(type)) {
            // default type is json
            type = CONTENT_TYPE_JSON;
        }
        MediaType mediaType = MediaType.parse(type);
        // Parameters are dropped for matching, e.g. "application/json; charset=utf-8" gives
        // realType "application/json" and takes the JSON branch, while the body keeps the full
        // mediaType.
        String realType = mediaType.type() + "/" + mediaType.subtype();
        String content = null;

        if (TextUtils.equals(CONTENT_TYPE_JSON, realType)) {
            // Non-empty data is rebuilt as a JSON object. Otherwise data2's text is sent as is,
            // and if data2 is also null the body is the empty object "{}".
            if (model.data != null && model.data.size() > 0) {
                LogUtil.iRelease(TAG, "-request请求,normal, 使用model.data编码, " + model.data);
                JSONObject json = new JSONObject();
                for (Map.Entry<String, Object> entry : model.data.entrySet()) {
                    JSONUtil.put(json, entry.getKey(), entry.getValue());
                }
                content = json.toString();
                return RequestBody.create(mediaType, content);
            } else if (model.data2 != null) {
                TraceUtil.trackRequestData2(model.url, model.headers, model.dataType, model.data2.toString());
                LogUtil.iRelease(TAG, ">>>>>>>>request请求,encode逻辑, 使用model.data2编码, " + model.data2);
                return RequestBody.create(mediaType, model.data2.toString());
            } else {
                LogUtil.iRelease(TAG, "-request请求,normal, 走到了默认的else逻辑, ");
                content = "{}";
                return RequestBody.create(mediaType, content);
            }
        } else if (TextUtils.equals(CONTENT_TYPE_FORM, realType)) {
            LogUtil.iRelease(TAG, "-request请求,normal, 使用application/x-www-form-urlencoded编码, " + model);
            return getFormRequestBody(model);
        } else {
            // Any other type sends data2's text, or "" when it is null, with the parameter-free
            // type, so "text/plain; charset=utf-8" is sent as "text/plain".
            content = model.data2 == null ? "" : model.data2.toString();
            TraceUtil.trackRequestData2(model.url, model.headers, model.dataType, content);
            LogUtil.iRelease(TAG, "-request请求,normal, 最后default编码, " + content);
            return RequestBody.create(MediaType.parse(realType), content);
        }
    }

    private RequestBody getFormRequestBody(NetworkService.NetworkTaskModel.Request model) {
        FormBody.Builder builder = new FormBody.Builder();
        // Non-empty data becomes form fields. Otherwise data2's text, or "" if it is null, is sent
        // as the raw body with the form type.
        if (model.data != null && model.data.entrySet().size() > 0) {
            Iterator<Map.Entry<String, Object>> it = model.data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                try {
                    // Keys and values are encoded here with UTF-8 and then given to addEncoded, so
                    // they are not encoded twice. A null value is sent as an empty string.
                    builder.addEncoded(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return builder.build();
        } else {
            return RequestBody.create(MediaType.parse(CONTENT_TYPE_FORM), model.data2 == null ? "" : model.data2.toString());
        }
    }
}
