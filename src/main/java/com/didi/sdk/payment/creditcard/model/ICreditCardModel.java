/*
 * Defines the contract the presenters use for the four withholding-sign network calls. Each call
 * takes a callback and returns nothing, so its outcome arrives later through that callback.
 */
package com.didi.sdk.payment.creditcard.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
public interface ICreditCardModel {

    void sign(DidiCreditCardData.Param param, String bankcardInfo, String riskInfo, String encryptKey, RpcService.Callback<SignResult> callback);

    /**
     * pollingTimes is the current attempt count, forwarded to the server as it is.
     */
    void querySignResult(DidiCreditCardData.Param param, int channelId, int pollingTimes, RpcService.Callback<SignStatus> callback);

    void queryPublicKey(DidiCreditCardData.Param param, int channelId, RpcService.Callback<PublicKeyInfo> callback);

    void verify(String msgCode, String md, String param, RpcService.Callback<RpcBase> callback);
}
