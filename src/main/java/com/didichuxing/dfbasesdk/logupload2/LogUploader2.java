/*
 * Uploads one log batch through an RPC service built for the given url, then tells the database
 * thread how it went. upload first skips the batch with code 5 when the app has been in the
 * background for more than a second. It then sends either a string field (encrypted path) or a
 * JSON array (upload2) taken from the batch body. Every path ends with a message to mDbHandler
 * carrying the batch ids: 2 after a successful request, and 3 after a failed request or any error
 * while building it. The uploading flag is set when an attempt starts and cleared on each reply
 * path, so callers can poll isUploading.
 */
package com.didichuxing.dfbasesdk.logupload2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.logupload.UploadObj;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.BaseResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责日志上传
 */
class LogUploader2 {

    // 用于日志上传回调返回的handler
    // 主要用于数据库线程
    private final Handler mDbHandler;

    /**
     * Created once with the application context, and used to build a new RPC service for each
     * call's url.
     */
    private RpcServiceFactory rf;

    /**
     * Cleared on every reply path, including the early background return, and read through
     * isUploading.
     */
    private boolean uploading;

    LogUploader2(final Handler dbHandler) {
        mDbHandler = dbHandler;
        rf = new RpcServiceFactory(AppContextHolder.getAppContext());
    }

    private void sendMsgToDbHandler(final int msgType, final Object obj) {
        final Message msg = Message.obtain(mDbHandler);
        msg.what = msgType;
        msg.obj = obj;
        msg.sendToTarget();
    }

    void upload(String url, final UploadObj uploadObj, String postKey, boolean isNeedEncrypt) {
        // 应用在后台超过1秒时不再上传
        if (AppMonitor.getInst().isBackground()) {
            // A stop time of 0 or less leaves stopDuration at 0, so a background app with no
            // recorded stop time still uploads; for example, a stop 1500 ms ago gives 1500 > 1000
            // and the batch is skipped.
            long stopTime = AppMonitor.getInst().getStopTimeStamp();
            long stopDuration = 0;
            if (stopTime > 0) {
                stopDuration = System.currentTimeMillis() - stopTime;
            }
            if (stopDuration > 1000) {
                uploading = false;
                // Code 5 hands the ids back without any network request, unlike 2 and 3, which
                // follow an attempt.
                sendMsgToDbHandler(5, uploadObj.ids);
                return;
            }
        }

        // Unencrypted batches go through upload2, which sends the postKey field as a JSON array
        // instead of a string.
        if (!isNeedEncrypt) {
            upload2(url, uploadObj, postKey);
            return;
        }
        uploading = true;
        final List<Object> ids = uploadObj.ids;
        Map<String, Object> param = new HashMap<>();
        try {
            // The body must be a JSON object whose postKey and sc members are strings; a missing
            // member makes jo.get return null, the next call throws, and the catch reports code 3.
            JsonObject jo = new JsonParser().parse(uploadObj.jsonBody).getAsJsonObject();
            // Only the exact key "data" keeps its name; any other postKey is sent under
            // "jsonArray", though the value is still read from jo using postKey.
            if (!TextUtils.isEmpty(postKey) && postKey.equals("data")) {
                param.put("data", jo.get(postKey).getAsString());
            } else {
                param.put("jsonArray", jo.get(postKey).getAsString());
            }
            param.put("sc", jo.get("sc").getAsString());

            LogUploadModel.ILogUploadRequester logUploadRequester;
            logUploadRequester = rf.newRpcService(LogUploadModel.ILogUploadRequester.class, url);
            String paramStr = GsonUtils.toJson(param);
            // param is serialized and passed to HttpUtils.getQueryParam, whose result goes as the
            // first request argument, and param itself goes as the second.
            Map<String, Object> reqParam = HttpUtils.getQueryParam(paramStr);
            logUploadRequester.logUploadRequester(reqParam, param, new RpcService.Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult response) {
                    uploading = false;
                    sendMsgToDbHandler(2, ids);
                }

                @Override
                public void onFailure(IOException e) {
                    uploading = false;
                    sendMsgToDbHandler(3, ids);
                }
            });

        } catch (Throwable e) {
            // Any parse, lookup or request-building error is reported as a failed upload with the
            // same ids, so the database thread gets a reply even when no request was sent.
            e.printStackTrace();
            uploading = false;
            sendMsgToDbHandler(3, ids);
        }
    }

    /**
     * Converts the postKey array into a List<JsonObject>; the TypeToken keeps the element type so
     * Gson yields JSON objects and not generic maps.
     */
    void upload2(String url, final UploadObj uploadObj, String postKey) {
        uploading = true;
        final List<Object> ids = uploadObj.ids;
        Map<String, Object> param = new HashMap<>();
        try {
            // Both branches read the array stored under postKey and differ only in the parameter
            // name.
            if (!TextUtils.isEmpty(postKey) && postKey.equals("data")) {
                Type type = new TypeToken<List<JsonObject>>() {
                }.getType();
                param.put("data",
                        new Gson().fromJson(new JsonParser().parse(uploadObj.jsonBody).getAsJsonObject().getAsJsonArray(postKey), type));
            } else {
                Type type = new TypeToken<List<JsonObject>>() {
                }.getType();
                param.put("jsonArray",
                        new Gson().fromJson(new JsonParser().parse(uploadObj.jsonBody).getAsJsonObject().getAsJsonArray(postKey), type));
            }

            LogUploadModel.ILogUploadRequester logUploadRequester;
            logUploadRequester = rf.newRpcService(LogUploadModel.ILogUploadRequester.class, url);
            String paramStr = GsonUtils.toJson(param);
            Map<String, Object> reqParam = HttpUtils.getQueryParam(paramStr);

            // Replies use the same codes as upload: 2 on success and 3 on failure, each with this
            // batch's ids.
            logUploadRequester.logUploadRequester(reqParam, param, new RpcService.Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult response) {
                    uploading = false;
                    sendMsgToDbHandler(2, ids);
                }

                @Override
                public void onFailure(IOException e) {
                    uploading = false;
                    sendMsgToDbHandler(3, ids);
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            uploading = false;
            sendMsgToDbHandler(3, ids);
        }
    }

    /**
     * True from the start of upload or upload2 until that attempt's reply has been sent.
     */
    boolean isUploading() {
        return uploading;
    }
}
