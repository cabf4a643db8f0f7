/*
 * Declares the credit-card operations: binding a card, polling its sign status and fetching a
 * public key, each reporting through an RpcCallback of the matching result type.
 */
package com.didi.sdk.payment.creditcard.model;

import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
public interface ICreditCardService {
    /**
     * 绑卡请求
     */
    void signCard(DidiCreditCardData.Param param, String cardNumber, String cardholder, String cvv, RpcService.RpcCallback<SignResult> callback);

    /**
     * 查询签约状态
     */
    void querySignStatus(DidiCreditCardData.Param param, int channelId, int polTimes, RpcService.RpcCallback<SignStatus> callback);

    /**
     * 查询公钥
     */
    void queryPublicKey(DidiCreditCardData.Param param, int channelId, RpcService.RpcCallback<PublicKeyInfo> callback);
}
