/*
 * Declares a signed multipart RPC endpoint that sends a video file with its session, type and
 * extra fields. Holder builds the proxy against HttpUtils.getHost().
 */
package com.didichuxing.diface.biz.bioassay.self_liveness.http;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;

/**
 * Each call passes through BizAccessInterceptor and SignerRpcInterceptor, which are listed in that
 * order.
 */
@Interception({BizAccessInterceptor.class, SignerRpcInterceptor.class})
public interface IUploadVideoRequester extends RpcService {

    // Each argument becomes its own named multipart field. The callback is delivered on the main
    // thread because of TargetThread MAIN.
    @Post(contentType = "multipart/form-data")
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/dd_face_data_burial_capture_push_action2")
    void upload(@BodyParameter("collectVideoType") String collectVideoType,
                @BodyParameter("sessionId") String sessionId,
                @BodyParameter("video") File video,
                @BodyParameter("extra") String extra,
                @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback);


    class Holder {
        /**
         * Each call builds a new RpcServiceFactory and a new proxy, and nothing is cached between
         * calls.
         */
        public static IUploadVideoRequester createRequest(Context context) {
            final RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
            return rpcFactory.newRpcService(IUploadVideoRequester.class,
                    HttpUtils.getHost());
        }
    }
}
