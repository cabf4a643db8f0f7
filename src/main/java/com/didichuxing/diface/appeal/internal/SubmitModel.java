/*
 * Submits appeal material as a multipart request. It resolves the gateway URL, where a non-empty
 * debug environment overrides the default host. It serializes AppealParam with Gson into query and
 * body maps and adds image parts under their paired names. It posts through a per-call RpcService
 * and passes success or IOException to the HttpUtils callback switches.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.appeal.AppealParam;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 提交action
 */

public class SubmitModel {

    private static final String API_SUBMIT_PATH = "dd_face_appeal_material_submit";
    /**
     * Holds the application context so that a long-lived model does not keep an activity alive.
     */
    private Context context;

    public SubmitModel(Context context) {
        // 使用全局的applicationContext
        this.context = context.getApplicationContext();
    }

    /**
     * Every call goes through BizAccessInterceptor. The body is serialized by
     * MultiSerializerForAccessSecurity under a fixed multipart boundary, and the response is
     * parsed by Gson into SubmitResult.
     */
    @Interception(BizAccessInterceptor.class)
    public interface ISubmitRequester extends RpcService {
        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Deserialization(GsonDeserializer.class)
        @Serialization(MultiSerializerForAccessSecurity.class)
        void submit(@QueryParameter("") Map<String, Object> queryParams,
                    @BodyParameter("") Map<String, Object> bodyParams,
                    Callback<SubmitResult> callback);
    }

    private String getSubmitUrl() {
        String hostUrl = "https://security.example/";

        // The debug host is used only when a config exists, it is in debug mode, and the debug env
        // is non-empty.
        if (DFAppConfig.getInstance().getAppConfig() != null
                && DFAppConfig.getInstance().getAppConfig().isDebug()) {
            if (!TextUtils.isEmpty(DFAppConfig.getInstance().getAppConfig().getDebugEnv())) {
                hostUrl = DFAppConfig.getInstance().getAppConfig().getDebugEnv();
            }
        }

        // hostUrl is never empty at this point, so charAt is in range. A trailing slash is added
        // when missing, so the gateway path joins with exactly one separator.
        if (hostUrl.charAt(hostUrl.length() - 1) != '/') {
            hostUrl += "/";
        }

        return hostUrl + "sec/risk-gateway/common/" + API_SUBMIT_PATH;
    }

    public void submit(AppealParam param, List<String> names, List<MultiSerializerForAccessSecurity.MemJpg> nullableImageFiles,
                       final AbsHttpCallback<SubmitResult> realCallback) {
        // A new factory and requester are built for each submit, using the URL resolved at call
        // time.
        RpcServiceFactory factory = new RpcServiceFactory(context);
        ISubmitRequester requester = factory.newRpcService(ISubmitRequester.class, getSubmitUrl());
        Gson gson = new Gson();
        String json = gson.toJson(param);
        Map<String, Object> queryParam = HttpUtils.getQueryParam(json);
        Map<String, Object> bodyParam = HttpUtils.convertObj2Map(json);
        // convertObj2Map may return null. An empty TreeMap lets the image parts still be added.
        if (bodyParam == null) {
            bodyParam = new TreeMap<>();
        }

        // Images are attached only when both lists are non-null and the same size. A size mismatch
        // drops every image, while the text fields are still sent. The i-th name keys the i-th
        // image, and a repeated name overwrites the earlier image.
        if (names != null && nullableImageFiles != null
                && names.size() == nullableImageFiles.size()) {
            for (int i = 0; i < names.size(); i++) {
                bodyParam.put(names.get(i), nullableImageFiles.get(i));
            }
        }

        // Results are not delivered to realCallback directly but routed through
        // HttpUtils.successCallbackSwitch and failedCallbackSwitch.
        requester.submit(queryParam, bodyParam, new RpcService.Callback<SubmitResult>() {
            @Override
            public void onSuccess(SubmitResult result) {
                HttpUtils.successCallbackSwitch(realCallback, result);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }
}
