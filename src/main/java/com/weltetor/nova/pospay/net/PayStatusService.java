/*
 * Declares an RPC call that asks for a payment's status. The RPC factory builds the implementation
 * from these annotations: it posts out_trade_id as a form-urlencoded field to a fixed path and
 * decodes the reply into a PayResult with Gson.
 */
package com.weltetor.nova.pospay.net;

import com.didichuxing.foundation.gson.GsonConverterFactory;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Async;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Field;
import com.didichuxing.foundation.rpc.annotation.Path;

public interface PayStatusService extends RpcService {
    @Deserialization(value = GsonConverterFactory.class)
    @ContentType(value = "application/x-www-form-urlencoded")
    @Path(value = "/gulfstream/pay/v1/didipay/getPayStatus")
    void queryPayStatus(@Field(value = "out_trade_id") String outTradeId,
            @Async RpcService.Callback<PayResult> callback);
}
