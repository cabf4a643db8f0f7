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
import com.didichuxing.foundation.rpc.annotation.Deserializer;
import com.didichuxing.foundation.rpc.annotation.Interceptor;
import com.didichuxing.foundation.rpc.annotation.Param;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serializer;
import com.didichuxing.foundation.rpc.annotation.ThreadMode;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * Every call goes through HeaderInterceptor and has a 30-second timeout. Callbacks run on the main
 * thread, so they may touch views directly.
 */
@Interceptor(value = HeaderInterceptor.class)
@Timeout(value = 30000L)
public interface SignListRpc extends RpcService {

    /**
     * 获取签约状态
     */
    @Serializer(value = GsonSerializer.class)
    @Deserializer(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/passenger/withholdSignInfo")
    Object queryWithholdSign(@Param(value = "") Map<String, Object> param,
                             @ThreadMode(value = ThreadType.MAIN) RpcCallback<SignStatus> callback);

    /**
     * 获取签约渠道列表
     */
    @Serializer(value = GsonSerializer.class)
    @Deserializer(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/passenger/withholdSign/channel/list")
    Object querySignChannels(@Param(value = "") Map<String, Object> param,
                             @ThreadMode(value = ThreadType.MAIN) RpcCallback<FamilySignStatus> callback);

    /**
     * 设置默认签约渠道
     */
    @Serializer(value = GsonSerializer.class)
    @Deserializer(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/passenger/setDefaultChannel")
    Object setDefaultSignChannel(@Param(value = "") Map<String, Object> param,
                                 @ThreadMode(value = ThreadType.MAIN) RpcCallback<SignInfo> callback);

    /**
     * 账户自动支付开关
     */
    @RequestOption
    @Serializer(value = GsonSerializer.class)
    @Deserializer(value = GsonDeserializer.class)
    @Path(value = "/web_wallet/external/card/autopay/set")
    Object setCardAutoPay(@Param(value = "") Map<String, Object> param,
                          @ThreadMode(value = ThreadType.MAIN) RpcCallback<BaseResponse> callback);

}
