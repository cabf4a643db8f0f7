/*
 * Uploads captured files for a session as a multipart POST and reports the result through a
 * callback. One shared instance is created lazily. Each upload builds an RPC service for the
 * upload path and serializes a parameter object, holding the session id and an "sc" extra, into
 * query and body maps. It then adds the files to the body under the given names and forwards
 * success or failure through HttpUtils' callback switches. The elapsed time is logged on success.
 */
package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UploadCaptureModel {

    private static final String API_UPLOAD_PATH = "risk_face_data_burial_capture_push2";

    private Context context;

    private UploadCaptureModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static UploadCaptureModel instance;

    /**
     * Only the context of the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static UploadCaptureModel getInstance(Context context) {
        if (null == instance) {
            synchronized (UploadCaptureModel.class) {
                if (null == instance) {
                    instance = new UploadCaptureModel(context);
                }
            }
        }
        return instance;
    }

    public void upload(final String sessionId, final List<String> list, List<File> files, String scS, final AbsHttpCallback<UploadCaptureResult> realCallback) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        IUploadCaptureRequester requester = factory
                .newRpcService(IUploadCaptureRequester.class, HttpUtils.getHostNew(API_UPLOAD_PATH));

        UploadCaptureParam param = new UploadCaptureParam();
        param.buildExtra("sc", scS);
        param.sessionId = sessionId;
        Gson gson = new Gson();
        String json = gson.toJson(param);
        Map<String, Object> queryParamMap = HttpUtils.getQueryParam(json);

        Map<String, Object> bodyParamMap = HttpUtils.convertObj2Map(json);
        if (null == bodyParamMap) {
            // If the JSON cannot be turned into a map, the body starts empty so the files can
            // still be added.
            bodyParamMap = new TreeMap<>();
        }

        // Names and files are paired by index: names [a, b] with files [f1, f2] put f1 under a and
        // f2 under b. If either list is null, or their sizes differ, no file is added and the
        // request is sent with only the parameter fields.
        if (null != list && null != files && list.size() == files.size()) {
            for (int i = 0; i < list.size(); i++) {
                bodyParamMap.put(list.get(i), files.get(i));
            }
        }
        // The start time is taken before the request, so the success log covers the whole round
        // trip.
        final long start = System.currentTimeMillis();
        requester.upload(queryParamMap, bodyParamMap, new RpcService.Callback<UploadCaptureResult>() {
            @Override
            public void onSuccess(UploadCaptureResult result) {
                HttpUtils.successCallbackSwitch(realCallback, result);
                long end = System.currentTimeMillis();
                LogUtils.d("upload consume: " + (end - start) + "ms");
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    @Interception(BizAccessInterceptor.class)
    public interface IUploadCaptureRequester extends RpcService {
        @Post(contentType = "multipart/form-data")
        @Serialization(MultipartSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void upload(@QueryParameter("") Map<String, Object> queryParamMap, @BodyParameter("") Map<String, Object> params,
                    Callback<UploadCaptureResult> callback);
    }

}
