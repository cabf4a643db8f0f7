/*
 * Declares the order-detail endpoint as a form-encoded POST to /ofo/getOrderDetail. The params map
 * is sent as form fields. The response goes through StringDeserializer to an OfoOrderDetail
 * callback on the main thread. OfoOrderDetailRequest names this service and the "orderDetail"
 * method.
 */
package com.didi.ofo.business.net.rpc;

import androidx.annotation.Keep;

import com.didi.ofo.business.model.OfoOrderDetail;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface OfoOrderDetailService extends RpcService {

    @Post(contentType = "application/x-www-form-urlencoded")
    @Deserialization(StringDeserializer.class)
    @Path("/ofo/getOrderDetail")
    @Keep
    void orderDetail(@BodyParameter("") HashMap<String, Object> params,
                     @TargetThread(ThreadType.MAIN) Callback<OfoOrderDetail> callback);

}
