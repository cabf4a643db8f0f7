/*
 * Declares the HTTP endpoints for the sign list feature, and the RPC factory turns them into a
 * callable proxy. Each request passes through HeaderInterceptor and has a 30000 ms (30 second)
 * timeout. Each method sends a parameter map serialized with Gson and returns its typed response
 * bean through a callback delivered on the main thread. Each method also returns an Object from
 * the RPC layer.
 */
package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.RequestOption;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

@Interception(value = HeaderInterceptor.class)
@Timeout(value = 30000L)
public interface SignListRpc extends RpcService {

    /**
     * 获取签约状态
     */
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/passenger/withholdSignInfo")
    Object queryWithholdSign(@BodyParameter(value = "") Map<String, Object> param,
                             @TargetThread(value = ThreadType.MAIN) RpcCallback<SignStatus> callback);

    /**
     * 获取签约渠道列表
     */
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/passenger/withholdSign/channel/list")
    Object querySignChannels(@BodyParameter(value = "") Map<String, Object> param,
                             @TargetThread(value = ThreadType.MAIN) RpcCallback<FamilySignStatus> callback);

    /**
     * 设置默认签约渠道
     */
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/passenger/setDefaultChannel")
    Object setDefaultSignChannel(@BodyParameter(value = "") Map<String, Object> param,
                                 @TargetThread(value = ThreadType.MAIN) RpcCallback<SignInfo> callback);

    /**
     * 账户自动支付开关
     */
    @RequestOption
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/external/card/autopay/set")
    Object setCardAutoPay(@BodyParameter(value = "") Map<String, Object> param,
                          @TargetThread(value = ThreadType.MAIN) RpcCallback<BaseResponse> callback);

}
