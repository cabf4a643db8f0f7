/*
 * Declares the credit-card binding calls: fetch a public key, submit card and identity details,
 * poll the binding result by page id, and fetch display config for deduction info. Each call
 * reports asynchronously through an RpcService callback typed with its result bean.
 */
package com.didi.payment.creditcard.open.api;

import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didichuxing.foundation.rpc.RpcService;

public interface ICreditCardApi {

    // 获取公钥
    void getPublicKey(RpcService.Callback<PublicKeyInfo> callback);

    // 绑卡接口
    void addCreditCard(int entranceType, String name, String idCard
            , String cardNo, int source, int country, RpcService.Callback<SignResult> callback);

    // 轮询
    void doPollingQuery(int pageId, RpcService.Callback<PollResult> callback);


    /**
     * 动态配置扣款信息展示内容
     */
    void getSignConfig(RpcService.Callback<SignConfig> callback);
}
