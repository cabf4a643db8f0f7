/*
 * Declares the one request the log uploader makes: a POST with JSON content, its two maps written
 * by Gson, one as query parameters and the other as the JSON body, and the server's answer read by
 * Gson into a BaseResult.
 */
package com.didichuxing.dfbasesdk.logupload2;

import com.didichuxing.diface.utils.http.BaseResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.Map;

/**
 * The log upload request: the signed query and the batch as a JSON body, to the full URL the
 * reporter was given.
 */
class LogUploadModel {

    /**
     * The RPC framework builds the implementation of this interface; it is an RpcService, so the
     * call's result arrives later through the callback, not as a return value.
     */
    interface ILogUploadRequester extends RpcService {
        /**
         * The annotation gives no path of its own, so the request goes to the URL the service was
         * made for.
         */
        @Post
        @ContentType("application/json")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        void logUploadRequester(@QueryParameter("") Map<String, Object> queryParam,
                                @BodyParameter("") Map<String, Object> bodyParam,
                                RpcService.Callback<BaseResult> callback);
    }
}
