/*
 * Model contract for the no-password signing flow, which SignPresenterImpl calls in a fixed order:
 * queryChannels lists the channels to show, requestSign registers the picked channel and returns a
 * sign URL, and pollSignStatus is then repeated with a rising poll count until a final status.
 */
package com.didi.sdk.payment.nopassword.model;

import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
public interface SignService extends ModelMarker {
    /**
     * 支付渠道列表
     */
    void queryChannels(DIdiNoPasswordData.Param param, RpcService.RpcCallback<SignChannelModel> callback);

    /**
     * 上报签约渠道
     */
    void requestSign(DIdiNoPasswordData.Param param, int channel, RpcService.RpcCallback<SignResult> callback);

    /**
     * 轮询查询签约状态
     */
    void pollSignStatus(DIdiNoPasswordData.Param param, int channel, int pollTimes, RpcService.RpcCallback<SignStatus> callback);
}
