/*
 * Contract behind SignModel: sign, cancel, poll status and fetch credit-pay info. Each call hands
 * its parsed reply to an RpcService.Callback instead of returning it.
 */
package com.didi.payment.paymethod.server;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface ISignModel {

    void sign(int channelId, int bindType, String appId, String returnUrl,
              String scanCode, RpcService.Callback<SignResult> callback);

    void cancelSign(int channelId, int actionType, String scanCode,
                    RpcService.Callback<SignCancelResult> callback);

    void querySignStatus(int channelId, int pollingTimes, int actionType,
                         String scanCode, RpcService.Callback<SignStatus> callback);

    /**
     * Takes no arguments; SignModel builds this request only from the shared base params.
     */
    void getDidiCreditPayInfo(RpcService.Callback<SignStatus> callback);

}
