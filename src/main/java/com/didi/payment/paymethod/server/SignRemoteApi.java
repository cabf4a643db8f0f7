package com.didi.payment.paymethod.server;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 签约相关的服务端请求
 */
public interface SignRemoteApi {

    /**
     * 签约
     *
     * @param signChannelId 签约渠道ID
     * @param bindType 绑定类型
     * @param signChannelAppId 签约渠道的appid
     * @param returnUrl 签约完成后的返回地址
     * @param signScene 协议签署场景
     * @param callback 回调
     */
    void sign(int signChannelId, int bindType, String signChannelAppId, String returnUrl,
            String signScene, RpcService.Callback<SignResult> callback);

    /**
     * 解约取消代扣
     *
     * @param signChannelId 签约渠道ID
     * @param actionType 操作类型，大于0时才上送
     * @param signScene 解约场景
     * @param callback 回调
     */
    void cancelSign(int signChannelId, int actionType, String signScene,
            RpcService.Callback<SignCancelResult> callback);

    /**
     * 轮询签约状态
     *
     * @param signChannelId 签约渠道ID
     * @param pollingTimes 轮询次数
     * @param actionType 操作类型，大于0时才上送
     * @param signScene 签约场景
     * @param callback 回调
     */
    void pollSignStatus(int signChannelId, int pollingTimes, int actionType, String signScene,
            RpcService.Callback<SignStatus> callback);

    /**
     * 查询签约信息
     */
    void querySignInfo(RpcService.Callback<SignStatus> callback);
}
