package com.didi.payment.wallet.open;

import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * Server calls for the sign list and default channel; results arrive through the RpcService
 * callback.
 */
public interface IWalletServerApi {

    /**
     * 获取签约支付方式列表
     * @param callback
     */
    void getSignList(RpcService.Callback<SignStatus> callback);

    /**
     * 获取签约支付方式列表
     * @param callback
     * @param isFcs 是否是fcs环境
     */
    void getSignList(boolean isFcs, RpcService.Callback<SignStatus> callback);


    /**
     * 设置默认支付方式
     * @param channel 选择的支付方式id
     * @param callback
     */
     void setDefaultChannel(int channel, RpcService.Callback<SignInfo> callback);

    /**
     * 设置默认支付方式
     * @param channel 选择的支付方式id
     * @param from
     * @param callback
     */
    void setDefaultChannel(int channel, String from, RpcService.Callback<SignInfo> callback);
}
