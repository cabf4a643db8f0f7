/*
 * Declares the RPC endpoints for PayPal withholding: requesting sign info, verifying, and
 * cancelling a sign. Each method takes a parameter map and a callback that the framework delivers
 * on the main thread. The RPC framework builds each request from the path, parameter and
 * serializer annotations.
 */
package com.didi.sdk.global.paypal.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.global.paypal.model.bean.PayPalSignCancelResult;
import com.didi.sdk.global.paypal.model.bean.PayPalSignResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface PayPalService extends RpcService {

    /**
     * The request body is written as JSON through Gson. The same map is also bound as query
     * parameters.
     */
    @Path("/web_wallet/passenger/withholdSign")
    @Post
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void requestPaypalSignInfo(@BodyParameter("") @QueryParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<PayPalSignResult> callback);

    /**
     * Unlike the other two endpoints, this one sends its parameters form-encoded and only in the
     * body. The reply is read as the generic RpcBase.
     */
    @Path("/web_wallet/passenger/withhold/verify")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void verifyPaypal(@BodyParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<RpcBase> callback);

    /**
     * As with requestPaypalSignInfo, the map is bound both as the JSON body and as query
     * parameters.
     */
    @Path("/web_wallet/passenger/withholdCancel")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object cancelSign(@BodyParameter("") @QueryParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<PayPalSignCancelResult> callback);

}
