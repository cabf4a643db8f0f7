/*
 * Declares the calls for signing, cancelling a signing and polling its status, each reporting
 * asynchronously through an RpcService.Callback typed to its own result bean.
 */
package com.didi.payment.paymethod.open;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * Callers get no return value; results arrive only through the callback, and the shown methods
 * take the scene or account string as a separate argument from the channel id.
 */
public interface ISignServerApi {
    /**
     * 签约绑卡
     */
    void sign(int downChannelId, int bindType, String appId, String returnUrl
            , RpcService.Callback<SignResult> callback);

    /**
     * 取消签约/解绑
     */
    void cancelSign(int downChannelId, int actionType, String signScenen
            , RpcService.Callback<SignCancelResult> callback);

    /**
     * 轮询查询签约状态
     */
    void querySignStatus(int signType, int times, int downChannelId, String account_id,
                         RpcService.Callback<SignStatus> callback);

}
