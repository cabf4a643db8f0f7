/*
 * Sends a failed-liveness report to the server as a JSON POST and hands the outcome back through a
 * callback the caller supplies. Each report call builds a new RPC service for the report path. It
 * turns the parameter object into query parameters and a JSON body, then routes success, or an
 * IOException, through HttpUtils' callback switches. The nested requester interface declares the
 * request shape and applies BizAccessInterceptor to it.
 */
package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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
import java.util.Map;

public class ReportFailedModel {

    private static final String API_LIVE_FAILED_PATH = "dd_face_report_living_fail";

    private Context context;

    public ReportFailedModel(Context context) {
        // Only the application context is kept, so the model does not hold on to an Activity or
        // other short-lived context that is passed in.
        this.context = context.getApplicationContext();
    }

    public void report(ReportFailedParam param,
                       final AbsHttpCallback<ReportFailedResult> realCallback) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        IReportFailedRequester requester = factory
                .newRpcService(IReportFailedRequester.class, HttpUtils.getHostNew(API_LIVE_FAILED_PATH));

        Gson gson = new Gson();
        // The JSON form of param is used only to derive the query parameters. GsonSerializer
        // serializes the body separately from the param object itself.
        String json = gson.toJson(param);
        Map<String, Object> queryParamMap = HttpUtils.getQueryParam(json);

        requester.report(queryParamMap, param, new RpcService.Callback<ReportFailedResult>() {
            @Override
            public void onSuccess(ReportFailedResult reportFailedResult) {
                HttpUtils.successCallbackSwitch(realCallback, reportFailedResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.failedCallbackSwitch(realCallback, e);
            }
        });
    }

    @Interception(BizAccessInterceptor.class)
    public interface IReportFailedRequester extends RpcService {
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void report(@QueryParameter("") Map<String, Object> queryParamMap, @BodyParameter("") ReportFailedParam reportFailedParam,
                    Callback<ReportFailedResult> callback);
    }
}
